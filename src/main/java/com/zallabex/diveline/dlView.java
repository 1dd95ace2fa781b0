/*
 * Wraps one engine view for dive clients: name and field-number lookups, field classification,
 * value parsing and display, calculated columns, column selection and reference-counted closing.
 * Field kinds are told apart by inclusive range tests against the number ranges the view's model
 * reports for keys, infos, summaries and their detail forms. Most lookups ask the view first and
 * fall back to a case-insensitive scan of the model. Engine errors mostly become dlException for
 * DIERR_RPC_BAD_REPLY and dlException_Failed otherwise. The environment comes from the owning
 * application when there is one, else from the dienv given to the public constructor.
 */
package com.zallabex.diveline;

import com.zallabex.col.col;
import com.zallabex.libclient.model;
import com.zallabex.libcolset.colset_base;
import com.zallabex.libcolset.new_marker;
import com.zallabex.libdcore.TSFromToObject;
import com.zallabex.libdcore.TSList;
import com.zallabex.libdcore.TSObject;
import com.zallabex.libdcore.TSVarObject;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.IteratorFactory;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import com.zallabex.om.errdefns;

// Basic implementation of view class for dive engine clients

public class dlView {

	/**
	 * Wrapped engine view; its viewid is the identity used by equals, hashCode and usedExternally.
	 */
	private view view;
		
	/**
	 * Owning application, null for views built with the public constructor; methods that reach
	 * widgets, dives or the environment check it first.
	 */
	protected dlApplication _app;
	protected dienv _envp; // used when there is no application
	
	protected boolean _derived;
	
	/**
	 * One bit per key number that populateKey has finished with. It is sized from num_keys, but a
	 * BitSet grows, so larger key numbers still work.
	 */
	private BitSet populatedKeys;
	
	/**
	 * Keys with more values than this are marked done by populateKey without being populated.
	 */
	private static final int MAX_POPULATE_VALUES = 100000;
	
	/**
	 * For views owned by an application; _envp stays null, so getEnvironment uses the
	 * application's environment.
	 */
	protected dlView(view view, dlApplication app) {
		this.view = view;
		_app = app;
		populatedKeys = new BitSet(this.view.num_keys());
	}
	
	/**
	 * For standalone views; _app stays null, so no application registration or window cascading
	 * happens.
	 */
	public dlView(view view, dienv envp) {
		this.view = view;
		_envp = envp;
		populatedKeys = new BitSet(this.view.num_keys());
	}
		
	public String getName() {
		return view.logical_or_db_name();
	}
	
	public view get_view() {
		return view;
	}
	
	/**
	 * True only when some widget of the application names an external model whose view has this
	 * view's viewid; always false for a standalone view.
	 */
	public boolean usedExternally() throws dlException_Failed {
		if (_app == null)
			return false;
		
		for (dlWidget w: _app.getWidgets()) {
			String model = w.getExternalModelName();
			if (model != null) {
				view w_view = _app._ws.FindModelNameView(model);
				if (w_view != null && view.viewid() == w_view.viewid())
					return true;
			}
			
		}
		return false;
	}
	
	public void convertToExternal() {
		view.set_ext_bool(true);
	}
	
	/**
	 * Decrements the view's reference count and closes only when it reaches zero, so other holders
	 * keep a working view.
	 */
	public void closeRefCounted() throws dlException {
		if (view.decrementRefCount() == 0)
			close();
	}
	
	public void reduceRefCount(int count) {
		view.reduceRefCount(count);
	}
	
	/**
	 * Unregisters from the application first, so the view is unregistered even when no environment
	 * or client environment exists and the engine view is left open.
	 */
	public void close() throws dlException {
		if (_app != null)
			_app.unregisterView(this);
		dienv envp = getEnvironment();
		if (envp == null || envp.client_envp == null)
			return;
		
		colset_base.close_view(envp, view);
	}
	
	/**
	 * This and the next counters return 0 instead of throwing when the view has no model.
	 */
	public int numDimensions() {
		model m = view.db();
		if (m == null)
			return 0;
		return(m.num_keys());
	}
	
	public int numDynamic() {
		return view.num_info_dims();
	}
	
	public int numSummaries() {
		model m = view.db();
		if (m == null)
			return 0;
		return(m.num_dflds());
	}
	
	public int numInfos() {
		model m = view.db();
		if (m == null)
			return 0;
		return(m.num_info());
	}
	
	public int numDetail() {
		return(view.num_detail_keys());
	}
	
	public int detailKeyNum(int ordinal) {
		return(view.detail_key_num(ordinal));
	}
	
	public String detailKeyName(int ordinal) {
		return(view.detail_key_name(ordinal));
	}
	
	/**
	 * With lastField, gives the span from the first key to the last info field that getInfoValue
	 * accepts.
	 */
	public int firstField() {
		model m = view.db();
		if (m == null)
			return 0;
		return(m.key_start());
	}
	
	public int lastField() {
		model m = view.db();
		if (m == null)
			return 0;
		return(m.info_end());
	}
	
	public boolean isDetailView() {
		if (view.detail_bool())
			return true;
		return false;
	}
	
	/**
	 * Checks the field is in the key-to-info span, then asks the model; a null value is reported
	 * as NotFound, engine errors are mapped as elsewhere.
	 */
	public Object getInfoValue(int info_num, int ivalue) throws dlException_NotFound, dlException, dlException_Failed {
		model m = view.db();
		if (m == null)
			throw (new dlException_NotFound("No model associated with view"));
		if (info_num < firstField() || info_num > lastField())
			throw (new dlException_NotFound("Field num out of range"));
		Object obj;
		try {
			obj = m.info_value(info_num, ivalue);
			if (obj == null)
				throw (new dlException_NotFound("Info field not found for dimension key/index"));
		}
		catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			else
				throw new dlException_Failed(e.getMessage(), e);
		}
		return obj;
	}
		
	/**
	 * A key number of 0 from the model means the info has no dimension, and is reported as
	 * NotFound.
	 */
	public int getInfoKeyNum(int info_num) throws dlException_NotFound, dlException, dlException_Failed {
		model m = view.db();
		if (m == null)
			throw (new dlException_NotFound("No model associated with view"));
		
		int key_num = m.info_key(info_num);
		
		if (key_num == 0)
			throw (new dlException_NotFound("No dimension associated with info"));
		else
			return key_num;
	}
	
	/**
	 * Inclusive range test against the model's key range; the view must have a model here, as in
	 * the other range tests below.
	 */
	public boolean isDimension(int field_num) {
		model m = view.db();
		if (field_num >= m.key_start() && field_num <= m.key_end())
			return true;
		return false;
	}
	
	public boolean isSummary(int field_num) {
		model m = view.db();
		if (field_num >= m.dfld_start() && field_num <= m.dfld_end())
			return true;
		return false;
	}
	
	public boolean isInfo(int field_num) {
		model m = view.db();
		if (field_num >= m.info_start() && field_num <= m.info_end())
			return true;
		return false;
	}
	
	/**
	 * Linear scan of the view's promoted info dimensions for this field number.
	 */
	public boolean isPromoted(int field_num) {
		
		int num = view.num_info_dims();
		for (int i = 0; i < num; i++) {
			if (view.info_dim(i) == field_num)
				return true;
		}
		return false;
	}
	
	public boolean isDetail(int field_num) {
		model m = view.db();
		if (field_num >= m.dtl_key_start() && field_num <= m.dtl_key_end())
			return true;
		return false;
	}
	
	public boolean isDetailInfo(int field_num) {
		model m = view.db();
		if (field_num >= m.dtl_info_start() && field_num <= m.dtl_info_end())
			return true;
		return false;
	}
	
	public boolean isDetailSummary(int field_num) {
		model m = view.db();
		if (field_num >= m.dtl_dfld_start() && field_num <= m.dtl_dfld_end())
			return true;
		return false;
	}
	
	/**
	 * True when the field is the model's detail dimension.
	 */
	public boolean isDump(int field_num) {
		model m = view.db();
		if (m.detail_dimension() == field_num)
			return true;
		else
			return false;
	}
	
	/**
	 * Resolution order: a null name gives 0, a nonzero code from the view wins, then summary
	 * names, then detail key names, all ignoring case. The first match wins, so a summary shadows
	 * a detail key of the same name.
	 */
	public int parseKey(String keyname) throws dlException_NotFound, dlException {
		if (keyname == null)
			return 0;
		
		try {
			int keycode = view.parse_key(keyname);
			if (keycode != 0)
				return keycode;
		}
		catch (errobj_exception e) {
			throw new dlException(e);
		}
		
		model m = view.db();
		if (m == null)
			throw (new dlException_NotFound("No model associated with view"));
		
		int i;
		
		for (i = m.dfld_start(); i <= m.dfld_end(); i++) {
			if (keyname.equalsIgnoreCase(m.dfld_name(i)))
				return (i);
		}
		
		for (i = m.dtl_key_start(); i <= m.dtl_key_end(); i++) {
			if (keyname.equalsIgnoreCase(m.dtl_key_name(i)))
				return (i);
		}
		
		throw (new dlException_NotFound("No such field: " + keyname));
	}
	
	/**
	 * The view signals no match with -1 here, not 0 as in parseKey; the fallback scans detail
	 * keys, then detail infos, then detail summaries.
	 */
	public int parseDetailKey(String keyname) throws dlException_NotFound {
		int i;
		int keycode = view.parse_detail_key(keyname);
		if (keycode != -1)
			return (keycode);
		model m = view.db();
		if (m == null)
			throw (new dlException_NotFound("No model associated with view"));
		for (i = m.dtl_key_start(); i <= m.dtl_key_end(); i++) {
			if (keyname.equalsIgnoreCase(m.dtl_key_name(i)))
				return (i);
		}
		for (i = m.dtl_info_start(); i <= m.dtl_info_end(); i++) {
			if (keyname.equalsIgnoreCase(m.dtl_info_name(i)))
				return (i);
		}
		for (i = m.dtl_dfld_start(); i <= m.dtl_dfld_end(); i++) {
			if (keyname.equalsIgnoreCase(m.dtl_dfld_name(i)))
				return (i);
		}
		throw (new dlException_NotFound("No such detail dimension"));
	}
	
	/**
	 * An empty name or an engine error from the view is not final; the model's key, info and
	 * summary ranges are tried in that order.
	 */
	public String unparseKey(int key_num) throws dlException_NotFound {
		try {
			String name = view.key_name(key_num);
			if (name != null && name.length() > 0)
				return name;
		}
		catch (errobj_exception e) {
		}
		
		model m = view.db();
		
		if (m != null) {
			if (key_num >= m.key_start() && key_num <= m.key_end())
				return m.key_name(key_num);
			else if (key_num >= m.info_start() && key_num <= m.info_end())
				return m.info_name(key_num);
			else if (key_num >= m.dfld_start() && key_num <= m.dfld_end())
				return m.dfld_name(key_num);
			else
				throw (new dlException_NotFound("Key number out of bounds"));
		}
		throw(new dlException_NotFound("No model associated with view"));
	}
	
	/**
	 * Any non-null name from the view is returned, even an empty one, unlike unparseKey.
	 */
	public String unparseDetailKey(int key_num) throws dlException_NotFound {
		
		String name = view.detail_key_name(key_num);
		if (name != null)
			return name;
		
		model m = view.db();
		
		if (m != null) {
			if (key_num >= m.dtl_key_start() && key_num <= m.dtl_key_end())
				return m.dtl_key_name(key_num);
			else if (key_num >= m.dtl_info_start() && key_num <= m.dtl_info_end())
				return m.dtl_info_name(key_num);
			else if (key_num >= m.dtl_dfld_start() && key_num <= m.dtl_dfld_end())
				return m.dtl_dfld_name(key_num);
			else
				throw (new dlException_NotFound("Key number out of bounds"));
		}
		throw(new dlException_NotFound("No model associated with view"));
	}
	
	public int parseValue(int key_num, Object obj) throws dlException_NotFound, dlException, dlException_Failed {
		return(parseValue(key_num, obj, false));
	}
	
	/**
	 * Strings go to the engine as they are; other objects are first rendered to display text using
	 * the key's column and data type. A parsed index of 0 means the value is not in the dimension.
	 */
	public int parseValue(int key_num, Object obj, boolean ext_val) throws dlException_NotFound, dlException, dlException_Failed {
		
		String value;
		try {
			if (obj instanceof String)
				value = (String)obj;
			else {
				int colid = view.find_key_colid(key_num);
				int dtype = view.colid_dtype(colid);
				value = view.display_as(colid, dtype, obj);
				if (value == null)
					throw(new dlException_NotFound("Unable to parse dimension index"));
			}
			
			int kvalue = view.parse_kvalue(key_num, value, ext_val);
			if (kvalue == 0)
				throw(new dlException_NotFound("Dimension index not found."));
			return (kvalue);
		}
		catch(errobj_exception e) {
			
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			else
				throw new dlException_Failed(e.getMessage(), e);
		}
		
	}
	
	/**
	 * ivalue is 1-based: it reads row ivalue-1 of the key column to get the stored value, e.g.
	 * ivalue 1 reads row 0. Fields that are neither dimension nor info, outside the is_spectre
	 * branch, end as NotFound.
	 */
	public Object unparseValue(int fld_num, int ivalue) throws dlException_NotFound, dlException, dlException_Failed {
		
		model m = view.db();
		
		if (m == null)
			throw(new dlException_NotFound("No model associated with view"));
		
		try {
			Object o = null;
			int kvalue = view.db().top_set().get_kcolp(fld_num).ivalue(ivalue -1);
			// On this branch the key is populated before display so the model can render the
			// value.
			if (view.db().is_spectre()) {
				view.db().key_populate(fld_num, null);
				o = view.db().kvalue_display(fld_num, kvalue);
			}
			else if (isDimension(fld_num))
				o = m.key_value(fld_num, kvalue);
			else if (isInfo(fld_num))
				o = m.info_value(fld_num, kvalue);
					
			
			if (o == null)
				throw(new dlException_NotFound("Field name not found."));
			
			return o;
		}
		catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			else
				throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	/**
	 * Unlike unparseValue, ivalue is passed to the view unchanged.
	 */
	public String displayValue(int fld_num, int ivalue) throws dlException_NotFound, dlException, dlException_Failed {
		try {
			String display;
			if (isDimension(fld_num))
				display = view.kvalue_display(fld_num, ivalue);
			else if (isInfo(fld_num))
				display = view.info_display(fld_num, ivalue);
			else
				throw(new dlException_NotFound("Field name not found."));
			return display;
		}
		catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			else
				throw new dlException_Failed(e.getMessage(), e);
		}
		
	}

	public int parseColumn(String name) {
		return view.parse_column(name);
	}
	
	/**
	 * A one-element scratch array is passed; only the returned text is used.
	 */
	public String computeCalcString(String expr) throws dlException, dlException_Failed {
		double[] args = new double[1];
		try {
			return(view.process_calc_text(getEnvironment(), expr, args));
		}
		catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			else
				throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	/**
	 * args[0] starts as NaN, so NaN is returned when the calculation stores no number.
	 */
	public double computeCalcNumber(String expr) throws dlException, dlException_Failed {
		double[] args = new double[1];
		args[0] = Double.NaN;
		try {
			view.process_calc_text(getEnvironment(), expr, args);
		}
		catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			else
				throw new dlException_Failed(e.getMessage(), e);
		}
		return args[0];
	}
	
	/**
	 * The caller's args array is passed through and may carry the numeric result back.
	 */
	public String computeCalc(String expr, double[] args) throws dlException, dlException_Failed {
		try {
			return(view.process_calc_text(getEnvironment(), expr, args));
		}
		catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			else
				throw new dlException_Failed(e.getMessage(), e);
		}
	}	
	
	/**
	 * After adding, walks each dive's window chain from the top through _child and cascades only
	 * the first window showing this view in that dive.
	 */
	public void addColumn(String colname, String calc) throws dlException, dlException_Failed {
		addViewColumn(colname, calc);
		if (_app == null)
			return;
		dlDive[] dives = _app.getDives();
		
		for (int i = 0; i < dives.length; i++) {
			dlDiveWindow window = dives[i].getTopWindow();
			while (window != null) {
				if (window.getView() == this) {
					window.cascade();
					break;
				}
				window = window._child;
			}
		}
		
		
	}
	
	/**
	 * add_calc registers the expression with its caption and its result is folded into the column
	 * type; full_add then adds the column and its result is returned.
	 */
	public int addViewColumn(String caption, String calc) throws dlException, dlException_Failed {
		int result;
		try {
			// 13 is the calculated column type
			int type = col.MAKE_COL_TYPE(13, view.add_calc(calc, caption));
			result = view.full_add(-1, type, calc, -1);
		}
		catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			else
				throw new dlException_Failed(e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * Layout: model dimensions first, from key_start in order, then promoted info dimensions. E.g.
	 * two dimensions and one promoted info give three names: key_start, key_start+1, then
	 * info_dim(0). A failed column lookup leaves a null entry; null is returned when the total is
	 * 0.
	 */
	public String[] getDimensionColumnNames(boolean dynamic) {
		int num_dims = numDimensions();
		int total = dynamic ? num_dims + numDynamic() : num_dims;
		
		if (total == 0)
			return null;
		
		String[] result = new String[total];
		int key_num = view.db().key_start();
		int col;
		for (int i = 0; i < num_dims; i++) {
			try {
				col = view.find_key_colid(key_num);		
				result[i] = view.colname(col);
		}
			catch (errobj_exception e) {
			}
			key_num++;
		}

		int num = 0;
		for (int i = num_dims; i < total; i++) {
			int info_key = view.info_dim(num++);
			try {
				col = view.find_key_colid(info_key);		
				result[i] = view.colname(col);
		}
			catch (errobj_exception e) {
			}
		}
			
		return result;
	}
	
	public String[] getDimensionColumnNames() {
		return getDimensionColumnNames(true);
	}
	
	/**
	 * Same layout as getDimensionColumnNames, but holds field numbers, so no entry can fail.
	 */
	public int[] getDimensionKeys(boolean dynamic) {
		
		int num_dims = numDimensions();
		int total = dynamic ? num_dims + numDynamic() : num_dims;
		
		if (total == 0)
			return null;
		
		int[] result = new int[total];
			
		int key_num = view.db().key_start();

		for (int i = 0; i < num_dims; i++) {
			result[i] = key_num;
			key_num++;
		}

		int num = 0;
		for (int i = num_dims; i < total; i++) {
			int info_key = view.info_dim(num++);
			result[i] = info_key;
		}
			
		return result;
	}
	
	public int[] getDimensionKeys() {
		return getDimensionKeys(true);
	}
	
	/**
	 * Keys whose name lookup fails are skipped, so the array can be shorter than num_keys and
	 * positions need not match key ordinals.
	 */
	public String[] getAllDimensions() {
		
		List<String> strings = new ArrayList<String>();
		for (int i = 0; i < view.num_keys(); i++) {
			try {
				strings.add(view.key_name(view.key_num(i)));
			} catch (errobj_exception e) {
				continue;
			}
		}
		return strings.toArray(new String[strings.size()]);
	}
	

	
/**
 * Same skipping rule as getAllDimensions, using labels.
 */
public String[] getAllDimensionLabels() {
		
		List<String> strings = new ArrayList<String>();
		for (int i = 0; i < view.num_keys(); i++) {
			try {
				strings.add(view.key_label(view.key_num(i)));
			} catch (errobj_exception e) {
				continue;
			}
		}
		return strings.toArray(new String[strings.size()]);
	}
	
	/**
	 * For an info field the value count comes from the dimension it belongs to. Values are shown
	 * with 1-based ivalues; a failed display leaves a null slot, and null is returned when there
	 * are no values.
	 */
	public String[] getDimensionOrInfoValues(int key_num) {
		String[] result;
		int num_kvalues;
		
		if (isDimension(key_num))
			num_kvalues = view.db().num_kvalues(key_num);
		else
			num_kvalues = view.db().num_kvalues(view.db().info_key(key_num));
		
		if (num_kvalues == 0)
			return null;
		
		result = new String[num_kvalues];
		
		for (int i = 0; i < num_kvalues; i++) {
			try {
				result[i] = displayValue(key_num, (i+1));
			}
			catch (dlException e) {
				continue;
			}
		}
		return result;
	}
	
	/**
	 * Each getIterator populates the key and walks its key column rows from 0 to num_rows-1,
	 * showing each row's stored value. dispose closes the view through the reference count only
	 * when refCounted is set.
	 */
	public IteratorFactory<Object> getDimensionValuesIteratorFactory(final int keyNum, final boolean refCounted) {
		
		return new IteratorFactory<Object>() {

			
			@Override
			public Iterator<Object> getIterator() {
				
				return new Iterator<Object>() {
					
					private int pos;
					private col kcol;
					private int lastIndex;
					
					{
						// A failure here surfaces as a RuntimeException from getIterator, since
						// Iterator methods cannot throw checked exceptions.
						try {
							view.db().key_populate(keyNum, null);
							kcol = view.db().top_set().get_kcolp(keyNum);
							lastIndex = kcol.num_rows() - 1;
						} catch (errobj_exception e) {
							throw new RuntimeException("Cannot get list of Dimension values", e);
						}

					}
					
					@Override
					public boolean hasNext() {
						return pos <= lastIndex;
					}

					@Override
					public Object next() {
						return nextValue();
					}

					public String nextValue() {
						try {
							// Post-increment moves to the next row; a display failure yields an
							// empty string so iteration continues.
							return displayValue(keyNum, kcol.ivalue(pos++));
						} catch (dlException e) {
							return "";
						}
					}

					@Override
					public void remove() {
						throw new RuntimeException("remove not implemented. Internal programming error.");
					}
				};
			}

			@Override
			public void dispose() {
				try {
					if (refCounted)
						closeRefCounted();
				} catch (dlException e) {
				}
			}
		};
	}
	
	/**
	 * Info fields are numbered consecutively from info_start, so names are read in that order;
	 * null when there are none.
	 */
	public String[] getInfoNames() {
		int count = numInfos();
		
		if (count == 0)
			return null;
		
		String[] result = new String[count];
		
		int info_start = view.db().info_start();
		
		for (int i = 0; i < count; i++) {
			result[i] = view.db().info_name(info_start++);
		}
		
		return result;
	}
	
	/**
	 * Returns an empty list, not null, when no info belongs to the given key.
	 */
	public List<String> getInfoNames(int key_num) {
		
		List<String> infoNames = new ArrayList<String>();
		
		int info_f_num = view.db().info_start();
		int info_l_num = view.db().info_end();
		
		for (int f_num = info_f_num; f_num <= info_l_num; f_num++) {
			if (view.db().info_key(f_num) == key_num)
				infoNames.add(view.db().info_name(f_num));
		}
	
		return infoNames;
	}
	
	/**
	 * Consecutive info field numbers from info_start; null when there are none.
	 */
	public int[] getInfoKeys() {
		int count = numInfos();
		
		if (count == 0)
			return null;
		
		int[] result = new int[count];
		
		int info_start = view.db().info_start();
		
		for (int i = 0; i < count; i++) {
			result[i] = info_start++;
		}
		
		return result;
	}
	
	public int getDetailDimensionNum() {
		return view.db().detail_dimension();		
	}

	/**
	 * Returns null instead of throwing when the detail dimension cannot be named.
	 */
	public String getDetailDimensionName() {
		String name;
		try {
			name = unparseKey(view.db().detail_dimension());
		} catch (dlException e) {
			return null;
		}
		return name;
	}
	
	/**
	 * Non-bad-reply errors are reported as dlException_Open with only the message.
	 */
	protected obj saveDivePlan() throws dlException, dlException_Failed {
		obj plan;
		try {
			plan = new_marker.save_diveplan_obj(view);
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY)
				throw new dlException(e.getMessage(), e);
			else
				throw new dlException_Open(e.getMessage());
				
		}
		return plan;
	}
	
	/**
	 * A null id array from the view gives an empty name array.
	 */
	public String[] getAvailableColumns() throws dlException {
		
		String[] result;
		int[] cids = null;
		
		try {
			cids = view.avail_cols();
		}
		catch (errobj_exception e) {
			throw new dlException(e.getMessage(), e);
		}
		
		int nc = (cids == null) ? 0 : cids.length;
		
		result = new String[nc];
		
		for (int i = 0; i < nc; i++) {
			result[i] = view.colname(cids[i]);
		}
		
		return result;
		
		
	}
	
	public String[] getSelectedColumns() throws dlException {
				
			String[] result;
			int[] cids = null;
			
			try {
				cids = view.selected_cols();
			}
			catch (errobj_exception e) {
				throw new dlException(e.getMessage(), e);
			}
			
			int nc = (cids == null) ? 0 : cids.length;
			
			result = new String[nc];
			
			for (int i = 0; i < nc; i++) {
				result[i] = view.colname(cids[i]);
			}
			
			return result;
	}
	
	/**
	 * Names are turned into column ids one by one; a null array passes null ids to select_cols.
	 */
	public void selectColumns(String[] cols) throws dlException {
		int [] colids = null;
		if (cols != null) {
			colids = new int[cols.length];
			for (int i = 0; i < cols.length; i++) {
				colids[i] = view.parse_column(cols[i]);
			}
		}	
		
		try {
			view.select_cols(colids);
		}
		catch (errobj_exception e) {
			throw new dlException(e.getMessage(), e);
		}
	}
	
	public TSList getTSList() {
		return view.get_ts_list();
	}
	
	/**
	 * Delegates with this view added, wrapping engine errors in dlException.
	 */
	public String varObjGetDesc(TSVarObject varObj, TSObject tsObj) throws dlException {
		String result;
		try {
			result = varObj.get_desc(tsObj, view);
		} catch (errobj_exception e) {
			throw new dlException(e);
		}
		return result;
	}
	
	public String fromToObjAllocDesc(TSFromToObject fromToObj, TSObject tsObj) throws dlException {
		String result;
		try {
			result = fromToObj.alloc_desc(tsObj, view);
		} catch (errobj_exception e) {
			throw new dlException(e);
		}
		return result;
	}
	
	public boolean isExternal() {
		return view.get_ext_bool();
	}
	
	/**
	 * Matches equals: two wrappers of the same viewid are equal and hash alike.
	 */
	@Override
	public int hashCode() {
		return view.viewid();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof dlView))
			return false;
		return (this.view.viewid() == ((dlView)other).get_view().viewid());
	}
	
	public int getColumnWidth(int colid) {
		return view.colwidth(colid);
	}
	
	/**
	 * A key is marked done after populating, and also when its count is negative or over
	 * MAX_POPULATE_VALUES, so such keys are never retried; e.g. 150000 values marks the key
	 * without populating. An engine error leaves the bit clear, so a later call tries again.
	 */
	public void populateKey(int key_num) throws dlException {
		
		try {
			
			if (populatedKeys.get(key_num))
				return;
			
			int num_kvalues = view.db().num_kvalues(key_num);
			
			if (num_kvalues < 0 || num_kvalues > MAX_POPULATE_VALUES) {
				populatedKeys.set(key_num);
				return;
			}
			
			col kcol = view.db().top_set().get_kcolp(key_num);
			view.db().key_populate(key_num, kcol);
			populatedKeys.set(key_num);
		}
		catch (errobj_exception e) {
			throw new dlException(e);
		}
	}
	
	/**
	 * The application's environment wins over _envp; the result can be null, which close checks
	 * for.
	 */
	private dienv getEnvironment() {
		dienv envp;
		if (_app != null)
			envp = _app._dienvp;
		else
			envp = _envp;
		return envp;
	}
	
	public boolean isSpectre() {
		return view.db().is_spectre();
	}
}
