/*
 * Reads and writes the fields of a view object through pairs of static getters and setters, one
 * pair per field, including calendars and a skip_constant_columns value held in tunnel_count. Each
 * getter returns the field as stored and each setter assigns its argument directly, so arrays and
 * objects are shared by reference, not copied. No method validates its input: nulls, negative
 * counts and empty arrays are stored as given. A null view makes any call throw
 * NullPointerException, and the calls need no particular order.
 */
package com.zallabex.libdcore;

import com.zallabex.om.ofile;

/**
 * Only static methods; no call reads or changes more than one field of the view.
 */
public class view_accessor_v7 {
	public static Integer get_viewid(view v) { return v.viewid; }
	/**
	 * Stores the id as given, null included; nothing here checks for duplicate ids across views.
	 */
	public static void set_viewid(view v, Integer viewid) { v.viewid = viewid; }
	
	public static String get_name(view v) { return v.name; }
	public static void set_name(view v, String val) { v.name = val; }
	
	public static Integer get_ext_dive_bool(view v) { return v.ext_dive_bool; }
	public static void set_ext_dive_bool(view v, Integer val) { v.ext_dive_bool = val; }
	
	public static String get_db_name(view v) { return v.db_name; }
	public static void set_db_name(view v, String val) { v.db_name = val; }
	
	public static String get_local_db_name(view v) { return v.local_db_name; }
	public static void set_local_db_name(view v, String val) { v.local_db_name = val; }
	
	public static String get_logical_name(view v) { return v.logical_name; }
	public static void set_logical_name(view v, String val) { v.logical_name = val; }
	
	public static Short get_info_calcs(view v) { return v.info_calcs; }
	public static void set_info_calcs(view v, Short val) { v.info_calcs = val; }
	
	public static Integer get_col_header_height(view v) { return v.col_header_height; }
	public static void set_col_header_height(view v, Integer val) { v.col_header_height = val; }
	
	/**
	 * Separate from the calcs array, so set_calcs leaves this count unchanged; the caller must
	 * keep the two in agreement.
	 */
	public static Integer get_num_calcs(view v) { return v.num_calcs; }
	public static void set_num_calcs(view v, Integer val) { v.num_calcs = val; }
	
	public static Integer get_num_calcs_avail(view v) { return v.num_calcs_avail; }
	public static void set_num_calcs_avail(view v, Integer val) { v.num_calcs_avail = val; }
	
	/**
	 * Setting num_cols leaves view_col_arr untouched, and setting the array leaves this count
	 * untouched; any agreement between them is up to the caller.
	 */
	public static Integer get_num_cols(view v) { return v.num_cols; }
	public static void set_num_cols(view v, Integer val) { v.num_cols = val; }
	
	/**
	 * Returns the stored array itself, so writing to its elements changes the view directly.
	 */
	public static vc[] get_view_col_arr(view v) { return v.view_col_arr; }
	/**
	 * Keeps the caller's array reference, so later changes the caller makes to that array show up
	 * in the view.
	 */
	public static void set_view_col_arr(view v, vc[] val) { v.view_col_arr = val; }
	
	public static int[] get_avail_vc_colids(view v) { return v.avail_vc_colids; }
	public static void set_avail_vc_colids(view v, int[] val) { v.avail_vc_colids = val; }
	
	public static int[] get_selected_colids(view v) { return v.selected_colids; }
	public static void set_selected_colids(view v, int[] val) { v.selected_colids = val; }
	
	public static int[] get_key_colids(view v) { return v.key_colids; }
	public static void set_key_colids(view v, int[] val) { v.key_colids = val; }
	
	public static td_list[] get_td_lists(view v) { return v.td_lists; }
	public static void set_td_lists(view v, td_list[] val) { v.td_lists = val; }
	
	public static calc_defn[] get_calcs(view v) { return v.calcs; }
	public static void set_calcs(view v, calc_defn[] val) { v.calcs = val; }
	
	public static name_grp[] get_name_grps(view v) { return v.name_grps; }
	public static void set_name_grps(view v, name_grp[] val) { v.name_grps = val; }
	
	/**
	 * ts_list and subobj_ofile are single objects rather than arrays and are shared by reference
	 * in the same way.
	 */
	public static TSList get_ts_list(view v) { return v.ts_list; }
	public static void set_ts_list(view v, TSList val) { v.ts_list = val; }
	
	public static ofile get_subobj_ofile(view v) { return v.subobj_ofile; }
	public static void set_subobj_ofile(view v, ofile val) { v.subobj_ofile = val; }
	
	public static vcat_info[] get_vcats(view v) { return v.vcats; }
	public static void set_vcats(view v, vcat_info[] val) { v.vcats = val; }
	
	public static Integer get_cats_maintain_model_order(view v) { return v.cats_maintain_model_order; }
	public static void set_cats_maintain_model_order(view v, Integer val) { v.cats_maintain_model_order = val; }
	
	public static colgroup[] get_colgroups(view v) { return v.colgroups; }
	public static void set_colgroups(view v, colgroup[] val) { v.colgroups = val; }
	
	public static Integer get_detail_bool(view v) { return v.detail_bool; }
	public static void set_detail_bool(view v, Integer val) { v.detail_bool = val; }
	
	public static String[] get_info_dim_strs(view v) { return v.info_dim_strs; }
	public static void set_info_dim_strs(view v, String[] val) { v.info_dim_strs = val; }
	
	public static int[] get_info_dims(view v) { return v.info_dims; }
	public static void set_info_dims(view v, int[] val) { v.info_dims = val; }
	
	public static DetailInfo get_detail_info(view v) { return v.detail_info; }
	public static void set_detail_info(view v, DetailInfo val) { v.detail_info = val; }
	
	/**
	 * Backed by the field kind_byte, so a search for uses of this value has to look for kind_byte.
	 */
	public static Byte get_merge_type(view v) { return v.kind_byte; }
	public static void set_merge_type(view v, Byte val) { v.kind_byte = val; }
	
	/**
	 * Backed by flags_byte; the whole byte is read and written, with no masking of single bits.
	 */
	public static Byte get_ignore_missing(view v) { return v.flags_byte; }
	public static void set_ignore_missing(view v, Byte val) { v.flags_byte = val; }
	
	/**
	 * Backed by the field merges.
	 */
	public static vmerge[] get_merge_dbs(view v) { return v.merges; }
	public static void set_merge_dbs(view v, vmerge[] val) { v.merges = val; }
	
	/**
	 * Backed by the field tunnel_name.
	 */
	public static String get_merge_area(view v) { return v.tunnel_name; }
	public static void set_merge_area(view v, String val) { v.tunnel_name = val; }
	
	/**
	 * Backed by the field tunnel_value.
	 */
	public static String get_merge_sign(view v) { return v.tunnel_value; }
	public static void set_merge_sign(view v, String val) { v.tunnel_value = val; }
	
	/**
	 * Backed by the field tunnel_count; there is no range check, so zero or negative values are
	 * stored as given.
	 */
	public static Integer get_skip_constant_columns(view v) { return v.tunnel_count; }
	public static void set_skip_constant_columns(view v, Integer val) { v.tunnel_count = val; }
	
	public static lookup[] get_lookups(view v) { return v.lookups; }
	public static void set_lookups(view v, lookup[] val) { v.lookups = val; }
	
	public static userdim_info[] get_userdims(view v) { return v.userdims; }
	public static void set_userdims(view v, userdim_info[] val) { v.userdims = val; }

	/**
	 * calendars follows the same rule as the other arrays: the getter hands back the stored array
	 * and the setter keeps the given one.
	 */
	public static calendar[] get_calendars(view v) { return v.calendars; }
	public static void set_calendars(view v, calendar[] val) { v.calendars = val; }
}
