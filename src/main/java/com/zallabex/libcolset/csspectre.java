/*
 * Static helpers that turn a colset's rows into Spectre expression text and manage its subtotal
 * level, totals and focus state. Expressions are built through one ExprGen per call. rowExpression
 * ANDs one key test per vertical dimension. columnInExpression tries a single is_in over a
 * one-dimensional grid, with is_error and is_null alternatives. wildcardExpression ANDs the key
 * equalities of a column's wildcard definition. populateSetAuxAttrs combines these into an
 * object's "expression", "key_names" and "key_vals" attributes, while the subtotal setting kept in
 * spectreSubtotals is decoded by subtotalLevel and changed by request_subtotals_level before a
 * refresh through client_cs.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.col.ttypes;
import com.zallabex.libclient.client_cs;
import com.zallabex.libclient.dbset;
import com.zallabex.libclient.model;
import com.zallabex.libdcore.period;
import com.zallabex.libdcore.view;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;

public class csspectre {

    /**
     * Reports whether rows x and y show different values in column col, comparing subtotal values
     * in subtotal columns and indirected column strings elsewhere; any lookup error counts as a
     * difference. Example: spectreSubtotals 3 gives subtotalLevel 2, so with 4 vertical dims
     * columns 0 and 1 compare subtotal values and columns 2 and 3 compare strings.
     */
    static boolean cellsDiffer(colset_base cs, int col, int x, int y) {
	if (col < subtotalLevel(cs)
		&& col < cs.get_num_v_dims() - 1) {
	    //  Current column is subtotals and we may access it.
	    //  Lookup and compare subtotal values for the rows.
	    try {
		int t0 = 0;
		return !cs.getSubtotalValue(t0, x, col, null)
			  .equals(cs.getSubtotalValue(t0, y, col, null));
	    }
	    catch (errobj_exception e) {
		return true;  //  Assume different on error
	    }
	}
	else {
	    //  Current column doesn't contain subtotals.
	    try {
		Object x0 = cs.column_string_indirected(cs.env, col, x, null);
		Object y0 = cs.column_string_indirected(cs.env, col, y, null);
		return !x0.equals(y0);
	    }
	    catch (errobj_exception e) {
		return true;
	    }
	}
    }

    /**
     * Returns one expression string for the whole of c when an is_in form can be built, otherwise
     * one rowExpression string per row of c, where c.ivalue(r) is the colset row index; a null c
     * gives an empty list.
     */
    static java.util.List<String> columnValueStrings(colset cs, col c) {
	java.util.List<String> vals = new java.util.ArrayList<String>();
	ExprGen g = new ExprGen();
	if (c != null) {
	    Expression e = columnInExpression(cs, c, g);
	    if (e != null)
		vals.add(e.toString());
	    else {
		int nr = c.num_rows();
		for (int r = 0; r < nr; r++) {
		    e = rowExpression(cs, c.ivalue(r), g);
		    vals.add(e.toString());
		}
	    }
	}
	return vals;
    }

    /**
     * Builds the condition matching colset row x by joining one valueEqualsExpression per vertical
     * dimension with and_op, left to right. For period keys the key column's format is used,
     * falling back to period.output_format_string; a lookup error leaves format null, so the
     * unformatted format_period call is used. With zero vertical dims the literal false is
     * returned.
     */
    private static Expression rowExpression(colset cs, int x, ExprGen g) {
	Expression e, ex = g.literal(false);
	int nd = cs.get_num_v_dims();
	int di;
	view v = cs.viewp();
	model m = v.db();
	for (di = 0; di < nd; di++) {
	    int d = cs.get_v_dim_num(di);
	    boolean date = v.is_date_dimension(d);
	    boolean is_period = v.is_period_dimension(d);
	    String format = null;
	    if (is_period) {
		try {
		    format = v.col_format(v.find_key_colid(d));
		    if (format == null)
			format = period.output_format_string(v, d);
		}
		catch (errobj_exception x0) {}
	    }
	    e = valueEqualsExpression(cs.column_data(di, x), m.key_name(d),
					date, is_period, format, g);
	    // The first term replaces the initial false literal instead of being ANDed with it, which
	    // would make every row expression false.
	    if (di == 0)
		ex = e;
	    else
		ex = g.and_op(ex, e);
	}
	return ex;
    }
    /**
     * Requires each wildcard key, rendered as text by keyExpression, to equal its key_values
     * entry, joined by "and" when there are several; a missing definition or an empty value list
     * gives literal true, which matches everything.
     */
    private static Expression wildcardExpression(colset cs, int col, ExprGen g) {
	wcdef d = cs.get_col_wcdef_not_indirected(col);
	if (d != null && d.key_values != null && d.key_values.length > 0) {
	    java.util.List<Expression> l = new java.util.ArrayList<Expression>();
	    for (int i = 0; i < d.key_values.length; i++) {
		l.add(g.equal_op(keyExpression(cs.get_view(),
					d.key_nums[i], g),
		    g.literal(d.key_values[i])));
	    }
	    if (l.size() == 1)
		return l.get(0);
	    else
		return g.call("and", l);
	}
	else
	    return g.literal(true);
    }

    private static Expression columnInExpression(colset cs, col c, ExprGen g) {
	//  Try to generate an "IS IN" expression involving the given column.
	//  If the category values of the rows contain errors or NULLs,
	//  handle them with "OR" expressions.
	//
	//  Return null if for any reason this cannot be done.
	//  Common reason is that we have a multi-dimensional grid.

	model m = cs.viewp().db();
	// Error and null categories cannot appear inside is_in, so they are recorded here and added as
	// separate alternatives.
	boolean have_err = false;
	boolean have_null = false;

	if (cs.get_num_v_dims() != 1)
	    return null;
	int nr = c.num_rows();
	if (nr < 1)
	    return null;
	int d = cs.get_v_dim_num(0);
	String d_key_name = m.key_name(d);
	boolean is_date = cs.viewp().is_date_dimension(d);
	if (cs.viewp().is_period_dimension(d))
	    return null;

	// The first entry is the value(key) operand itself, so the list holds literals only once its
	// size exceeds one.
	java.util.List<Expression> vals = new java.util.ArrayList<Expression>();
	vals.add(g.call("value", g.literal(d_key_name)));

	for (int r = 0; r < nr; r++) {
	    // c.ivalue(r) maps the r-th entry of c to a colset row, and 0 is the single vertical
	    // dimension checked above.
	    Object v = cs.column_data(0, c.ivalue(r));
	    if (v == null)
		have_null = true;
	    else if (v.toString().equals("<error>"))
		have_err = true;
	    else
		vals.add(literalForValue(v, d_key_name, is_date, g));
	}

	java.util.List<Expression> ors = new java.util.ArrayList<Expression>();  //  of "OR"
	if (have_err)
	    ors.add(g.call("is_error", g.call("value", g.literal(d_key_name))));
	if (have_null)
	    ors.add(g.call("is_null", g.call("value", g.literal(d_key_name))));
	// is_in is emitted only when at least one row had a plain value.
	if (vals.size() > 1)
	    ors.add(g.call("is_in", vals));
	// Example: rows "A" and null give or(is_null(value(k)), is_in(value(k), "A")); a single
	// alternative is returned without an "or" wrapper.
	if (ors.size() == 1)
	    return ors.get(0);
	else
	    return g.call("or", ors);
    }

    /**
     * Maps a category value to a typed literal: an Integer on a date key becomes a
     * date_from_date_number call, String, Long, Double and Boolean keep their type, and anything
     * else is passed as its toString text.
     */
    private static Expression literalForValue(Object v, String name,
						    boolean is_date,
						    ExprGen g) {
	if (is_date && v instanceof Integer)
	    return g.call("date_from_date_number",
			    g.literal(((Integer)v).intValue()));
	else if (v instanceof java.lang.String)
	    return g.literal((String)v);
	else if (v instanceof java.lang.Long)
	    return g.literal(((Long)v).longValue());
	else if (v instanceof java.lang.Double)
	    return g.literal(((Double)v).doubleValue());
	else if (v instanceof java.lang.Boolean)
	    return g.literal(((Boolean)v).booleanValue());
	else
	    return g.literal(v.toString());
    }

    /**
     * Builds the test for one key value: null, or an empty string on a date or period key, becomes
     * is_null; the text "<error>" becomes is_error; otherwise the key value is compared with
     * equal_op against the typed literal, period keys first passing through format_period with the
     * format when one is given.
     */
    private static Expression valueEqualsExpression(Object v, String name,
							boolean is_date,
							boolean period,
							String format,
							ExprGen g) {
	Expression value = g.call("value", g.literal(name));
	if (v == null || ((is_date || period) && v.toString().equals(""))) {
	    return g.call("is_null", value);
	}
	else if (v.toString().equals("<error>"))
	    return g.call("is_error", value);
	if (period) {
	    value = (format != null)?
			g.call("format_period", value, g.literal(format))
			: g.call("format_period", value);
	}
	return g.equal_op(value, literalForValue(v, name, is_date, g));
    }

    /**
     * Replaces the colset's state with the result of client_cs.refresh for its window, view,
     * action list and current subtotal setting, then resets the last vertical dimension when
     * blank_window returns 0.
     */
    static void refreshColset(colset cs) throws errobj_exception {
	cs.copyStateTo(client_cs.refresh
			(cs.env, cs.windowId, cs.view,
			 cs.actionList, cs.spectreSubtotals));
	if (cs.blank_window() == 0)		    /* is there any data for this window */
	    cs.resetDimension(cs.get_num_v_dims() - 1);
    }

    /**
     * Fills elem_obj with the expression, engine and key name/value arrays for one row. Keys up to
     * the number of vertical dims come from the row itself, and further keys come from the
     * wildcard definitions of the columns in keyIndexes. Example: 2 vertical dims and 3 key names
     * give and(row expression, wildcard expression of keyIndexes[2]).
     */
    static void populateSetAuxAttrs(obj elem_obj, action_set_aux_data aux_data) {
	// keyIndexes[0] holds a one-based row number, so 5 selects colset row 4.
	int i = aux_data.keyIndexes[0] - 1;
	ExprGen g = new ExprGen();
	colset cs = aux_data.owner;
	int nk = aux_data.keyNames.length;
	Expression ex0 = rowExpression(cs, i, g);
	if (nk > cs.get_num_v_dims()) {
	    java.util.List<Expression> l = new java.util.ArrayList<Expression>();
	    l.add(ex0);
	    for (int h = cs.get_num_v_dims(); h < nk; h++)
		l.add(wildcardExpression(cs, aux_data.keyIndexes[h], g));
	    if (l.size() == 1)
		ex0 = l.get(0);
	    else
		ex0 = g.call("and", l);
	}
	elem_obj.set_attr_value("expression", ex0.toString());
	elem_obj.set_attr_value("engine", 1);
	arr akeys = new arr(nk);
	arr aval = new arr(nk);
	// The leading key values are the row's column strings; a lookup error or a null string is
	// stored as "".
	for (int ii = 0; ii < nk && ii < cs.get_num_v_dims(); ii++) {
	    akeys.set_element(ii, aux_data.keyNames[ii]);
	    String vs = null;
	    try {
		vs = cs.column_string(cs.get_envp(), ii, i, null);
	    }
	    catch (errobj_exception e) {}
	    aval.set_element(ii, (vs != null)? vs : "");
	}
	// The remaining keys take the first wildcard value of their column, or "" when it has none.
	for (int ii = cs.get_num_v_dims(); ii < nk; ii++) {
	    akeys.set_element(ii, aux_data.keyNames[ii]);
	    String vs = "";
	    wcdef d = cs.get_col_wcdef_not_indirected(aux_data.keyIndexes[ii]);
	    if (d != null && d.key_values != null && d.key_values.length > 0)
		vs = d.key_values[0];
	    aval.set_element(ii, vs);
	}
	elem_obj.set_attr_value("key_names", akeys);
	elem_obj.set_attr_value("key_vals", aval);
    }

    /**
     * Walks the focused columns in display order, mapping each through ind_col_to_col, and returns
     * the first wcols index whose wildcard definition has one key per horizontal dimension, the
     * given colid and val as its first key value; a null val or no match gives -1.
     */
    static int findColumnIndex(colset_base cs, int colid, String val) {
	//  Look for the column which has the given category value for the given category option.
	if (val == null)

	    return -1;
	for (int c = 0; c < cs.num_focussed_columns(); c++) {
	    int wic = cs.ind_col_to_col(c);
	    wcol w = cs.wcols[wic];
	    if (w != null) {

		if (w.wcdef.key_nums != null
			&& w.wcdef.key_nums.length == cs.get_num_h_dims()
			&& w.wcdef.colid == colid
			&& val.equals(w.wcdef.key_values[0])) {

		    return wic;
		}
	    }
	}
	return -1;    	
    }

    /**
     * Bit 1 of fd_flags sets groupNumber to -10001 and bit 2 sets othersGroupNumber to -10002,
     * while a clear bit resets the field to 0; flags 3 set both. The result is always 0.
     */
    static int applyFocusFlags(colset_base cs, int fd_flags) {
	if ((fd_flags & 1) != 0) {
	    cs.groupNumber = -10001;
	} else {
	    cs.groupNumber = 0;
	}
	if ((fd_flags & 2) != 0) {
	    cs.othersGroupNumber = -10002;
	} else {
	    cs.othersGroupNumber = 0;
	}
	return 0;
    }

    /**
     * Passes the "key_vals" strings of o to the matching dbset entries by index, stopping at the
     * shorter array; without that attribute nothing changes.
     */
    public static void record_setaux_values(dbset[] ds, obj o) {
	arr vals = o.get_attr_array_value("key_vals");
	if (vals != null) {
	    String[] svals = vals.to_string_array();
	    for (int i = 0; i < ds.length && i < svals.length; i++) {
		ds[i].spectre_set_key_value_desc(svals[i]);
	    }
	}
    }

    /**
     * Returns value(key name) unchanged for key type 8, wraps date and period keys in format_date
     * or format_period with the key's format when one exists, and wraps every other key in
     * string() so it compares as text.
     */
    private static Expression keyExpression(view v, int dim, ExprGen g) {
	Expression ex = g.call("value", g.literal(v.db().key_name(dim)));
	if (v.db().key_type(dim) == 8)
	    return ex;
	else if (v.is_date_dimension(dim) || v.is_period_dimension(dim)) {
	    String format = keyFormat(v, dim);
	    java.util.List<Expression> args = new java.util.ArrayList<Expression>();
	    args.add(ex);
	    if (format != null)
		args.add(g.literal(format));
	    return g.call(v.is_date_dimension(dim)? "format_date" : "format_period",
			    args);
	}
	else {
	    ex = g.call("string", ex);
	    return ex;
	}
    }

    /**
     * Returns null when the key column cannot be found, so callers omit the format argument.
     */
    private static String keyFormat(view v, int dim) {
	int colid = -1;
	try {
	    colid = v.find_key_colid(dim);
	}
	catch (errobj_exception x) {
	    return null;
	}

	return formatForColumn(v, colid, v.db().key_type(dim));
    }

    /**
     * Chooses a display format by the column's output type, treating an empty stored format as
     * none. Type 0 gives "0.#######" for types 11 and 7, "0.##" for DINT, "0" for integral types
     * and null otherwise. Type 4 falls back to the period output format when the column is a
     * period key. Any other type passes the stored format through.
     */
    private static String formatForColumn(view v, int colid, int type) {
	String format = v.col_format(colid);
	if ("".equals(format))
	    format = null;
	String result = null;
	switch (v.col_output_type(colid)) {
	case 0:
	    if ((type == 11) || (type == 7)) {
		result = "0.#######";
		break;
	    }
	    if (ttypes.isDINTType(type)) {
		result = "0.##";
		break;
	    }
	    if (ttypes.is_integral((byte)type))
		result = "0";
	    break;
	case 2:
	    if (format == null)
		result = "#,0.00";
	    else if (!format.equals("")) {
		if (format.charAt(0) == '.')
		    result = "#,0." + new String(new char[format.length() - 1]).replace("\0", "0");
		else
		    result = format;
	    }
	    break;
	case 4:
	    if (format == null) {
		int col_type = v.colid_col_type(colid);
		if (col.COLUMN_TYPE(col_type) == 1)
		    format = period.output_format_string(v, col.COLUMN_KEY(col_type));
	    }
	    if (format != null)
		result = format;
	    break;
	default:
	    if (format == null || format.equals(""))
		result = null;
	    else
		result = format;
	}
	return result;
    }

    /**
     * Fetches column c's overall total and label once and uses flagged to mark them as computed. A
     * failed fetch stores positive infinity and is still flagged, so it is not retried until
     * flagged is cleared.
     */
    public static double column_overall_total_with_focus(colset_base cs, int c) {
	if (!cs.wcols[c].flagged) {
	    try {
		String[] l = new String[1];
		cs.wcols[c].total = client_cs.overall_total(cs.env, cs.windowId, c, l);
		cs.wcols[c].label = l[0];
	    }
	    catch (errobj_exception e) {
		// Infinity marks the failed total, and the label keeps its previous value.
		cs.wcols[c].total = Double.POSITIVE_INFINITY;
	    }
	    cs.wcols[c].flagged = true;  //  mark as calculated
	}
	return(cs.wcols[c].total);
    }

    /**
     * The total call runs first only so that the label is filled in before it is read.
     */
    public static String column_overall_total_string_with_focus(colset_base cs, int c) {
	column_overall_total_with_focus(cs, c);
	return cs.wcols[c].label;
    }

    public static int find_row_by_kidx(colset_base cs, int keyNum, int kd_idx) throws errobj_exception {
	//  Returns -1 if the key value is missing or no row shows it.
	Object val = cs.viewp().db().key_value_ex(keyNum, kd_idx, true);
	if (val != null) {

	    // The key value is compared with the displayed string of that dimension's column, and the
	    // first matching row wins.
	    int v_dim_idx = cs.findVDimIndex(keyNum);
	    for (int r = 0; r < cs.num_rows(); r++) {

		if (val.equals(cs.column_string(cs.env, v_dim_idx, r, null)))
			    return r;
	    }
	}
	return -1;
    }

    /**
     * Decodes spectreSubtotals: 0 or less means no subtotals, 1 means all vertical dims but the
     * last, and any larger n means n - 1. Example: 3 dims with setting 1 gives 2.
     */
    private static int subtotalLevel(colset_base cs) {
	if (cs.spectreSubtotals <= 0)
	    return 0;
	else if (cs.spectreSubtotals == 1)
	    return cs.get_num_v_dims() - 1;
	else
	    return cs.spectreSubtotals - 1;
    }
    /**
     * Encodes level as level + 2, which subtotalLevel decodes as level + 1; level 0 stores 2, and
     * a negative level stores 0, meaning none.
     */
    public static void param_request_subtotal_level(cs_param p, int level) {
	if (level >= 0)
	    p.need_subtotals = level + 2;
	else
	    p.need_subtotals = 0;
    }
    /**
     * A level below the current subtotal level is ignored, so the setting only grows. The dim
     * cache is ensured after the refresh has copied in the new state.
     */
    public static void request_subtotals_level(colset_base cs, int level)
	    throws errobj_exception {
	if (level >= subtotalLevel(cs)) {
	    cs.spectreSubtotals = level + 2;
	    // The cast requires cs to be a colset at run time.
	    refreshColset((colset)cs);
	    cs.ensureDimCache(level);
	}
    }

    /**
     * The others row maps to the others group number when one is set; every other row maps to its
     * one-based number, so row 4 gives 5.
     */
    public static int full_key_value(colset_base cs, int row) {
	if (cs.others_group_number() != 0
	    && row == cs.others_row_indirected())
	    return cs.others_group_number();
	else
	    return row + 1;
    }

    /**
     * The info cache is created on first use and then kept on the colset.
     */
    public static String info_value(colset_base cs, int key, int info_index, int row)
	throws errobj_exception {
	if (cs.spectreInfoCache == null)
	    cs.spectreInfoCache = new SpectreInfoDisplayCache();
	return cs.spectreInfoCache.info_value_for_key_and_row(cs, key, info_index, row);
    }

    /**
     * The window cache is created on first use; an error while reading totals yields null.
     */
    public static String column_total_string(colset_base cs, int col) {
	String result = null;
	if (cs.spectreWindowCache == null)
	    cs.spectreWindowCache = new SpectreWindowTableCache(cs);
	try {
	    result = cs.spectreWindowCache.get_totals_string(col);
	}
	catch (errobj_exception x) {}
	return result;
    }
}
