/*
 * Serializes a view object to a binary stream and rebuilds one from it, as a fixed sequence of 36
 * fields read and written through view_accessor_v7. Each field goes out as a two-byte type id
 * followed by its payload, or as the id 0x0000 alone when the value is null. The inherited
 * dispatchEncode and dispatchDecode write and read that payload, chosen by the id. No field names
 * travel on the wire, so encode and decode must list the fields in the same order with the same
 * ids. Decode rejects any count, id or missing required value it does not expect with
 * errobj_exception(100056).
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
import com.zallabex.libdcore.view_accessor_v7;
import com.zallabex.libdcore.vmerge;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class is a concrete implementation of {@link rpcdl_datatype_encoding} which provides
 * encoding and decoding methods for {@link view} objects. 
 */

public class didp_view_sub_encoding_v7 extends rpcdl_datatype_encoding {

	/**
	 * Passes the protocol and encoding number straight to rpcdl_datatype_encoding; this class
	 * declares no fields of its own.
	 */
	public didp_view_sub_encoding_v7(rpcdl proto, int enc) {
		super(proto, enc);
	}

	/**
	 * Writes the field count, then each of the 36 fields in a fixed order. The value is cast to
	 * view first, so any other object type fails with a ClassCastException before anything is
	 * written. A field whose getter returns null costs exactly two bytes, the zero id, and no
	 * payload.
	 */
	@Override
	public void encode(DataOutputStream out, Object value) throws IOException, errobj_exception
	{
		view data = (view) value;
		Object foo;
		short defid;

		// This count must match the number of fields written below. Decode compares the first
		// short against exactly 36 and refuses the stream otherwise, so adding or removing a field
		// means changing both methods and this constant.
		out.writeShort(36); // number of params, 2 bytes

		// Every field follows the same steps: fetch the value, pick its id (0x0000 if null, else
		// the id fixed for that field), write the id, and only for a non-zero id hand the value to
		// dispatchEncode. For example, a viewid of 5 emits 0x1002 followed by whatever
		// dispatchEncode writes for id 0x1002 and the value 5.
		foo = (Integer) view_accessor_v7.get_viewid(data);
		defid = (short) (foo == null ? 0x0000 : (0x1002));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			// The id just written is passed in as well, so within one field the id on the wire and
			// the serializer chosen for the payload cannot disagree.
			dispatchEncode(out, defid, foo);
		}
		// foo is reused for every field and is declared as Object, so each cast only checks the
		// getter's result at run time; the id, not the cast, decides how the value is written.
		foo = (String) view_accessor_v7.get_name(data);
		defid = (short) (foo == null ? 0x0000 : (0x1008));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (Integer) view_accessor_v7.get_ext_dive_bool(data);
		defid = (short) (foo == null ? 0x0000 : (0x1002));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (String) view_accessor_v7.get_db_name(data);
		defid = (short) (foo == null ? 0x0000 : (0x1008));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (String) view_accessor_v7.get_local_db_name(data);
		defid = (short) (foo == null ? 0x0000 : (0x1008));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (String) view_accessor_v7.get_logical_name(data);
		defid = (short) (foo == null ? 0x0000 : (0x1008));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		// info_calcs is the only field sent with id 0x1001 and a Short; decode accepts nothing
		// else in this position, so changing its type means changing the id in both methods.
		foo = (Short) view_accessor_v7.get_info_calcs(data);
		defid = (short) (foo == null ? 0x0000 : (0x1001));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (Integer) view_accessor_v7.get_col_header_height(data);
		defid = (short) (foo == null ? 0x0000 : (0x1002));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (Integer) view_accessor_v7.get_num_calcs(data);
		defid = (short) (foo == null ? 0x0000 : (0x1002));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (Integer) view_accessor_v7.get_num_calcs_avail(data);
		defid = (short) (foo == null ? 0x0000 : (0x1002));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (Integer) view_accessor_v7.get_num_cols(data);
		defid = (short) (foo == null ? 0x0000 : (0x1002));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		// Each array field has its own id for its element type, 0x2806 for vc[] here; the whole
		// array goes to dispatchEncode, which handles any length or element framing.
		foo = (vc[]) view_accessor_v7.get_view_col_arr(data);
		defid = (short) (foo == null ? 0x0000 : (0x2806));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (int[]) view_accessor_v7.get_avail_vc_colids(data);
		defid = (short) (foo == null ? 0x0000 : (0x1802));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (int[]) view_accessor_v7.get_selected_colids(data);
		defid = (short) (foo == null ? 0x0000 : (0x1802));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (int[]) view_accessor_v7.get_key_colids(data);
		defid = (short) (foo == null ? 0x0000 : (0x1802));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (td_list[]) view_accessor_v7.get_td_lists(data);
		defid = (short) (foo == null ? 0x0000 : (0x2807));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (calc_defn[]) view_accessor_v7.get_calcs(data);
		defid = (short) (foo == null ? 0x0000 : (0x2808));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (name_grp[]) view_accessor_v7.get_name_grps(data);
		defid = (short) (foo == null ? 0x0000 : (0x2815));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		// TSList is sent as a single object under 0x2018, unlike the array fields around it; a
		// null value writes only the zero id.
		foo = (TSList) view_accessor_v7.get_ts_list(data);
		defid = (short) (foo == null ? 0x0000 : (0x2018));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		// The ofile sub-object travels under 0x1007; decode casts whatever dispatchDecode returns
		// for that id back to ofile.
		foo = (ofile) view_accessor_v7.get_subobj_ofile(data);
		defid = (short) (foo == null ? 0x0000 : (0x1007));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (vcat_info[]) view_accessor_v7.get_vcats(data);
		defid = (short) (foo == null ? 0x0000 : (0x281F));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (Integer) view_accessor_v7.get_cats_maintain_model_order(data);
		defid = (short) (foo == null ? 0x0000 : (0x1002));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (colgroup[]) view_accessor_v7.get_colgroups(data);
		defid = (short) (foo == null ? 0x0000 : (0x2820));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (Integer) view_accessor_v7.get_detail_bool(data);
		defid = (short) (foo == null ? 0x0000 : (0x1002));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		// The String array uses 0x100A, while single strings use 0x1008; decode expects exactly
		// 0x100A in this position.
		foo = (String[]) view_accessor_v7.get_info_dim_strs(data);
		defid = (short) (foo == null ? 0x0000 : (0x100A));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (int[]) view_accessor_v7.get_info_dims(data);
		defid = (short) (foo == null ? 0x0000 : (0x1802));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (DetailInfo) view_accessor_v7.get_detail_info(data);
		defid = (short) (foo == null ? 0x0000 : (0x2022));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		// merge_type and ignore_missing are the two Byte fields, both under 0x1000, and decode
		// treats both as required.
		foo = (Byte) view_accessor_v7.get_merge_type(data);
		defid = (short) (foo == null ? 0x0000 : (0x1000));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (Byte) view_accessor_v7.get_ignore_missing(data);
		defid = (short) (foo == null ? 0x0000 : (0x1000));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (vmerge[]) view_accessor_v7.get_merge_dbs(data);
		defid = (short) (foo == null ? 0x0000 : (0x2823));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (String) view_accessor_v7.get_merge_area(data);
		defid = (short) (foo == null ? 0x0000 : (0x1008));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (String) view_accessor_v7.get_merge_sign(data);
		defid = (short) (foo == null ? 0x0000 : (0x1008));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (Integer) view_accessor_v7.get_skip_constant_columns(data);
		defid = (short) (foo == null ? 0x0000 : (0x1002));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (lookup[]) view_accessor_v7.get_lookups(data);
		defid = (short) (foo == null ? 0x0000 : (0x2825));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		foo = (userdim_info[]) view_accessor_v7.get_userdims(data);
		defid = (short) (foo == null ? 0x0000 : (0x2854));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
		// calendars is the last of the 36 fields, and nothing follows it. There is no end marker:
		// the stream ends wherever the last payload ends, and the reader relies on the count and
		// the fixed order alone.
		foo = (calendar[]) view_accessor_v7.get_calendars(data);
		defid = (short) (foo == null ? 0x0000 : (0x282F));
		out.writeShort(defid);
		if (defid != (short)0x0000)
		{
			dispatchEncode(out, defid, foo);
		}
	}

	/**
	 * Reads a stream written by encode and fills a new view field by field in the same order. Each
	 * field's id is checked against the one id allowed there. Optional fields also accept 0x0000
	 * and then get null without a payload being read. The twelve required fields reject 0x0000.
	 * Any mismatch throws errobj_exception(100056) at once and leaves the stream part-way through.
	 */
	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception
	{
		// The view is filled in place and returned only at the end; if an exception escapes
		// part-way, the partly set object is dropped with it.
		view data = new view();
		short defid;
		Object foo;

		// defid first holds the field count, not an id. It is read as a signed short and compared
		// as an int, so only the exact value 36 passes.
		defid = in.readShort(); // number of params
		if (((int)defid) != 36)
		{
			throw new errobj_exception(100056);
		}
		// Required-field pattern: the id must be exactly 0x1002, so a zero id, which encode writes
		// when viewid is null, is rejected rather than becoming null.
		defid = in.readShort();
		if (defid != (short)0x1002)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		// dispatchDecode consumes this field's payload. It must run before the next readShort,
		// because the next id starts right after the payload.
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_viewid(data, (Integer) foo);
		// Optional-field pattern: only 0x0000 or 0x1008 is accepted. Anything else, such as an id
		// read from a misaligned stream, fails before any payload is read.
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1008))
		{
			throw new errobj_exception(100056);
		}
		// A zero id means the sender wrote no payload, so nothing more is read and the setter
		// receives null.
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_name(data, (String) foo);
		// ext_dive_bool is required like viewid; only 0x1002 passes.
		defid = in.readShort();
		if (defid != (short)0x1002)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_ext_dive_bool(data, (Integer) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1008))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_db_name(data, (String) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1008))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_local_db_name(data, (String) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1008))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_logical_name(data, (String) foo);
		// info_calcs must arrive as 0x1001 and is cast to Short, matching the only place the
		// encoder uses that id.
		defid = in.readShort();
		if (defid != (short)0x1001)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_info_calcs(data, (Short) foo);
		// col_header_height, num_calcs, num_calcs_avail and num_cols follow as four required
		// Integer fields in a row, each demanding 0x1002.
		defid = in.readShort();
		if (defid != (short)0x1002)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_col_header_height(data, (Integer) foo);
		defid = in.readShort();
		if (defid != (short)0x1002)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_num_calcs(data, (Integer) foo);
		defid = in.readShort();
		if (defid != (short)0x1002)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_num_calcs_avail(data, (Integer) foo);
		defid = in.readShort();
		if (defid != (short)0x1002)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_num_cols(data, (Integer) foo);
		// For optional object-array fields, a zero id leaves the array null; otherwise the value
		// dispatchDecode returns for 0x2806 is cast to vc[].
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2806))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_view_col_arr(data, (vc[]) foo);
		// The three int[] fields share 0x1802, so only their order tells avail_vc_colids,
		// selected_colids and key_colids apart. Swapping two of these setter calls would swap the
		// lists without any error.
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1802))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_avail_vc_colids(data, (int[]) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1802))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_selected_colids(data, (int[]) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1802))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_key_colids(data, (int[]) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2807))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_td_lists(data, (td_list[]) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2808))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_calcs(data, (calc_defn[]) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2815))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_name_grps(data, (name_grp[]) foo);
		// ts_list expects 0x2018, the single-object id the encoder uses for TSList.
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2018))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_ts_list(data, (TSList) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1007))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_subobj_ofile(data, (ofile) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x281F))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_vcats(data, (vcat_info[]) foo);
		// cats_maintain_model_order is required but sits between two optional array fields, so
		// code reading this format must not assume that required fields come first.
		defid = in.readShort();
		if (defid != (short)0x1002)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_cats_maintain_model_order(data, (Integer) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2820))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_colgroups(data, (colgroup[]) foo);
		defid = in.readShort();
		if (defid != (short)0x1002)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_detail_bool(data, (Integer) foo);
		// info_dim_strs and info_dims are both optional; either one, when absent, costs only its
		// two-byte zero id.
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x100A))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_info_dim_strs(data, (String[]) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1802))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_info_dims(data, (int[]) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2022))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_detail_info(data, (DetailInfo) foo);
		// merge_type and ignore_missing both require 0x1000, and their values are cast to Byte.
		defid = in.readShort();
		if (defid != (short)0x1000)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_merge_type(data, (Byte) foo);
		defid = in.readShort();
		if (defid != (short)0x1000)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_ignore_missing(data, (Byte) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2823))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_merge_dbs(data, (vmerge[]) foo);
		// merge_area and merge_sign share 0x1008 with the other strings, so, as with the int[]
		// fields, only their order keeps them apart.
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1008))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_merge_area(data, (String) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x1008))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_merge_sign(data, (String) foo);
		// skip_constant_columns is the last required field; a zero id here fails even after every
		// earlier field has been read.
		defid = in.readShort();
		if (defid != (short)0x1002)
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			throw new errobj_exception(100056);
		}
		foo = dispatchDecode(in, defid);
		view_accessor_v7.set_skip_constant_columns(data, (Integer) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2825))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_lookups(data, (lookup[]) foo);
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x2854))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_userdims(data, (userdim_info[]) foo);
		// calendars, the 36th field, is read last; any bytes after it are left unread in the
		// stream.
		defid = in.readShort();
		if ((defid != (short)0x0000) &&
			(defid != (short)0x282F))
		{
			throw new errobj_exception(100056);
		}
		if (defid == (short)0x0000)
		{
			foo = null;
		}
		else
		{
			foo = dispatchDecode(in, defid);
		}
		view_accessor_v7.set_calendars(data, (calendar[]) foo);

		// The overridden signature returns Object, but the runtime type here is always view.
		return data;
	}

}
