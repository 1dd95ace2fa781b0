/*
 * Reads and edits per-column settings of a view: names, labels, widths, formats, flag bits, output
 * types and column order. Per-column accessors resolve a colid through find_colid and answer with
 * a sentinel (null, -1, 0 or false) or throw errobj_exception when no entry exists. Labels may
 * embed parameter references, which expand_string substitutes from envp. Several setters mark the
 * shared modified field and then call getDetailFlag or apply_changes, while adders go through
 * findOrAddColid and the selected and key colid arrays. Methods cast this to view, vclient,
 * view_named_groups and view_available_cols, so the concrete object must be an instance of each of
 * them.
 */
package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.libclient.client_view;
import com.zallabex.libclient.dbset;
import com.zallabex.libutil.param;
import com.zallabex.libutil.strutils;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

/**
 * An abstract base of view that groups column/coltype operations
 */
public 
abstract class view_column_ops extends view_calcs
{
    /**
     * Returns null for an unknown colid; a found entry's name is returned as it stands, and that
     * name may itself be null.
     */
    public String colname(int colid)
    {
	vc vc = find_colid(colid);
	return ((vc == null) ? null : vc.name);
    }

    /**
     * A null result may mean an unknown colid or a column with no label, and expanded_col_label
     * treats both alike by falling back to colname.
     */
    public String col_label(int colid)
    {
	vc vc = find_colid(colid);
	return ((vc == null) ? null : vc.label);
    }

    /**
     * Unknown colids throw DIERR_UNKNOWN_COLID before anything changes; otherwise the label is
     * stored, modified is set, and the result is whatever apply_changes on the view reports.
     */
    public int set_col_label(int colid, String label) throws errobj_exception
    {
	vc vc = find_colid(colid);
	if (vc == null)
	    throw new errobj_exception(errdefns.DIERR_UNKNOWN_COLID);
	vc.label = label;
	modified = true;
	return ((view) this).apply_changes();
    }

    /**
     * With no label the plain column name is returned. Otherwise the label goes through
     * expand_string, and the expansion is both cached in the entry's extra_string and returned. A
     * parse error during expansion yields an empty string and leaves extra_string null.
     */
    public String expanded_col_label(int colid)
    {
        String label = col_label(colid);
        if (label == null)
        {
            return colname(colid);
        }
        vc vc = find_colid(colid);
        if (vc == null)
        {
            return "";		// shouldn't this be an error condition?
        }
        // Clearing first means a failed expansion leaves no stale text from an earlier call in
        // extra_string.
        vc.extra_string = null;
        String expanded_label = "";
        try
        {
            vc.extra_string = expand_string(label);
        }
        catch (errobj_exception ex)
        {
            expanded_label = "";
            return expanded_label;
        }
        return vc.extra_string;
    }

    /**  Returns an expanded string for the given string.  Supports use of
     *   $(PARAM_NAME).
     */
    protected String expand_string(String label) throws errobj_exception
    {
        // Scans the label once, copying plain characters and replacing each $(NAME) with the value
        // of that parameter in envp. For example, with X holding the scalar "7", "Q$(X)!" becomes
        // "Q7!". A trailing lone "$", or a "$" followed by any character other than "(", is copied
        // literally. A "$(" without a closing ")" throws DIERR_PARSE_ERROR, and a name param.find
        // cannot resolve expands to nothing.
        StringBuffer paramname = new StringBuffer(256);

        int pos = 0;
        StringBuffer pstr = new StringBuffer();
        while (pos < label.length())
        {
            if (label.charAt(pos) == '$')
            {
                pos++;
                if (pos >= label.length())
                {
                    pstr.append("$");
                    break;
                }
                if (label.charAt(pos) == '(')
                {
                    pos++;
                    // The name buffer is reused for every reference, so it is reset to keep names
                    // from running together.
                    paramname.setLength(0);
                    while (pos < label.length() && 
                           label.charAt(pos) != ')')
                    {
                        paramname.append(label.charAt(pos++));
                    }
                    // Skips the closing ")"; reaching the end of the label instead means the
                    // reference was never closed.
                    if (pos < label.length())
                    {
                        pos++;
                    }
                    else
                    {
                        throw new errobj_exception(errdefns.DIERR_PARSE_ERROR);

                    }
                    int pnum = param.find(envp,
                                          paramname.toString());
                    if (pnum >= 0)
                    {
                        String[] paramv;

                        // first try to get param as array type
                        try
                        {
                            // Parameters are read as arrays first. If that read throws, the scalar
                            // read is wrapped in a one-element array, so the code below handles a
                            // single shape.
                            paramv = 
                                param.array_routine(envp, null, 
                                                         1, 
                                                         pnum);
                        }
                        catch (errobj_exception ex)
                        {
                            // fall back to scalar type
                            String param_value =
                                param.routine(envp, null, 1,
                                              pnum);
                            paramv = new String[] { param_value }; 
                        }
                        
                        // A single value is inserted verbatim; any other count goes to
                        // paramgroup.view_paramgroup_register_value, and the string it returns
                        // stands in for the reference.
                        if (paramv.length == 1)
                        {
                            pstr.append(paramv[0]);
                        }
                        else
                        {
                            pstr.append(
                                paramgroup.view_paramgroup_register_value(
                                       (view) this, paramname.toString(),
                                       paramv));
                        }
                    }
                }
                else
                {
                    // Both characters are kept, so "a$b" stays "a$b".
                    pstr.append("$");
                    pstr.append(label.charAt(pos));
                    if (pos > label.length())
                    {
                        break;
                    }
                    else
                    {
                        pos++;
                    }
                }
            }
            else
            {
                pstr.append(label.charAt(pos));
                pos++;
            }
        }
        return pstr.toString();
    }

    /**
     * Returns -1 for an unknown colid, otherwise the stored width.
     */
    public int colwidth(int colid)
    {
	vc vc = find_colid(colid);
	return ((vc == null) ? -1 : vc.col_width);
    }

    /**
     * Unknown colids throw before anything changes. The width is stored as given, then modified is
     * set and getDetailFlag is called on the client.
     */
    public void set_colwidth(int colid, int colwidth) throws
	errobj_exception
    {
	vc vc = find_colid(colid);
	if (vc == null)
	    throw new errobj_exception(errdefns.DIERR_CALC_NOT_FOUND);
        vc.col_width = colwidth;
        modified = true;
        ((vclient) this).getDetailFlag();
    }

    public boolean colid_valid(int colid)
    {
	return find_colid(colid) != null;
    }

    /**
     * Missing or unnamed entries, entries whose colid differs from the request, and dtype 8 all
     * answer false. Flag bit 2 forces true. Otherwise column types 0, 4, 8, 9 and 12 default to
     * true; type 13 answers true when the calc found by the type's key has flag bit 1 clear; every
     * other type is false.
     */
    public boolean colid_total(int colid) throws errobj_exception
    {
	vc vc = find_colid(colid);
	if (vc == null || vc.name == null || vc.colid != colid ||
	    vc.dtype == 8)
	    return false;

        // if this column has a user-set total then return it.
	if ((vc.flags & 2) != 0)
	    return true;

        // otherwise, return the default
        switch (col.COLUMN_TYPE(vc.col_type))
        {
        case 0:
        case 4:
        case 8:
        case 9:
        case 12: 
            return true;
        case 13:
            calc_defn cd = find_calc(col.COLUMN_KEY(vc.col_type));
            // A type-13 column whose calc cannot be found throws instead of answering false.
            if (cd == null)
                throw new errobj_exception(errdefns.DIERR_CALC_NOT_FOUND);
            return ((cd.flags & 1) == 0);
        default :
            return false;
        }
    }

    public boolean colid_varies(int colid, int dim)
    {
        throw new Error("unimplemented");
    }

    /**
     * Returns -1 for an unknown colid.
     */
    public int colid_col_type(int colid)
    {
	vc vc = find_colid(colid);
	return ((vc == null) ? -1 : vc.col_type);
    }

    /**
     * Returns -1 for an unknown colid.
     */
    public int colid_dtype(int colid)
    {
	vc vc = find_colid(colid);
	return ((vc == null) ? -1 : vc.dtype);
    }

    /**
     * Unknown colids are ignored without error, and modified is not set.
     */
    public void colid_set_dtype(int colid, short dtype)
    {
        vc vc = find_colid(colid);
	if (vc != null)
            vc.dtype = dtype;
    }

    /**
     * Moves from_colid within selected_colids so it sits directly after to_colid, shifting the
     * columns between them by one; if to_colid is not selected, from_colid moves to the front. In
     * [10,20,30,40], moving 40 after 10 gives [10,40,20,30], and moving 10 after 30 gives
     * [20,30,10,40].
     */
    public void 
    view_move(int from_colid, int to_colid) throws errobj_exception
    {
	int from_pos = -1;
	int to_pos = -1;
	if (selected_colids != null)
	    for (int pos = 0; pos < selected_colids.length; pos++)
	    {
		if (selected_colids[pos] == from_colid)
		    from_pos = pos;
		if (selected_colids[pos] == to_colid)
		    to_pos = pos;
	    }
	
	// An unselected from_colid, or from and to naming the same column, leaves the order untouched.
	if (from_pos == -1 || to_pos == from_pos)
	{
	    // should we complain / throw an exception?
	    return;
	}
	else if (from_pos == to_pos + 1)
	{
	    // from_colid already follows to_colid. With to_pos -1 this also covers a from_colid
	    // already at position 0.
	    return;
	}
	else if (to_pos == -1)
	{
	    // Shifts everything before from_pos right by one to free index 0.
	    for (int sel_pos = from_pos; sel_pos > 0; sel_pos--)
		selected_colids[sel_pos] = selected_colids[sel_pos - 1];
	    selected_colids[0] = from_colid;
	}
	else if (from_pos < to_pos)
	{
	    // Closes the gap left by from_colid; to_colid slides one place left, so writing at to_pos
	    // puts from_colid just after it.
	    for (int sel_pos = from_pos; sel_pos < to_pos; sel_pos++)
		selected_colids[sel_pos] = selected_colids[sel_pos + 1];
	    selected_colids[to_pos] = from_colid;
	}
	else
	{
	    // Shifts the block after to_colid right by one, up to from_pos, freeing to_pos + 1.
	    for (int sel_pos = from_pos; sel_pos > (to_pos + 1); sel_pos--)
		selected_colids[sel_pos] = selected_colids[sel_pos - 1];
	    selected_colids[to_pos + 1] = from_colid;
	}
	// Only an actual reorder marks the view modified and refreshes the client's detail flag.
	modified = true;
	((vclient) this).getDetailFlag();
	return;
    }

    /**
     * Applies the same reordering as view_move to the selected_colids of the first td_lists entry
     * whose td_knum matches. An unknown td_knum, or a from_colid absent from that list, changes
     * nothing.
     */
    public void 
    view_move_td(int td_knum, int from_colid, int to_colid) throws
        errobj_exception
    {
	int from_pos = -1;
	int to_pos = -1;
	td_list found_list = null;
	if (td_lists != null)
	    for (int pos = 0; pos < td_lists.length; pos++)
	    {
		if (td_lists[pos].td_knum == td_knum)
		{
		    found_list = td_lists[pos];
		    if (td_lists[pos].selected_colids != null)
			for (int tdpos = 0; 
                             tdpos < td_lists[pos].selected_colids.length; 
                             tdpos++)
			{
            		    if (td_lists[pos].selected_colids[tdpos] == 
                                        from_colid)
                            {
                                from_pos = tdpos;
                            }
                            if (td_lists[pos].selected_colids[tdpos] ==
                                to_colid)
                            {
                                to_pos = tdpos;
                            }
                        }
                    // Stops at the first matching list, so found_list is non-null whenever
                    // from_pos was set, which the reorder below relies on.
                    break;
		}
	    }
	
	if (from_pos == -1 || to_pos == from_pos)
	{
	    // should we complain / throw an exception?
	    return;
	}
	else if (from_pos == to_pos + 1)
	{
	    return;
	}
	else 
        {
            // arr refers to the list's own array, so the shifts edit found_list in place.
            int[] arr = found_list.selected_colids;
            if (to_pos == -1)
            {
                for (int td_pos = from_pos; td_pos > 0; td_pos--)
		    arr[td_pos] = arr[td_pos - 1];
                arr[0] = from_colid;
            }
            else if (from_pos < to_pos)
            {
                for (int td_pos = from_pos; td_pos < to_pos; td_pos++)
		    arr[td_pos] = arr[td_pos + 1];
                arr[to_pos] = from_colid;
            }
            else
            {
                for (int td_pos = from_pos; td_pos > (to_pos + 1); td_pos--)
		    arr[td_pos] = arr[td_pos - 1];
                arr[to_pos + 1] = from_colid;
            }
        }    

	modified = true;
	((vclient) this).getDetailFlag();
	return;
    }

    public void remove(int colid) throws errobj_exception
    {
        // Deletes the column through client_view.delete_column for this view, then reloads the
        // view so the local column arrays reflect the deletion.
        client_view.delete_column(envp, viewid, colid);
	((vclient) this).reload_view();
    }

    public void rename (int colid, String newname) throws errobj_exception
    {
	// Unknown colids are ignored. After renaming, col_type_str is recomputed through
	// vutils.cvt_col_type_to_str only if it already held a value.
	vc vc = find_colid(colid);
	if (vc == null)
	    return;
	vc.name = newname;
	if (vc.col_type_str != null)
	    vc.col_type_str = vutils.cvt_col_type_to_str((view) this,
						    vc.col_type, 0, 0);
	modified = true;
	((vclient) this).getDetailFlag();
    }

    /* Finds the colid of a column by name among all columns.
     */
    public int parse_column(String colname)
    {
	return find_colid_by_name(colname, false);
    }

    /* Finds the colid of a column by name among the selected columns.
     */
    public int parse_selected_column(String colname)
    {
	return find_colid_by_name(colname, true);
    }

    /**
     * Makes two passes over view_col_arr. The first compares colname case-insensitively with each
     * name; the second does the same with colname trimmed by strutils.trim_string, so " Sales "
     * matches "sales" only in the second pass. The first match in array order wins, and a null
     * colname or no match gives 0.
     */
    private int find_colid_by_name(String colname, boolean selected_only)
    {
	if (colname == null)
	    return 0;

	for (int cpos = 0; cpos < num_cols; cpos++)
	{
	    vc vc = view_col_arr[cpos];
	    if (vc == null || vc.name == null)
		continue;
	    // With selected_only, columns whose colid is not in selected_colids are skipped.
	    if (selected_only)
	    {
		int spos;
		for (spos = 0; spos < selected_colids.length; spos++)
		    if (vc.colid == selected_colids[spos])
			break;
		if (spos == selected_colids.length)
		    continue;	// not a selected colid
	    }
	    if (colname.equalsIgnoreCase(vc.name))
	    {
		return vc.colid;
	    }
	}

	// Only the search text is trimmed; stored names are compared as they stand.
	String searchname = strutils.trim_string(colname);
	for (int cpos = 0; cpos < num_cols; cpos++)
	{
	    vc vc = view_col_arr[cpos];
	    if (vc == null || vc.name == null)
		continue;
	    if (selected_only)
	    {
		int spos;
		for (spos = 0; spos < selected_colids.length; spos++)
		    if (vc.colid == selected_colids[spos])
			break;
		if (spos == selected_colids.length)
		    continue;	// not a selected colid
	    }

	    if (searchname.equalsIgnoreCase(vc.name))
	    {
		return vc.colid;
	    }
	}

	return 0;
    }

    public String col_format(int colid)
    {
	vc vc = find_colid(colid);
	// Returns null for an unknown colid or a column without a format string.
	return (vc == null) ? null : vc.format_string;
    }

    public void set_col_format(int colid, String picture) throws
        errobj_exception
    {
        throw new Error("unimplemented");
    }

    /**
     * Formats through the entry's display method and returns null for an unknown colid. For dtype
     * 11 the value is cast to Double. NaN or infinity yields an empty string unless the blank-zero
     * flag 0x20 is set, in which case 0.0 is displayed instead.
     */
    public String display_as(int colid, int dtype, Object _ref) throws
        errobj_exception
    {
	String result;
	vc vc;

	result = "";
	vc = find_colid(colid);
	if (vc == null)
        {
	    return null;
        }
        
	switch (dtype)
	{
	case 11 :
	    if (((Double)_ref).isNaN() ||
		((Double)_ref).isInfinite())
	    {
		// Autoboxing makes _d a Double, so display still receives a boxed value.
		double _d = (double)0;
		if (colid_blankzero(colid))
		    _ref = _d;
		else
		    return result;
	    }
	}
	result = vc.display(dtype, _ref);
	return result;
    }

    public int add_td_col(int td_knum, int dim_depth, String name) throws
        errobj_exception
    {
        throw new Error("unimplemented");
    }

    /**
     * Unknown colids throw DIERR_NO_FIELD; otherwise the value is stored as given, the view is
     * marked modified, and 0 is returned.
     */
    public int set_ext_coltype(int colid, int ext_coltype)
                throws errobj_exception
    {
	vc vc;

	vc = find_colid(colid);
	if (vc == null)
	    throw new errobj_exception(errdefns.DIERR_NO_FIELD);
	vc.ext_coltype = ext_coltype;
	modified = true;
	((vclient) this).getDetailFlag();
	return 0;
    }

    public int get_ext_coltype(int colid)
    {
	vc vc;

	vc = find_colid(colid);
	// Returns -1 for an unknown colid.
	return (vc != null) ? vc.ext_coltype : -1;
    }

    /* 
    * Sum-total flag of a column (flag bit 2).
    */
    public boolean colid_sum_total(int colid)
    {
	vc vc = find_colid(colid);
	// This is the same bit that colid_total reads as a user-set total.
	return ((vc == null) ? false : (vc.flags & 2) != 0);
    }
    /**
     * Like the other flag setters below, this ignores unknown colids and changes only its own bit,
     * leaving modified and the detail flag alone.
     */
    public void colid_set_sum_total(int colid, boolean flag)
    {
	vc vc = find_colid(colid);
	if (vc == null)
            return;
	if (flag)
            vc.flags |= 2;
	else
            vc.flags &= ~2;
    }

    /*
    * Cumulative-column flag of a column (flag bit 8).
    */
    public boolean colid_cum_column(int colid)
    {
	vc vc = find_colid(colid);
	return ((vc == null) ? false : 
                (vc.flags & 8) != 0);
    }
    public void colid_set_cum_column(int colid, boolean flag)
    {
	vc vc = find_colid(colid);
	if (vc == null)
            return;
	if (flag)
            vc.flags |= 8;
	else
            vc.flags &= ~8;
    }

    /*
    * No-total flag of a column (flag bit 0x10).
    */
    public boolean colid_nototal(int colid)
    {
	vc vc = find_colid(colid);
	return ((vc == null) ? false : 
                (vc.flags & 0x10) != 0);
    }
    public void colid_set_nototal(int colid, boolean nototal)
    {
	vc vc = find_colid(colid);
	if (vc == null)
            return;
	if (nototal)
            vc.flags |= 0x10;
	else
            vc.flags &= ~0x10;
    }

    /*
    * Blank-zero flag of a column (flag bit 0x20).
    */
    public boolean colid_blankzero(int colid)
    {
	vc vc = find_colid(colid);
	return ((vc == null) ? false :
                (vc.flags & 0x20) != 0);
    }
    public void colid_set_blankzero(int colid, boolean blankzero)
    {
	vc vc = find_colid(colid);
	if (vc == null)
            return;
	if (blankzero)
            vc.flags |= 0x20;
	else
            vc.flags &= ~0x20;
    }

    /**
     * Adds a column of col_type headed head and returns its colid. A non-negative key is passed to
     * group_dim and group_grp_num to fill td_knum and td_kidx. Either way the column is selected
     * through add_col_defn.
     */
    public int full_add(int type, int col_type, String head, int key) throws
	errobj_exception
    {
	int colid;
	if (key >= 0)
	{
            col_defn cd = new col_defn();
            cd.col_type = col_type;
            cd.td_knum = ((view_named_groups) this).group_dim(key);
            cd.td_kidx = ((view_named_groups) this).group_grp_num(key);
            colid = add_col_defn(cd, head);
	}
	else
        {
            colid = add_col_of_type(col_type, head);
        }

        // Only a non-zero colid is registered as available.
        if (colid != 0)
        {
            ((view_available_cols) this).add_avail_colid(colid);
        }
	return colid;
    }

    private int add_col_of_type(int col_type, String head) throws errobj_exception
    {
	col_defn cd = new col_defn();
	cd.col_type = col_type;
	return add_col_defn(cd, head);
    }


    /**
     * Calls findOrAddColid with 0 and then selects the colid; add_temp passes 4 instead and does
     * not select.
     */
    private int add_col_defn(col_defn cd, String head) throws errobj_exception
    {
	int colid = ((vclient) this).findOrAddColid(cd, head, 0);
        ((view_available_cols) this).select_colid(colid);
	return colid;
    }


    public int add_temp(int col_type, String name) throws errobj_exception
    {
	// Starts from vutils.orNewDefn applied to a fresh col_defn, sets only the column type, and
	// defers to add_temp_cdef.
	col_defn cdef = vutils.orNewDefn(new col_defn());
	cdef.col_type = col_type;
	return add_temp_cdef(cdef, name);
    }


    public int add_temp_cdef(col_defn cdef, String name) throws errobj_exception
    {
	// Unlike add_col_defn, the colid is neither selected nor registered as available.
	return ((vclient) this).findOrAddColid(cdef, name, 4);
    }

    public int colid_td_knum(int colid)
    {
        throw new Error("unimplemented");
    }

    public int colid_td_kidx(int colid)
    {
        throw new Error("unimplemented");
    }

    public void set_required_dimensions(int colid, int[] required) throws
	errobj_exception
    {
        throw new Error("unimplemented");
    }

    public int[] get_required_dimensions(int colid) throws errobj_exception
    {
	// Returns a copy, so callers can change the result without altering the stored array. Unknown
	// colids throw DIERR_UNKNOWN_COLID, and a column with no required dimensions gives null.
	vc vc = find_colid(colid);
	if (vc == null)
	    throw new errobj_exception(errdefns.DIERR_UNKNOWN_COLID);
	if (vc.required_dim_nums == null)
	    return null;
	int[] result = new int[vc.required_dim_nums.length];
	for (int dpos = 0; dpos < result.length; dpos++)
	    result[dpos] = vc.required_dim_nums[dpos];
	return result;
    }

    /* 
     * Adds a temporary key column for the given key and records it in
     * key_colids.
     */
    public int add_key(int key_num) throws errobj_exception
    {
	// vc is declared outside the loop below because after the break it still holds the matching
	// group column, whose settings are copied to the key column.
	vc vc = null;

	String _kname = db().key_name(key_num);
	// Uses type MAKE_COL_TYPE(1, key_num), the same type find_key_colid looks for in key_colids,
	// and names the column after the key.
	int _ct = col.MAKE_COL_TYPE(1, key_num);

	int colid = add_temp(_ct, _kname);
	// A non-positive colid is returned as is, before key_colids is touched.
	if (colid <= 0)
	    return colid;

	// For the period dimension the output type becomes 4, the value is_period_col tests.
	if (period.is_period_dimension((view) this, key_num))
	{
	    // It's the period dimension - default to it being
	    // a period name?
	    set_col_output_type(colid,
				4);
	}

	// A column of type MAKE_COL_TYPE(2, key_num), if present, supplies formatting defaults.
	int dk_group = col.MAKE_COL_TYPE(2, key_num);

	boolean found_group = false;
	for (int cpos = 0; cpos < num_cols; cpos++)
	{
	    vc = view_col_arr[cpos];
	    if (vc == null || vc.name == null)
		continue;
	    if (vc.col_type == dk_group)
	    {
		found_group = true;
		break;
	    }
	}

	vc key_vc = find_colid(colid);
	// When a group column is found, its output type overrides the period default set above; its
	// format string is copied only when non-null.
	if (found_group)
	{
	    key_vc.output_type = vc.output_type;
	    if (vc.format_string != null)
		key_vc.format_string = vc.format_string;
	}
	// update the key_colids array

	int[] newarr = new int[key_colids.length + 1];
	// Grows key_colids by one, so [5,9] becomes [5,9,colid].
	for (int kpos = 0; kpos < key_colids.length; kpos++)
	    newarr[kpos] = key_colids[kpos];
	key_colids = newarr;
	key_colids[key_colids.length - 1] = colid;
	return colid;
    }

    public int find_key_colid(int key_num) throws errobj_exception
    {
	// A null key_colids returns -1 without adding a key column.
	if (key_colids == null)
	    return -1;
	// Returns the first named column in key_colids with this type, otherwise adds one through
	// add_key, so repeated calls reuse the same column.
	int dk_disp = col.MAKE_COL_TYPE(1, key_num);
	for (int kpos = 0; kpos < key_colids.length; kpos++)
	{
	    vc vc = find_colid(key_colids[kpos]);
	    if (vc != null && vc.name != null)
		if (vc.col_type == dk_disp)
		    return vc.colid;
	}
	return add_key(key_num);
    }

    public int col_output_type(int colid)
    {
	vc vc = find_colid(colid);
	// Returns 0 for an unknown colid.
	return ((vc == null) ? 0 : vc.output_type);
    }

    public void set_col_output_type(int colid, int output_type) throws
	errobj_exception
    {
	// Unknown colids throw DIERR_NO_FIELD; the type is stored and getDetailFlag is called, but
	// modified is left as it was.
	vc vc = find_colid(colid);
	if (vc == null)
	    throw new errobj_exception(errdefns.DIERR_NO_FIELD);
	
	vc.output_type = output_type;
	((vclient) this).getDetailFlag();
    }

    public boolean col_wrapnospace(int colid)
    {
	vc vc = find_colid(colid);
        // Any non-zero stored value reads as true.
        return ((vc == null) ? false : (vc.wrap_nospace != 0));
    }

    public void set_col_wrapnospace(int colid, boolean wrapnospace) throws
	errobj_exception
    {
	vc vc = find_colid(colid);
	if (vc == null)
	    throw new errobj_exception(errdefns.DIERR_NO_FIELD);
	// Stored as 1 or 0.
	vc.wrap_nospace = (wrapnospace) ? 1 : 0;
	modified = true;
	((vclient) this).getDetailFlag();
    }

    public int colid_real_type(int colid)
    {
	int rv;

	// look at the column type.

	rv = colid_col_type(colid);
	// For column type 1 the result is db().key_type of the key encoded in the column type; for
	// other types it is the column's dtype.
	if (col.COLUMN_TYPE(rv) == 1)
	{
	    rv = col.COLUMN_KEY(rv);
	    rv = db().key_type(rv);
	}
	else
        {
	    rv = colid_dtype(colid);
        }

	return rv;
    }

    public col_defn colid_coldef(int colid)
    {
	vc vc = find_colid(colid);
	// Applies the same guard as colid_total: unknown, unnamed, mismatched-colid or dtype 8 entries
	// give null.
	if (vc == null || vc.name == null || 
	    vc.colid != colid || vc.dtype == 8)
	    return null;

	return vc.cdef;
    }

    /**
     * Looks for the column ID of the column that has the given coltype,
     * either directly or as its simple info calc coltype.
     */
    public int find_colid_from_coltype(int coltype)
    {
	// Scans view_col_arr in order and returns the first matching colid, or -1 if none matches.
	for (int cpos = 0; cpos < num_cols; cpos++)
	{
	    vc vc = view_col_arr[cpos];
	    if (vc == null)
		continue;

	    // check this column's coltype
	    if (vc.col_type == coltype)
		return vc.colid;

	    // now check this column's DTYPE coltype
	    int this_coltype = colid_col_type(vc.colid);
	    // simple_info_calc reports its aggregate coltype through this one-element array, and the
	    // array is compared only when the call returns true.
	    int[] aggregate_coltype = new int[1];
	    if (simple_info_calc(this_coltype, aggregate_coltype) &&
		(aggregate_coltype[0] == coltype))
	    {
		return vc.colid;
	    }
	}
	return -1;
    }

    public boolean col_in_set(int colid, short[] rowset, dbset instances) throws
	errobj_exception
    {
	throw new Error("unimplemented");
    }

    /**
     * Returns the first group col_groups lists for the column, or -1 when the lookup throws (after
     * printing the formatted error to standard output) or yields no groups.
     */
    public int colid_grpidx(int colid) throws errobj_exception
    {
	int[] groups = null;
	try
	{
	    groups = ((view_named_groups) this).col_groups(colid);
	}
	catch (errobj_exception ex)
	{
	    System.out.println("Exception getting group in view_column_ops.colid._grpidx(): "+
		ex.format_error(1));
	    return -1;
	}
	if (groups == null || groups.length == 0)
        {
	    return -1;
        }
	return groups[0];
    }

    /**
     * Abstract, so each concrete subclass must implement it.
     */
    public abstract void commit_column(int colid) throws errobj_exception;

    public boolean is_date_col(int colid)
    {
	// Output type 3 identifies a date column.
	return col_output_type(colid) == 3;
    }

    public boolean is_period_col(int colid)
    {
	// Output type 4 is the value add_key assigns for the period dimension.
	return col_output_type(colid) == 4;
    }

    /**
     * Returns -1 for an unknown colid.
     */
    public int get_required_type(int colid)
    {
        vc vc = find_colid(colid);
        if (vc == null)
            return -1;
        return vc.required_dims_type;
    }

    /**
     * Unknown colids throw an errobj_exception built from -1; the type is stored without setting
     * modified.
     */
    public void set_required_type(int colid, int type) throws
        errobj_exception
    {
        vc vc = find_colid(colid);
	if (vc == null)
            throw new errobj_exception(-1);
        vc.required_dims_type = type;
    }

    /**
     * dec_places is used only when a format string exists. Without one, dtypes 9, 10 and 11 give 2
     * and other dtypes give 0. Unknown colids also give 0.
     */
    public int colid_num_dec_places(int colid)
    {
        vc vc = find_colid(colid);
        if (vc == null)
        {
            return 0;
        }
        if (vc.format_string != null)
        {
            return vc.dec_places;
        }

        // numeric data types default to two decimal places
        switch (vc.dtype)
        {
            case 9:
            case 10:
            case 11:
                return 2;

            default:
                return 0;
        }
    }
}
