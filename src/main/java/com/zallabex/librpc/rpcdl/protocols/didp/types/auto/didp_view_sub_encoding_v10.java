/*
 * Serializes a view object to a data stream and rebuilds it, field by field, through the getters
 * and setters of view_accessor_v10. encode writes a 16-bit header of 0x28. It then writes, for
 * each of the 40 fields, a 16-bit type tag and, when the tag is nonzero, the value through the
 * inherited dispatchEncode. decode reads the same sequence in the same order and passes each
 * accepted tag to dispatchDecode. No field names travel on the wire, so a field is known only by
 * its position, and both methods must list the fields identically. decode is stricter than encode:
 * it checks every tag against the ones allowed at that position and throws errobj_exception on any
 * mismatch.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.DetailInfo;
import com.zallabex.libdcore.TSList;
import com.zallabex.libdcore.calc_defn;
import com.zallabex.libdcore.calendar;
import com.zallabex.libdcore.colgroup;
import com.zallabex.libdcore.lookup;
import com.zallabex.libdcore.name_grp;
import com.zallabex.libdcore.td_list;
import com.zallabex.libdcore.userdim_info;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vcat_info;
import com.zallabex.libdcore.view;
import com.zallabex.libdcore.view_accessor_v10;
import com.zallabex.libdcore.vmerge;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
Encodes a view as a field count followed by each field's type tag and value;
a zero type tag marks a null field.
 */
public class didp_view_sub_encoding_v10 extends rpcdl_datatype_encoding
{
    /**
     * Passes both arguments unchanged to rpcdl_datatype_encoding. This class declares no fields of
     * its own, so one instance keeps no per-call state between encode and decode calls.
     */
    public didp_view_sub_encoding_v10(rpcdl dllink, int tlen)
    {
        super(dllink, tlen);
    }

    /**
     * Reads each field through view_accessor_v10 in a fixed order, picks a tag from the field's
     * Java type, writes the tag, and writes the value only for a non-null field. The tag depends
     * only on whether the value is null, never on its content. inobj must be a view; any other
     * type fails at the cast with ClassCastException before anything is written.
     */
    @Override
    public void encode(DataOutputStream os, Object inobj)
        throws IOException, errobj_exception
    {
        view inst = (view)inobj;
        // The header equals the number of fields that follow: 40, or 0x28 in hex. decode refuses
        // any other header, so adding or removing a field means changing this constant, decode's
        // check, and both field sequences together.
        os.writeShort(0x28);
        Integer var_viewid = view_accessor_v10.get_viewid(inst);
        // Every Integer field in this method gets 0x1002 when present. For example, viewid,
        // num_cols and detail_bool all write the same tag, so the tag tells the reader the value's
        // type, not which field it belongs to.
        short var_viewid_typetag = 0;
        if(var_viewid == null)
            var_viewid_typetag = 0;
        else
            var_viewid_typetag = 0x1002;
        os.writeShort(var_viewid_typetag);
        // The tag goes out before the value because the reader needs it first to know whether any
        // value bytes follow. A null field costs just the two tag bytes.
        if(var_viewid_typetag != 0)
            dispatchEncode(os, var_viewid_typetag, var_viewid);

        String var_name = view_accessor_v10.get_name(inst);
        // All String fields use 0x1008: name, db_name, local_db_name, db_project_name,
        // logical_name, merge_area and merge_sign.
        short var_name_typetag = 0;
        if(var_name == null)
            var_name_typetag = 0;
        else
            var_name_typetag = 0x1008;
        os.writeShort(var_name_typetag);
        if(var_name_typetag != 0)
            dispatchEncode(os, var_name_typetag, var_name);

        // Held as an Integer and written with the Integer tag; decode later casts it back to
        // Integer, so changing its Java type means changing the tag on both sides.
        Integer var_ext_dive_bool = view_accessor_v10.get_ext_dive_bool(inst);
        short var_ext_dive_bool_typetag = 0;
        if(var_ext_dive_bool == null)
            var_ext_dive_bool_typetag = 0;
        else
            var_ext_dive_bool_typetag = 0x1002;
        os.writeShort(var_ext_dive_bool_typetag);
        if(var_ext_dive_bool_typetag != 0)
            dispatchEncode(os, var_ext_dive_bool_typetag, var_ext_dive_bool);

        String var_db_name = view_accessor_v10.get_db_name(inst);
        short var_db_name_typetag = 0;
        if(var_db_name == null)
            var_db_name_typetag = 0;
        else
            var_db_name_typetag = 0x1008;
        os.writeShort(var_db_name_typetag);
        if(var_db_name_typetag != 0)
            dispatchEncode(os, var_db_name_typetag, var_db_name);

        String var_local_db_name = view_accessor_v10.get_local_db_name(inst);
        short var_local_db_name_typetag = 0;
        if(var_local_db_name == null)
            var_local_db_name_typetag = 0;
        else
            var_local_db_name_typetag = 0x1008;
        os.writeShort(var_local_db_name_typetag);
        if(var_local_db_name_typetag != 0)
            dispatchEncode(os, var_local_db_name_typetag, var_local_db_name);

        String var_db_project_name = view_accessor_v10.get_db_project_name(inst);
        short var_db_project_name_typetag = 0;
        if(var_db_project_name == null)
            var_db_project_name_typetag = 0;
        else
            var_db_project_name_typetag = 0x1008;
        os.writeShort(var_db_project_name_typetag);
        if(var_db_project_name_typetag != 0)
            dispatchEncode(os, var_db_project_name_typetag, var_db_project_name);

        String var_logical_name = view_accessor_v10.get_logical_name(inst);
        short var_logical_name_typetag = 0;
        if(var_logical_name == null)
            var_logical_name_typetag = 0;
        else
            var_logical_name_typetag = 0x1008;
        os.writeShort(var_logical_name_typetag);
        if(var_logical_name_typetag != 0)
            dispatchEncode(os, var_logical_name_typetag, var_logical_name);

        // info_calcs is the only Short field and the only field that gets 0x1001. decode accepts
        // nothing else at this position.
        Short var_info_calcs = view_accessor_v10.get_info_calcs(inst);
        short var_info_calcs_typetag = 0;
        if(var_info_calcs == null)
            var_info_calcs_typetag = 0;
        else
            var_info_calcs_typetag = 0x1001;
        os.writeShort(var_info_calcs_typetag);
        if(var_info_calcs_typetag != 0)
            dispatchEncode(os, var_info_calcs_typetag, var_info_calcs);

        Integer var_col_header_height = view_accessor_v10.get_col_header_height(inst);
        short var_col_header_height_typetag = 0;
        if(var_col_header_height == null)
            var_col_header_height_typetag = 0;
        else
            var_col_header_height_typetag = 0x1002;
        os.writeShort(var_col_header_height_typetag);
        if(var_col_header_height_typetag != 0)
            dispatchEncode(os, var_col_header_height_typetag, var_col_header_height);

        // num_calcs and num_calcs_avail travel as separate fields; the encoder writes each as it
        // stands and does not compare either with the length of the calcs array written further
        // down.
        Integer var_num_calcs = view_accessor_v10.get_num_calcs(inst);
        short var_num_calcs_typetag = 0;
        if(var_num_calcs == null)
            var_num_calcs_typetag = 0;
        else
            var_num_calcs_typetag = 0x1002;
        os.writeShort(var_num_calcs_typetag);
        if(var_num_calcs_typetag != 0)
            dispatchEncode(os, var_num_calcs_typetag, var_num_calcs);

        Integer var_num_calcs_avail = view_accessor_v10.get_num_calcs_avail(inst);
        short var_num_calcs_avail_typetag = 0;
        if(var_num_calcs_avail == null)
            var_num_calcs_avail_typetag = 0;
        else
            var_num_calcs_avail_typetag = 0x1002;
        os.writeShort(var_num_calcs_avail_typetag);
        if(var_num_calcs_avail_typetag != 0)
            dispatchEncode(os, var_num_calcs_avail_typetag, var_num_calcs_avail);

        Integer var_num_cols = view_accessor_v10.get_num_cols(inst);
        short var_num_cols_typetag = 0;
        if(var_num_cols == null)
            var_num_cols_typetag = 0;
        else
            var_num_cols_typetag = 0x1002;
        os.writeShort(var_num_cols_typetag);
        if(var_num_cols_typetag != 0)
            dispatchEncode(os, var_num_cols_typetag, var_num_cols);

        // Arrays of structured types get a distinct tag per element type: 0x2806 for vc here,
        // 0x2807 for td_list and 0x2808 for calc_defn. This lets decode confirm which kind of
        // array it is about to read.
        vc[] var_view_col_arr = view_accessor_v10.get_view_col_arr(inst);
        short var_view_col_arr_typetag = 0;
        if(var_view_col_arr == null)
            var_view_col_arr_typetag = 0;
        else
            var_view_col_arr_typetag = 0x2806;
        os.writeShort(var_view_col_arr_typetag);
        if(var_view_col_arr_typetag != 0)
            dispatchEncode(os, var_view_col_arr_typetag, var_view_col_arr);

        // All four int[] fields share 0x1802: avail_vc_colids, selected_colids, key_colids and
        // info_dims. Any one of them could be null independently of the others.
        int[] var_avail_vc_colids = view_accessor_v10.get_avail_vc_colids(inst);
        short var_avail_vc_colids_typetag = 0;
        if(var_avail_vc_colids == null)
            var_avail_vc_colids_typetag = 0;
        else
            var_avail_vc_colids_typetag = 0x1802;
        os.writeShort(var_avail_vc_colids_typetag);
        if(var_avail_vc_colids_typetag != 0)
            dispatchEncode(os, var_avail_vc_colids_typetag, var_avail_vc_colids);

        int[] var_selected_colids = view_accessor_v10.get_selected_colids(inst);
        short var_selected_colids_typetag = 0;
        if(var_selected_colids == null)
            var_selected_colids_typetag = 0;
        else
            var_selected_colids_typetag = 0x1802;
        os.writeShort(var_selected_colids_typetag);
        if(var_selected_colids_typetag != 0)
            dispatchEncode(os, var_selected_colids_typetag, var_selected_colids);

        int[] var_key_colids = view_accessor_v10.get_key_colids(inst);
        short var_key_colids_typetag = 0;
        if(var_key_colids == null)
            var_key_colids_typetag = 0;
        else
            var_key_colids_typetag = 0x1802;
        os.writeShort(var_key_colids_typetag);
        if(var_key_colids_typetag != 0)
            dispatchEncode(os, var_key_colids_typetag, var_key_colids);

        // An empty but non-null array still gets the nonzero array tag and is passed to
        // dispatchEncode. Only null produces tag 0, so on the wire an empty array and a missing
        // one differ.
        td_list[] var_td_lists = view_accessor_v10.get_td_lists(inst);
        short var_td_lists_typetag = 0;
        if(var_td_lists == null)
            var_td_lists_typetag = 0;
        else
            var_td_lists_typetag = 0x2807;
        os.writeShort(var_td_lists_typetag);
        if(var_td_lists_typetag != 0)
            dispatchEncode(os, var_td_lists_typetag, var_td_lists);

        calc_defn[] var_calcs = view_accessor_v10.get_calcs(inst);
        short var_calcs_typetag = 0;
        if(var_calcs == null)
            var_calcs_typetag = 0;
        else
            var_calcs_typetag = 0x2808;
        os.writeShort(var_calcs_typetag);
        if(var_calcs_typetag != 0)
            dispatchEncode(os, var_calcs_typetag, var_calcs);

        name_grp[] var_name_grps = view_accessor_v10.get_name_grps(inst);
        short var_name_grps_typetag = 0;
        if(var_name_grps == null)
            var_name_grps_typetag = 0;
        else
            var_name_grps_typetag = 0x2815;
        os.writeShort(var_name_grps_typetag);
        if(var_name_grps_typetag != 0)
            dispatchEncode(os, var_name_grps_typetag, var_name_grps);

        // TSList is a single object rather than an array. Its tag, 0x2018, comes from the 0x20xx
        // range, where DetailInfo (0x2022) and the nested view (0x2004) also sit, while the
        // structured arrays use 0x28xx.
        TSList var_ts_list = view_accessor_v10.get_ts_list(inst);
        short var_ts_list_typetag = 0;
        if(var_ts_list == null)
            var_ts_list_typetag = 0;
        else
            var_ts_list_typetag = 0x2018;
        os.writeShort(var_ts_list_typetag);
        if(var_ts_list_typetag != 0)
            dispatchEncode(os, var_ts_list_typetag, var_ts_list);

        // ofile is a structured object, yet its tag, 0x1007, sits among the 0x10xx tags used here
        // for scalars, strings and one String[] field. decode checks for exactly this value.
        ofile var_subobj_ofile = view_accessor_v10.get_subobj_ofile(inst);
        short var_subobj_ofile_typetag = 0;
        if(var_subobj_ofile == null)
            var_subobj_ofile_typetag = 0;
        else
            var_subobj_ofile_typetag = 0x1007;
        os.writeShort(var_subobj_ofile_typetag);
        if(var_subobj_ofile_typetag != 0)
            dispatchEncode(os, var_subobj_ofile_typetag, var_subobj_ofile);

        // vcats, colgroups, merge_dbs, userdims and calendars each have their own 0x28xx array
        // tag. Only lookups and namegrp_lookups, further down, share one.
        vcat_info[] var_vcats = view_accessor_v10.get_vcats(inst);
        short var_vcats_typetag = 0;
        if(var_vcats == null)
            var_vcats_typetag = 0;
        else
            var_vcats_typetag = 0x281f;
        os.writeShort(var_vcats_typetag);
        if(var_vcats_typetag != 0)
            dispatchEncode(os, var_vcats_typetag, var_vcats);

        // Like the other Integer fields, this value may be null on this side, which writes tag 0.
        // decode, however, accepts only 0x1002 at this position.
        Integer var_cats_maintain_model_order = view_accessor_v10.get_cats_maintain_model_order(inst);
        short var_cats_maintain_model_order_typetag = 0;
        if(var_cats_maintain_model_order == null)
            var_cats_maintain_model_order_typetag = 0;
        else
            var_cats_maintain_model_order_typetag = 0x1002;
        os.writeShort(var_cats_maintain_model_order_typetag);
        if(var_cats_maintain_model_order_typetag != 0)
            dispatchEncode(os, var_cats_maintain_model_order_typetag, var_cats_maintain_model_order);

        colgroup[] var_colgroups = view_accessor_v10.get_colgroups(inst);
        short var_colgroups_typetag = 0;
        if(var_colgroups == null)
            var_colgroups_typetag = 0;
        else
            var_colgroups_typetag = 0x2820;
        os.writeShort(var_colgroups_typetag);
        if(var_colgroups_typetag != 0)
            dispatchEncode(os, var_colgroups_typetag, var_colgroups);

        Integer var_detail_bool = view_accessor_v10.get_detail_bool(inst);
        short var_detail_bool_typetag = 0;
        if(var_detail_bool == null)
            var_detail_bool_typetag = 0;
        else
            var_detail_bool_typetag = 0x1002;
        os.writeShort(var_detail_bool_typetag);
        if(var_detail_bool_typetag != 0)
            dispatchEncode(os, var_detail_bool_typetag, var_detail_bool);

        // The two String[] fields do not share a tag: info_dim_strs is written with 0x100a, while
        // tunnel_parms near the end uses 0x1808. Swapping them would make decode reject both
        // positions.
        String[] var_info_dim_strs = view_accessor_v10.get_info_dim_strs(inst);
        short var_info_dim_strs_typetag = 0;
        if(var_info_dim_strs == null)
            var_info_dim_strs_typetag = 0;
        else
            var_info_dim_strs_typetag = 0x100a;
        os.writeShort(var_info_dim_strs_typetag);
        if(var_info_dim_strs_typetag != 0)
            dispatchEncode(os, var_info_dim_strs_typetag, var_info_dim_strs);

        int[] var_info_dims = view_accessor_v10.get_info_dims(inst);
        short var_info_dims_typetag = 0;
        if(var_info_dims == null)
            var_info_dims_typetag = 0;
        else
            var_info_dims_typetag = 0x1802;
        os.writeShort(var_info_dims_typetag);
        if(var_info_dims_typetag != 0)
            dispatchEncode(os, var_info_dims_typetag, var_info_dims);

        // A DetailInfo object is handed whole to dispatchEncode. This method writes none of its
        // inner fields itself; only the tag and the dispatch happen here.
        DetailInfo var_detail_info = view_accessor_v10.get_detail_info(inst);
        short var_detail_info_typetag = 0;
        if(var_detail_info == null)
            var_detail_info_typetag = 0;
        else
            var_detail_info_typetag = 0x2022;
        os.writeShort(var_detail_info_typetag);
        if(var_detail_info_typetag != 0)
            dispatchEncode(os, var_detail_info_typetag, var_detail_info);

        // Both Byte fields, merge_type and ignore_missing, use 0x1000. They sit next to each
        // other, so a stream that skips one would shift the other into the wrong slot, and the
        // following array tag check would catch that.
        Byte var_merge_type = view_accessor_v10.get_merge_type(inst);
        short var_merge_type_typetag = 0;
        if(var_merge_type == null)
            var_merge_type_typetag = 0;
        else
            var_merge_type_typetag = 0x1000;
        os.writeShort(var_merge_type_typetag);
        if(var_merge_type_typetag != 0)
            dispatchEncode(os, var_merge_type_typetag, var_merge_type);

        Byte var_ignore_missing = view_accessor_v10.get_ignore_missing(inst);
        short var_ignore_missing_typetag = 0;
        if(var_ignore_missing == null)
            var_ignore_missing_typetag = 0;
        else
            var_ignore_missing_typetag = 0x1000;
        os.writeShort(var_ignore_missing_typetag);
        if(var_ignore_missing_typetag != 0)
            dispatchEncode(os, var_ignore_missing_typetag, var_ignore_missing);

        // The merge fields run from merge_type to merge_sign as one contiguous stretch. decode
        // reads them in the same order, so they must stay adjacent and in sequence on both sides.
        vmerge[] var_merge_dbs = view_accessor_v10.get_merge_dbs(inst);
        short var_merge_dbs_typetag = 0;
        if(var_merge_dbs == null)
            var_merge_dbs_typetag = 0;
        else
            var_merge_dbs_typetag = 0x2823;
        os.writeShort(var_merge_dbs_typetag);
        if(var_merge_dbs_typetag != 0)
            dispatchEncode(os, var_merge_dbs_typetag, var_merge_dbs);

        String var_merge_area = view_accessor_v10.get_merge_area(inst);
        short var_merge_area_typetag = 0;
        if(var_merge_area == null)
            var_merge_area_typetag = 0;
        else
            var_merge_area_typetag = 0x1008;
        os.writeShort(var_merge_area_typetag);
        if(var_merge_area_typetag != 0)
            dispatchEncode(os, var_merge_area_typetag, var_merge_area);

        String var_merge_sign = view_accessor_v10.get_merge_sign(inst);
        short var_merge_sign_typetag = 0;
        if(var_merge_sign == null)
            var_merge_sign_typetag = 0;
        else
            var_merge_sign_typetag = 0x1008;
        os.writeShort(var_merge_sign_typetag);
        if(var_merge_sign_typetag != 0)
            dispatchEncode(os, var_merge_sign_typetag, var_merge_sign);

        // The last Integer field in the stream; decode likewise requires 0x1002 here and refuses
        // tag 0.
        Integer var_skip_constant_columns = view_accessor_v10.get_skip_constant_columns(inst);
        short var_skip_constant_columns_typetag = 0;
        if(var_skip_constant_columns == null)
            var_skip_constant_columns_typetag = 0;
        else
            var_skip_constant_columns_typetag = 0x1002;
        os.writeShort(var_skip_constant_columns_typetag);
        if(var_skip_constant_columns_typetag != 0)
            dispatchEncode(os, var_skip_constant_columns_typetag, var_skip_constant_columns);

        // lookups and namegrp_lookups are both lookup arrays and both use 0x2825. Only their
        // position in the stream tells them apart.
        lookup[] var_lookups = view_accessor_v10.get_lookups(inst);
        short var_lookups_typetag = 0;
        if(var_lookups == null)
            var_lookups_typetag = 0;
        else
            var_lookups_typetag = 0x2825;
        os.writeShort(var_lookups_typetag);
        if(var_lookups_typetag != 0)
            dispatchEncode(os, var_lookups_typetag, var_lookups);

        userdim_info[] var_userdims = view_accessor_v10.get_userdims(inst);
        short var_userdims_typetag = 0;
        if(var_userdims == null)
            var_userdims_typetag = 0;
        else
            var_userdims_typetag = 0x2854;
        os.writeShort(var_userdims_typetag);
        if(var_userdims_typetag != 0)
            dispatchEncode(os, var_userdims_typetag, var_userdims);

        calendar[] var_calendars = view_accessor_v10.get_calendars(inst);
        short var_calendars_typetag = 0;
        if(var_calendars == null)
            var_calendars_typetag = 0;
        else
            var_calendars_typetag = 0x282f;
        os.writeShort(var_calendars_typetag);
        if(var_calendars_typetag != 0)
            dispatchEncode(os, var_calendars_typetag, var_calendars);

        // Same tag as lookups above. If these two calls were swapped, the stream would still
        // decode without error, but each list would land in the other field.
        lookup[] var_namegrp_lookups = view_accessor_v10.get_namegrp_lookups(inst);
        short var_namegrp_lookups_typetag = 0;
        if(var_namegrp_lookups == null)
            var_namegrp_lookups_typetag = 0;
        else
            var_namegrp_lookups_typetag = 0x2825;
        os.writeShort(var_namegrp_lookups_typetag);
        if(var_namegrp_lookups_typetag != 0)
            dispatchEncode(os, var_namegrp_lookups_typetag, var_namegrp_lookups);

        // The String[] field written with 0x1808. info_dim_strs, the other String[] field, is
        // written with 0x100a.
        String[] var_tunnel_parms = view_accessor_v10.get_tunnel_parms(inst);
        short var_tunnel_parms_typetag = 0;
        if(var_tunnel_parms == null)
            var_tunnel_parms_typetag = 0;
        else
            var_tunnel_parms_typetag = 0x1808;
        os.writeShort(var_tunnel_parms_typetag);
        if(var_tunnel_parms_typetag != 0)
            dispatchEncode(os, var_tunnel_parms_typetag, var_tunnel_parms);

        // This field holds another view, tagged 0x2004, and it goes through dispatchEncode like
        // any other value. When it is null, only its zero tag is written and encoding ends.
        view var_prospective_viewp = view_accessor_v10.get_prospective_viewp(inst);
        short var_prospective_viewp_typetag = 0;
        if(var_prospective_viewp == null)
            var_prospective_viewp_typetag = 0;
        else
            var_prospective_viewp_typetag = 0x2004;
        os.writeShort(var_prospective_viewp_typetag);
        if(var_prospective_viewp_typetag != 0)
            dispatchEncode(os, var_prospective_viewp_typetag, var_prospective_viewp);

    }

    /**
     * Creates a fresh view and calls the matching setter right after each field is read. A failure
     * partway through therefore throws and never returns a partly filled view. Each field read has
     * the same shape. First, read a tag and reject it unless this position allows it. Then either
     * store null for tag 0, or decode the value with dispatchDecode and cast it to the field's
     * Java type.
     */
    @Override
    public Object decode(DataInputStream is)
        throws IOException, errobj_exception
    {
        view ret = new view();
        int typelen = 0;
        short typetag = 0;
        // The mask reads the header as an unsigned 16-bit value. 0x28 compares the same either
        // way. A header of 0x8000 or more becomes a large positive number instead of a negative
        // one and fails the check all the same.
        typelen = is.readShort() & 0xffff;
        if(typelen != 0x28)
          throw new errobj_exception(0x186d8);
        Object var_viewid;
        // readShort gives a signed value, but every tag compared in this method is below 0x8000.
        // So the short widens to exactly the hex literal it is checked against, for example 0x1002
        // stays 4098.
        typetag = is.readShort();
        // Integer fields accept only 0x1002. Unlike String and array fields, a zero tag is not
        // allowed, so decode requires viewid to be present and throws errobj_exception when the
        // stream carries tag 0 here.
        if((typetag ) != 0x1002)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_viewid = dispatchDecode(is, typetag);
        // The cast assumes dispatchDecode returns an Integer for 0x1002, the tag encode writes for
        // Integer values. Any other result throws ClassCastException, not errobj_exception.
        view_accessor_v10.set_viewid(ret, (Integer)var_viewid);
        Object var_name;
        typetag = is.readShort();
        // Nullable fields accept exactly two tags: 0 for null, or the tag of the field's type. For
        // example, 0x1008 decodes a string, 0 sets name to null, and 0x1002 is rejected before any
        // value bytes are read.
        if((typetag == 0 || typetag == 0x1008) == false)
          throw new errobj_exception(0x186d8);
        // A zero tag has no value bytes after it, so the next readShort starts directly on the
        // following field's tag.
        if(typetag == 0)
          var_name = null;
        else
            var_name = dispatchDecode(is, typetag);
        view_accessor_v10.set_name(ret, (String)var_name);
        Object var_ext_dive_bool;
        // ext_dive_bool follows the Integer rule: a zero tag at this position ends decoding with
        // errobj_exception, even though encode writes 0 for a null value.
        typetag = is.readShort();
        if((typetag ) != 0x1002)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_ext_dive_bool = dispatchDecode(is, typetag);
        view_accessor_v10.set_ext_dive_bool(ret, (Integer)var_ext_dive_bool);
        Object var_db_name;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x1008) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_db_name = null;
        else
            var_db_name = dispatchDecode(is, typetag);
        view_accessor_v10.set_db_name(ret, (String)var_db_name);
        Object var_local_db_name;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x1008) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_local_db_name = null;
        else
            var_local_db_name = dispatchDecode(is, typetag);
        view_accessor_v10.set_local_db_name(ret, (String)var_local_db_name);
        Object var_db_project_name;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x1008) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_db_project_name = null;
        else
            var_db_project_name = dispatchDecode(is, typetag);
        view_accessor_v10.set_db_project_name(ret, (String)var_db_project_name);
        Object var_logical_name;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x1008) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_logical_name = null;
        else
            var_logical_name = dispatchDecode(is, typetag);
        view_accessor_v10.set_logical_name(ret, (String)var_logical_name);
        Object var_info_calcs;
        typetag = is.readShort();
        // info_calcs must arrive with 0x1001, the Short tag. An Integer tag of 0x1002 here fails
        // the check, which keeps the Short cast below from seeing an Integer.
        if((typetag ) != 0x1001)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_info_calcs = dispatchDecode(is, typetag);
        view_accessor_v10.set_info_calcs(ret, (Short)var_info_calcs);
        Object var_col_header_height;
        typetag = is.readShort();
        // col_header_height, num_calcs, num_calcs_avail and num_cols come next and are all
        // required Integers. Four 0x1002 tags in a row must precede the first array tag.
        if((typetag ) != 0x1002)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_col_header_height = dispatchDecode(is, typetag);
        view_accessor_v10.set_col_header_height(ret, (Integer)var_col_header_height);
        Object var_num_calcs;
        typetag = is.readShort();
        if((typetag ) != 0x1002)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_num_calcs = dispatchDecode(is, typetag);
        view_accessor_v10.set_num_calcs(ret, (Integer)var_num_calcs);
        Object var_num_calcs_avail;
        typetag = is.readShort();
        if((typetag ) != 0x1002)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_num_calcs_avail = dispatchDecode(is, typetag);
        view_accessor_v10.set_num_calcs_avail(ret, (Integer)var_num_calcs_avail);
        Object var_num_cols;
        typetag = is.readShort();
        if((typetag ) != 0x1002)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_num_cols = dispatchDecode(is, typetag);
        view_accessor_v10.set_num_cols(ret, (Integer)var_num_cols);
        Object var_view_col_arr;
        typetag = is.readShort();
        // Accepts 0x2806 or 0 only. Any other array tag here means the stream is out of step with
        // this method's field order. The check catches that before any value bytes are consumed,
        // so the error surfaces at the first misplaced field.
        if((typetag == 0 || typetag == 0x2806) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_view_col_arr = null;
        else
            var_view_col_arr = dispatchDecode(is, typetag);
        view_accessor_v10.set_view_col_arr(ret, (vc[])var_view_col_arr);
        Object var_avail_vc_colids;
        typetag = is.readShort();
        // The three colid arrays each use 0x1802, so an int[] arriving one slot early or late
        // still passes. The next non-int[] tag check, at td_lists, is where a shift would show up.
        if((typetag == 0 || typetag == 0x1802) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_avail_vc_colids = null;
        else
            var_avail_vc_colids = dispatchDecode(is, typetag);
        view_accessor_v10.set_avail_vc_colids(ret, (int[])var_avail_vc_colids);
        Object var_selected_colids;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x1802) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_selected_colids = null;
        else
            var_selected_colids = dispatchDecode(is, typetag);
        view_accessor_v10.set_selected_colids(ret, (int[])var_selected_colids);
        Object var_key_colids;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x1802) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_key_colids = null;
        else
            var_key_colids = dispatchDecode(is, typetag);
        view_accessor_v10.set_key_colids(ret, (int[])var_key_colids);
        Object var_td_lists;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x2807) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_td_lists = null;
        else
            var_td_lists = dispatchDecode(is, typetag);
        view_accessor_v10.set_td_lists(ret, (td_list[])var_td_lists);
        Object var_calcs;
        typetag = is.readShort();
        // calcs is read after num_calcs and num_calcs_avail, but decode sets each as received and
        // does not check the counts against this array's length.
        if((typetag == 0 || typetag == 0x2808) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_calcs = null;
        else
            var_calcs = dispatchDecode(is, typetag);
        view_accessor_v10.set_calcs(ret, (calc_defn[])var_calcs);
        Object var_name_grps;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x2815) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_name_grps = null;
        else
            var_name_grps = dispatchDecode(is, typetag);
        view_accessor_v10.set_name_grps(ret, (name_grp[])var_name_grps);
        Object var_ts_list;
        typetag = is.readShort();
        // ts_list is a single object and may be null; its tag check allows 0 or 0x2018 only.
        if((typetag == 0 || typetag == 0x2018) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_ts_list = null;
        else
            var_ts_list = dispatchDecode(is, typetag);
        view_accessor_v10.set_ts_list(ret, (TSList)var_ts_list);
        Object var_subobj_ofile;
        typetag = is.readShort();
        // The value returned for 0x1007 is cast to ofile, so dispatchDecode must produce that type
        // for this tag.
        if((typetag == 0 || typetag == 0x1007) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_subobj_ofile = null;
        else
            var_subobj_ofile = dispatchDecode(is, typetag);
        view_accessor_v10.set_subobj_ofile(ret, (ofile)var_subobj_ofile);
        Object var_vcats;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x281f) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_vcats = null;
        else
            var_vcats = dispatchDecode(is, typetag);
        view_accessor_v10.set_vcats(ret, (vcat_info[])var_vcats);
        Object var_cats_maintain_model_order;
        typetag = is.readShort();
        // cats_maintain_model_order sits between two nullable arrays, vcats and colgroups, and
        // unlike them it may not be absent.
        if((typetag ) != 0x1002)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_cats_maintain_model_order = dispatchDecode(is, typetag);
        view_accessor_v10.set_cats_maintain_model_order(ret, (Integer)var_cats_maintain_model_order);
        Object var_colgroups;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x2820) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_colgroups = null;
        else
            var_colgroups = dispatchDecode(is, typetag);
        view_accessor_v10.set_colgroups(ret, (colgroup[])var_colgroups);
        Object var_detail_bool;
        typetag = is.readShort();
        // detail_bool must be present, while detail_info, read three fields later, may be null.
        if((typetag ) != 0x1002)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_detail_bool = dispatchDecode(is, typetag);
        view_accessor_v10.set_detail_bool(ret, (Integer)var_detail_bool);
        Object var_info_dim_strs;
        typetag = is.readShort();
        // info_dim_strs accepts 0x100a, not 0x1808. The two String[] fields are checked against
        // different tags, matching what encode writes for each.
        if((typetag == 0 || typetag == 0x100a) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_info_dim_strs = null;
        else
            var_info_dim_strs = dispatchDecode(is, typetag);
        view_accessor_v10.set_info_dim_strs(ret, (String[])var_info_dim_strs);
        Object var_info_dims;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x1802) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_info_dims = null;
        else
            var_info_dims = dispatchDecode(is, typetag);
        view_accessor_v10.set_info_dims(ret, (int[])var_info_dims);
        Object var_detail_info;
        typetag = is.readShort();
        // DetailInfo decodes as one unit through dispatchDecode. This method does not check its
        // inner fields.
        if((typetag == 0 || typetag == 0x2022) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_detail_info = null;
        else
            var_detail_info = dispatchDecode(is, typetag);
        view_accessor_v10.set_detail_info(ret, (DetailInfo)var_detail_info);
        Object var_merge_type;
        typetag = is.readShort();
        // Byte fields must carry 0x1000 and, like the Integer and Short fields, may not be null.
        if((typetag ) != 0x1000)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_merge_type = dispatchDecode(is, typetag);
        view_accessor_v10.set_merge_type(ret, (Byte)var_merge_type);
        Object var_ignore_missing;
        typetag = is.readShort();
        if((typetag ) != 0x1000)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_ignore_missing = dispatchDecode(is, typetag);
        view_accessor_v10.set_ignore_missing(ret, (Byte)var_ignore_missing);
        Object var_merge_dbs;
        typetag = is.readShort();
        // merge_dbs may be null. A non-null value is cast to vmerge[], so dispatchDecode must
        // return an array of that exact type for 0x2823.
        if((typetag == 0 || typetag == 0x2823) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_merge_dbs = null;
        else
            var_merge_dbs = dispatchDecode(is, typetag);
        view_accessor_v10.set_merge_dbs(ret, (vmerge[])var_merge_dbs);
        Object var_merge_area;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x1008) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_merge_area = null;
        else
            var_merge_area = dispatchDecode(is, typetag);
        view_accessor_v10.set_merge_area(ret, (String)var_merge_area);
        Object var_merge_sign;
        typetag = is.readShort();
        // merge_sign is the last String field; like the others it may arrive as tag 0 and becomes
        // null.
        if((typetag == 0 || typetag == 0x1008) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_merge_sign = null;
        else
            var_merge_sign = dispatchDecode(is, typetag);
        view_accessor_v10.set_merge_sign(ret, (String)var_merge_sign);
        Object var_skip_constant_columns;
        typetag = is.readShort();
        if((typetag ) != 0x1002)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          throw new errobj_exception(0x186d8);
        else
            var_skip_constant_columns = dispatchDecode(is, typetag);
        view_accessor_v10.set_skip_constant_columns(ret, (Integer)var_skip_constant_columns);
        Object var_lookups;
        typetag = is.readShort();
        // Accepts 0x2825, the same tag namegrp_lookups accepts later. A lookup array sent in the
        // other slot still passes, so only order keeps the two apart.
        if((typetag == 0 || typetag == 0x2825) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_lookups = null;
        else
            var_lookups = dispatchDecode(is, typetag);
        view_accessor_v10.set_lookups(ret, (lookup[])var_lookups);
        Object var_userdims;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x2854) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_userdims = null;
        else
            var_userdims = dispatchDecode(is, typetag);
        view_accessor_v10.set_userdims(ret, (userdim_info[])var_userdims);
        Object var_calendars;
        typetag = is.readShort();
        // calendars may be null; a non-null value must be tagged 0x282f and is cast to calendar[].
        if((typetag == 0 || typetag == 0x282f) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_calendars = null;
        else
            var_calendars = dispatchDecode(is, typetag);
        view_accessor_v10.set_calendars(ret, (calendar[])var_calendars);
        Object var_namegrp_lookups;
        typetag = is.readShort();
        if((typetag == 0 || typetag == 0x2825) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_namegrp_lookups = null;
        else
            var_namegrp_lookups = dispatchDecode(is, typetag);
        view_accessor_v10.set_namegrp_lookups(ret, (lookup[])var_namegrp_lookups);
        Object var_tunnel_parms;
        typetag = is.readShort();
        // tunnel_parms accepts 0x1808 only, so an info_dim_strs-style 0x100a array arriving here
        // is rejected.
        if((typetag == 0 || typetag == 0x1808) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_tunnel_parms = null;
        else
            var_tunnel_parms = dispatchDecode(is, typetag);
        view_accessor_v10.set_tunnel_parms(ret, (String[])var_tunnel_parms);
        Object var_prospective_viewp;
        typetag = is.readShort();
        // The last field holds a nested view tagged 0x2004, or 0 when there is none.
        if((typetag == 0 || typetag == 0x2004) == false)
          throw new errobj_exception(0x186d8);
        if(typetag == 0)
          var_prospective_viewp = null;
        else
            var_prospective_viewp = dispatchDecode(is, typetag);
        // The value returned for 0x2004 is cast to view and stored as the prospective view of the
        // view being built.
        view_accessor_v10.set_prospective_viewp(ret, (view)var_prospective_viewp);

        // All 40 fields have now been set, each to null or to a decoded value. Nothing past the
        // last field is read here, so the stream is left positioned right after this view's bytes.
        return ret;
    }
}
