/*
 * Static accessors that get or set a single field on a given csclient, one pair per field, passing
 * values straight through. The client instance is the only state involved: whatever a setter
 * stores, including null or a shared array, is exactly what the matching getter later returns. The
 * methods are independent of one another and need no particular order, though each one throws
 * NullPointerException on a null client.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.libutil.bcol;

/**
 * Accessor class for @see #csclient v5's fields
 *
 */
public class csclient_accessor_v5 {

	/**
	 * Boxed result, so null is possible and unboxing it into an int throws NullPointerException.
	 */
	public static Integer get_windowid(csclient v) {
		return v.windowId;
	}


	public static void set_windowid(csclient v, Integer a) {
		v.windowId = a;
	}


	public static Integer get_dive_num(csclient v) {
		return v.diveNumber;
	}


	public static void set_dive_num(csclient v, Integer a) {
		v.diveNumber = a;
	}


	public static Integer get_type(csclient v) {
		return v.type;
	}


	public static void set_type(csclient v, Integer a) {
		v.type = a;
	}


	public static Integer get_dive_type(csclient v) {
		return v.diveType;
	}


	public static void set_dive_type(csclient v, Integer a) {
		v.diveType = a;
	}


	public static Integer get_dive_key(csclient v) {
		return v.diveKey;
	}


	public static void set_dive_key(csclient v, Integer a) {
		v.diveKey = a;
	}


	/**
	 * No defensive copy is made: the int[] returned is vDimNums itself, and the same holds for
	 * every array getter in this class.
	 */
	public static int[] get_v_dims(csclient v) {
		return v.vDimNums;
	}


	public static void set_v_dims(csclient v, int[] a) {
		v.vDimNums = a;
	}


	public static int[] get_h_dims(csclient v) {
		return v.hDimNums;
	}


	public static void set_h_dims(csclient v, int[] a) {
		v.hDimNums = a;
	}


	public static int[] get_colids(csclient v) {
		return v.tdColids;
	}


	public static void set_colids(csclient v, int[] a) {
		v.tdColids = a;
	}


	public static Integer get_grp_num(csclient v) {
		return v.groupNumber;
	}


	public static void set_grp_num(csclient v, Integer a) {
		v.groupNumber = a;
	}
	


	/**
	 * othersGroupNumber is its own field, independent of groupNumber behind the grp_num pair.
	 */
	public static Integer get_others_grp_num(csclient v) {
		return v.othersGroupNumber;
	}


	public static void set_others_grp_num(csclient v, Integer a) {
		v.othersGroupNumber = a;
	}

	public static Integer get_blank_window_type(csclient v) {
		return v.blankWindowType;
	}


	public static void set_blank_window_type(csclient v, Integer a) {
		v.blankWindowType = a;
	}


	public static String get_blank_window_str(csclient v) {
		return v.blankWindowStr;
	}


	public static void set_blank_window_str(csclient v, String a) {
		v.blankWindowStr = a;
	}


	/**
	 * This pair works on the field reserved, so direct writes to reserved and calls through this
	 * pair see each other's values.
	 */
	public static Integer get_blank_window_cs_type(csclient v) {
		return v.reserved;
	}


	public static void set_blank_window_cs_type(csclient v, Integer a) {
		v.reserved = a;
	}


	/**
	 * The getter and setter go to mvals and pass the array by reference in both directions.
	 */
	public static int[] get_aux_key_idxs(csclient v) {
		return v.mvals;
	}


	public static void set_aux_key_idxs(csclient v, int[] a) {
		v.mvals = a;
	}


	public static col get_vind_colp(csclient v) {
		return v.vIndCol;
	}


	public static void set_vind_colp(csclient v, col a) {
		v.vIndCol = a;
	}


	public static Boolean get_v_focussed(csclient v) {
		return v.focusedOnRows;
	}


	public static void set_v_focussed(csclient v, Boolean a) {
		v.focusedOnRows = a;
	}


	/**
	 * Works on the bcol in selectedRows, which is separate from the Integer selectedRow used for
	 * the selected cell.
	 */
	public static bcol get_rows_sel(csclient v) {
		return v.selectedRows;
	}


	public static void set_rows_sel(csclient v, bcol a) {
		v.selectedRows = a;
	}


	public static col get_hind_colp(csclient v) {
		return v.hIndCol;
	}


	public static void set_hind_colp(csclient v, col a) {
		v.hIndCol = a;
	}


	public static Boolean get_h_focussed(csclient v) {
		return v.focusedOnCols;
	}


	public static void set_h_focussed(csclient v, Boolean a) {
		v.focusedOnCols = a;
	}


	public static bcol get_cols_sel(csclient v) {
		return v.selectedCols;
	}


	public static void set_cols_sel(csclient v, bcol a) {
		v.selectedCols = a;
	}


	public static col get_td_kidx_colp(csclient v) {
		return v.tdKidxs;
	}


	public static void set_td_kidx_colp(csclient v, col a) {
		v.tdKidxs = a;
	}


	/**
	 * x maps to selectedRow and y to selectedCol: after set_selected_cell_x(v, 4) and
	 * set_selected_cell_y(v, 1), selectedRow is 4 and selectedCol is 1.
	 */
	public static Integer get_selected_cell_x(csclient v) {
		return v.selectedRow;
	}


	public static void set_selected_cell_x(csclient v, Integer a) {
		v.selectedRow = a;
	}


	public static Integer get_selected_cell_y(csclient v) {
		return v.selectedCol;
	}


	public static void set_selected_cell_y(csclient v, Integer a) {
		v.selectedCol = a;
	}


	public static wcdef[] get_sort_wcdefs(csclient v) {
		return v.sortCols;
	}


	/**
	 * Sets sortCols alone; sortDirs needs its own call to set_sort_dirs.
	 */
	public static void set_sort_wcdefs(csclient v, wcdef[] a) {
		v.sortCols = a;
	}


	public static int[] get_sort_dirs(csclient v) {
		return v.sortDirs;
	}


	public static void set_sort_dirs(csclient v, int[] a) {
		v.sortDirs = a;
	}


	public static String[] get_widgets(csclient v) {
		return v.widgets;
	}


	public static void set_widgets(csclient v, String[] a) {
		v.widgets = a;
	}


	/**
	 * backupHindCol and hIndCol are separate fields, so writing one leaves the other as it was.
	 */
	public static col get_backup_hind_colp(csclient v) {
		return v.backupHindCol;
	}


	public static void set_backup_hind_colp(csclient v, col a) {
		v.backupHindCol = a;
	}


	public static col get_backup_vind_colp(csclient v) {
		return v.backupVindCol;
	}


	public static void set_backup_vind_colp(csclient v, col a) {
		v.backupVindCol = a;
	}


	/**
	 * The flatdata object is shared by reference between the client and whoever calls this getter.
	 */
	public static flatdata get_flatdatap(csclient v) {
		return v.flatData;
	}


	public static void set_flatdatap(csclient v, flatdata a) {
		v.flatData = a;
	}
	

}
