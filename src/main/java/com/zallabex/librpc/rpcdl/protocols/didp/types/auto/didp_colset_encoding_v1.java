/*
 * Serializes a csclient to a stream and rebuilds one from it, as a count of 24 followed by 24
 * fields in a fixed order, each a short type code and then, when the code is nonzero, the value
 * written by the inherited dispatch routine. No field names are sent, so a field is identified
 * only by its position. Any change to the field order, count or type codes must be made
 * identically in encode and decode. Nine of the fields must be present when decoding, while the
 * rest may be absent and come back as null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.col.col;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.csclient_accessor_v1;
import com.zallabex.libcolset.wcdef;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.bcol;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Registered as a datatype encoding under the rpcdl instance and version handed to the
 * constructor; the work is done by the two overrides.
 */
public class didp_colset_encoding_v1 extends rpcdl_datatype_encoding {
	public didp_colset_encoding_v1 (
		rpcdl rdl, int version ) {
		// Passes the rdl and version on unchanged; this class keeps no state of its own, so one
		// instance can encode and decode any number of csclient objects.
		super(rdl,version);

	}

	/**
	 * The caller must pass a csclient, or the cast below throws ClassCastException before anything
	 * is written to the stream.
	 */
	@Override
	public void encode (
		DataOutputStream os, 
		Object arg
	) throws
		IOException, 
		errobj_exception {
		// The typed locals are reused across fields of the same kind, and fc holds the type code
		// for the field currently being written.
		int 		fc;
		Integer 	v_int;
		Boolean 	v_bool;
		col 		v_col;
		bcol 		v_bcol;
		String 		v_str;
		wcdef[] 	v_wcdefs;
		String[] 	v_str_ary;
		int[]		v_int_ary;
		csclient cs = (csclient)arg;
		// Field count, checked by decode as an unsigned short that must equal 24.
		os.writeShort(24);
		v_int = csclient_accessor_v1.get_windowid(cs);
		// 0 marks a null field and no value bytes follow it; 4098 is the code used for every
		// Integer field here. For example, a null windowid writes just two zero bytes.
		fc = (v_int == null) ? 0 : 4098;
		os.writeShort(fc);
		// dispatchEncode receives the same code that was just written, so the reader can select
		// the matching decoder from that code alone.
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int);
		}
		v_int = csclient_accessor_v1.get_dive_num(cs);
		fc = (v_int == null) ? 0 : 4098;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int);
		}
		v_int = csclient_accessor_v1.get_type(cs);
		fc = (v_int == null) ? 0 : 4098;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int);
		}
		v_int = csclient_accessor_v1.get_dive_type(cs);
		fc = (v_int == null) ? 0 : 4098;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int);
		}
		v_int = csclient_accessor_v1.get_dive_key(cs);
		fc = (v_int == null) ? 0 : 4098;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int);
		}
		// Integer arrays use code 6146. Here, unlike the required Integer fields, a null array is
		// a legal value that decode turns back into null.
		v_int_ary = csclient_accessor_v1.get_v_dims(cs);
		fc = (v_int_ary == null) ? 0 : 6146;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int_ary);
		}
		v_int_ary = csclient_accessor_v1.get_h_dims(cs);
		fc = (v_int_ary == null) ? 0 : 6146;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int_ary);
		}
		v_int_ary = csclient_accessor_v1.get_colids(cs);
		fc = (v_int_ary == null) ? 0 : 6146;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int_ary);
		}
		v_int = csclient_accessor_v1.get_grp_num(cs);
		fc = (v_int == null) ? 0 : 4098;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int);
		}
		v_int = csclient_accessor_v1.get_blank_window_type(cs);
		fc = (v_int == null) ? 0 : 4098;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int);
		}
		// Strings use code 4104 and may be null on both sides.
		v_str = csclient_accessor_v1.get_blank_window_str(cs);
		fc = (v_str == null) ? 0 : 4104;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_str);
		}
		v_int_ary = csclient_accessor_v1.get_aux_key_idxs(cs);
		fc = (v_int_ary == null) ? 0 : 6146;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int_ary);
		}
		// Code 8208 is shared by all four col fields: vind_colp, hind_colp, td_kidx_colp and the
		// two backups.
		v_col = csclient_accessor_v1.get_vind_colp(cs);
		fc = (v_col == null) ? 0 : 8208;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_col);
		}
		// Code 4107 marks a Boolean. Decode rejects 0 for both focus flags, so they must be
		// non-null when a csclient is sent.
		v_bool = csclient_accessor_v1.get_v_focussed(cs);
		fc = (v_bool == null) ? 0 : 4107;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_bool);
		}
		// Code 4105 marks a bcol selection; it is nullable for both rows and columns.
		v_bcol = csclient_accessor_v1.get_rows_sel(cs);
		fc = (v_bcol == null) ? 0 : 4105;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_bcol);
		}
		v_col = csclient_accessor_v1.get_hind_colp(cs);
		fc = (v_col == null) ? 0 : 8208;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_col);
		}
		v_bool = csclient_accessor_v1.get_h_focussed(cs);
		fc = (v_bool == null) ? 0 : 4107;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_bool);
		}
		v_bcol = csclient_accessor_v1.get_cols_sel(cs);
		fc = (v_bcol == null) ? 0 : 4105;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_bcol);
		}
		v_col = csclient_accessor_v1.get_td_kidx_colp(cs);
		fc = (v_col == null) ? 0 : 8208;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_col);
		}
		// Sort definitions use code 10255 and sort directions use 6146. The two are written as
		// separate arrays, so any relation between them is kept only by their order.
		v_wcdefs = csclient_accessor_v1.get_sort_wcdefs(cs);
		fc = (v_wcdefs == null) ? 0 : 10255;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_wcdefs);
		}
		v_int_ary = csclient_accessor_v1.get_sort_dirs(cs);
		fc = (v_int_ary == null) ? 0 : 6146;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_int_ary);
		}
		// Code 6152 marks a String array.
		v_str_ary = csclient_accessor_v1.get_widgets(cs);
		fc = (v_str_ary == null) ? 0 : 6152;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_str_ary);
		}
		v_col = csclient_accessor_v1.get_backup_hind_colp(cs);
		fc = (v_col == null) ? 0 : 8208;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_col);
		}
		v_col = csclient_accessor_v1.get_backup_vind_colp(cs);
		fc = (v_col == null) ? 0 : 8208;
		os.writeShort(fc);
		if ( fc != 0 ) {
			dispatchEncode(os,fc,v_col);
		}
	}

	/**
	 * Reads the same 24 fields in the same order encode writes them, checking each type code
	 * before decoding its value. Any mismatch throws errobj_exception 100056 and the csclient
	 * built so far is discarded.
	 */
	@Override
	public Object decode (
		DataInputStream in
	) throws
		IOException, 
		errobj_exception {
		int 		fc, l;
		Object 		v;
		Integer 	v_int;
		Boolean 	v_bool;
		// Fields are set one at a time through the accessor as they are read, so a later failure
		// leaves nothing half-built visible to the caller.
		csclient cs = new csclient();
		// The mask turns the signed short into 0..65535, so a count with its high bit set fails
		// the check below instead of turning negative.
		l = in.readShort() & 0xffff;
		if ( l != 24 ) {
			throw new errobj_exception(100056);
		}
		// Type codes are read signed, which is safe because every expected code here is below
		// 32768.
		fc = in.readShort();
		if ( fc != 0 && fc != 4098 ) {
			throw new errobj_exception(100056);
		}
		// windowid is required: a zero code is rejected even though it passed the check above, so
		// a null windowid from encode cannot be decoded.
		if ( fc == 0 ) {
			throw new errobj_exception(100056);
		}
		// The cast holds because code 4098 was just confirmed, and dispatchDecode chooses its
		// decoder from that code.
		v_int = (Integer)dispatchDecode(in,fc);
		csclient_accessor_v1.set_windowid(cs,v_int);
		fc = in.readShort();
		if ( fc != 0 && fc != 4098 ) {
			throw new errobj_exception(100056);
		}
		if ( fc == 0 ) {
			throw new errobj_exception(100056);
		}
		v_int = (Integer)dispatchDecode(in,fc);
		csclient_accessor_v1.set_dive_num(cs,v_int);
		fc = in.readShort();
		if ( fc != 0 && fc != 4098 ) {
			throw new errobj_exception(100056);
		}
		if ( fc == 0 ) {
			throw new errobj_exception(100056);
		}
		v_int = (Integer)dispatchDecode(in,fc);
		csclient_accessor_v1.set_type(cs,v_int);
		fc = in.readShort();
		if ( fc != 0 && fc != 4098 ) {
			throw new errobj_exception(100056);
		}
		if ( fc == 0 ) {
			throw new errobj_exception(100056);
		}
		v_int = (Integer)dispatchDecode(in,fc);
		csclient_accessor_v1.set_dive_type(cs,v_int);
		fc = in.readShort();
		if ( fc != 0 && fc != 4098 ) {
			throw new errobj_exception(100056);
		}
		if ( fc == 0 ) {
			throw new errobj_exception(100056);
		}
		v_int = (Integer)dispatchDecode(in,fc);
		csclient_accessor_v1.set_dive_key(cs,v_int);
		// v_dims is optional: a zero code yields null with no value bytes consumed, which mirrors
		// encode skipping the value for null.
		fc = in.readShort();
		if ( fc != 0 && fc != 6146 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_v_dims(
			cs,(int[])v);
		fc = in.readShort();
		if ( fc != 0 && fc != 6146 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_h_dims(
			cs,(int[])v);
		fc = in.readShort();
		if ( fc != 0 && fc != 6146 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_colids(
			cs,(int[])v);
		fc = in.readShort();
		if ( fc != 0 && fc != 4098 ) {
			throw new errobj_exception(100056);
		}
		if ( fc == 0 ) {
			throw new errobj_exception(100056);
		}
		v_int = (Integer)dispatchDecode(in,fc);
		csclient_accessor_v1.set_grp_num(cs,v_int);
		fc = in.readShort();
		if ( fc != 0 && fc != 4098 ) {
			throw new errobj_exception(100056);
		}
		if ( fc == 0 ) {
			throw new errobj_exception(100056);
		}
		v_int = (Integer)dispatchDecode(in,fc);
		csclient_accessor_v1.set_blank_window_type(cs,v_int);
		fc = in.readShort();
		// Only 4104 or 0 is accepted for blank_window_str; any other code means the stream is out
		// of step.
		if ( fc != 0 && fc != 4104 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_blank_window_str(
			cs,(String)v);
		fc = in.readShort();
		if ( fc != 0 && fc != 6146 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_aux_key_idxs(
			cs,(int[])v);
		fc = in.readShort();
		if ( fc != 0 && fc != 8208 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_vind_colp(
			cs,(col)v);
		// v_focussed is required, like the Integer fields: code 0 is refused.
		fc = in.readShort();
		if ( fc != 0 && fc != 4107 ) {
			throw new errobj_exception(100056);
		}
		if ( fc == 0 ) {
			throw new errobj_exception(100056);
		}
		v_bool = (Boolean)dispatchDecode(in,fc);
		csclient_accessor_v1.set_v_focussed(cs,v_bool);
		fc = in.readShort();
		if ( fc != 0 && fc != 4105 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_rows_sel(
			cs,(bcol)v);
		fc = in.readShort();
		if ( fc != 0 && fc != 8208 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_hind_colp(
			cs,(col)v);
		fc = in.readShort();
		if ( fc != 0 && fc != 4107 ) {
			throw new errobj_exception(100056);
		}
		if ( fc == 0 ) {
			throw new errobj_exception(100056);
		}
		v_bool = (Boolean)dispatchDecode(in,fc);
		csclient_accessor_v1.set_h_focussed(cs,v_bool);
		fc = in.readShort();
		if ( fc != 0 && fc != 4105 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_cols_sel(
			cs,(bcol)v);
		fc = in.readShort();
		if ( fc != 0 && fc != 8208 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_td_kidx_colp(
			cs,(col)v);
		fc = in.readShort();
		// Only code 10255 is accepted for the sort definitions, and the result is cast to wcdef[].
		if ( fc != 0 && fc != 10255 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_sort_wcdefs(
			cs,(wcdef[])v);
		fc = in.readShort();
		if ( fc != 0 && fc != 6146 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_sort_dirs(
			cs,(int[])v);
		fc = in.readShort();
		if ( fc != 0 && fc != 6152 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_widgets(
			cs,(String[])v);
		fc = in.readShort();
		if ( fc != 0 && fc != 8208 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_backup_hind_colp(
			cs,(col)v);
		// The last field; after it the stream is positioned just past this csclient, ready for
		// whatever follows.
		fc = in.readShort();
		if ( fc != 0 && fc != 8208 ) {
			throw new errobj_exception(100056);
		}
		v = (fc == 0) ? 
			null : dispatchDecode(in,fc);
		csclient_accessor_v1.set_backup_vind_colp(
			cs,(col)v);

		// Returned as Object to satisfy the base signature; callers cast it back to csclient.
		return cs;
	}

}
