/*
 * Static get/set pairs over a view's fields, one field per pair, with no checks and no effect on
 * related fields; the class holds no state. Several pairs keep names that differ from the fields
 * they reach: merge type, ignore-missing, merge databases, merge area, merge sign and
 * skip-constant-columns map onto kind_byte, flags_byte, merges, tunnel_name, tunnel_value and
 * tunnel_count. Arrays and objects are handed over by reference, so callers share them with the
 * view.
 */
package com.zallabex.libdcore;

import com.zallabex.om.ofile;

public class view_accessor_v10 {

	//------------------------------------------------------------------------------------------
	public static Integer get_viewid(view v) {
		// viewid is the key vclient passes to every client_view call, so changing it redirects
		// later commits, selections and reloads to another view on the client.
		return v.viewid;
	}
	public static void set_viewid(view v, Integer viewid) {
		v.viewid = viewid;
	}
	
	//------------------------------------------------------------------------------------------
	public static String get_name(view v) {
		return v.name;
	}
	public static void set_name(view v, String name) {
		v.name = name;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_ext_dive_bool(view v) {
		return v.ext_dive_bool;
	}
	public static void set_ext_dive_bool(view v, Integer ext_dive_bool) {
		v.ext_dive_bool = ext_dive_bool;
	}
	
	
	//------------------------------------------------------------------------------------------
	public static String get_db_name(view v) {
		return v.db_name;
	}
	public static void set_db_name(view v, String db_name) {
		v.db_name = db_name;
	}
	
	//------------------------------------------------------------------------------------------
	public static String get_local_db_name(view v) {
		return v.local_db_name;
	}
	public static void set_local_db_name(view v, String local_db_name) {
		v.local_db_name = local_db_name;
	}
	
	//------------------------------------------------------------------------------------------
	public static String get_db_project_name(view v) {
		// db_project_name has no view60 field, so conversion to view60 drops it.
		return v.db_project_name;
	}
	public static void set_db_project_name(view v, String db_project_name) {
		v.db_project_name = db_project_name;
	}
	
	//------------------------------------------------------------------------------------------
	public static String get_logical_name(view v) {
		return v.logical_name;
	}
	public static void set_logical_name(view v, String logical_name) {
		v.logical_name = logical_name;
	}

	//------------------------------------------------------------------------------------------
	public static Short get_info_calcs(view v) {
		return v.info_calcs;
	}
	public static void set_info_calcs(view v, Short info_calcs) {
		v.info_calcs = info_calcs;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_col_header_height(view v) {
		return v.col_header_height;
	}
	public static void set_col_header_height(view v, Integer col_header_height) {
		v.col_header_height = col_header_height;
	}
	
	
	//------------------------------------------------------------------------------------------
	public static Integer get_num_calcs(view v) {
		// num_calcs and num_calcs_avail are set independently of calcs; nothing here compares them
		// with the array's length.
		return v.num_calcs;
	}
	public static void set_num_calcs(view v, Integer num_calcs) {
		v.num_calcs = num_calcs;
	}
	
	
	//------------------------------------------------------------------------------------------
	public static Integer get_num_calcs_avail(view v) {
		return v.num_calcs_avail;
	}
	public static void set_num_calcs_avail(view v, Integer num_calcs_avail) {
		v.num_calcs_avail = num_calcs_avail;
	}
	
	//------------------------------------------------------------------------------------------
	public static Integer get_num_cols(view v) {
		// num_cols is a count kept by vclient.storeColumn, which adds one for each null slot it
		// fills; setting it here or replacing view_col_arr does not recount, and nothing here
		// keeps the two consistent.
		return v.num_cols;
	}
	public static void set_num_cols(view v, Integer num_cols) {
		v.num_cols = num_cols;
	}
	
	//------------------------------------------------------------------------------------------
	public static vc[] get_view_col_arr(view v) {
		// The returned array is the view's own; writing a slot through it bypasses storeColumn, so
		// num_cols and the modified flag stay unchanged.
		return v.view_col_arr;
	}
	public static void set_view_col_arr(view v, vc[] view_col_arr) {
		v.view_col_arr = view_col_arr;
	}
	
	//------------------------------------------------------------------------------------------
	public static int[] get_avail_vc_colids(view v) {
		// vclient.avail_colids_client_hook sends this exact array to client_view, so a value set
		// here is what the next hook call pushes.
		return v.avail_vc_colids;
	}
	public static void set_avail_vc_colids(view v, int[] avail_vc_colids) {
		v.avail_vc_colids = avail_vc_colids;
	}
	
	//------------------------------------------------------------------------------------------
	public static int[] get_selected_colids(view v) {
		// select_cols_client_hook takes its colids as an argument, so setting selected_colids here
		// sends nothing to client_view.
		return v.selected_colids;
	}
	public static void set_selected_colids(view v, int[] selected_colids) {
		v.selected_colids = selected_colids;
	}
	
	//------------------------------------------------------------------------------------------
	public static int[] get_key_colids(view v) {
		return v.key_colids;
	}
	public static void set_key_colids(view v, int[] key_colids) {
		v.key_colids = key_colids;
	}
	
	//------------------------------------------------------------------------------------------
	public static td_list[] get_td_lists(view v) {
		return v.td_lists;
	}
	public static void set_td_lists(view v, td_list[] td_lists) {
		v.td_lists = td_lists;
	}
	
	//------------------------------------------------------------------------------------------
	public static calc_defn[] get_calcs(view v) {
		return v.calcs;
	}
	public static void set_calcs(view v, calc_defn[] calcs) {
		v.calcs = calcs;
	}

	//------------------------------------------------------------------------------------------
	public static name_grp[] get_name_grps(view v) {
		return v.name_grps;
	}
	public static void set_name_grps(view v, name_grp[] name_grps) {
		v.name_grps = name_grps;
	}
	
	
	//------------------------------------------------------------------------------------------
	public static TSList get_ts_list(view v) {
		return v.ts_list;
	}
	public static void set_ts_list(view v, TSList ts_list) {
		v.ts_list = ts_list;
	}
	
	//------------------------------------------------------------------------------------------
	public static ofile get_subobj_ofile(view v) {
		return v.subobj_ofile;
	}
	public static void set_subobj_ofile(view v, ofile subobj_ofile) {
		v.subobj_ofile = subobj_ofile;
	}

	//------------------------------------------------------------------------------------------
	//	col category information.
	
	public static vcat_info[] get_vcats(view v) {
		return v.vcats;
	}
	public static void set_vcats(view v, vcat_info[] vcats) {
		v.vcats = vcats;
	}
		
	//------------------------------------------------------------------------------------------
	public static Integer get_cats_maintain_model_order(view v) {
		// view60.convert_from_v60 always sets this to 1 on the view it creates.
		return v.cats_maintain_model_order;
	}
	public static void set_cats_maintain_model_order(view v, Integer cats_maintain_model_order) {
		v.cats_maintain_model_order = cats_maintain_model_order;
	}
	
	//------------------------------------------------------------------------------------------
	public static colgroup[] get_colgroups(view v) {
		return v.colgroups;
	}
	public static void set_colgroups(view v, colgroup[] colgroups) {
		v.colgroups = colgroups;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_detail_bool(view v) {
		return v.detail_bool;
	}
	public static void set_detail_bool(view v, Integer detail_bool) {
		v.detail_bool = detail_bool;
	}
	
	
	//------------------------------------------------------------------------------------------
	public static String[] get_info_dim_strs(view v) {
		// convert_to_v60 searches only the info field numbers in info_dims for category dimensions
		// that are not keys, so that array limits which info fields can be placed in a category.
		return v.info_dim_strs;
	}
	public static void set_info_dim_strs(view v, String[] info_dim_strs) {
		v.info_dim_strs = info_dim_strs;
	}
	
	//------------------------------------------------------------------------------------------
	public static int[] get_info_dims(view v) {
		return v.info_dims;
	}
	public static void set_info_dims(view v, int[] info_dims) {
		v.info_dims = info_dims;
	}
	
	//------------------------------------------------------------------------------------------
	public static DetailInfo get_detail_info(view v) {
		return v.detail_info;
	}
	public static void set_detail_info(view v, DetailInfo detail_info) {
		v.detail_info = detail_info;
	}
	
	

	//------------------------------------------------------------------------------------------
	public static Byte get_merge_type(view v) {
		// Stored in kind_byte, the field view60.convert_from_v60 fills from its mergeType.
		return v.kind_byte;
	}
	public static void set_merge_type(view v, Byte mergeType) {
		v.kind_byte = mergeType;
	}
	
	
	
	//------------------------------------------------------------------------------------------	
	public static Byte get_ignore_missing(view v) {
		// Stored in flags_byte, filled from ignoreMissing during view60 conversion.
		return v.flags_byte;
	}
	public static void set_ignore_missing(view v, Byte ignoreMissing) {
		v.flags_byte = ignoreMissing;
	}	
	
	
	//------------------------------------------------------------------------------------------	
	public static vmerge[] get_merge_dbs(view v) {
		// Stored in merges; convert_from_v60 fills it from mergeDbs.
		return v.merges;
	}
	public static void set_merge_dbs(view v, vmerge[] mergeDbs) {
		v.merges = mergeDbs;
	}
	

	//------------------------------------------------------------------------------------------
	public static String get_merge_area(view v) {
		// Stored in tunnel_name, paired with mergeArea in the view60 conversion.
		return v.tunnel_name;
	}
	public static void set_merge_area(view v, String mergeArea) {
		v.tunnel_name = mergeArea;
	}	




	//------------------------------------------------------------------------------------------
	public static String get_merge_sign(view v) {
		// Stored in tunnel_value, paired with mergeSign in the view60 conversion.
		return v.tunnel_value;
	}
	public static void set_merge_sign(view v, String mergeSign) {
		v.tunnel_value = mergeSign;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_skip_constant_columns(view v) {
		// Reads and writes tunnel_count; the view60 conversion copies no value into or out of it.
		return v.tunnel_count;
	}
	public static void set_skip_constant_columns(view v, Integer skipConstantColumns) {
		v.tunnel_count = skipConstantColumns;
	}
	
	
	//------------------------------------------------------------------------------------------
	public static lookup[] get_lookups(view v) {
		return v.lookups;
	}
	public static void set_lookups(view v, lookup[] lookups) {
		v.lookups = lookups;
	}
	
	
	//------------------------------------------------------------------------------------------
	public static userdim_info[] get_userdims(view v) {
		// userdims has no view60 counterpart, so a round trip through convert_to_v60 and
		// convert_from_v60 does not carry it.
		return v.userdims;
	}
	public static void set_userdims(view v, userdim_info[] userdims ) {
		v.userdims = userdims;
	}


	//------------------------------------------------------------------------------------------
	public static calendar[] get_calendars(view v) {
		return v.calendars;
	}
	public static void set_calendars(view v, calendar[] calendars) {
		v.calendars = calendars;
	}
	
	
	
	//------------------------------------------------------------------------------------------
	public static lookup[] get_namegrp_lookups(view v) {
		// Kept apart from lookups; the view60 conversion carries lookups but not namegrp_lookups.
		return v.namegrp_lookups;
	}
	public static void set_namegrp_lookups(view v, lookup[] namegrp_lookups) {
		v.namegrp_lookups = namegrp_lookups;
	}
	
	
	//------------------------------------------------------------------------------------------
	public static String[] get_tunnel_parms(view v) {
		// tunnel_parms is not carried by the view60 conversion either.
		return v.tunnel_parms;
	}
	public static void set_tunnel_parms(view v, String tunnel_parms[]) {
		v.tunnel_parms = tunnel_parms;
	}


	//------------------------------------------------------------------------------------------
	public static view get_prospective_viewp(view v) {
		// The view is stored by reference; the view60 conversion copies this reference both ways,
		// so both objects point to the same prospective view.
		return v.prospective_viewp;
	}
	public static void set_prospective_viewp(view v, view prospective_viewp) {
		v.prospective_viewp = prospective_viewp;
	}	

}
