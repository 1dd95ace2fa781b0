/*
 * Exposes fields of a csclient colset through static get/set pairs, each reading or writing one
 * field directly with no check, conversion or other side effect. Getters hand back the stored
 * array, col or bcol reference itself rather than a copy, so a caller who changes it changes the
 * colset's state. Setters store exactly what they are given. None of these methods calls
 * client_cs, so a value written here is not pushed to the agent by the accessor itself.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.libutil.bcol;

public class csclient_accessor_v1 {


	/**
	 * The window id is what the csclient instance methods pass to client_cs on each request, so
	 * changing it points later requests at another agent window.
	 */
	public static Integer get_windowid(csclient cs) {
		return cs.windowId;
	}

	public static void set_windowid(csclient cs, Integer windowid) {
		cs.windowId = windowid;
	}

	public static Integer get_dive_num(csclient cs) {
		return cs.diveNumber;
	}

	public static void set_dive_num(csclient cs, Integer dive_num) {
		cs.diveNumber = dive_num;
	}

	public static Integer get_type(csclient cs) {
		return cs.type;
	}

	public static void set_type(csclient cs, Integer type) {
		cs.type = type;
	}

	public static Integer get_dive_type(csclient cs) {
		return cs.diveType;
	}

	public static void set_dive_type(csclient cs, Integer dive_type) {
		cs.diveType = dive_type;
	}

	public static Integer get_dive_key(csclient cs) {
		return cs.diveKey;
	}

	public static void set_dive_key(csclient cs, Integer dive_key) {
		cs.diveKey = dive_key;
	}

	public static int[] get_v_dims(csclient cs) {
		return cs.vDimNums;
	}

	public static void set_v_dims(csclient cs, int[] v_dims) {
		cs.vDimNums = v_dims;
	}

	public static int[] get_h_dims(csclient cs) {
		return cs.hDimNums;
	}

	public static void set_h_dims(csclient cs, int[] h_dims) {
		cs.hDimNums = h_dims;
	}

	public static int[] get_colids(csclient cs) {
		return cs.tdColids;
	}

	public static void set_colids(csclient cs, int[] colids) {
		cs.tdColids = colids;
	}

	/**
	 * A nonzero group number makes open_client and setGroup invalidate that group on the view's
	 * database before moving on. setGroup stores -1 here when the agent reports a blank window.
	 */
	public static Integer get_grp_num(csclient cs) {
		return cs.groupNumber;
	}

	public static void set_grp_num(csclient cs, Integer grp_num) {
		cs.groupNumber = grp_num;
	}

	public static Integer get_blank_window_type(csclient cs) {
		return cs.blankWindowType;
	}

	public static void set_blank_window_type(csclient cs, Integer blank_window_type) {
		cs.blankWindowType = blank_window_type;
	}

	public static String get_blank_window_str(csclient cs) {
		return cs.blankWindowStr;
	}

	public static void set_blank_window_str(csclient cs, String blank_window_str) {
		cs.blankWindowStr = blank_window_str;
	}

	/**
	 * setaux_actual stores a copy of the subset index list here. A lone negative entry is replaced
	 * with groupNumber, or with othersGroupNumber for -10002. setGroup clears the aux set when the
	 * first entry is negative, so a value set here directly takes part in that check.
	 */
	public static int[] get_aux_key_idxs(csclient cs) {
		return cs.mvals;
	}

	public static void set_aux_key_idxs(csclient cs, int[] mvals) {
		cs.mvals = mvals;
	}

	/**
	 * focusRows, unfocus2, sortByColumns, updateLevel and flipTdAxes overwrite this with the
	 * column the agent returns. A value set here lasts only until the next such call.
	 */
	public static col get_vind_colp(csclient cs) {
		return cs.vIndCol;
	}

	public static void set_vind_colp(csclient cs, col vind_colp) {
		cs.vIndCol = vind_colp;
	}

	public static Boolean get_v_focussed(csclient cs) {
		return cs.focusedOnRows;
	}

	public static void set_v_focussed(csclient cs, Boolean v_focussed) {
		cs.focusedOnRows = v_focussed;
	}

	/**
	 * focusRows resets this selection after a successful focus. setAuxFromRow sets bits in it
	 * before it builds an aux set.
	 */
	public static bcol get_rows_sel(csclient cs) {
		return cs.selectedRows;
	}

	public static void set_rows_sel(csclient cs, bcol rows_sel) {
		cs.selectedRows = rows_sel;
	}

	/**
	 * move_column_actual, focusCols, unfocus2 and flipTdAxes replace this column, and so does
	 * refreshDims for colsets that are not spectre colsets.
	 */
	public static col get_hind_colp(csclient cs) {
		return cs.hIndCol;
	}

	public static void set_hind_colp(csclient cs, col hind_colp) {
		cs.hIndCol = hind_colp;
	}

	public static Boolean get_h_focussed(csclient cs) {
		return cs.focusedOnCols;
	}

	public static void set_h_focussed(csclient cs, Boolean h_focussed) {
		cs.focusedOnCols = h_focussed;
	}

	public static bcol get_cols_sel(csclient cs) {
		return cs.selectedCols;
	}

	public static void set_cols_sel(csclient cs, bcol cols_sel) {
		cs.selectedCols = cols_sel;
	}

	public static col get_td_kidx_colp(csclient cs) {
		return cs.tdKidxs;
	}

	public static void set_td_kidx_colp(csclient cs, col td_kidx_colp) {
		cs.tdKidxs = td_kidx_colp;
	}

	/**
	 * unfocus2 clears this field and sortDirs together to null.
	 */
	public static wcdef[] get_sort_wcdefs(csclient cs) {
		return cs.sortCols;
	}

	public static void set_sort_wcdefs(csclient cs, wcdef[] sort_wcdefs) {
		cs.sortCols = sort_wcdefs;
	}

	public static int[] get_sort_dirs(csclient cs) {
		return cs.sortDirs;
	}

	public static void set_sort_dirs(csclient cs, int[] sort_dirs) {
		cs.sortDirs = sort_dirs;
	}

	public static String[] get_widgets(csclient cs) {
		return cs.widgets;
	}

	public static void set_widgets(csclient cs, String[] widgets) {
		cs.widgets = widgets;
	}

	public static col get_backup_hind_colp(csclient cs) {
		return cs.backupHindCol;
	}

	public static void set_backup_hind_colp(csclient cs, col backup_hind_col) {
		cs.backupHindCol = backup_hind_col;
	}

	public static col get_backup_vind_colp(csclient cs) {
		return cs.backupVindCol;
	}

	public static void set_backup_vind_colp(csclient cs, col backup_vind_col) {
		cs.backupVindCol = backup_vind_col;
	}
}
