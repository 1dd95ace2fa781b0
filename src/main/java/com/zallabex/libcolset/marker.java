/*
 * Reads a marker object from an ofile and answers questions about its dives, windows, report
 * palettes and console. The static marker_open and marker_obj_open check which kind of top-level
 * object a file holds. The constructor then reads header, printer, option, page-setup and
 * dive-cell data from that object. populate_dive_map must run before the dive lookups: it turns
 * the per-dive cell assignments into dive_map, which maps each of the NUM_DIVES positions to an
 * index in the Dives array. Window lookups go from position to dive, then to its Windows array,
 * and optionally down a path of Dependent_Windows; num_windows and get_window_obj send a negative
 * dive number to the Report_Palettes array instead.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.report.print_head;
import com.zallabex.widget.WidgetSet;

import java.awt.Rectangle;
import java.util.Vector;
import com.zallabex.om.errdefns;

public class marker implements marker_interface {


	/**
	 * Views indexed by each window's View_Index attribute; resolve_ext_diveplans reads these slots
	 * but writes any replacements into the array the caller passes.
	 */
	private view[] views;

	private obj marker_obj;

	/**
	 * Lazily built cache of each position's Windows array, indexed by position; entries stay null
	 * for unassigned positions, and an empty array marks a marker with no Dives attribute.
	 */
	private arr[] dive_arrs;

	private String template_name;

	private dienv envp;
	private markerheader header;

	/*
	 * Maps dive positions to indices in the marker's "Dives" array.
	 */
	private int[] dive_map;

	private arr report_palettes;

	private special_pars[] extra_nondive_pars;

	private boolean minimized;

	private boolean hidden;

	private boolean close_all_flag;
	/**
	 * For each Dives index, the requested position: zero or more fixes the position,
	 * UNSPECIFIED_DIVE lets populate_dive_map choose one, and any other negative value leaves that
	 * dive unplaced.
	 */
	private int[] dive_assign;

	/**
	 * UNSPECIFIED_DIVE marks an empty slot in dive_map and a dive still to be placed in
	 * dive_assign.
	 */
	public static final int UNSPECIFIED_DIVE = -1;
	public static final int NO_DIVE = -2;

	public static final int MRKR = 1297238866;
	public static final int DIST = 1145656148;
	public static final int VIEW = 1447642455;
	public static final int GTPL = 1196707916;
	/**
	 * Fixed number of dive positions; dive_map, the reserved flags and the occupied result all
	 * have this length.
	 */
	public static final int NUM_DIVES = 4;

	/**
	 * Returns whether the file holds a usable marker. expected_markerobj needs one or more
	 * elements, and its first element always receives the object found, or null.
	 */
	public static boolean marker_open(String marker_title, ofile ofile, dienv envp, 
			obj[] expected_markerobj, boolean complain_missing)
			throws errobj_exception {


		// A null ofile raises error 100001 with the marker title as its message argument.
		if (ofile == null) {
			throw new errobj_exception(
					1, 100001, 
					new String[] {marker_title});
		}

		// Looks up the top-level object named Main under the MRKR code first; the DIST code is
		// tried only when that fails.
		obj marker_obj = ofile.get_obj(MRKR, "Main");
		
		expected_markerobj[0] = marker_obj;
		if (marker_obj == null) {
			marker_obj = ofile.get_obj(DIST, "Main");
			expected_markerobj[0] = marker_obj;
			if (marker_obj != null) {
				// A DIST object is reported as false without the HeaderBlock check.
				return false;// wrong flavor of marker
			}
		}
	 
		// Reached with the MRKR object, or with null when neither object exists, in which case
		// marker_obj_open throws DIERR_NOT_STATE.
		return marker_obj_open(envp, marker_obj);
		
	}

	/**
	 * Accepts an object only if it has a HeaderBlock attribute; a null object is an error rather
	 * than false.
	 */
	public static boolean marker_obj_open(dienv envp, obj marker_obj)
			throws errobj_exception {

		if (marker_obj == null) {
 

			throw new errobj_exception(errdefns.DIERR_NOT_STATE);
		}
		

		if (!marker_obj.attr_exists("HeaderBlock")) {
			return false;
		}
		
		return true;
 
	}

	
	/**
	 * Reads everything except the dive map from the marker object. A missing or non-obj
	 * HeaderBlock throws errobj_exception(-1). Printer info and marker options are handed to
	 * new_marker, which applies them to the environment; the options also supply close_all_flag
	 * and the hidden flag.
	 */
	public marker(view[] viewv, obj marker_obj, dienv envp)
			throws errobj_exception {

		this.views = viewv;
		this.marker_obj = marker_obj;
		this.envp = envp;

		Object  headerblock = marker_obj.get_attr_value("HeaderBlock"); 
		if(headerblock != null && headerblock instanceof obj){
		
			obj headerblock_obj = (obj) headerblock;
			
			header = new_marker.readHeader(headerblock_obj);
			Object printer_info = marker_obj.get_attr_value("Printer_Info");
			if(printer_info!=null && printer_info instanceof obj)
			{
				obj printer_info_obj = (obj) printer_info;
				new_marker.readPrinterInfo(printer_info_obj, envp);
			}
			
			marker_options marker_options = read_marker_options(marker_obj);
			new_marker.set_marker_options(envp, marker_options);
			if(marker_options != null){
				this.close_all_flag = marker_options.close_all;
			}
										 
									
			this.report_palettes = marker_obj.get_attr_array_value("Report_Palettes");
			// dive_map stays null until populate_dive_map runs; until then get_initial_dive
			// returns 0 and the dive and view lookups return null.
			this.dive_map = null;
			this.dive_assign = new_marker.readDiveCells(marker_obj);
			print_head.read_default_page_setup(marker_obj);
			apply_options(marker_options);

		}else{
			throw new errobj_exception(-1);
		}


	}

	/**
	 * Falls back to the marker_options constructor defaults, including close_all set to true, when
	 * Marker_Options is missing or not an obj.
	 */
	private static marker_options read_marker_options(obj marker_obj) {

		marker_options marker_options = new marker_options();
		Object marker_options_element = marker_obj
				.get_attr_value("Marker_Options");
		if (marker_options_element != null
				&& marker_options_element instanceof obj) {
			marker_options = new_marker
					.read_options((obj) marker_options_element);
		}

		return marker_options;

	}

	/**
	 * Reads only the close_all option from a marker object without building a marker; a missing
	 * Marker_Options gives true.
	 */
	public static boolean read_closeall(obj obj) {

		marker_options marker_options = read_marker_options(obj);
		return marker_options != null && marker_options.close_all;
	}

	@Override
	public boolean close_all() {
		return this.close_all_flag;
	}

	/**
	 * minimized is reset to false here; only the hidden flag comes from the options.
	 */
	private void apply_options(marker_options marker_options) {

		this.minimized = false;
		this.hidden = marker_options.console_hidden;
	}

	@Override
	public boolean console_minimized() {
		return this.minimized;
	}

	@Override
	public boolean console_hidden() {
		return this.hidden;
	}

	public view get_view(int viewnum) {
		if (viewnum < 0 || viewnum >= this.views.length) {
			return null;
		}

		return this.views[viewnum];
	}

	/**
	 * Returns the Dives index placed at position 0, or 0 when the map is unset or that position is
	 * empty.
	 */
	@Override
	public int get_initial_dive() {
		if (dive_map == null || dive_map.length == 0) {
			return 0;
		}

		if (dive_map[0] < 0) {
			return 0;
		}

		return dive_map[0];
	}

	/**
	 * Builds the position-indexed cache on first call. This needs dive_map populated whenever the
	 * marker has a Dives attribute, and divenum must not be negative; numbers past the map give
	 * null.
	 */
	@Override
	public arr get_dive_arr(int divenum) {
		if (this.dive_arrs == null) {
			arr all_dives = (arr) this.marker_obj.get_attr_value("Dives");
			
			if(all_dives== null){
				dive_arrs = new arr[0];
				return null;
			}
			
			this.dive_arrs = new arr[dive_map.length];
			for (int k = 0; k < dive_map.length; k++) {
				int position = dive_map[k];
				// Unassigned positions keep a null entry, so get_dive_arr returns null for them.
				if (position != marker.UNSPECIFIED_DIVE) {
					obj dive = (obj) all_dives.get_element(position);
					this.dive_arrs[k] = (arr) dive.get_attr_value("Windows");
				}
			}

		}

		if (divenum >= dive_arrs.length) {
			return null;
		}

		return dive_arrs[divenum];

	}

	@Override
	public int num_windows(int dive_number) {
		arr array = null;
		// Negative dive numbers, such as UNSPECIFIED_DIVE or NO_DIVE, count report palettes
		// instead of dive windows.
		if (dive_number < 0) {
			array = this.report_palettes;
		} else {
			array = get_dive_arr(dive_number);
		}

		if (array == null) {
			return 0;
		}
		return array.get_num_elements();
	}

	@Override
	public String get_template_name() {
		return template_name;
	}

	/**
	 * Same routing as num_windows: negative dive numbers index the report palettes. The window
	 * index is not range-checked here.
	 */
	@Override
	public obj get_window_obj(int window_index, int dive_index) {
		arr array = null;

		if (dive_index < 0) {
			array = this.report_palettes;
		} else {
			array = get_dive_arr(dive_index);
		}

		if (array == null) {
			return null;
		}

		return (obj) array.get_element(window_index);
	}

	/**
	 * Walks down from a top-level window through Dependent_Windows, one path element per level.
	 * For path {1, 0} the result is element 0 of the Dependent_Windows of element 1 of the top
	 * window's Dependent_Windows; an empty path returns the top window.
	 */
	@Override
	public obj get_window_obj(int window_index, int dive_index,
			int[] sub_window_path) {

		obj window_obj = this.get_window_obj(window_index, dive_index);

		if (window_obj == null) {
			return null;
		}

		for (int k = 0; k < sub_window_path.length; k++) {

			int next_window_index = sub_window_path[k];
			obj next_window_obj = null;
			if (window_obj.attr_exists("Dependent_Windows")) {

				arr Dependent_Windows = window_obj
						.get_attr_array_value("Dependent_Windows");

				// An index outside the dependents, or a non-obj element, aborts with a
				// RuntimeException rather than returning null.
				if (next_window_index >= 0
						&& next_window_index < Dependent_Windows
								.get_num_elements()) {
					Object next_window_obj_candidate = Dependent_Windows
							.get_element(next_window_index);
					if (next_window_obj_candidate instanceof obj) {
						next_window_obj = (obj) next_window_obj_candidate;
					} else {
						throw new RuntimeException(
								"dependent window object type mismatch");
					}

				} else {
					throw new RuntimeException(
							"dependent window index out of bounds");
				}
			}
			// When the window has no Dependent_Windows attribute, next_window_obj is still null
			// here.
			window_obj = next_window_obj;

		}

		return window_obj;

	}

	@Override
	public special_pars[] get_extra_nondive_window_pars() {

		return this.extra_nondive_pars;
	}

	/**
	 * Info_Rect stores coordinates, not a size: element 1 becomes x, element 0 becomes y, and the
	 * width and height are differences. For example [10, 20, 110, 220] gives x 20, y 10, width
	 * 200, height 100. Returns null when the attribute is absent.
	 */
	@Override
	public Rectangle get_console_bounds() {

		Rectangle console_bounds = null;
		arr info_rect = (arr) this.marker_obj.get_attr_value("Info_Rect");

		if (info_rect != null) {
			console_bounds = new Rectangle(
					((Integer) (info_rect.get_element(1))).intValue(),
					((Integer) (info_rect.get_element(0))).intValue(),
					((Integer) (info_rect.get_element(3))).intValue()
							- ((Integer) (info_rect.get_element(1))).intValue(),
					((Integer) (info_rect.get_element(2))).intValue()
							- ((Integer) (info_rect.get_element(0))).intValue());

		}

		return console_bounds;

	}

	/**
	 * Returns null both when the window cannot be found and when it has no Colset; otherwise
	 * cs_param reads the widget names.
	 */
	@Override
	public String[] get_widgets_for_window(int window_index, int dive_index,
			int[] sub_window_path) {

		String[] widgets = null;

		obj window_obj = get_window_obj(window_index, dive_index,
				sub_window_path);

		if (window_obj == null) {
			return null;
		}

		if (window_obj.attr_exists("Colset", -3)) {
			obj colset_obj = window_obj.get_attr_obj_value("Colset");
			widgets = cs_param.read_widgets(colset_obj);
		} else {
			return null;
		}

		return widgets;
	}

	@Override
	public int get_dive_type_for_window(int window_index, int dive_index,
			int[] sub_window_path) {

		int dive_type = marker_interface.DTYPE_UNKNOWN;

		obj window_obj = get_window_obj(window_index, dive_index,
				sub_window_path);

		if (window_obj == null) {
			return dive_type;
		}

		if (window_obj.attr_exists("Colset", -3)) {
			obj colset_obj = window_obj.get_attr_obj_value("Colset");
			// The view passed along is that of the top-level window in this dive, taken from its
			// View_Index, even when a sub-window path is given.
			dive_type = cs_param.read_dive_type(colset_obj,
					get_view_for_window(dive_index, window_index));
		}

		return dive_type;
	}

	@Override
	public String get_title_for_window(int window_index, int dive_index,
			int[] sub_window_path) {

		obj window_obj = get_window_obj(window_index, dive_index,
				sub_window_path);

		if (window_obj == null) {
			return null;
		}

		// Only a missing window yields null; Window_Info and Window_Name are read without further
		// checks.
		obj window_info = window_obj.get_attr_obj_value("Window_Info");

		return (String) window_info.get_attr_value("Window_Name");
	}

	/**
	 * Counts the direct dependents of the window the path reaches; 0 when the window is missing or
	 * has no Dependent_Windows.
	 */
	@Override
	public int get_dependent_window_count_for_window(int window_index,
			int dive_index, int[] sub_window_path) {

		obj window_obj = get_window_obj(window_index, dive_index,
				sub_window_path);

		if (window_obj == null) {
			return 0;
		}

		int size = 0;

		if (window_obj.attr_exists("Dependent_Windows")) {

			arr Dependent_Windows = window_obj
					.get_attr_array_value("Dependent_Windows");

			size = Dependent_Windows.get_num_elements();

		}

		return size;

	}

	/**
	 * Maps Format.Window_type, compared in lower case, to a DTYPE code: tabular, multitab,
	 * crosstab and multicrosstab all give DTYPE_TABLE, split gives DTYPE_SPLIT, and report gives
	 * DTYPE_REPORT.
	 */
	@Override
	public int get_display_type_for_window(int window_index, int dive_index,
			int[] sub_window_path) {

		obj window_obj = get_window_obj(window_index, dive_index,
				sub_window_path);

		if (window_obj == null) {
			return marker_interface.DTYPE_UNKNOWN;
		}

		obj format = window_obj.get_attr_obj_value("Format");

		if (format == null) {
			return marker_interface.DTYPE_UNKNOWN;
		}

		String window_type = format.get_attr_string_value("Window_type");

		if (window_type == null) {
			return marker_interface.DTYPE_UNKNOWN;

		}

		window_type = window_type.toLowerCase();

		if (window_type.equals("graph")) {

			Object graph_obj = format.get_attr_value("Graph");

			if (graph_obj == null) {
				return marker_interface.DTYPE_UNKNOWN;
			}

			if (!(graph_obj instanceof obj)) {
				return marker_interface.DTYPE_UNKNOWN;
			}

			obj graph = (obj) graph_obj;

			String graph_type = graph.get_attr_string_value("Graph_Type");

			if (graph_type == null) {
				return marker_interface.DTYPE_UNKNOWN;
			}

			graph_type = graph_type.toLowerCase();

			// Graph_Type is matched by prefix including the trailing space, so a type such as
			// spider web becomes DTYPE_SPIDER; every other graph type, listed or not, ends at
			// DTYPE_GRAPH.
			if (graph_type.startsWith("linear ")) {
				return marker_interface.DTYPE_GRAPH;
			}
			if (graph_type.startsWith("scatter ")) {
				return marker_interface.DTYPE_GRAPH;
			}
			if (graph_type.startsWith("calendar ")) {
				return marker_interface.DTYPE_GRAPH;
			}
			if (graph_type.startsWith("cross ")) {
				return marker_interface.DTYPE_GRAPH;
			}
			if (graph_type.startsWith("stack ")) {
				return marker_interface.DTYPE_GRAPH;
			}
			if (graph_type.startsWith("pie ")) {
				return marker_interface.DTYPE_GRAPH;
			}

			if (graph_type.startsWith("spider ")) {
				return marker_interface.DTYPE_SPIDER;
			}

			return marker_interface.DTYPE_GRAPH;
		}

		if (window_type.equals("report")) {
			return marker_interface.DTYPE_REPORT;
		} else if (window_type.equals("tabular")) {
			return marker_interface.DTYPE_TABLE;
		} else if (window_type.equals("multitab")) {
			return marker_interface.DTYPE_TABLE;
		} else if (window_type.equals("crosstab")) {
			return marker_interface.DTYPE_TABLE;
		} else if (window_type.equals("multicrosstab")) {
			return marker_interface.DTYPE_TABLE;
		} else if (window_type.equals("split")) {
			return marker_interface.DTYPE_SPLIT;
		}

		return marker_interface.DTYPE_UNKNOWN;
	}

	/**
	 * Uses the view of the dive's first window.
	 */
	@Override
	public view get_view_for_dive(int dive) {

		return get_view_for_window(dive, 0);

	}

	/**
	 * Translates a position through dive_map into an element of Dives; null for an unset map, an
	 * out-of-range position, or a position with no dive.
	 */
	private obj get_dive_obj(int dive) {

		if (dive_map == null) {
			return null;
		}

		if (dive >= 0 && dive < dive_map.length && dive_map[dive] >= 0) {
			arr all_dives = (arr) this.marker_obj.get_attr_value("Dives");
			if (all_dives == null) {
				return null;
			}

			return (obj) all_dives.get_element(dive_map[dive]);
		}

		return null;
	}

	/**
	 * Each window in a dive names its view through View_Index into views; any missing link in that
	 * chain, or an index outside views, yields null.
	 */
	@Override
	public view get_view_for_window(int dive, int window) {

		obj dive_obj = get_dive_obj(dive);
		if (dive_obj == null) {
			return null;
		}
		
		
		if(!dive_obj.attr_exists("Windows") ){
			return null;
		}
		
		arr dive_arr = (arr) dive_obj.get_attr_value("Windows");
		
		if (window < 0 || window >= dive_arr.get_num_elements()) {
			return null;
		}

		
		
		obj dive_window_i = (obj) dive_arr.get_element(window);
		if(!dive_window_i.attr_exists("View_Index") ){
			return null;
		}
		int view_index = ((Integer) dive_window_i.get_attr_value("View_Index"))
				.intValue();

		if (views == null || view_index < 0 || view_index >= views.length) {
			return null;
		}
		return views[view_index];
	}

	/**
	 * Positions are processed in order and the loop stops at the first one with no dive, so with
	 * dive_map {0, -1, 1, 2} only position 0 is resolved. The array returned is viewv, updated in
	 * place where a plan replaced a view.
	 */
	@Override
	public view[] resolve_ext_diveplans(view[] viewv, console_interface console,
			WidgetSet widgets) throws errobj_exception {
		
		for (int i = 0; i < NUM_DIVES; i++) {
			obj dive_obj = get_dive_obj(i);
			if (dive_obj == null) {
				return viewv;
			}
			viewv = resolve_diveplan(viewv, dive_obj, console, widgets);
		}

		return viewv;
	}

	
	/**
	 * Replaces the view of a dive's first window with the view named by its External_Diveplan, if
	 * any. viewv must be indexable by every valid View_Index of views.
	 */
	private view[] resolve_diveplan(view[] viewv, obj dive_obj,
			console_interface console, WidgetSet widgets) throws errobj_exception {
		
		if (dive_obj == null) {
			return viewv;
		}
		
		arr dive_arr = (arr) dive_obj.get_attr_value("Windows");

		
		// Needs a Windows array with at least one element.
		obj dive_window_0 = (obj) dive_arr.get_element(0);
		
		if(!dive_window_0.attr_exists("View_Index") ){
			return viewv;
		}
		
		int view_index = ((Integer) dive_window_0.get_attr_value("View_Index")).intValue();
		
		
		if (views == null || view_index < 0 || view_index >= views.length) {
			return viewv;
		}

		view current_viewp = views[view_index];

		String diveplan = dive_obj.get_attr_string_value("External_Diveplan");
		
		
		// A missing plan or the literal <NONE>, in any letter case, keeps the current view.
		if (diveplan == null || diveplan.equalsIgnoreCase("<NONE>")) {
			return viewv;
		}
		
		view newview = current_viewp;
		// Any errobj_exception from the open leaves newview as the current view, so the branch
		// below is skipped.
		try {

			newview = fileutils.open_view_with_hide(this.envp, diveplan, true,
					1, null);

		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_CANNOT_FIND_FILE) {
				// if not found, just use same dive
				newview = current_viewp;
			}
		}

		// Only a view with a different id is swapped in: it is reconciled with the old one, the
		// old view is replaced in the widgets and closed only when no console still uses it, and
		// the logged result goes into the caller's array at the same index.
		if (!newview.same_viewid(current_viewp)) {

			marker_51.reconcile_views(newview, current_viewp);

			if (console == null || !console.view_used(current_viewp)) {

				widgets.ReplaceView(current_viewp, newview);

				colset_base.close_view(this.envp, current_viewp);
			}

			current_viewp = newview;

			current_viewp = colset_env.log_view(this.envp, current_viewp, 1);

			viewv[view_index] = current_viewp;

		}

		return viewv;
	}

	/**
	 * Removes trailing spaces only, not other whitespace; "abc  " becomes "abc", and an empty
	 * string or null comes back as given.
	 */
	public static String strip_trailing_spaces(String s) {
		if (s == null)
			return null;

		int j = s.length() - 1;

		for (; j > 0; j--) {
			if (s.charAt(j) != ' ')
				break;
		}

		if (j != s.length() - 1)
			s = s.substring(0, j + 1);

		return s;
	}

	public dienv get_envp() {
		return this.envp;
	}

	
	
	/**
	 * Lists the positions that have a dive, in ascending order, by counting first and then
	 * filling; dive_map {-1, 1, 0, 3} gives {1, 2, 3}. Requires populate_dive_map to have run.
	 */
	@Override
	public int[] used_dives() {
		
		int count =0;
		for (int k = 0; k < dive_map.length; k++) {
			if (dive_map[k] != marker.UNSPECIFIED_DIVE) {
				count ++;
			}
		}
		
		int[] result = new int[count];

		int idx =0;
		for (int k = 0; k < dive_map.length; k++) {
			if (dive_map[k] != marker.UNSPECIFIED_DIVE) {
				result[idx] = k;
				idx ++;
			}
		}

		
		return result;
	}

	/**
	 * Builds dive_map from dive_assign and returns which positions ended up occupied. Fixed
	 * positions are placed first; then each UNSPECIFIED_DIVE dive, in Dives order, takes the
	 * lowest free unreserved position, falling back to the lowest free reserved one. For
	 * dive_assign {2, -1, -2, -1} and reserved {true, false, false, false}: dive 0 takes position
	 * 2, dive 1 takes 1, dive 2 is skipped, dive 3 takes 3, giving {-1, 1, 0, 3}.
	 */
	@Override
	public boolean[] populate_dive_map(boolean[] reserved)
			throws errobj_exception {

		if(reserved == null || reserved.length != NUM_DIVES){
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		
		boolean[] occupied = new boolean[NUM_DIVES];

		for (int k = 0; k < occupied.length; k++) {
			occupied[k] = false ;
		}
		
		dive_map = new int[NUM_DIVES];
		
		for (int k = 0; k < dive_map.length; k++) {
			dive_map[k] = marker.UNSPECIFIED_DIVE;
		}

		for (int k = 0; k < this.NUM_DIVES; k++) {
			// dive_assign needs NUM_DIVES entries, and each fixed position must lie below
			// NUM_DIVES; two dives fixed to one position leave the later dive in dive_map.
			if (this.dive_assign[k] >= 0) {
				dive_map[dive_assign[k]] = k;
				occupied[dive_assign[k]] = true;
			}
		}

		for (int k = 0; k < this.NUM_DIVES; k++) {

			if (this.dive_assign[k] != UNSPECIFIED_DIVE) {
				continue;
			}
			// unspecified dive
			// match alphabetical order with unoccupied dive position

			int position = 0;
			for (; position < dive_map.length; position++) {
				if (occupied[position]) {
					continue;
				}
				if (reserved[position]) {
					continue;
				}
				break;
			}

			if (position == dive_map.length) {

				// if needed, use reserved slots
				for (position = 0; position < dive_map.length; position++) {
					if (occupied[position]) {
						continue;
					}
					break;
				}

			}

			// When every position is taken, the dive stays out of the map.
			if (position < dive_map.length) {
				dive_map[position] = k;
				occupied[position] = true;
			}

		}

		return occupied;
		
	}

	/**
	 * Zero when the marker has no Report_Palettes attribute.
	 */
	@Override
	public final int get_num_report_palettes() {

		return report_palettes == null ? 0 : report_palettes.get_num_elements();
	}

	/**
	 * Returns the index of viewp in new_viewlist, matched with equals, appending it first when
	 * absent; with a list of two views an unseen view gets index 2.
	 */
	public static int get_viewidx(view viewp, Vector<view> new_viewlist) {

		int idx = new_viewlist.indexOf(viewp);
		if (idx != -1) {
			return idx;
		}
		else {
			idx = new_viewlist.size();
			new_viewlist.add(viewp);
			return idx;
		}

	}
	

	
}
