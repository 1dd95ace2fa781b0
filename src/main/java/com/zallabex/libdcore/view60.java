package com.zallabex.libdcore;

import com.zallabex.libclient.model;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

/**
 * Field layout of the V60 view, used to convert to and from view. Conversion copies references, so
 * afterwards both objects share every array and sub-object.
 */
public class view60 {

	//------------------------------------------------------------------------------------------
	//	copy of the V60 definition

	protected	dienv					envp ;
	protected	int						viewid ;					// id assigned to this view
	protected	model					dbp ;						// the database model if based on a database
	protected	String					name ;						// short descriptive name
	protected	int						volnum ;					// volume being viewed
	protected	int						ext_dive_bool ;
	protected	String					db_name ;					// path to database file
	protected	String					local_db_name ;
	protected	String					logical_name ;
	protected	boolean					modified ;					// set when the view has changed
	protected	short					info_calcs ;
	protected	boolean					popup_info ;				// true if view wants popup info dialogs
	protected	int						col_header_height ;
	protected	int						num_calcs ;					// number of calcs defined for view
	protected	int						num_calcs_avail ;			// array size
	protected	int						num_cols ;					// number of columns defined for view
	protected	vc[]					view_col_arr ;				// an array of optionally allocated cols
	protected	String[]				avail_vc_strings ;			// list of available columns
	protected	int[] 					avail_vc_colids ;			// corresponding list of colid values
	protected	String[]				selected_colid_strings ;	// which columns to show
	protected	int[]					selected_colids ;			// if non-NULL, this is the set of columns we are showing
	protected	String[]				key_colid_strings ;			// whats labeling our rows
	protected	int[]					key_colids ;				// if non-NULL, these columns fix to keys
	protected	td_list[]				td_lists ;					// control over the TD grouping
	protected	calc_defn[]				calcs ;
	protected	vcat_info[]  			vcats ;						// Categories of columns defined on view
	protected	int[]					fld_cats ;					// field to category map, refers to vcats[] array
	protected	byte					num_categories ;			// Number of categories defined for view.
	protected	String[]				info_dim_strs ;
	protected	int[]					info_dims ;					// Null, or array of info fields to display along with key fields
																	// Note: if changed, must update contents of fld_cats[] !!!!
	protected	ofile					subobj_ofile ;
	protected	obj[]					subobj ;
	protected	name_grp[]				name_grps ;
	protected	calendar[]				calendars ;					// If non-NULL, this is the set of calendars available
	protected	fromto_data				ftdp ;
	protected	colgroup[]				colgroups ;
	protected	int 					detail_bool ;
	protected	view					parent_viewp ;				// reference to parent viewp
				byte 					mergeType ;
				byte					ignoreMissing ;
				vmerge[]				mergeDbs ;					// list of databases to merge
				String					mergeArea ;
				String					mergeSign ;
				lookup[]				lookups ;
	protected	rollup_request[]		rollup_reqp ;
	protected	view[]					detail_views ;
	protected	view					prospective_viewp ;
	protected	obj						prospective_obj ;
	protected	DetailInfo 				detail_info ;
	protected 	TSList					ts_list ;
	
	//--------------------------------------------------------------------------------
	public static view convert_from_v60(view60 v60)
		throws errobj_exception
	{
		view v = new view();
		v.envp = v60.envp ;
		v.viewid = v60.viewid ;
		v.dbp = v60.dbp ;
		v.name = v60.name ;
		v.volnum = v60.volnum ;
		v.ext_dive_bool = v60.ext_dive_bool ;
		v.db_name = v60.db_name ;
		v.local_db_name = v60.local_db_name ;
		v.logical_name = v60.logical_name ;
		v.modified = v60.modified ;
		v.info_calcs = v60.info_calcs ;
		v.popup_info = v60.popup_info ;
		v.col_header_height = v60.col_header_height ;
		v.num_calcs = v60.num_calcs ;
		v.num_calcs_avail = v60.num_calcs_avail ;
		v.num_cols = v60.num_cols ;
		v.view_col_arr = v60.view_col_arr ;
		v.avail_vc_strings = v60.avail_vc_strings ;
		v.avail_vc_colids = v60.avail_vc_colids ;
		v.selected_colid_strings = v60.selected_colid_strings ;
		v.selected_colids = v60.selected_colids ;
		v.key_colid_strings = v60.key_colid_strings ;
		v.key_colids = v60.key_colids ;
		v.td_lists = v60.td_lists ;
		v.calcs = v60.calcs ;
		v.info_dim_strs = v60.info_dim_strs ;
		v.info_dims = v60.info_dims ;
		v.subobj_ofile = v60.subobj_ofile ;
		v.subobj = v60.subobj ;
		v.name_grps = v60.name_grps ;
		v.calendars = v60.calendars ;
		v.ftdp = v60.ftdp ;
		v.colgroups = v60.colgroups ;
		v.detail_bool = v60.detail_bool ;
		v.parent_viewp = v60.parent_viewp ;
		// The merge fields have other names on view: mergeType is kind_byte, ignoreMissing is
		// flags_byte, mergeDbs is merges, mergeArea is tunnel_name and mergeSign is tunnel_value.
		v.kind_byte = v60.mergeType ;
		v.flags_byte = v60.ignoreMissing ;
		v.merges = v60.mergeDbs ;
		v.tunnel_name = v60.mergeArea ;
		v.tunnel_value = v60.mergeSign ;
		v.lookups = v60.lookups ;
		v.rollup_reqp = v60.rollup_reqp ;
		v.detail_views = v60.detail_views ;
		v.prospective_viewp = v60.prospective_viewp ;
		v.prospective_obj = v60.prospective_obj ;
		v.detail_info = v60.detail_info ;
		v.ts_list = v60.ts_list ;
		v.vcats = v60.vcats ;
		// num_categories and fld_cats are not carried over, and cats_maintain_model_order is
		// always set to 1 on a converted view.
		v.cats_maintain_model_order = 1 ;
		return v ;
	}
	
	//--------------------------------------------------------------------------------
	public static view60 convert_to_v60(view v)
		throws errobj_exception
	{
		view60 v60 = new view60() ;
		v60.envp = v.envp ;
		v60.viewid = v.viewid ;
		v60.dbp = v.dbp ;
		v60.name = v.name ;
		v60.volnum = v.volnum ;
		v60.ext_dive_bool = v.ext_dive_bool ;
		v60.db_name = v.db_name ;
		v60.local_db_name = v.local_db_name ;
		v60.logical_name = v.logical_name ;
		v60.modified = v.modified ;
		v60.info_calcs = v.info_calcs ;
		v60.popup_info = v.popup_info ;
		v60.col_header_height = v.col_header_height ;
		v60.num_calcs = v.num_calcs ;
		v60.num_calcs_avail = v.num_calcs_avail ;
		v60.num_cols = v.num_cols ;
		v60.view_col_arr = v.view_col_arr ;
		v60.avail_vc_strings = v.avail_vc_strings ;
		v60.avail_vc_colids = v.avail_vc_colids ;
		v60.selected_colid_strings = v.selected_colid_strings ;
		v60.selected_colids = v.selected_colids ;
		v60.key_colid_strings = v.key_colid_strings ;
		v60.key_colids = v.key_colids ;
		v60.td_lists = v.td_lists ;
		v60.calcs = v.calcs ;
		v60.info_dim_strs = v.info_dim_strs ;
		v60.info_dims = v.info_dims ;
		v60.subobj_ofile = v.subobj_ofile ;
		v60.subobj = v.subobj ;
		v60.name_grps = v.name_grps ;
		v60.calendars = v.calendars ;
		v60.ftdp = v.ftdp ;
		v60.colgroups = v.colgroups ;
		v60.detail_bool = v.detail_bool ;
		v60.parent_viewp = v.parent_viewp ;
		// Reverse of the renames made in convert_from_v60.
		v60.mergeType = v.kind_byte ;
		v60.ignoreMissing = v.flags_byte ;
		v60.mergeDbs = v.merges ;
		v60.mergeArea = v.tunnel_name ;
		v60.mergeSign = v.tunnel_value ;
		v60.lookups = v.lookups ;
		v60.rollup_reqp = v.rollup_reqp ;
		v60.detail_views = v.detail_views ;
		v60.prospective_viewp = v.prospective_viewp ;
		v60.prospective_obj = v.prospective_obj ;
		v60.detail_info = v.detail_info ;
		v60.ts_list = v.ts_list ;
		v60.vcats = v.vcats ;		
		
		// Category fields are derived only when there are categories and a database model.
		// Otherwise fld_cats stays null and num_categories stays 0.
		if (v.vcats != null  &&  v.vcats.length != 0  &&  v60.dbp != null) {
			model dbp = v60.dbp ;
			
			v60.num_categories = (byte)v60.vcats.length ;
			
			// maintain mapping - field (index) to category number
			
			int num_flds = dbp.info_end() + 1 ;
			// One entry per field index from 0 through info_end; for example, info_end 9 gives 10
			// entries. -1 marks a field in no category.
			v60.fld_cats = new int[num_flds] ;
			
			for (int fld = 0; fld < num_flds; fld++)  {
				v60.fld_cats[fld] = -1 ;
			}
			
			for (int cat = 0; cat < v60.num_categories; cat++)  {
				String dim_strs[] = v60.vcats[cat].dimensionStrs ;
				// Names are read until the end of the array or the first null entry.
				for (int dn = 0; dn < dim_strs.length  &&  dim_strs[dn] != null; dn++)  {
					boolean found = false ;
					// Key fields are matched first, case-insensitively, and the first match ends
					// the key search.
					for (int dim = dbp.key_start(); dim <= dbp.key_end(); dim++)  {
						if (dbp.key_name(dim).equalsIgnoreCase(dim_strs[dn]))  {
							// If a field is named in several categories, the later category
							// overwrites the earlier one.
							v60.fld_cats[dim] = cat ;
							found = true ;
							break ;
						}
					}
						
					// Info fields are searched only when no key matched, and only those listed in
					// info_dims. A name matching no field leaves every entry unchanged.
					if (v60.info_dims != null)  {
						for (int ip = 0; ip < v60.info_dims.length  &&  !found; ip++)  {
							int dim = v60.info_dims[ip] ;
							if (dbp.info_name(dim).equalsIgnoreCase(dim_strs[dn]))  {
								v60.fld_cats[dim] = cat ;
								found = true ;
							}
						}
					}
				}	
			}
		}
		
		return v60 ;
	}
	
}
