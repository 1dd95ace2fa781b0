/*
 * Serializes a view field by field into a DataOutputStream and rebuilds one from a
 * DataInputStream, reading and writing every field through the static getters and setters of
 * view_accessor_v6. encode writes a fixed short header and then, for each field in a fixed order,
 * a short type code followed by the value body when the field is non-null. decode reads the same
 * sequence back in the same order. The codes carry no field identity, so both methods must list
 * the fields in exactly the same order with the same codes. Value bodies go through the inherited
 * dispatchEncode and dispatchDecode together with their code, and decode rejects any unexpected
 * header or code with errobj_exception 100056.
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
import com.zallabex.libdcore.view_accessor_v6;
import com.zallabex.libdcore.vmerge;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @class didp_view_sub_encoding_v6
 * 
 * 类com.zallabex.libdcore.view的自动编解码工具
 * 
 * 每个字段前写入一个类型码，类型码为0表示该字段为null。
 */
public class didp_view_sub_encoding_v6 extends rpcdl_datatype_encoding {

	/**
	 * This class declares no fields of its own, so every encode or decode call works only on its
	 * arguments and on what the base class keeps.
	 */
	public didp_view_sub_encoding_v6(rpcdl d, int typeid) {
		super(d, typeid);
	}

	/**
	 * The view is written as a header followed by one code-plus-body entry per field. A null field
	 * costs exactly two bytes, the zero code. A non-null field costs two bytes plus whatever
	 * dispatchEncode writes for it.
	 */
	@Override
	public void encode(DataOutputStream os, Object vobj) throws IOException,
			errobj_exception {
		// The argument is cast to view, so any other object type fails with ClassCastException
		// before anything is written. The header written just below is the constant 35, which
		// decode reads back and compares before touching any field.
		view sub = (view) vobj;

		//write header
		os.writeShort((short) 35);

		// Integer fields are always given code 4098 when present. The code depends only on the
		// Java type of the field and never on its value, so a viewid of 0 and a viewid of 7 differ
		// only in the body.
		int viewid_mask = 0;
		Integer viewid = view_accessor_v6.get_viewid(sub);
		if (viewid == null)
			viewid_mask = 0;
		else
			viewid_mask = 4098;

		// Both branches write the code, but only the non-null branch follows it with a body. This
		// is why a null field leaves just the two-byte zero on the stream and decode must not read
		// a body for it.
		if (viewid_mask == 0) {
			os.writeShort((short) viewid_mask);
		} else {
			os.writeShort((short) viewid_mask);
			dispatchEncode(os, viewid_mask, viewid);
		}

		// Every String field (name, db_name, local_db_name, the logical name, merge_area,
		// merge_sign) shares code 4104. Decode can only tell these fields apart by their position
		// in the sequence.
		int name_mask = 0;
		String name = view_accessor_v6.get_name(sub);
		if (name == null)
			name_mask = 0;
		else
			name_mask = 4104;

		if (name_mask == 0) {
			os.writeShort((short) name_mask);
		} else {
			os.writeShort((short) name_mask);
			dispatchEncode(os, name_mask, name);
		}

		// ext_dive_bool is carried as an Integer with the same 4098 code as viewid, not as a
		// boolean. Decode later requires this field to be present.
		int ext_dive_bool_mask = 0;
		Integer ext_dive_bool = view_accessor_v6.get_ext_dive_bool(sub);
		if (ext_dive_bool == null)
			ext_dive_bool_mask = 0;
		else
			ext_dive_bool_mask = 4098;

		if (ext_dive_bool_mask == 0) {
			os.writeShort((short) ext_dive_bool_mask);
		} else {
			os.writeShort((short) ext_dive_bool_mask);
			dispatchEncode(os, ext_dive_bool_mask, ext_dive_bool);
		}

		int db_name_mask = 0;
		String db_name = view_accessor_v6.get_db_name(sub);
		if (db_name == null)
			db_name_mask = 0;
		else
			db_name_mask = 4104;

		if (db_name_mask == 0) {
			os.writeShort((short) db_name_mask);
		} else {
			os.writeShort((short) db_name_mask);
			dispatchEncode(os, db_name_mask, db_name);
		}

		int local_db_name_mask = 0;
		String local_db_name = view_accessor_v6.get_local_db_name(sub);
		if (local_db_name == null)
			local_db_name_mask = 0;
		else
			local_db_name_mask = 4104;

		if (local_db_name_mask == 0) {
			os.writeShort((short) local_db_name_mask);
		} else {
			os.writeShort((short) local_db_name_mask);
			dispatchEncode(os, local_db_name_mask, local_db_name);
		}

		// The value comes from get_logical_name even though the local is called log_name. Decode
		// restores it through set_logical_name.
		int log_name_mask = 0;
		String log_name = view_accessor_v6.get_logical_name(sub);
		if (log_name == null)
			log_name_mask = 0;
		else
			log_name_mask = 4104;

		if (log_name_mask == 0) {
			os.writeShort((short) log_name_mask);
		} else {
			os.writeShort((short) log_name_mask);
			dispatchEncode(os, log_name_mask, log_name);
		}

		// info_calcs is the only Short field and uses code 4097. Decode casts the result to Short,
		// so the body written for this code must come back as a Short, not an Integer.
		int info_calcs_mask = 0;
		Short info_calcs = view_accessor_v6.get_info_calcs(sub);
		if (info_calcs == null)
			info_calcs_mask = 0;
		else
			info_calcs_mask = 4097;

		if (info_calcs_mask == 0) {
			os.writeShort((short) info_calcs_mask);
		} else {
			os.writeShort((short) info_calcs_mask);
			dispatchEncode(os, info_calcs_mask, info_calcs);
		}

		// col_header_height, num_calcs, num_calcs_avail and num_cols are four consecutive Integer
		// fields with identical codes. Swapping two of them here without swapping them in decode
		// would silently load one value into another's setter, because no code would differ.
		int col_header_height_mask = 0;
		Integer col_header_height = view_accessor_v6.get_col_header_height(sub);
		if (col_header_height == null)
			col_header_height_mask = 0;
		else
			col_header_height_mask = 4098;

		if (col_header_height_mask == 0) {
			os.writeShort((short) col_header_height_mask);
		} else {
			os.writeShort((short) col_header_height_mask);
			dispatchEncode(os, col_header_height_mask, col_header_height);
		}

		int num_calcs_mask = 0;
		Integer num_calcs = view_accessor_v6.get_num_calcs(sub);
		if (num_calcs == null)
			num_calcs_mask = 0;
		else
			num_calcs_mask = 4098;

		if (num_calcs_mask == 0) {
			os.writeShort((short) num_calcs_mask);
		} else {
			os.writeShort((short) num_calcs_mask);
			dispatchEncode(os, num_calcs_mask, num_calcs);
		}

		int num_calcs_avail_mask = 0;
		Integer num_calcs_avail = view_accessor_v6.get_num_calcs_avail(sub);
		if (num_calcs_avail == null)
			num_calcs_avail_mask = 0;
		else
			num_calcs_avail_mask = 4098;

		if (num_calcs_avail_mask == 0) {
			os.writeShort((short) num_calcs_avail_mask);
		} else {
			os.writeShort((short) num_calcs_avail_mask);
			dispatchEncode(os, num_calcs_avail_mask, num_calcs_avail);
		}

		int num_cols_mask = 0;
		Integer num_cols = view_accessor_v6.get_num_cols(sub);
		if (num_cols == null)
			num_cols_mask = 0;
		else
			num_cols_mask = 4098;

		if (num_cols_mask == 0) {
			os.writeShort((short) num_cols_mask);
		} else {
			os.writeShort((short) num_cols_mask);
			dispatchEncode(os, num_cols_mask, num_cols);
		}

		// Each array-of-record field has its own distinct code: 10246 for vc[], 10247 for
		// td_list[], and so on down to calendar[]. Decode's exact-code check therefore also
		// catches an array that arrives at the wrong position.
		int view_col_arr_mask = 0;
		vc[] view_col_arr = view_accessor_v6.get_view_col_arr(sub);
		if (view_col_arr == null)
			view_col_arr_mask = 0;
		else
			view_col_arr_mask = 10246;

		if (view_col_arr_mask == 0) {
			os.writeShort((short) view_col_arr_mask);
		} else {
			os.writeShort((short) view_col_arr_mask);
			dispatchEncode(os, view_col_arr_mask, view_col_arr);
		}

		// avail_vc_colids, selected_colids, key_colids and, further down, info_dims are int[]
		// fields sharing code 6146. An empty int[] is still non-null, so it is written with 6146
		// and a body, while a null array writes only the zero.
		int avail_vc_colids_mask = 0;
		int[] avail_vc_colids = view_accessor_v6.get_avail_vc_colids(sub);
		if (avail_vc_colids == null)
			avail_vc_colids_mask = 0;
		else
			avail_vc_colids_mask = 6146;

		if (avail_vc_colids_mask == 0) {
			os.writeShort((short) avail_vc_colids_mask);
		} else {
			os.writeShort((short) avail_vc_colids_mask);
			dispatchEncode(os, avail_vc_colids_mask, avail_vc_colids);
		}

		int selected_colids_mask = 0;
		int[] selected_colids = view_accessor_v6.get_selected_colids(sub);
		if (selected_colids == null)
			selected_colids_mask = 0;
		else
			selected_colids_mask = 6146;

		if (selected_colids_mask == 0) {
			os.writeShort((short) selected_colids_mask);
		} else {
			os.writeShort((short) selected_colids_mask);
			dispatchEncode(os, selected_colids_mask, selected_colids);
		}

		int key_colids_mask = 0;
		int[] key_colids = view_accessor_v6.get_key_colids(sub);
		if (key_colids == null)
			key_colids_mask = 0;
		else
			key_colids_mask = 6146;

		if (key_colids_mask == 0) {
			os.writeShort((short) key_colids_mask);
		} else {
			os.writeShort((short) key_colids_mask);
			dispatchEncode(os, key_colids_mask, key_colids);
		}

		// td_lists uses 10247 and calcs below uses 10248. Each array is handed whole to
		// dispatchEncode with its code.
		int td_lists_mask = 0;
		td_list[] td_lists = view_accessor_v6.get_td_lists(sub);
		if (td_lists == null)
			td_lists_mask = 0;
		else
			td_lists_mask = 10247;

		if (td_lists_mask == 0) {
			os.writeShort((short) td_lists_mask);
		} else {
			os.writeShort((short) td_lists_mask);
			dispatchEncode(os, td_lists_mask, td_lists);
		}

		int calcs_mask = 0;
		calc_defn[] calcs = view_accessor_v6.get_calcs(sub);
		if (calcs == null)
			calcs_mask = 0;
		else
			calcs_mask = 10248;

		if (calcs_mask == 0) {
			os.writeShort((short) calcs_mask);
		} else {
			os.writeShort((short) calcs_mask);
			dispatchEncode(os, calcs_mask, calcs);
		}

		int name_grps_mask = 0;
		name_grp[] name_grps = view_accessor_v6.get_name_grps(sub);
		if (name_grps == null)
			name_grps_mask = 0;
		else
			name_grps_mask = 10261;

		if (name_grps_mask == 0) {
			os.writeShort((short) name_grps_mask);
		} else {
			os.writeShort((short) name_grps_mask);
			dispatchEncode(os, name_grps_mask, name_grps);
		}

		// ts_list is a single object rather than an array, written with code 8216. detail_info
		// further down is the other such object, with 8226.
		int ts_list_mask = 0;
		TSList ts_list = view_accessor_v6.get_ts_list(sub);
		if (ts_list == null)
			ts_list_mask = 0;
		else
			ts_list_mask = 8216;

		if (ts_list_mask == 0) {
			os.writeShort((short) ts_list_mask);
		} else {
			os.writeShort((short) ts_list_mask);
			dispatchEncode(os, ts_list_mask, ts_list);
		}

		// subobj_ofile is written with code 4103, which sits among the single-value codes rather
		// than the 102xx array codes.
		int subobj_ofile_mask = 0;
		ofile subobj_ofile = view_accessor_v6.get_subobj_ofile(sub);
		if (subobj_ofile == null)
			subobj_ofile_mask = 0;
		else
			subobj_ofile_mask = 4103;

		if (subobj_ofile_mask == 0) {
			os.writeShort((short) subobj_ofile_mask);
		} else {
			os.writeShort((short) subobj_ofile_mask);
			dispatchEncode(os, subobj_ofile_mask, subobj_ofile);
		}

		int vcats_mask = 0;
		vcat_info[] vcats = view_accessor_v6.get_vcats(sub);
		if (vcats == null)
			vcats_mask = 0;
		else
			vcats_mask = 10271;

		if (vcats_mask == 0) {
			os.writeShort((short) vcats_mask);
		} else {
			os.writeShort((short) vcats_mask);
			dispatchEncode(os, vcats_mask, vcats);
		}

		// cats_maintain_model_order is another Integer with 4098. Like the other Integer, Short
		// and Byte fields, decode treats it as mandatory.
		int cats_maintain_model_order_mask = 0;
		Integer cats_maintain_model_order = view_accessor_v6
				.get_cats_maintain_model_order(sub);
		if (cats_maintain_model_order == null)
			cats_maintain_model_order_mask = 0;
		else
			cats_maintain_model_order_mask = 4098;

		if (cats_maintain_model_order_mask == 0) {
			os.writeShort((short) cats_maintain_model_order_mask);
		} else {
			os.writeShort((short) cats_maintain_model_order_mask);
			dispatchEncode(os, cats_maintain_model_order_mask,
					cats_maintain_model_order);
		}

		int colgroups_mask = 0;
		colgroup[] colgroups = view_accessor_v6.get_colgroups(sub);
		if (colgroups == null)
			colgroups_mask = 0;
		else
			colgroups_mask = 10272;

		if (colgroups_mask == 0) {
			os.writeShort((short) colgroups_mask);
		} else {
			os.writeShort((short) colgroups_mask);
			dispatchEncode(os, colgroups_mask, colgroups);
		}

		// detail_bool is an Integer with 4098. It sits between colgroups and info_dim_strs, and
		// decode expects it at exactly that position.
		int detail_bool_mask = 0;
		Integer detail_bool = view_accessor_v6.get_detail_bool(sub);
		if (detail_bool == null)
			detail_bool_mask = 0;
		else
			detail_bool_mask = 4098;

		if (detail_bool_mask == 0) {
			os.writeShort((short) detail_bool_mask);
		} else {
			os.writeShort((short) detail_bool_mask);
			dispatchEncode(os, detail_bool_mask, detail_bool);
		}

		// info_dim_strs is the only String[] field. Its code 4106 differs from the 4104 used for a
		// single String.
		int info_dim_strs_mask = 0;
		String[] info_dim_strs = view_accessor_v6.get_info_dim_strs(sub);
		if (info_dim_strs == null)
			info_dim_strs_mask = 0;
		else
			info_dim_strs_mask = 4106;

		if (info_dim_strs_mask == 0) {
			os.writeShort((short) info_dim_strs_mask);
		} else {
			os.writeShort((short) info_dim_strs_mask);
			dispatchEncode(os, info_dim_strs_mask, info_dim_strs);
		}

		int info_dims_mask = 0;
		int[] info_dims = view_accessor_v6.get_info_dims(sub);
		if (info_dims == null)
			info_dims_mask = 0;
		else
			info_dims_mask = 6146;

		if (info_dims_mask == 0) {
			os.writeShort((short) info_dims_mask);
		} else {
			os.writeShort((short) info_dims_mask);
			dispatchEncode(os, info_dims_mask, info_dims);
		}

		int detail_info_mask = 0;
		DetailInfo detail_info = view_accessor_v6.get_detail_info(sub);
		if (detail_info == null)
			detail_info_mask = 0;
		else
			detail_info_mask = 8226;

		if (detail_info_mask == 0) {
			os.writeShort((short) detail_info_mask);
		} else {
			os.writeShort((short) detail_info_mask);
			dispatchEncode(os, detail_info_mask, detail_info);
		}

		// merge_type and ignore_missing are the two Byte fields, both with code 4096. They are
		// written back to back, so their order must stay matched in decode.
		int merge_type_mask = 0;
		Byte merge_type = view_accessor_v6.get_merge_type(sub);
		if (merge_type == null)
			merge_type_mask = 0;
		else
			merge_type_mask = 4096;

		if (merge_type_mask == 0) {
			os.writeShort((short) merge_type_mask);
		} else {
			os.writeShort((short) merge_type_mask);
			dispatchEncode(os, merge_type_mask, merge_type);
		}

		int ignore_missing_mask = 0;
		Byte ignore_missing = view_accessor_v6.get_ignore_missing(sub);
		if (ignore_missing == null)
			ignore_missing_mask = 0;
		else
			ignore_missing_mask = 4096;

		if (ignore_missing_mask == 0) {
			os.writeShort((short) ignore_missing_mask);
		} else {
			os.writeShort((short) ignore_missing_mask);
			dispatchEncode(os, ignore_missing_mask, ignore_missing);
		}

		// merge_dbs is a vmerge[] with code 10275. It is followed by the two String fields
		// merge_area and merge_sign.
		int merge_dbs_mask = 0;
		vmerge[] merge_dbs = view_accessor_v6.get_merge_dbs(sub);
		if (merge_dbs == null)
			merge_dbs_mask = 0;
		else
			merge_dbs_mask = 10275;

		if (merge_dbs_mask == 0) {
			os.writeShort((short) merge_dbs_mask);
		} else {
			os.writeShort((short) merge_dbs_mask);
			dispatchEncode(os, merge_dbs_mask, merge_dbs);
		}

		int merge_area_mask = 0;
		String merge_area = view_accessor_v6.get_merge_area(sub);
		if (merge_area == null)
			merge_area_mask = 0;
		else
			merge_area_mask = 4104;

		if (merge_area_mask == 0) {
			os.writeShort((short) merge_area_mask);
		} else {
			os.writeShort((short) merge_area_mask);
			dispatchEncode(os, merge_area_mask, merge_area);
		}

		int merge_sign_mask = 0;
		String merge_sign = view_accessor_v6.get_merge_sign(sub);
		if (merge_sign == null)
			merge_sign_mask = 0;
		else
			merge_sign_mask = 4104;

		if (merge_sign_mask == 0) {
			os.writeShort((short) merge_sign_mask);
		} else {
			os.writeShort((short) merge_sign_mask);
			dispatchEncode(os, merge_sign_mask, merge_sign);
		}

		int lookups_mask = 0;
		lookup[] lookups = view_accessor_v6.get_lookups(sub);
		if (lookups == null)
			lookups_mask = 0;
		else
			lookups_mask = 10277;

		if (lookups_mask == 0) {
			os.writeShort((short) lookups_mask);
		} else {
			os.writeShort((short) lookups_mask);
			dispatchEncode(os, lookups_mask, lookups);
		}

		// userdims uses 10324 and calendars uses 10287. calendars is the last field, so after
		// encode the stream sits just past the calendars body or its zero code.
		int userdims_mask = 0;
		userdim_info[] userdims = view_accessor_v6.get_userdims(sub);
		if (userdims == null)
			userdims_mask = 0;
		else
			userdims_mask = 10324;

		if (userdims_mask == 0) {
			os.writeShort((short) userdims_mask);
		} else {
			os.writeShort((short) userdims_mask);
			dispatchEncode(os, userdims_mask, userdims);
		}

		int calendars_mask = 0;
		calendar[] calendars = view_accessor_v6.get_calendars(sub);
		if (calendars == null)
			calendars_mask = 0;
		else
			calendars_mask = 10287;

		if (calendars_mask == 0) {
			os.writeShort((short) calendars_mask);
		} else {
			os.writeShort((short) calendars_mask);
			dispatchEncode(os, calendars_mask, calendars);
		}

	}

	/**
	 * Builds a fresh view with its no-argument constructor and fills it through the setters, in
	 * the same order encode wrote the fields. Each field's code is checked before its body is
	 * read, so a bad code throws without consuming any body bytes. If any step throws, the partly
	 * filled view is dropped and never returned. Absent fields are set to null explicitly, so the
	 * result does not depend on what the constructor left in them.
	 */
	@Override
	public Object decode(DataInputStream is) throws IOException,
			errobj_exception {
		view sub = new view();

		//check header
		int temp = is.readShort() & 0x0000FFFF;
		// The header is read as an unsigned 16-bit value by masking with 0xFFFF; for 35 this
		// matches a signed read. Any other header value stops decoding before the first field.
		if (temp != 35)
			throw new errobj_exception(100056);

		// Field codes are read as signed shorts. Every code used here is below 32768, so the value
		// compares equal to what encode passed to writeShort. viewid accepts only 4098, and a zero
		// code is rejected here just like a wrong code.
		int viewid_mask = (int) is.readShort();
		if (viewid_mask != 4098)
			throw new errobj_exception(100056);
		if (viewid_mask == 0)
			throw new errobj_exception(100056);
		Integer viewid = (Integer) dispatchDecode(is, viewid_mask);
		view_accessor_v6.set_viewid(sub, viewid);

		// Nullable fields accept exactly two codes. 0 leaves the field null and reads nothing
		// more, while the field's own code reads a body. For example, a name entry of 4104 reads a
		// String, 0 yields null, and 4098 throws 100056.
		int name_mask = (int) is.readShort();
		if (name_mask != 0 && name_mask != 4104)
			throw new errobj_exception(100056);
		String name = null;
		if (name_mask == 0)
			name = null;
		else
			name = (String) dispatchDecode(is, name_mask);
		view_accessor_v6.set_name(sub, name);

		// ext_dive_bool must arrive with 4098. A missing value cannot be represented on the decode
		// side.
		int ext_dive_bool_mask = (int) is.readShort();
		if (ext_dive_bool_mask != 4098)
			throw new errobj_exception(100056);
		if (ext_dive_bool_mask == 0)
			throw new errobj_exception(100056);
		Integer ext_dive_bool = (Integer) dispatchDecode(is,
				ext_dive_bool_mask);
		view_accessor_v6.set_ext_dive_bool(sub, ext_dive_bool);

		// db_name and local_db_name below follow the same 0-or-4104 rule as name.
		int db_name_mask = (int) is.readShort();
		if (db_name_mask != 0 && db_name_mask != 4104)
			throw new errobj_exception(100056);
		String db_name = null;
		if (db_name_mask == 0)
			db_name = null;
		else
			db_name = (String) dispatchDecode(is, db_name_mask);
		view_accessor_v6.set_db_name(sub, db_name);

		int local_db_name_mask = (int) is.readShort();
		if (local_db_name_mask != 0 && local_db_name_mask != 4104)
			throw new errobj_exception(100056);
		String local_db_name = null;
		if (local_db_name_mask == 0)
			local_db_name = null;
		else
			local_db_name = (String) dispatchDecode(is, local_db_name_mask);
		view_accessor_v6.set_local_db_name(sub, local_db_name);

		// The string read here is stored with set_logical_name, matching the get_logical_name used
		// in encode.
		int log_name_mask = (int) is.readShort();
		if (log_name_mask != 0 && log_name_mask != 4104)
			throw new errobj_exception(100056);
		String log_name = null;
		if (log_name_mask == 0)
			log_name = null;
		else
			log_name = (String) dispatchDecode(is, log_name_mask);
		view_accessor_v6.set_logical_name(sub, log_name);

		// info_calcs must carry 4097. The decoded object is cast to Short, so a body that decodes
		// as another type throws ClassCastException rather than errobj_exception.
		int info_calcs_mask = (int) is.readShort();
		if (info_calcs_mask != 4097)
			throw new errobj_exception(100056);
		if (info_calcs_mask == 0)
			throw new errobj_exception(100056);
		Short info_calcs = (Short) dispatchDecode(is, info_calcs_mask);
		view_accessor_v6.set_info_calcs(sub, info_calcs);

		// col_header_height through num_cols are each mandatory with 4098. Since their codes are
		// identical, only their order tells them apart.
		int col_header_height_mask = (int) is.readShort();
		if (col_header_height_mask != 4098)
			throw new errobj_exception(100056);
		if (col_header_height_mask == 0)
			throw new errobj_exception(100056);
		Integer col_header_height = (Integer) dispatchDecode(is,
				col_header_height_mask);
		view_accessor_v6.set_col_header_height(sub, col_header_height);

		int num_calcs_mask = (int) is.readShort();
		if (num_calcs_mask != 4098)
			throw new errobj_exception(100056);
		if (num_calcs_mask == 0)
			throw new errobj_exception(100056);
		Integer num_calcs = (Integer) dispatchDecode(is, num_calcs_mask);
		view_accessor_v6.set_num_calcs(sub, num_calcs);

		int num_calcs_avail_mask = (int) is.readShort();
		if (num_calcs_avail_mask != 4098)
			throw new errobj_exception(100056);
		if (num_calcs_avail_mask == 0)
			throw new errobj_exception(100056);
		Integer num_calcs_avail = (Integer) dispatchDecode(is,
				num_calcs_avail_mask);
		view_accessor_v6.set_num_calcs_avail(sub, num_calcs_avail);

		int num_cols_mask = (int) is.readShort();
		if (num_cols_mask != 4098)
			throw new errobj_exception(100056);
		if (num_cols_mask == 0)
			throw new errobj_exception(100056);
		Integer num_cols = (Integer) dispatchDecode(is, num_cols_mask);
		view_accessor_v6.set_num_cols(sub, num_cols);

		// The cast to vc[] checks the runtime array type, so a body decoded as some other array
		// fails with ClassCastException.
		int view_col_arr_mask = (int) is.readShort();
		if (view_col_arr_mask != 0
				&& view_col_arr_mask != 10246)
			throw new errobj_exception(100056);
		vc[] view_col_arr = null;
		if (view_col_arr_mask == 0)
			view_col_arr = null;
		else
			view_col_arr = (vc[]) dispatchDecode(is,
					view_col_arr_mask);
		view_accessor_v6.set_view_col_arr(sub, view_col_arr);

		// The three int[] column-id lists each accept 0 or 6146. An empty array read here stays
		// distinct from the null produced by 0.
		int avail_vc_colids_mask = (int) is.readShort();
		if (avail_vc_colids_mask != 0
				&& avail_vc_colids_mask != 6146)
			throw new errobj_exception(100056);
		int[] avail_vc_colids = null;
		if (avail_vc_colids_mask == 0)
			avail_vc_colids = null;
		else
			avail_vc_colids = (int[]) dispatchDecode(is,
					avail_vc_colids_mask);
		view_accessor_v6.set_avail_vc_colids(sub, avail_vc_colids);

		int selected_colids_mask = (int) is.readShort();
		if (selected_colids_mask != 0
				&& selected_colids_mask != 6146)
			throw new errobj_exception(100056);
		int[] selected_colids = null;
		if (selected_colids_mask == 0)
			selected_colids = null;
		else
			selected_colids = (int[]) dispatchDecode(is,
					selected_colids_mask);
		view_accessor_v6.set_selected_colids(sub, selected_colids);

		int key_colids_mask = (int) is.readShort();
		if (key_colids_mask != 0
				&& key_colids_mask != 6146)
			throw new errobj_exception(100056);
		int[] key_colids = null;
		if (key_colids_mask == 0)
			key_colids = null;
		else
			key_colids = (int[]) dispatchDecode(is, key_colids_mask);
		view_accessor_v6.set_key_colids(sub, key_colids);

		// td_lists, calcs and name_grps each accept only 0 or their own array code: 10247, 10248
		// and 10261.
		int td_lists_mask = (int) is.readShort();
		if (td_lists_mask != 0
				&& td_lists_mask != 10247)
			throw new errobj_exception(100056);
		td_list[] td_lists = null;
		if (td_lists_mask == 0)
			td_lists = null;
		else
			td_lists = (td_list[]) dispatchDecode(is, td_lists_mask);
		view_accessor_v6.set_td_lists(sub, td_lists);

		int calcs_mask = (int) is.readShort();
		if (calcs_mask != 0
				&& calcs_mask != 10248)
			throw new errobj_exception(100056);
		calc_defn[] calcs = null;
		if (calcs_mask == 0)
			calcs = null;
		else
			calcs = (calc_defn[]) dispatchDecode(is, calcs_mask);
		view_accessor_v6.set_calcs(sub, calcs);

		int name_grps_mask = (int) is.readShort();
		if (name_grps_mask != 0
				&& name_grps_mask != 10261)
			throw new errobj_exception(100056);
		name_grp[] name_grps = null;
		if (name_grps_mask == 0)
			name_grps = null;
		else
			name_grps = (name_grp[]) dispatchDecode(is,
					name_grps_mask);
		view_accessor_v6.set_name_grps(sub, name_grps);

		// ts_list accepts 0 or 8216 and is cast to TSList.
		int ts_list_mask = (int) is.readShort();
		if (ts_list_mask != 0
				&& ts_list_mask != 8216)
			throw new errobj_exception(100056);
		TSList ts_list = null;
		if (ts_list_mask == 0)
			ts_list = null;
		else
			ts_list = (TSList) dispatchDecode(is, ts_list_mask);
		view_accessor_v6.set_ts_list(sub, ts_list);

		// subobj_ofile accepts 0 or 4103; null passes through the cast unchanged.
		int subobj_ofile_mask = (int) is.readShort();
		if (subobj_ofile_mask != 0 && subobj_ofile_mask != 4103)
			throw new errobj_exception(100056);
		ofile subobj_ofile = null;
		if (subobj_ofile_mask == 0)
			subobj_ofile = null;
		else
			subobj_ofile = (ofile) dispatchDecode(is, subobj_ofile_mask);
		view_accessor_v6.set_subobj_ofile(sub, (ofile) subobj_ofile);

		// vcats accepts 0 or 10271.
		int vcats_mask = (int) is.readShort();
		if (vcats_mask != 0
				&& vcats_mask != 10271)
			throw new errobj_exception(100056);
		vcat_info[] vcats = null;
		if (vcats_mask == 0)
			vcats = null;
		else
			vcats = (vcat_info[]) dispatchDecode(is, vcats_mask);
		view_accessor_v6.set_vcats(sub, vcats);

		// cats_maintain_model_order must be present with 4098.
		int cats_maintain_model_order_mask = (int) is.readShort();
		if (cats_maintain_model_order_mask != 4098)
			throw new errobj_exception(100056);
		if (cats_maintain_model_order_mask == 0)
			throw new errobj_exception(100056);
		Integer cats_maintain_model_order = (Integer) dispatchDecode(is,
				cats_maintain_model_order_mask);
		view_accessor_v6.set_cats_maintain_model_order(sub,
				cats_maintain_model_order);

		// colgroups accepts 0 or 10272.
		int colgroups_mask = (int) is.readShort();
		if (colgroups_mask != 0
				&& colgroups_mask != 10272)
			throw new errobj_exception(100056);
		colgroup[] colgroups = null;
		if (colgroups_mask == 0)
			colgroups = null;
		else
			colgroups = (colgroup[]) dispatchDecode(is, colgroups_mask);
		view_accessor_v6.set_colgroups(sub, colgroups);

		// detail_bool must be present with 4098, in the same slot encode used.
		int detail_bool_mask = (int) is.readShort();
		if (detail_bool_mask != 4098)
			throw new errobj_exception(100056);
		if (detail_bool_mask == 0)
			throw new errobj_exception(100056);
		Integer detail_bool = (Integer) dispatchDecode(is, detail_bool_mask);
		view_accessor_v6.set_detail_bool(sub, detail_bool);

		// info_dim_strs accepts 0 or 4106, so a single String coded 4104 in this slot is rejected.
		int info_dim_strs_mask = (int) is.readShort();
		if (info_dim_strs_mask != 0
				&& info_dim_strs_mask != 4106)
			throw new errobj_exception(100056);
		String[] info_dim_strs = null;
		if (info_dim_strs_mask == 0)
			info_dim_strs = null;
		else
			info_dim_strs = (String[]) dispatchDecode(is,
					info_dim_strs_mask);
		view_accessor_v6.set_info_dim_strs(sub, info_dim_strs);

		// info_dims accepts 0 or 6146.
		int info_dims_mask = (int) is.readShort();
		if (info_dims_mask != 0
				&& info_dims_mask != 6146)
			throw new errobj_exception(100056);
		int[] info_dims = null;
		if (info_dims_mask == 0)
			info_dims = null;
		else
			info_dims = (int[]) dispatchDecode(is, info_dims_mask);
		view_accessor_v6.set_info_dims(sub, info_dims);

		// detail_info accepts 0 or 8226 and is cast to DetailInfo.
		int detail_info_mask = (int) is.readShort();
		if (detail_info_mask != 0
				&& detail_info_mask != 8226)
			throw new errobj_exception(100056);
		DetailInfo detail_info = null;
		if (detail_info_mask == 0)
			detail_info = null;
		else
			detail_info = (DetailInfo) dispatchDecode(is,
					detail_info_mask);
		view_accessor_v6.set_detail_info(sub, detail_info);

		// merge_type and, next, ignore_missing must each arrive with 4096, and both are cast to
		// Byte.
		int merge_type_mask = (int) is.readShort();
		if (merge_type_mask != 4096)
			throw new errobj_exception(100056);
		if (merge_type_mask == 0)
			throw new errobj_exception(100056);
		Byte merge_type = (Byte) dispatchDecode(is, merge_type_mask);
		view_accessor_v6.set_merge_type(sub, merge_type);

		int ignore_missing_mask = (int) is.readShort();
		if (ignore_missing_mask != 4096)
			throw new errobj_exception(100056);
		if (ignore_missing_mask == 0)
			throw new errobj_exception(100056);
		Byte ignore_missing = (Byte) dispatchDecode(is, ignore_missing_mask);
		view_accessor_v6.set_ignore_missing(sub, ignore_missing);

		// merge_dbs accepts 0 or 10275.
		int merge_dbs_mask = (int) is.readShort();
		if (merge_dbs_mask != 0
				&& merge_dbs_mask != 10275)
			throw new errobj_exception(100056);
		vmerge[] merge_dbs = null;
		if (merge_dbs_mask == 0)
			merge_dbs = null;
		else
			merge_dbs = (vmerge[]) dispatchDecode(is, merge_dbs_mask);
		view_accessor_v6.set_merge_dbs(sub, merge_dbs);

		// merge_area and merge_sign follow the 0-or-4104 rule of the other String fields.
		int merge_area_mask = (int) is.readShort();
		if (merge_area_mask != 0 && merge_area_mask != 4104)
			throw new errobj_exception(100056);
		String merge_area = null;
		if (merge_area_mask == 0)
			merge_area = null;
		else
			merge_area = (String) dispatchDecode(is, merge_area_mask);
		view_accessor_v6.set_merge_area(sub, merge_area);

		int merge_sign_mask = (int) is.readShort();
		if (merge_sign_mask != 0 && merge_sign_mask != 4104)
			throw new errobj_exception(100056);
		String merge_sign = null;
		if (merge_sign_mask == 0)
			merge_sign = null;
		else
			merge_sign = (String) dispatchDecode(is, merge_sign_mask);
		view_accessor_v6.set_merge_sign(sub, merge_sign);

		// lookups accepts 0 or 10277.
		int lookups_mask = (int) is.readShort();
		if (lookups_mask != 0
				&& lookups_mask != 10277)
			throw new errobj_exception(100056);
		lookup[] lookups = null;
		if (lookups_mask == 0)
			lookups = null;
		else
			lookups = (lookup[]) dispatchDecode(is, lookups_mask);
		view_accessor_v6.set_lookups(sub, lookups);

		// userdims accepts 0 or 10324.
		int userdims_mask = (int) is.readShort();
		if (userdims_mask != 0
				&& userdims_mask != 10324)
			throw new errobj_exception(100056);
		userdim_info[] userdims = null;
		if (userdims_mask == 0)
			userdims = null;
		else
			userdims = (userdim_info[]) dispatchDecode(is, userdims_mask);
		view_accessor_v6.set_userdims(sub, userdims);

		// calendars is the last field. Decode returns after it without looking for trailing data,
		// so any bytes that follow are left unread on the stream for the caller.
		int calendars_mask = (int) is.readShort();
		if (calendars_mask != 0
				&& calendars_mask != 10287)
			throw new errobj_exception(100056);
		calendar[] calendars = null;
		if (calendars_mask == 0)
			calendars = null;
		else
			calendars = (calendar[]) dispatchDecode(is, calendars_mask);
		view_accessor_v6.set_calendars(sub, calendars);

		return sub;
	}
}
