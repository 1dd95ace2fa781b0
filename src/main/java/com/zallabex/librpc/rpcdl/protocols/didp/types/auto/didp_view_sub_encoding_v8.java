/*
 * Serializes a view object to a binary stream and rebuilds one from it, going field by field
 * through the static getters and setters of view_accessor_v8. Each field goes out as a 2-byte type
 * tag, written as 0 when the field is null, followed by a payload that only the inherited
 * dispatchEncode and dispatchDecode handle, chosen by that tag. The stream opens with a fixed
 * header of 38. decode reads the fields back in exactly the order encode writes them, checks each
 * tag against the one encode would use, and throws errobj_exception(100056) on the first mismatch.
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
import com.zallabex.libdcore.view_accessor_v8;
import com.zallabex.libdcore.vmerge;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Codec for the view type, built on rpcdl_datatype_encoding. encode and decode hold no state of
 * their own, so the field order and the per-field tag values written in encode must match the
 * checks in decode line for line.
 */
public class didp_view_sub_encoding_v8 extends rpcdl_datatype_encoding {

	/**
	 * The rpcdl instance and encoding_id go to the base class unchanged. This class keeps no
	 * fields of its own.
	 */
	public didp_view_sub_encoding_v8(rpcdl rpcdl, int encoding_id) {
		super(rpcdl, encoding_id);
	}

	/**
	 * Writes the 38 header, then one tag-plus-payload pair per view field in a fixed order. Every
	 * field costs at least two bytes, even when it is null.
	 */
	@Override
	public void encode(DataOutputStream output, Object value_unknown) throws IOException, errobj_exception {
		// The argument is cast without a check, so anything other than a view makes this throw
		// ClassCastException before any byte is written.
		view value = (view) value_unknown;
		// Fixed header value, always written first. decode reads it as unsigned and accepts only
		// exactly 38.
		output.writeShort(38);
		// Every field follows the same pattern: read it through the accessor, pick tag 0 for null
		// or the fixed tag for its type, write the tag, and call dispatchEncode only when the tag
		// is nonzero.
		Integer id_viewid = view_accessor_v8.get_viewid(value);
		// Integer fields all use tag 4098 here. decode treats viewid as required: a null viewid
		// writes 0, and decode then rejects that 0, so a view with no viewid can be encoded but
		// not read back.
		short len_viewid = (id_viewid == null) ? 0 : (short) 4098;
		output.writeShort(len_viewid);
		if (len_viewid != 0) { dispatchEncode(output, len_viewid, id_viewid); }
		// String fields use 4104. A null name writes only the two bytes 0x0000 and no payload, and
		// decode turns that 0 back into null.
		String id_name = view_accessor_v8.get_name(value);
		short len_name = (id_name == null) ? 0 : (short) 4104;
		output.writeShort(len_name);
		if (len_name != 0) { dispatchEncode(output, len_name, id_name); }
		// This is an Integer field and required on decode, the same as viewid. Encode does not
		// check for null, so the caller must make sure the value is set.
		Integer id_ext_dive_bool = view_accessor_v8.get_ext_dive_bool(value);
		short len_ext_dive_bool = (id_ext_dive_bool == null) ? 0 : (short) 4098;
		output.writeShort(len_ext_dive_bool);
		if (len_ext_dive_bool != 0) { dispatchEncode(output, len_ext_dive_bool, id_ext_dive_bool); }
		// db_name, local_db_name and logical_name are optional strings. They follow the same
		// 0-or-4104 rule as name.
		String id_db_name = view_accessor_v8.get_db_name(value);
		short len_db_name = (id_db_name == null) ? 0 : (short) 4104;
		output.writeShort(len_db_name);
		if (len_db_name != 0) { dispatchEncode(output, len_db_name, id_db_name); }
		String id_local_db_name = view_accessor_v8.get_local_db_name(value);
		short len_local_db_name = (id_local_db_name == null) ? 0 : (short) 4104;
		output.writeShort(len_local_db_name);
		if (len_local_db_name != 0) { dispatchEncode(output, len_local_db_name, id_local_db_name); }
		String id_logical_name = view_accessor_v8.get_logical_name(value);
		short len_logical_name = (id_logical_name == null) ? 0 : (short) 4104;
		output.writeShort(len_logical_name);
		if (len_logical_name != 0) { dispatchEncode(output, len_logical_name, id_logical_name); }
		// This is the only Short field, and it carries tag 4097. decode accepts nothing but 4097
		// here, so a null info_calcs cannot be read back.
		Short id_info_calcs = view_accessor_v8.get_info_calcs(value);
		short len_info_calcs = (id_info_calcs == null) ? 0 : (short) 4097;
		output.writeShort(len_info_calcs);
		if (len_info_calcs != 0) { dispatchEncode(output, len_info_calcs, id_info_calcs); }
		// col_header_height, num_calcs, num_calcs_avail and num_cols are all Integer fields with
		// tag 4098, and decode requires each one.
		Integer id_col_header_height = view_accessor_v8.get_col_header_height(value);
		short len_col_header_height = (id_col_header_height == null) ? 0 : (short) 4098;
		output.writeShort(len_col_header_height);
		if (len_col_header_height != 0) { dispatchEncode(output, len_col_header_height, id_col_header_height); }
		Integer id_num_calcs = view_accessor_v8.get_num_calcs(value);
		short len_num_calcs = (id_num_calcs == null) ? 0 : (short) 4098;
		output.writeShort(len_num_calcs);
		if (len_num_calcs != 0) { dispatchEncode(output, len_num_calcs, id_num_calcs); }
		Integer id_num_calcs_avail = view_accessor_v8.get_num_calcs_avail(value);
		short len_num_calcs_avail = (id_num_calcs_avail == null) ? 0 : (short) 4098;
		output.writeShort(len_num_calcs_avail);
		if (len_num_calcs_avail != 0) { dispatchEncode(output, len_num_calcs_avail, id_num_calcs_avail); }
		Integer id_num_cols = view_accessor_v8.get_num_cols(value);
		short len_num_cols = (id_num_cols == null) ? 0 : (short) 4098;
		output.writeShort(len_num_cols);
		if (len_num_cols != 0) { dispatchEncode(output, len_num_cols, id_num_cols); }
		// Array fields are optional. Null gives tag 0. An empty array is non-null, so it still
		// gets tag 10246 and a payload, which keeps empty and null apart after a round trip.
		vc[] id_view_col_arr = view_accessor_v8.get_view_col_arr(value);
		short len_view_col_arr = (id_view_col_arr == null) ? 0 : (short) 10246;
		output.writeShort(len_view_col_arr);
		if (len_view_col_arr != 0) { dispatchEncode(output, len_view_col_arr, id_view_col_arr); }
		// All int[] fields here (avail_vc_colids, selected_colids, key_colids, info_dims) share
		// tag 6146. Only their position in the stream tells them apart.
		int[] id_avail_vc_colids = view_accessor_v8.get_avail_vc_colids(value);
		short len_avail_vc_colids = (id_avail_vc_colids == null) ? 0 : (short) 6146;
		output.writeShort(len_avail_vc_colids);
		if (len_avail_vc_colids != 0) { dispatchEncode(output, len_avail_vc_colids, id_avail_vc_colids); }
		int[] id_selected_colids = view_accessor_v8.get_selected_colids(value);
		short len_selected_colids = (id_selected_colids == null) ? 0 : (short) 6146;
		output.writeShort(len_selected_colids);
		if (len_selected_colids != 0) { dispatchEncode(output, len_selected_colids, id_selected_colids); }
		int[] id_key_colids = view_accessor_v8.get_key_colids(value);
		short len_key_colids = (id_key_colids == null) ? 0 : (short) 6146;
		output.writeShort(len_key_colids);
		if (len_key_colids != 0) { dispatchEncode(output, len_key_colids, id_key_colids); }
		// The object-array fields each have their own tag: td_list 10247, calc_defn 10248,
		// name_grp 10261. Changing one of them means changing the matching check in decode too.
		td_list[] id_td_lists = view_accessor_v8.get_td_lists(value);
		short len_td_lists = (id_td_lists == null) ? 0 : (short) 10247;
		output.writeShort(len_td_lists);
		if (len_td_lists != 0) { dispatchEncode(output, len_td_lists, id_td_lists); }
		calc_defn[] id_calcs = view_accessor_v8.get_calcs(value);
		short len_calcs = (id_calcs == null) ? 0 : (short) 10248;
		output.writeShort(len_calcs);
		if (len_calcs != 0) { dispatchEncode(output, len_calcs, id_calcs); }
		name_grp[] id_name_grps = view_accessor_v8.get_name_grps(value);
		short len_name_grps = (id_name_grps == null) ? 0 : (short) 10261;
		output.writeShort(len_name_grps);
		if (len_name_grps != 0) { dispatchEncode(output, len_name_grps, id_name_grps); }
		// TSList is a single optional object with tag 8216, not an array.
		TSList id_ts_list = view_accessor_v8.get_ts_list(value);
		short len_ts_list = (id_ts_list == null) ? 0 : (short) 8216;
		output.writeShort(len_ts_list);
		if (len_ts_list != 0) { dispatchEncode(output, len_ts_list, id_ts_list); }
		// The single ofile object uses tag 4103. A null ofile is sent as tag 0 with no payload.
		ofile id_subobj_ofile = view_accessor_v8.get_subobj_ofile(value);
		short len_subobj_ofile = (id_subobj_ofile == null) ? 0 : (short) 4103;
		output.writeShort(len_subobj_ofile);
		if (len_subobj_ofile != 0) { dispatchEncode(output, len_subobj_ofile, id_subobj_ofile); }
		vcat_info[] id_vcats = view_accessor_v8.get_vcats(value);
		short len_vcats = (id_vcats == null) ? 0 : (short) 10271;
		output.writeShort(len_vcats);
		if (len_vcats != 0) { dispatchEncode(output, len_vcats, id_vcats); }
		// This is an Integer field placed between two optional arrays. Unlike its neighbours,
		// decode requires it to be present.
		Integer id_cats_maintain_model_order = view_accessor_v8.get_cats_maintain_model_order(value);
		short len_cats_maintain_model_order = (id_cats_maintain_model_order == null) ? 0 : (short) 4098;
		output.writeShort(len_cats_maintain_model_order);
		if (len_cats_maintain_model_order != 0) { dispatchEncode(output, len_cats_maintain_model_order, id_cats_maintain_model_order); }
		// An optional colgroup array with tag 10272. It is followed by detail_bool, which is
		// another required Integer.
		colgroup[] id_colgroups = view_accessor_v8.get_colgroups(value);
		short len_colgroups = (id_colgroups == null) ? 0 : (short) 10272;
		output.writeShort(len_colgroups);
		if (len_colgroups != 0) { dispatchEncode(output, len_colgroups, id_colgroups); }
		Integer id_detail_bool = view_accessor_v8.get_detail_bool(value);
		short len_detail_bool = (id_detail_bool == null) ? 0 : (short) 4098;
		output.writeShort(len_detail_bool);
		if (len_detail_bool != 0) { dispatchEncode(output, len_detail_bool, id_detail_bool); }
		// This String[] field uses tag 4106, while tunnel_parms, also a String[], uses 6152. Each
		// tag must stay paired with its own decode check.
		String[] id_info_dim_strs = view_accessor_v8.get_info_dim_strs(value);
		short len_info_dim_strs = (id_info_dim_strs == null) ? 0 : (short) 4106;
		output.writeShort(len_info_dim_strs);
		if (len_info_dim_strs != 0) { dispatchEncode(output, len_info_dim_strs, id_info_dim_strs); }
		int[] id_info_dims = view_accessor_v8.get_info_dims(value);
		short len_info_dims = (id_info_dims == null) ? 0 : (short) 6146;
		output.writeShort(len_info_dims);
		if (len_info_dims != 0) { dispatchEncode(output, len_info_dims, id_info_dims); }
		// DetailInfo is an optional single object with tag 8226.
		DetailInfo id_detail_info = view_accessor_v8.get_detail_info(value);
		short len_detail_info = (id_detail_info == null) ? 0 : (short) 8226;
		output.writeShort(len_detail_info);
		if (len_detail_info != 0) { dispatchEncode(output, len_detail_info, id_detail_info); }
		// merge_type and ignore_missing are the only Byte fields. They use tag 4096, and decode
		// requires both, so neither may be null.
		Byte id_merge_type = view_accessor_v8.get_merge_type(value);
		short len_merge_type = (id_merge_type == null) ? 0 : (short) 4096;
		output.writeShort(len_merge_type);
		if (len_merge_type != 0) { dispatchEncode(output, len_merge_type, id_merge_type); }
		Byte id_ignore_missing = view_accessor_v8.get_ignore_missing(value);
		short len_ignore_missing = (id_ignore_missing == null) ? 0 : (short) 4096;
		output.writeShort(len_ignore_missing);
		if (len_ignore_missing != 0) { dispatchEncode(output, len_ignore_missing, id_ignore_missing); }
		// An optional vmerge array with tag 10275. merge_area and merge_sign follow as optional
		// strings.
		vmerge[] id_merge_dbs = view_accessor_v8.get_merge_dbs(value);
		short len_merge_dbs = (id_merge_dbs == null) ? 0 : (short) 10275;
		output.writeShort(len_merge_dbs);
		if (len_merge_dbs != 0) { dispatchEncode(output, len_merge_dbs, id_merge_dbs); }
		String id_merge_area = view_accessor_v8.get_merge_area(value);
		short len_merge_area = (id_merge_area == null) ? 0 : (short) 4104;
		output.writeShort(len_merge_area);
		if (len_merge_area != 0) { dispatchEncode(output, len_merge_area, id_merge_area); }
		String id_merge_sign = view_accessor_v8.get_merge_sign(value);
		short len_merge_sign = (id_merge_sign == null) ? 0 : (short) 4104;
		output.writeShort(len_merge_sign);
		if (len_merge_sign != 0) { dispatchEncode(output, len_merge_sign, id_merge_sign); }
		// The last required Integer field. Everything after it in the stream is optional.
		Integer id_skip_constant_columns = view_accessor_v8.get_skip_constant_columns(value);
		short len_skip_constant_columns = (id_skip_constant_columns == null) ? 0 : (short) 4098;
		output.writeShort(len_skip_constant_columns);
		if (len_skip_constant_columns != 0) { dispatchEncode(output, len_skip_constant_columns, id_skip_constant_columns); }
		// lookups and namegrp_lookups both use tag 10277. Swapping their order in encode alone
		// would still pass decode's tag checks, but the two arrays would come back in each other's
		// places.
		lookup[] id_lookups = view_accessor_v8.get_lookups(value);
		short len_lookups = (id_lookups == null) ? 0 : (short) 10277;
		output.writeShort(len_lookups);
		if (len_lookups != 0) { dispatchEncode(output, len_lookups, id_lookups); }
		userdim_info[] id_userdims = view_accessor_v8.get_userdims(value);
		short len_userdims = (id_userdims == null) ? 0 : (short) 10324;
		output.writeShort(len_userdims);
		if (len_userdims != 0) { dispatchEncode(output, len_userdims, id_userdims); }
		// userdim_info uses tag 10324 and calendar uses 10287. Both are optional arrays.
		calendar[] id_calendars = view_accessor_v8.get_calendars(value);
		short len_calendars = (id_calendars == null) ? 0 : (short) 10287;
		output.writeShort(len_calendars);
		if (len_calendars != 0) { dispatchEncode(output, len_calendars, id_calendars); }
		lookup[] id_namegrp_lookups = view_accessor_v8.get_namegrp_lookups(value);
		short len_namegrp_lookups = (id_namegrp_lookups == null) ? 0 : (short) 10277;
		output.writeShort(len_namegrp_lookups);
		if (len_namegrp_lookups != 0) { dispatchEncode(output, len_namegrp_lookups, id_namegrp_lookups); }
		// This is the last field. Nothing comes after its payload: no trailer, count or checksum.
		String[] id_tunnel_parms = view_accessor_v8.get_tunnel_parms(value);
		short len_tunnel_parms = (id_tunnel_parms == null) ? 0 : (short) 6152;
		output.writeShort(len_tunnel_parms);
		if (len_tunnel_parms != 0) { dispatchEncode(output, len_tunnel_parms, id_tunnel_parms); }
	}

	/**
	 * Builds a new view by reading the header and then each field in encode's order. Each tag is
	 * checked before any payload is read, so a wrong tag stops decoding at that field.
	 */
	@Override
	public Object decode(DataInputStream stream) throws IOException, errobj_exception {
		// The view starts empty and is filled only through view_accessor_v8 setters, one field at
		// a time. If decode throws partway, the half-filled object is never returned.
		view value = new view();

		// The & 0xffff makes the header read unsigned. For example, the bytes 0x00 0x26 give 38
		// and pass the check.
		int flags = (int) stream.readShort() & 0xffff;
		// Every format error in this method uses code 100056. The bytes already consumed are not
		// pushed back, so after a throw the stream sits in the middle of the view.
		if (flags != 38) { throw new errobj_exception(100056); }
		// Field tags are read as signed shorts. All expected tags are below 32768, so a tag with
		// the high bit set reads as negative and fails the check.
		short len_viewid = stream.readShort();
		// For required fields, only the exact tag passes. A zero tag, which encode writes for
		// null, is rejected here, so a required field can never decode to null.
		if (len_viewid != 4098) { throw new errobj_exception(100056); }
		Integer id_viewid = null;
		if (len_viewid == 0) { throw new errobj_exception(100056); }
		// dispatchDecode is given the tag and returns an Object. If it returns some other type,
		// the cast throws ClassCastException rather than errobj_exception.
		id_viewid = (Integer) dispatchDecode(stream, len_viewid);
		view_accessor_v8.set_viewid(value, id_viewid);
		short len_name = stream.readShort();
		// For optional fields, both 0 and the exact tag pass. Any other value, such as 4098 sent
		// where a String is expected, throws.
		if ((len_name != 0) && (len_name != 4104)) { throw new errobj_exception(100056); }
		String id_name = null;
		// A zero tag means no payload follows, so nothing more is read and the field is set to
		// null, mirroring encode.
		if (len_name == 0) { id_name = null; }
		else { id_name = (String) dispatchDecode(stream, len_name); }
		view_accessor_v8.set_name(value, id_name);
		short len_ext_dive_bool = stream.readShort();
		if (len_ext_dive_bool != 4098) { throw new errobj_exception(100056); }
		Integer id_ext_dive_bool = null;
		if (len_ext_dive_bool == 0) { throw new errobj_exception(100056); }
		id_ext_dive_bool = (Integer) dispatchDecode(stream, len_ext_dive_bool);
		view_accessor_v8.set_ext_dive_bool(value, id_ext_dive_bool);
		short len_db_name = stream.readShort();
		if ((len_db_name != 0) && (len_db_name != 4104)) { throw new errobj_exception(100056); }
		String id_db_name = null;
		if (len_db_name == 0) { id_db_name = null; }
		else { id_db_name = (String) dispatchDecode(stream, len_db_name); }
		view_accessor_v8.set_db_name(value, id_db_name);
		short len_local_db_name = stream.readShort();
		if ((len_local_db_name != 0) && (len_local_db_name != 4104)) { throw new errobj_exception(100056); }
		String id_local_db_name = null;
		if (len_local_db_name == 0) { id_local_db_name = null; }
		else { id_local_db_name = (String) dispatchDecode(stream, len_local_db_name); }
		view_accessor_v8.set_local_db_name(value, id_local_db_name);
		short len_logical_name = stream.readShort();
		if ((len_logical_name != 0) && (len_logical_name != 4104)) { throw new errobj_exception(100056); }
		String id_logical_name = null;
		if (len_logical_name == 0) { id_logical_name = null; }
		else { id_logical_name = (String) dispatchDecode(stream, len_logical_name); }
		view_accessor_v8.set_logical_name(value, id_logical_name);
		// The Short field must carry exactly 4097 and cannot be null.
		short len_info_calcs = stream.readShort();
		if (len_info_calcs != 4097) { throw new errobj_exception(100056); }
		Short id_info_calcs = null;
		if (len_info_calcs == 0) { throw new errobj_exception(100056); }
		id_info_calcs = (Short) dispatchDecode(stream, len_info_calcs);
		view_accessor_v8.set_info_calcs(value, id_info_calcs);
		short len_col_header_height = stream.readShort();
		// col_header_height and the three count fields after it are read as required Integers, in
		// the same order encode writes them.
		if (len_col_header_height != 4098) { throw new errobj_exception(100056); }
		Integer id_col_header_height = null;
		if (len_col_header_height == 0) { throw new errobj_exception(100056); }
		id_col_header_height = (Integer) dispatchDecode(stream, len_col_header_height);
		view_accessor_v8.set_col_header_height(value, id_col_header_height);
		short len_num_calcs = stream.readShort();
		if (len_num_calcs != 4098) { throw new errobj_exception(100056); }
		Integer id_num_calcs = null;
		if (len_num_calcs == 0) { throw new errobj_exception(100056); }
		id_num_calcs = (Integer) dispatchDecode(stream, len_num_calcs);
		view_accessor_v8.set_num_calcs(value, id_num_calcs);
		short len_num_calcs_avail = stream.readShort();
		if (len_num_calcs_avail != 4098) { throw new errobj_exception(100056); }
		Integer id_num_calcs_avail = null;
		if (len_num_calcs_avail == 0) { throw new errobj_exception(100056); }
		id_num_calcs_avail = (Integer) dispatchDecode(stream, len_num_calcs_avail);
		view_accessor_v8.set_num_calcs_avail(value, id_num_calcs_avail);
		short len_num_cols = stream.readShort();
		if (len_num_cols != 4098) { throw new errobj_exception(100056); }
		Integer id_num_cols = null;
		if (len_num_cols == 0) { throw new errobj_exception(100056); }
		id_num_cols = (Integer) dispatchDecode(stream, len_num_cols);
		view_accessor_v8.set_num_cols(value, id_num_cols);
		short len_view_col_arr = stream.readShort();
		// Optional vc array. An empty array sent by encode arrives with tag 10246 and is decoded
		// through dispatchDecode, not turned into null.
		if ((len_view_col_arr != 0) && (len_view_col_arr != 10246)) { throw new errobj_exception(100056); }
		vc[] id_view_col_arr = null;
		if (len_view_col_arr == 0) { id_view_col_arr = null; }
		else { id_view_col_arr = (vc[]) dispatchDecode(stream, len_view_col_arr); }
		view_accessor_v8.set_view_col_arr(value, id_view_col_arr);
		short len_avail_vc_colids = stream.readShort();
		if ((len_avail_vc_colids != 0) && (len_avail_vc_colids != 6146)) { throw new errobj_exception(100056); }
		// The C-style array declaration is the same as int[]. Tag 6146 is checked in the same way
		// for each of the four int[] fields.
		int id_avail_vc_colids[] = null;
		if (len_avail_vc_colids == 0) { id_avail_vc_colids = null; }
		else { id_avail_vc_colids = (int[]) dispatchDecode(stream, len_avail_vc_colids); }
		view_accessor_v8.set_avail_vc_colids(value, id_avail_vc_colids);
		short len_selected_colids = stream.readShort();
		if ((len_selected_colids != 0) && (len_selected_colids != 6146)) { throw new errobj_exception(100056); }
		int id_selected_colids[] = null;
		if (len_selected_colids == 0) { id_selected_colids = null; }
		else { id_selected_colids = (int[]) dispatchDecode(stream, len_selected_colids); }
		view_accessor_v8.set_selected_colids(value, id_selected_colids);
		short len_key_colids = stream.readShort();
		if ((len_key_colids != 0) && (len_key_colids != 6146)) { throw new errobj_exception(100056); }
		int id_key_colids[] = null;
		if (len_key_colids == 0) { id_key_colids = null; }
		else { id_key_colids = (int[]) dispatchDecode(stream, len_key_colids); }
		view_accessor_v8.set_key_colids(value, id_key_colids);
		short len_td_lists = stream.readShort();
		// The tag checks for td_list, calc_defn and name_grp must stay equal to the tags encode
		// writes for them.
		if ((len_td_lists != 0) && (len_td_lists != 10247)) { throw new errobj_exception(100056); }
		td_list[] id_td_lists = null;
		if (len_td_lists == 0) { id_td_lists = null; }
		else { id_td_lists = (td_list[]) dispatchDecode(stream, len_td_lists); }
		view_accessor_v8.set_td_lists(value, id_td_lists);
		short len_calcs = stream.readShort();
		if ((len_calcs != 0) && (len_calcs != 10248)) { throw new errobj_exception(100056); }
		calc_defn[] id_calcs = null;
		if (len_calcs == 0) { id_calcs = null; }
		else { id_calcs = (calc_defn[]) dispatchDecode(stream, len_calcs); }
		view_accessor_v8.set_calcs(value, id_calcs);
		short len_name_grps = stream.readShort();
		if ((len_name_grps != 0) && (len_name_grps != 10261)) { throw new errobj_exception(100056); }
		name_grp[] id_name_grps = null;
		if (len_name_grps == 0) { id_name_grps = null; }
		else { id_name_grps = (name_grp[]) dispatchDecode(stream, len_name_grps); }
		view_accessor_v8.set_name_grps(value, id_name_grps);
		short len_ts_list = stream.readShort();
		// TSList is read only when its tag is 8216. Tag 0 leaves ts_list null.
		if ((len_ts_list != 0) && (len_ts_list != 8216)) { throw new errobj_exception(100056); }
		TSList id_ts_list = null;
		if (len_ts_list == 0) { id_ts_list = null; }
		else { id_ts_list = (TSList) dispatchDecode(stream, len_ts_list); }
		view_accessor_v8.set_ts_list(value, id_ts_list);
		short len_subobj_ofile = stream.readShort();
		// A 0 tag leaves subobj_ofile null without reading anything more from the stream.
		if ((len_subobj_ofile != 0) && (len_subobj_ofile != 4103)) { throw new errobj_exception(100056); }
		ofile id_subobj_ofile = null;
		if (len_subobj_ofile == 0) { id_subobj_ofile = null; }
		else { id_subobj_ofile = (ofile) dispatchDecode(stream, len_subobj_ofile); }
		view_accessor_v8.set_subobj_ofile(value, id_subobj_ofile);
		short len_vcats = stream.readShort();
		if ((len_vcats != 0) && (len_vcats != 10271)) { throw new errobj_exception(100056); }
		vcat_info[] id_vcats = null;
		if (len_vcats == 0) { id_vcats = null; }
		else { id_vcats = (vcat_info[]) dispatchDecode(stream, len_vcats); }
		view_accessor_v8.set_vcats(value, id_vcats);
		short len_cats_maintain_model_order = stream.readShort();
		// A required Integer in the middle of the optional fields. A null
		// cats_maintain_model_order on the encoding side makes decoding fail here.
		if (len_cats_maintain_model_order != 4098) { throw new errobj_exception(100056); }
		Integer id_cats_maintain_model_order = null;
		if (len_cats_maintain_model_order == 0) { throw new errobj_exception(100056); }
		id_cats_maintain_model_order = (Integer) dispatchDecode(stream, len_cats_maintain_model_order);
		view_accessor_v8.set_cats_maintain_model_order(value, id_cats_maintain_model_order);
		short len_colgroups = stream.readShort();
		if ((len_colgroups != 0) && (len_colgroups != 10272)) { throw new errobj_exception(100056); }
		colgroup[] id_colgroups = null;
		if (len_colgroups == 0) { id_colgroups = null; }
		else { id_colgroups = (colgroup[]) dispatchDecode(stream, len_colgroups); }
		view_accessor_v8.set_colgroups(value, id_colgroups);
		short len_detail_bool = stream.readShort();
		// detail_bool is another required Integer, checked the same way as viewid.
		if (len_detail_bool != 4098) { throw new errobj_exception(100056); }
		Integer id_detail_bool = null;
		if (len_detail_bool == 0) { throw new errobj_exception(100056); }
		id_detail_bool = (Integer) dispatchDecode(stream, len_detail_bool);
		view_accessor_v8.set_detail_bool(value, id_detail_bool);
		short len_info_dim_strs = stream.readShort();
		// This String[] check uses 4106, matching encode's info_dim_strs tag rather than the 6152
		// used for tunnel_parms.
		if ((len_info_dim_strs != 0) && (len_info_dim_strs != 4106)) { throw new errobj_exception(100056); }
		String[] id_info_dim_strs = null;
		if (len_info_dim_strs == 0) { id_info_dim_strs = null; }
		else { id_info_dim_strs = (String[]) dispatchDecode(stream, len_info_dim_strs); }
		view_accessor_v8.set_info_dim_strs(value, id_info_dim_strs);
		short len_info_dims = stream.readShort();
		if ((len_info_dims != 0) && (len_info_dims != 6146)) { throw new errobj_exception(100056); }
		int id_info_dims[] = null;
		if (len_info_dims == 0) { id_info_dims = null; }
		else { id_info_dims = (int[]) dispatchDecode(stream, len_info_dims); }
		view_accessor_v8.set_info_dims(value, id_info_dims);
		short len_detail_info = stream.readShort();
		// DetailInfo accepts 0 for null or 8226.
		if ((len_detail_info != 0) && (len_detail_info != 8226)) { throw new errobj_exception(100056); }
		DetailInfo id_detail_info = null;
		if (len_detail_info == 0) { id_detail_info = null; }
		else { id_detail_info = (DetailInfo) dispatchDecode(stream, len_detail_info); }
		view_accessor_v8.set_detail_info(value, id_detail_info);
		short len_merge_type = stream.readShort();
		// Both Byte fields require tag 4096, so a null merge_type or ignore_missing on the
		// encoding side ends decoding with 100056.
		if (len_merge_type != 4096) { throw new errobj_exception(100056); }
		Byte id_merge_type = null;
		if (len_merge_type == 0) { throw new errobj_exception(100056); }
		id_merge_type = (Byte) dispatchDecode(stream, len_merge_type);
		view_accessor_v8.set_merge_type(value, id_merge_type);
		short len_ignore_missing = stream.readShort();
		if (len_ignore_missing != 4096) { throw new errobj_exception(100056); }
		Byte id_ignore_missing = null;
		if (len_ignore_missing == 0) { throw new errobj_exception(100056); }
		id_ignore_missing = (Byte) dispatchDecode(stream, len_ignore_missing);
		view_accessor_v8.set_ignore_missing(value, id_ignore_missing);
		short len_merge_dbs = stream.readShort();
		// The optional vmerge array comes before the two optional merge strings, the same order
		// encode uses.
		if ((len_merge_dbs != 0) && (len_merge_dbs != 10275)) { throw new errobj_exception(100056); }
		vmerge[] id_merge_dbs = null;
		if (len_merge_dbs == 0) { id_merge_dbs = null; }
		else { id_merge_dbs = (vmerge[]) dispatchDecode(stream, len_merge_dbs); }
		view_accessor_v8.set_merge_dbs(value, id_merge_dbs);
		short len_merge_area = stream.readShort();
		if ((len_merge_area != 0) && (len_merge_area != 4104)) { throw new errobj_exception(100056); }
		String id_merge_area = null;
		if (len_merge_area == 0) { id_merge_area = null; }
		else { id_merge_area = (String) dispatchDecode(stream, len_merge_area); }
		view_accessor_v8.set_merge_area(value, id_merge_area);
		short len_merge_sign = stream.readShort();
		if ((len_merge_sign != 0) && (len_merge_sign != 4104)) { throw new errobj_exception(100056); }
		String id_merge_sign = null;
		if (len_merge_sign == 0) { id_merge_sign = null; }
		else { id_merge_sign = (String) dispatchDecode(stream, len_merge_sign); }
		view_accessor_v8.set_merge_sign(value, id_merge_sign);
		short len_skip_constant_columns = stream.readShort();
		// The last required field. Every check after it accepts 0 as null.
		if (len_skip_constant_columns != 4098) { throw new errobj_exception(100056); }
		Integer id_skip_constant_columns = null;
		if (len_skip_constant_columns == 0) { throw new errobj_exception(100056); }
		id_skip_constant_columns = (Integer) dispatchDecode(stream, len_skip_constant_columns);
		view_accessor_v8.set_skip_constant_columns(value, id_skip_constant_columns);
		short len_lookups = stream.readShort();
		// lookups is checked against 10277, the same tag namegrp_lookups uses, so only the order
		// in the stream separates them.
		if ((len_lookups != 0) && (len_lookups != 10277)) { throw new errobj_exception(100056); }
		lookup[] id_lookups = null;
		if (len_lookups == 0) { id_lookups = null; }
		else { id_lookups = (lookup[]) dispatchDecode(stream, len_lookups); }
		view_accessor_v8.set_lookups(value, id_lookups);
		short len_userdims = stream.readShort();
		// The userdim_info and calendar arrays are optional and checked against 10324 and 10287.
		if ((len_userdims != 0) && (len_userdims != 10324)) { throw new errobj_exception(100056); }
		userdim_info[] id_userdims = null;
		if (len_userdims == 0) { id_userdims = null; }
		else { id_userdims = (userdim_info[]) dispatchDecode(stream, len_userdims); }
		view_accessor_v8.set_userdims(value, id_userdims);
		short len_calendars = stream.readShort();
		if ((len_calendars != 0) && (len_calendars != 10287)) { throw new errobj_exception(100056); }
		calendar[] id_calendars = null;
		if (len_calendars == 0) { id_calendars = null; }
		else { id_calendars = (calendar[]) dispatchDecode(stream, len_calendars); }
		view_accessor_v8.set_calendars(value, id_calendars);
		short len_namegrp_lookups = stream.readShort();
		// This is the second 10277 tag in the stream, and its value is always stored as
		// namegrp_lookups.
		if ((len_namegrp_lookups != 0) && (len_namegrp_lookups != 10277)) { throw new errobj_exception(100056); }
		lookup[] id_namegrp_lookups = null;
		if (len_namegrp_lookups == 0) { id_namegrp_lookups = null; }
		else { id_namegrp_lookups = (lookup[]) dispatchDecode(stream, len_namegrp_lookups); }
		view_accessor_v8.set_namegrp_lookups(value, id_namegrp_lookups);
		short len_tunnel_parms = stream.readShort();
		// The final field's tag is 6152, and tag 0 gives null.
		if ((len_tunnel_parms != 0) && (len_tunnel_parms != 6152)) { throw new errobj_exception(100056); }
		String id_tunnel_parms[] = null;
		if (len_tunnel_parms == 0) { id_tunnel_parms = null; }
		else { id_tunnel_parms = (String[]) dispatchDecode(stream, len_tunnel_parms); }
		view_accessor_v8.set_tunnel_parms(value, id_tunnel_parms);

		// The stream is left just after the last payload, with no check for extra bytes. Whatever
		// follows belongs to the caller.
		return value;
	}
}
