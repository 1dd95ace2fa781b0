/*
 * Writes a csclient to a DataOutputStream and rebuilds one from a DataInputStream, reaching every
 * field through csclient_accessor_v6. The stream starts with a two-byte count of 30. Then each of
 * the 30 fields follows in a fixed order as a two-byte type code and, unless the code is 0, a
 * payload that the inherited dispatchEncode and dispatchDecode handle for that code. Fields carry
 * no names, so encode and decode must list them in the same order with the same codes. On decode
 * only the 16 array and object fields may carry code 0; the 12 Integer and 2 Boolean fields must
 * be present.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.col.col;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.csclient_accessor_v6;
import com.zallabex.libcolset.flatdata;
import com.zallabex.libcolset.wcdef;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.bcol;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Declares no fields of its own, so encode and decode depend only on their arguments and on what
 * the base class holds after construction.
 */
public class didp_colset_encoding_v6 extends rpcdl_datatype_encoding
{
	public didp_colset_encoding_v6(rpcdl rpc_parser, int ntid)
		{
		super(rpc_parser, ntid);
		}
	
	/**
	 * Expects p to be a csclient; any other type fails at the cast below with a ClassCastException
	 * before a byte is written. DataOutputStream writes each short as two big-endian bytes.
	 */
	@Override
	public void encode(DataOutputStream outstream, Object p) throws errobj_exception, IOException 
		{
		csclient ds = (csclient)p;
		
		// The count equals the number of fields written below, 30, which goes out as bytes 0x00
		// 0x1E. decode rejects any other value, so adding or removing a field means changing this
		// number, the field list here and the check in decode together.
		outstream.writeShort(30);

		/* each field is preceded by its datatype code; 0 marks an absent field */
		
		Integer windowid = csclient_accessor_v6.get_windowid(ds);
		// A null field gets code 0 and a non-null Integer gets 0x1002, the only code decode
		// accepts for this field.
		short windowid_type = (short)(windowid == null ? 0x0000 : 0x1002);
		outstream.writeShort(windowid_type);
		// Skipping dispatchEncode for code 0 keeps the two methods aligned: decode reads no
		// payload after a 0, so writing one would shift every later field.
		if (windowid_type != ((short)0x0000))
			this.dispatchEncode(outstream, windowid_type, windowid);

		// encode accepts a null here, but a round trip needs dive_num set. decode accepts only
		// 0x1002 for it and throws errobj_exception 100056 on 0. The same rule holds for every
		// Integer and Boolean field in this record.
		Integer dive_num = csclient_accessor_v6.get_dive_num(ds);
		short dive_num_type = (short)(dive_num == null ? 0x0000 : 0x1002);
		outstream.writeShort(dive_num_type);
		if (dive_num_type != ((short)0x0000))
			this.dispatchEncode(outstream, dive_num_type, dive_num);

		Integer type = csclient_accessor_v6.get_type(ds);
		short type_type = (short)(type == null ? 0x0000 : 0x1002);
		outstream.writeShort(type_type);
		if (type_type != ((short)0x0000))
			this.dispatchEncode(outstream, type_type, type);

		Integer dive_type = csclient_accessor_v6.get_dive_type(ds);
		short dive_type_type = (short)(dive_type == null ? 0x0000 : 0x1002);
		outstream.writeShort(dive_type_type);
		if (dive_type_type != ((short)0x0000))
			this.dispatchEncode(outstream, dive_type_type, dive_type);

		Integer dive_key = csclient_accessor_v6.get_dive_key(ds);
		short dive_key_type = (short)(dive_key == null ? 0x0000 : 0x1002);
		outstream.writeShort(dive_key_type);
		if (dive_key_type != ((short)0x0000))
			this.dispatchEncode(outstream, dive_key_type, dive_key);

		// int[] values are written with 0x1802. decode accepts either that code or 0 for this
		// field, and it turns a 0 back into a null array.
		int v_dims[] = csclient_accessor_v6.get_v_dims(ds);
		short v_dims_type = (short)(v_dims == null ? 0x0000 : 0x1802);
		outstream.writeShort(v_dims_type);
		if (v_dims_type != ((short)0x0000))
			this.dispatchEncode(outstream, v_dims_type, v_dims);

		int h_dims[] = csclient_accessor_v6.get_h_dims(ds);
		short h_dims_type = (short)(h_dims == null ? 0x0000 : 0x1802);
		outstream.writeShort(h_dims_type);
		if (h_dims_type != ((short)0x0000))
			this.dispatchEncode(outstream, h_dims_type, h_dims);

		int colids[] = csclient_accessor_v6.get_colids(ds);
		short colids_type = (short)(colids == null ? 0x0000 : 0x1802);
		outstream.writeShort(colids_type);
		if (colids_type != ((short)0x0000))
			this.dispatchEncode(outstream, colids_type, colids);
		
		// grp_num and others_grp_num are both required Integers on decode, so both must be
		// non-null before encoding.
		Integer grp_num = csclient_accessor_v6.get_grp_num(ds);
		short grp_num_type = (short)(grp_num == null ? 0x0000 : 0x1002);
		outstream.writeShort(grp_num_type);
		if (grp_num_type != ((short)0x0000))
			this.dispatchEncode(outstream, grp_num_type, grp_num);
		
		Integer others_grp_num = csclient_accessor_v6.get_others_grp_num(ds);
		short others_grp_num_type = (short)(others_grp_num == null ? 0x0000 : 0x1002);
		outstream.writeShort(others_grp_num_type);
		if (others_grp_num_type != ((short)0x0000))
			this.dispatchEncode(outstream, others_grp_num_type, others_grp_num);

		Integer blank_window_type = csclient_accessor_v6.get_blank_window_type(ds);
		short blank_window_type_type = (short)(blank_window_type == null ? 0x0000 : 0x1002);
		outstream.writeShort(blank_window_type_type);
		if (blank_window_type_type != ((short)0x0000))
			this.dispatchEncode(outstream, blank_window_type_type, blank_window_type);

		// Strings are written with 0x1008. This is an optional field: a null costs only its
		// two-byte code and decodes back to null.
		String blank_window_str = csclient_accessor_v6.get_blank_window_str(ds);
		short blank_window_str_type = (short)(blank_window_str == null ? 0x0000 : 0x1008);
		outstream.writeShort(blank_window_str_type);
		if (blank_window_str_type != ((short)0x0000))
			this.dispatchEncode(outstream, blank_window_str_type, blank_window_str);

		Integer blank_window_cs_type = csclient_accessor_v6.get_blank_window_cs_type(ds);
		short blank_window_cs_type_type = (short)(blank_window_cs_type == null ? 0x0000 : 0x1002);
		outstream.writeShort(blank_window_cs_type_type);
		if (blank_window_cs_type_type != ((short)0x0000))
			this.dispatchEncode(outstream, blank_window_cs_type_type, blank_window_cs_type);

		int aux_key_idxs[] = csclient_accessor_v6.get_aux_key_idxs(ds);
		short aux_key_idxs_type = (short)(aux_key_idxs == null ? 0x0000 : 0x1802);
		outstream.writeShort(aux_key_idxs_type);
		if (aux_key_idxs_type != ((short)0x0000))
			this.dispatchEncode(outstream, aux_key_idxs_type, aux_key_idxs);

		// col values use 0x2010. The same code serves all five col fields here (vind, hind,
		// td_kidx and both backups), and decode treats each of them as optional.
		col vind_colp = csclient_accessor_v6.get_vind_colp(ds);
		short vind_col_type = (short)(vind_colp == null ? 0x0000 : 0x2010);
		outstream.writeShort(vind_col_type);
		if (vind_col_type != ((short)0x0000))
			this.dispatchEncode(outstream, vind_col_type, vind_colp);

		// Booleans use 0x100B and, like the Integer fields, must be non-null for decode to accept
		// the record.
		Boolean v_focussed = csclient_accessor_v6.get_v_focussed(ds);
		short v_focussed_type = (short)(v_focussed == null ? 0x0000 : 0x100B);
		outstream.writeShort(v_focussed_type);
		if (v_focussed_type != ((short)0x0000))
			this.dispatchEncode(outstream, v_focussed_type, v_focussed);

		// bcol values take 0x1009 and are optional on decode, as is cols_sel further down.
		bcol rows_sel = csclient_accessor_v6.get_rows_sel(ds);
		short rows_sel_type = (short)(rows_sel == null ? 0x0000 : 0x1009);
		outstream.writeShort(rows_sel_type);
		if (rows_sel_type != ((short)0x0000))
			this.dispatchEncode(outstream, rows_sel_type, rows_sel);

		col hind_colp = csclient_accessor_v6.get_hind_colp(ds);
		short hind_col_type = (short)(hind_colp == null ? 0x0000 : 0x2010);
		outstream.writeShort(hind_col_type);
		if (hind_col_type != ((short)0x0000))
			this.dispatchEncode(outstream, hind_col_type, hind_colp);

		Boolean h_focussed = csclient_accessor_v6.get_h_focussed(ds);
		short h_focussed_type = (short)(h_focussed == null ? 0x0000 : 0x100B);
		outstream.writeShort(h_focussed_type);
		if (h_focussed_type != ((short)0x0000))
			this.dispatchEncode(outstream, h_focussed_type, h_focussed);

		bcol cols_sel = csclient_accessor_v6.get_cols_sel(ds);
		short cols_sel_type = (short)(cols_sel == null ? 0x0000 : 0x1009);
		outstream.writeShort(cols_sel_type);
		if (cols_sel_type != ((short)0x0000))
			this.dispatchEncode(outstream, cols_sel_type, cols_sel);

		col td_kidx_colp = csclient_accessor_v6.get_td_kidx_colp(ds);
		short td_kidx_col_type = (short)(td_kidx_colp == null ? 0x0000 : 0x2010);
		outstream.writeShort(td_kidx_col_type);
		if (td_kidx_col_type != ((short)0x0000))
			this.dispatchEncode(outstream, td_kidx_col_type, td_kidx_colp);

		Integer selected_cell_x = csclient_accessor_v6.get_selected_cell_x(ds);
		short selected_cell_x_type = (short)(selected_cell_x == null ? 0x0000 : 0x1002);
		outstream.writeShort(selected_cell_x_type);
		if (selected_cell_x_type != ((short)0x0000))
			this.dispatchEncode(outstream, selected_cell_x_type, selected_cell_x);

		Integer selected_cell_y = csclient_accessor_v6.get_selected_cell_y(ds);
		short selected_cell_y_type = (short)(selected_cell_y == null ? 0x0000 : 0x1002);
		outstream.writeShort(selected_cell_y_type);
		if (selected_cell_y_type != ((short)0x0000))
			this.dispatchEncode(outstream, selected_cell_y_type, selected_cell_y);

		// wcdef[] uses 0x280F. sort_wcdefs and sort_dirs are written independently, each with its
		// own null marker, so one can be absent while the other is present.
		wcdef sort_wcdefs[] = csclient_accessor_v6.get_sort_wcdefs(ds);
		short sort_wcdefs_type = (short)(sort_wcdefs == null ? 0x0000 : 0x280F);
		outstream.writeShort(sort_wcdefs_type);
		if (sort_wcdefs_type != ((short)0x0000))
			this.dispatchEncode(outstream, sort_wcdefs_type, sort_wcdefs);

		int sort_dirs[] = csclient_accessor_v6.get_sort_dirs(ds);
		short sort_dirs_type = (short)(sort_dirs == null ? 0x0000 : 0x1802);
		outstream.writeShort(sort_dirs_type);
		if (sort_dirs_type != ((short)0x0000))
			this.dispatchEncode(outstream, sort_dirs_type, sort_dirs);

		// String[] is written with 0x1808 and may be null.
		String widgets[] = csclient_accessor_v6.get_widgets(ds);
		short widgets_type = (short)(widgets == null ? 0x0000 : 0x1808);
		outstream.writeShort(widgets_type);
		if (widgets_type != ((short)0x0000))
			this.dispatchEncode(outstream, widgets_type, widgets);

		col backup_hind_colp = csclient_accessor_v6.get_backup_hind_colp(ds);
		short backup_hind_col_type = (short)(backup_hind_colp == null ? 0x0000 : 0x2010);
		outstream.writeShort(backup_hind_col_type);
		if (backup_hind_col_type != ((short)0x0000))
			this.dispatchEncode(outstream, backup_hind_col_type, backup_hind_colp);

		col backup_vind_colp = csclient_accessor_v6.get_backup_vind_colp(ds);
		short backup_vind_col_type = (short)(backup_vind_colp == null ? 0x0000 : 0x2010);
		outstream.writeShort(backup_vind_col_type);
		if (backup_vind_col_type != ((short)0x0000))
			this.dispatchEncode(outstream, backup_vind_col_type, backup_vind_colp);

		// flatdata uses 0x203D and may be null.
		flatdata flatdatap = csclient_accessor_v6.get_flatdatap(ds);
		short flatdatap_type = (short)(flatdatap == null ? 0x0000 : 0x203D);
		outstream.writeShort(flatdatap_type);
		if (flatdatap_type != ((short)0x0000))
			this.dispatchEncode(outstream, flatdatap_type, flatdatap);

		// This is the last field written and must stay last to match the final read in decode.
		// Like the other Integer fields, it must be non-null for decode to succeed.
		Integer spectre_subtotals_requested = csclient_accessor_v6.get_spectre_subtotals_requested(ds);
		short spectre_subtotals_requested_type = (short)(spectre_subtotals_requested == null ? 0x0000 : 0x1002);
		outstream.writeShort(spectre_subtotals_requested_type);
		if (spectre_subtotals_requested_type != ((short)0x0000))
			this.dispatchEncode(outstream, spectre_subtotals_requested_type, spectre_subtotals_requested);

		return;
		}
	
	/**
	 * Builds a new csclient by reading the count and then the 30 fields in the order encode writes
	 * them. Each value is set through csclient_accessor_v6. An unexpected code throws
	 * errobj_exception 100056 at once, leaving the stream partly read and dropping the half-filled
	 * csclient. A stream that ends early surfaces as the EOFException thrown by
	 * DataInputStream.readShort.
	 */
	@Override
	public Object decode(DataInputStream instream) throws errobj_exception, IOException
		{
		csclient ds = new csclient();

		short component_type = instream.readShort();
		component_type = (short)(component_type & (short)0xFFFF);
		// The count must be exactly 30; a stream with any other count is refused before any field
		// is read.
		if (component_type !=  (short)30) /* if componenttype mismatch */
			throw new errobj_exception(100056);

		// This field is required: only 0x1002 passes, so a 0 written by encode for a null
		// windowid, or any other code, throws 100056.
		short windowid_type = instream.readShort();
		if (windowid_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (windowid_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			// dispatchDecode reads the payload for the given code. The result is cast to Integer,
			// so anything else it returns would throw ClassCastException.
			Object o = this.dispatchDecode(instream, windowid_type);
			csclient_accessor_v6.set_windowid(ds, (Integer)o);
			}

		short dive_num_type = instream.readShort();
		if (dive_num_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (dive_num_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, dive_num_type);
			csclient_accessor_v6.set_dive_num(ds, (Integer)o);
			}

		short type_type = instream.readShort();
		if (type_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (type_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, type_type);
			csclient_accessor_v6.set_type(ds, (Integer)o);
			}

		short dive_type_type = instream.readShort();
		if (dive_type_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (dive_type_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, dive_type_type);
			csclient_accessor_v6.set_dive_type(ds, (Integer)o);
			}

		short dive_key_type = instream.readShort();
		if (dive_key_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (dive_key_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, dive_key_type);
			csclient_accessor_v6.set_dive_key(ds, (Integer)o);
			}

		// This field is optional: 0 and 0x1802 are both valid, and anything else throws. For
		// example, bytes 0x00 0x00 here use up just those two bytes, and the next readShort gets
		// the code for h_dims.
		short v_dims_type = instream.readShort();
		if (v_dims_type != (short)0 &&
				v_dims_type != ((short)0x1802))
			throw new errobj_exception(100056);
		if (v_dims_type == (short)0)
			csclient_accessor_v6.set_v_dims(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, v_dims_type);
			csclient_accessor_v6.set_v_dims(ds, (int[])o);
			}

		short h_dims_type = instream.readShort();
		if (h_dims_type != (short)0 &&
				h_dims_type != ((short)0x1802))
			throw new errobj_exception(100056);
		if (h_dims_type == (short)0)
			csclient_accessor_v6.set_h_dims(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, h_dims_type);
			csclient_accessor_v6.set_h_dims(ds, (int[])o);
			}

		short colids_type = instream.readShort();
		if (colids_type != (short)0 &&
				colids_type != ((short)0x1802))
			throw new errobj_exception(100056);
		if (colids_type == (short)0)
			csclient_accessor_v6.set_colids(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, colids_type);
			csclient_accessor_v6.set_colids(ds, (int[])o);
			}

		short grp_num_type = instream.readShort();
		if (grp_num_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (grp_num_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, grp_num_type);
			csclient_accessor_v6.set_grp_num(ds, (Integer)o);
			}

		short others_grp_num_type = instream.readShort();
		if (others_grp_num_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (others_grp_num_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, others_grp_num_type);
			csclient_accessor_v6.set_others_grp_num(ds, (Integer)o);
			}

		short blank_window_type_type = instream.readShort();
		if (blank_window_type_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (blank_window_type_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, blank_window_type_type);
			csclient_accessor_v6.set_blank_window_type(ds, (Integer)o);
			}

		// Optional String: code 0 stores null, and 0x1008 reads a String payload.
		short blank_window_str_type = instream.readShort();
		if (blank_window_str_type != (short)0 &&
				blank_window_str_type != ((short)0x1008))
			throw new errobj_exception(100056);
		if (blank_window_str_type == (short)0)
			csclient_accessor_v6.set_blank_window_str(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, blank_window_str_type);
			csclient_accessor_v6.set_blank_window_str(ds, (String)o);
			}

		// blank_window_cs_type is a required Integer, like blank_window_type above it.
		short blank_window_cs_type_type = instream.readShort();
		if (blank_window_cs_type_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (blank_window_cs_type_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, blank_window_cs_type_type);
			csclient_accessor_v6.set_blank_window_cs_type(ds, (Integer)o);
			}

		short aux_key_idxs_type = instream.readShort();
		if (aux_key_idxs_type != (short)0 &&
				aux_key_idxs_type != ((short)0x1802))
			throw new errobj_exception(100056);
		if (aux_key_idxs_type == (short)0)
			csclient_accessor_v6.set_aux_key_idxs(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, aux_key_idxs_type);
			csclient_accessor_v6.set_aux_key_idxs(ds, (int[])o);
			}

		// Optional col field. The same 0-or-0x2010 test recurs for hind_colp, td_kidx_colp and
		// both backup columns.
		short vind_colp_type = instream.readShort();
		if (vind_colp_type != (short)0 &&
				vind_colp_type != ((short)0x2010))
			throw new errobj_exception(100056);
		if (vind_colp_type == (short)0)
			csclient_accessor_v6.set_vind_colp(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, vind_colp_type);
			csclient_accessor_v6.set_vind_colp(ds, (col)o);
			}

		// Required Boolean: only 0x100B passes, so v_focussed is never null in a decoded csclient.
		// h_focussed follows the same rule.
		short v_focussed_type = instream.readShort();
		if (v_focussed_type != ((short)0x100B))
			throw new errobj_exception(100056);
		if (v_focussed_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, v_focussed_type);
			csclient_accessor_v6.set_v_focussed(ds, (Boolean)o);
			}

		// Optional bcol that accepts 0 or 0x1009; cols_sel below does the same.
		short rows_sel_type = instream.readShort();
		if (rows_sel_type != (short)0 &&
				rows_sel_type != ((short)0x1009))
			throw new errobj_exception(100056);
		if (rows_sel_type == (short)0)
			csclient_accessor_v6.set_rows_sel(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, rows_sel_type);
			csclient_accessor_v6.set_rows_sel(ds, (bcol)o);
			}

		short hind_colp_type = instream.readShort();
		if (hind_colp_type != (short)0 &&
				hind_colp_type != ((short)0x2010))
			throw new errobj_exception(100056);
		if (hind_colp_type == (short)0)
			csclient_accessor_v6.set_hind_colp(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, hind_colp_type);
			csclient_accessor_v6.set_hind_colp(ds, (col)o);
			}

		short h_focussed_type = instream.readShort();
		if (h_focussed_type != ((short)0x100B))
			throw new errobj_exception(100056);
		if (h_focussed_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, h_focussed_type);
			csclient_accessor_v6.set_h_focussed(ds, (Boolean)o);
			}

		short cols_sel_type = instream.readShort();
		if (cols_sel_type != (short)0 &&
				cols_sel_type != ((short)0x1009))
			throw new errobj_exception(100056);
		if (cols_sel_type == (short)0)
			csclient_accessor_v6.set_cols_sel(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, cols_sel_type);
			csclient_accessor_v6.set_cols_sel(ds, (bcol)o);
			}

		short td_kidx_col_type = instream.readShort();
		if (td_kidx_col_type != (short)0 &&
				td_kidx_col_type != ((short)0x2010))
			throw new errobj_exception(100056);
		if (td_kidx_col_type == (short)0)
			csclient_accessor_v6.set_td_kidx_colp(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, td_kidx_col_type);
			csclient_accessor_v6.set_td_kidx_colp(ds, (col)o);
			}

		// selected_cell_x and selected_cell_y are both required Integers, read in this order.
		short selected_cell_x_type = instream.readShort();
		if (selected_cell_x_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (selected_cell_x_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, selected_cell_x_type);
			csclient_accessor_v6.set_selected_cell_x(ds, (Integer)o);
			}

		short selected_cell_y_type = instream.readShort();
		if (selected_cell_y_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (selected_cell_y_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, selected_cell_y_type);
			csclient_accessor_v6.set_selected_cell_y(ds, (Integer)o);
			}

		// sort_wcdefs and sort_dirs are decoded independently, so either may come back null while
		// the other is set.
		short sort_wcdefs_type = instream.readShort();
		if (sort_wcdefs_type != (short)0 &&
				sort_wcdefs_type != ((short)0x280F))
			throw new errobj_exception(100056);
		if (sort_wcdefs_type == (short)0)
			csclient_accessor_v6.set_sort_wcdefs(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, sort_wcdefs_type);
			csclient_accessor_v6.set_sort_wcdefs(ds, (wcdef[])o);
			}

		short sort_dirs_type = instream.readShort();
		if (sort_dirs_type != (short)0 &&
				sort_dirs_type != ((short)0x1802))
			throw new errobj_exception(100056);
		if (sort_dirs_type == (short)0)
			csclient_accessor_v6.set_sort_dirs(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, sort_dirs_type);
			csclient_accessor_v6.set_sort_dirs(ds, (int[])o);
			}

		// Optional String[] that accepts 0 or 0x1808.
		short widgets_type = instream.readShort();
		if (widgets_type != (short)0 &&
				widgets_type != ((short)0x1808))
			throw new errobj_exception(100056);
		if (widgets_type == (short)0)
			csclient_accessor_v6.set_widgets(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, widgets_type);
			csclient_accessor_v6.set_widgets(ds, (String[])o);
			}

		short backup_hind_col_type = instream.readShort();
		if (backup_hind_col_type != (short)0 &&
				backup_hind_col_type != ((short)0x2010))
			throw new errobj_exception(100056);
		if (backup_hind_col_type == (short)0)
			csclient_accessor_v6.set_backup_hind_colp(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, backup_hind_col_type);
			csclient_accessor_v6.set_backup_hind_colp(ds, (col)o);
			}

		short backup_vind_col_type = instream.readShort();
		if (backup_vind_col_type != (short)0 &&
				backup_vind_col_type != ((short)0x2010))
			throw new errobj_exception(100056);
		if (backup_vind_col_type == (short)0)
			csclient_accessor_v6.set_backup_vind_colp(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, backup_vind_col_type);
			csclient_accessor_v6.set_backup_vind_colp(ds, (col)o);
			}

		// Optional flatdata that accepts 0 or 0x203D.
		short flatdatap_type = instream.readShort();
		if (flatdatap_type != (short)0 &&
				flatdatap_type != ((short)0x203D))
			throw new errobj_exception(100056);
		if (flatdatap_type == (short)0)
			csclient_accessor_v6.set_flatdatap(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, flatdatap_type);
			csclient_accessor_v6.set_flatdatap(ds, (flatdata)o);
			}

		// This is the final field. decode reads nothing after its payload, so any bytes that
		// follow are left for the caller.
		short spectre_subtotals_requested_type = instream.readShort();
		if (spectre_subtotals_requested_type != ((short)0x1002))
			throw new errobj_exception(100056);
		if (spectre_subtotals_requested_type == (short)0)
			throw new errobj_exception(100056);
		else
			{
			Object o = this.dispatchDecode(instream, spectre_subtotals_requested_type);
			csclient_accessor_v6.set_spectre_subtotals_requested(ds, (Integer)o);
			}

		// Each of the 30 fields has either thrown or been set by this point, so every setter has
		// run on the returned csclient.
		return(ds);
		}
	}
