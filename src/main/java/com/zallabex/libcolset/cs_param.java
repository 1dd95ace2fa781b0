/*
 * Holds the parameters of one colset dive: the view (moved up to its parent when there is one),
 * the parent colset, the set to position on, the key number and name, the dive type and number, an
 * action list, widget names, and palette size and entries. An instance comes from the argument
 * constructors, from the palette factory, or from the attributes of an obj, and write_param stores
 * the same attributes back. read_dive_type and write_param share the mapping 0 Normal, 1 Dump, 2
 * Detail, 3 Jump, 4 Palette, 5 Flatdata. setNeedSubtotals must run after the action list is in
 * place, since GetNumVDims walks it.
 */
package com.zallabex.libcolset;

import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;
import java.util.Vector;
import com.zallabex.om.errdefns;

public class cs_param {

	/** colset's associated view...
	 * NOTE:  this might not be set directly to the actual
	 * view, but moved up to point at the master view while
	 * the detail view is kept in detail_view;
	 * so always use viewp!!!
	 */
	public view             		viewp;

	/**
	 * The view passed to the argument constructor when that view had a parent; it stays null
	 * otherwise and in the obj-reading constructor. write_param resolves the key against it for
	 * Dump and Detail dives.
	 */
	view                             detail_view;

	public colset          parent_dwp;   /* parent dwp (for diving)          */
    public dbset       setp;         /* setp to jump to before dive      */
    public Vector<dbset>    free_sets;    /* list of sets to free after dive  */
    public int                  key_num;      /* key for diving, or set to 0      */
	/**
	 * Name matching key_num; null when no view was given or the key_name lookup threw.
	 */
	public String key_name;
    public int                  dive_type;    /* Normal, Dump, Detail, Jump, Palette or Flatdata */
    /**
     * Set to -1 by new_palette_param; the argument constructor takes it from its argument, and the
     * obj-reading constructor leaves it at 0.
     */
    int                  dive_num;     /* the jump or dump number          */
	public alist      alistp;       /* pointer to action list           */
	public String[]			widgets;      /* widget list                      */
	/**
	 * Palette grid size; 0 means not yet set, and ensure_palette_size then replaces it with the
	 * defaults.
	 */
	int                  num_cols, num_rows;
	/**
	 * Grown by one element on each add_palinfo call; null until the first call.
	 */
	palinfo[]          palinfos;
	flatdesc             flat_desc;

	private static final int  DEFAULT_NUM_COLS = 10;
	private static final int  DEFAULT_NUM_ROWS = 40;

    public
    cs_param(){
    }


public

cs_param(final view viewarg, final colset dwp, final int key, final int dtype, final int dnum, final alist ap) {
	if (viewarg != null && viewarg.parent_view() != null) {
		viewp = viewarg.parent_view();	//all other code operates with the parent view
		detail_view = viewarg;
	} else
		viewp = viewarg;

	    parent_dwp = dwp;
      if (viewarg != null) {
			// A jump dive always starts from the top set of viewarg's database, not the parent
			// view's, even when a parent colset exists. Other dives use the parent colset's aux
			// set when there is one.
			if (dtype == 3 /* jump dive */)
				setp = viewarg.db().top_set();
			else if (dwp != null)
				setp = dwp.aux_set();
			else
				setp = viewarg.db().top_set();
      } else
        setp = null;
      dive_type = dtype;
      key_num = key;
      dive_num = dnum;
      alistp = ap;
      if (viewarg != null) {
				// A detail dive on a view whose detail_bool is false looks the name up with
				// detail_key_name. Every other case uses key_name, and an exception from that call
				// leaves the name null.
				if (dtype == 2 /* detail dive */ && !viewarg.detail_bool())
					key_name = viewarg.detail_key_name(key);
				else
				try {
					key_name = viewarg.key_name(key);
					} catch (errobj_exception e) {	//key_name stays unresolved rather than failing the constructor
						key_name = null;
					}
      } else
        key_name = null;	/* we can't figure out the keyname that goes with key */
    }


/**
 * Same as the six-argument constructor, with no action list.
 */
public
cs_param(final view viewarg, final colset dwp, final int key, final int dtype, final int dnum) {
	this(viewarg, dwp, key, dtype, dnum, null);
}


public static
cs_param new_palette_param() {     /* set up default parameters */
	cs_param             param;

	param = new cs_param();
	param.dive_type = 4;	/* palette dive */
	param.dive_num  = -1;
	// A palette starts at 10 columns by 40 rows, and ensure_palette_size only ever enlarges it
	// from there.
	param.num_cols  = DEFAULT_NUM_COLS;
	param.num_rows  = DEFAULT_NUM_ROWS;
	return param;
}

public static
String[] read_widgets(obj objp) {
	String[]		widgets = null;

	// Returns null when the Widgets attribute is absent. Otherwise the array has one slot per
	// element, and an element that is not a String leaves its slot null.
	if (objp.attr_exists("Widgets", -4)) {
		arr arrp = objp.get_attr_array_value("Widgets");
		int n = arrp.get_num_elements();
		widgets = new String[n];
		for (int i=0; i<n; i++) {
			Object obj = arrp.get_element(i);
			if (obj instanceof String)
				widgets[i] = (String) obj;
		}
	}
	return widgets;
}


/**
 * Reads the dive settings from objp's attributes; detail_view stays null here. The dive type is
 * read first because it decides whether Dimension_Name is parsed as a detail key or as a plain
 * key.
 */
public
cs_param(final dienv denv, final obj objp, view viewp) throws errobj_exception {

		this.viewp = viewp;
		detail_view = null;
    dive_type = read_dive_type(objp, viewp);

		 if (objp.attr_exists("Dimension_Name", 8)) {
        key_name = objp.get_attr_string_value("Dimension_Name");
        if (dive_type == 2 /* detail dive */)
						key_num = viewp.parse_detail_key(key_name);
				else
        	key_num = viewp.parse_key(key_name);
        // A key number of 0 or below means the name did not parse. For example, a Dimension_Name
        // the view does not know fails here, with the name as the exception's only token, before
        // widgets or the action list are read.
        if (key_num <= 0) {
          final String[] tokens = new String[1];
          tokens[0] = key_name;
          throw new errobj_exception(1, 100114, tokens);
        }
    }
    widgets = read_widgets(objp);

		if (objp.attr_exists("Action_List", -3)) {
    	obj alistObjp = objp.get_attr_obj_value("Action_List");
			if (dive_type == 2 /* detail dive */)	//detail dives read the action list without a view
				viewp = null;
      alistp = alist.read(denv, alistObjp, viewp);
		}
    // Palette parameters are read last, after dive type, key, widgets and action list.
    cspal.readPaletteParams(objp, this);
}


public static
int read_dive_type(final obj objp, final view viewp) {
int	dive_type = 0;

	
	// False when there is no view or no database, so Detail is accepted in that case.
	final boolean is_spectre = (viewp != null && viewp.db() != null
				 && viewp.db().is_spectre());

	if (objp.attr_exists("Dive_Type", 8)) {
		final String type_str = objp.get_attr_string_value("Dive_Type");
		// Matching ignores case. An unrecognised string, or Detail on a spectre database, leaves
		// the normal dive type 0.
		if (type_str.equalsIgnoreCase("Palette"))
			dive_type = 4;
		else if (type_str.equalsIgnoreCase("Detail") && !is_spectre)
			dive_type = 2;
		else if (type_str.equalsIgnoreCase("Dump") )
			dive_type = 1;
		else if (type_str.equalsIgnoreCase("Jump") )
			dive_type = 3;
		else if (type_str.equalsIgnoreCase("Flatdata") )
			dive_type = 5;
	} // else default normal dive, number 0

	return dive_type;
}


public
void write_param(final obj objp) throws  errobj_exception {

final view     view;

	// Chooses which view resolves key_num: viewp for Normal and Jump, detail_view for Dump and
	// Detail, and none for Palette, Flatdata or an unknown type. An unknown type also writes no
	// Dive_Type.
	switch (dive_type) {
    case 0:
			objp.set_attr_value("Dive_Type", "Normal");
			view = viewp;
      break;

    case 1:
			objp.set_attr_value("Dive_Type", "Dump");
			view = detail_view;
      break;

    case 2:
			objp.set_attr_value("Dive_Type", "Detail");
			view = detail_view;
      break;

    case 3:
			objp.set_attr_value("Dive_Type", "Jump");
			view = viewp;
      break;

    case 4:
			objp.set_attr_value("Dive_Type", "Palette");
			view = null;
      break;

		case 5:
			objp.set_attr_value("Dive_Type", "Flatdata");
			view = null;
	    break;

    default:
			view = null;
    }

    // With a null view, as for Dump or Detail when detail_view is null, no Dimension_Name is
    // written. If the key does not resolve, the exception is thrown after Dive_Type has already
    // been set on objp.
    if (view != null) {
      final String  keyname = view.key_name(key_num);
      if (keyname == null)
        throw new errobj_exception(errdefns.DIERR_BAD_ARG);
      // This writes the stored key_name field, not the name just looked up.
      objp.set_attr_value("Dimension_Name", key_name);
    }

    // Widgets are copied slot by slot into a new arr of the same length, null slots included.
    if (widgets != null) {
    	arr arrp = new arr(widgets.length);
    	for (int i=0; i<widgets.length; i++)
    		arrp.set_element(i, widgets[i]);
			objp.set_attr_value("Widgets", arrp);
		}

		if (alistp != null) {
    	// Action_List is set only when writing the action list yields an object.
    	obj temp = alistp.write(objp.get_ofile());
      if (temp != null)
      	objp.set_attr_value("Action_List", temp);
		}

    cspal.writePaletteParams(this, objp);
		csflat.writeFlatParams(this, objp);

}


public
void ensure_palette_size(final int cols, final int rows) {

    // If either dimension is 0, both are reset to 10 by 40 before the growth checks.
    if (num_cols == 0 || num_rows == 0) {
		num_cols = DEFAULT_NUM_COLS;
		num_rows = DEFAULT_NUM_ROWS;
	}

	// Each dimension grows to one past the requested index: with num_cols 10, cols 12 gives 13,
	// while cols 5 leaves it at 10.
	if (num_cols <= cols)
	    num_cols = cols+1;

	if (num_rows <= rows)
	    num_rows = rows+1;
}


public
void add_palinfo(final palinfo pip) {
int           npi;
	palinfo[]           temp_palinfos;

    // Each call copies the whole array into a new one that is one slot longer, so entries keep
    // their order and the new one goes last.
    npi = palinfos == null ? 0 : palinfos.length;
    temp_palinfos = new palinfo[npi+1];
    if (npi > 0)
	System.arraycopy(palinfos, 0, temp_palinfos, 0, npi);
    temp_palinfos[npi] = pip;
    palinfos = temp_palinfos;
}


@Override
public
Object clone() {
	cs_param             column_param;

	// Views, sets, the parent colset and flat_desc are shared. free_sets gets a new Vector holding
	// the same sets, the action list is cloned through alist.clone, and widgets and palinfos get
	// new arrays with the same elements. The skipped and actual widget lists, need_subtotals and
	// spectre_generate_dive_request_only are not copied, so they start as null or 0.
	column_param = new cs_param();
	column_param.viewp = viewp;
	column_param.detail_view = detail_view;
	
    column_param.parent_dwp = parent_dwp;
    column_param.setp = setp;
    if (free_sets == null)
	column_param.free_sets = null;
    else
	column_param.free_sets = (Vector) free_sets.clone();
    column_param.key_num = key_num;
    column_param.key_name = key_name;
    column_param.dive_type = dive_type;
    column_param.dive_num = dive_num;
    if (alistp == null)
	column_param.alistp = null;
    else
	column_param.alistp = (alist) alistp.clone();

    if (widgets == null)
    	column_param.widgets = null;
    else
    	column_param.widgets = widgets.clone();

    column_param.num_cols = num_cols;
    column_param.num_rows = num_rows;
    if (palinfos == null)
	column_param.palinfos = null;
    else
	column_param.palinfos = palinfos.clone();
		column_param.flat_desc = flat_desc;
    return column_param;
}


	/**
	 * These list accessors store and return the reference as given, without copying.
	 */
	private List<ParentKeyDisplay> skipped_parents = null;

	public List<ParentKeyDisplay> GetSkippedParents() { return skipped_parents; }

	public void SetSkippedParents(final List<ParentKeyDisplay> p_skipped_parents) { skipped_parents = p_skipped_parents; }

	private List<String> skipped_widgets = null;

	public List<String> GetSkippedWidgets() { return skipped_widgets; }

	public void SetSkippedWidgets(final List<String> p_skipped_widgets) { skipped_widgets = p_skipped_widgets; }

	List<String> actual_widgets;

	public List<String> GetActualWidgets() { return actual_widgets; }

	public void SetActualWidgets(final List<String> p_actual_widgets) { actual_widgets = p_actual_widgets; }

	/**
	 * Set to 0 by setNeedSubtotals unless the view's database is spectre.
	 */
	int need_subtotals;


	/**
	 * For a spectre database, the highest subtotal level for the vector dimension count is passed
	 * to csspectre; otherwise need_subtotals is cleared.
	 */
	public void setNeedSubtotals(special_pars special_pars_instance) {	//call this only after the alist has been set up

		if (viewp != null && viewp.db().is_spectre()) {
			csspectre.param_request_subtotal_level(this, special_pars_instance.getHighestSubtotalLevel(GetNumVDims(viewp)));
		} else need_subtotals = 0;  
	}

	/**
	 * Returns 1 when there is no action list or no action_dims reports a positive count. Otherwise
	 * it returns the count of the last such action: actions reporting 2, 0 and 3 give 3.
	 */
	public int GetNumVDims(view viewp) {
		int NumVDims = 1;
		if (alistp == null) return NumVDims;

		for (action action = alistp.start_action(); action != null; action = action.next) {
			if (action instanceof action_dims) {
				final action_dims AD = (action_dims) action;
				final int num_v_keys = AD.get_num_v_keys_actually_in_view(viewp);
				if (num_v_keys > 0)
					NumVDims = num_v_keys;	//the last action with vector dims wins
			}//if instanceof
		}
		return NumVDims;
	}

	/**
	 * Defaults to 0; read and written through cs_param_accessor_v3.
	 */
	int spectre_generate_dive_request_only;
}
