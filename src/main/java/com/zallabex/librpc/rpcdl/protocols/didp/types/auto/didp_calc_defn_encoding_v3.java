/*
 * Serializes a calc_defn record to a binary stream and rebuilds it, using a fixed layout that
 * starts with version 11 and carries eleven fields. encode reads each field through the
 * calc_defn_accessor_v3 getters in a set order. For each field it writes a short type tag and,
 * unless the tag is 0 for a null value, the value as written by the inherited dispatchEncode.
 * decode reads the same layout in the same order, checks the version and each tag, and stores each
 * value rebuilt by dispatchDecode through the matching setter. The first ten fields use the same
 * tags as the version 10 layout, and the eleventh is an Integer.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.calc_defn;
import com.zallabex.libdcore.calc_defn_accessor_v3;
import com.zallabex.libdcore.col_defn;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_calc_defn_encoding_v3 extends rpcdl_datatype_encoding {

	public didp_calc_defn_encoding_v3(rpcdl rpcdl, int type) {
		super(rpcdl, type);
	}

	/**
	 * The cast to calc_defn happens before anything is written, so a wrong argument type leaves
	 * the stream untouched, but an IOException partway through leaves a partial record behind.
	 */
	public void encode(DataOutputStream out, Object arg) throws IOException, errobj_exception {
		calc_defn rec = (calc_defn) arg;

		out.writeShort(11);              //write the version

		//
		//	write field 1:
		//
		String mfval = calc_defn_accessor_v3.get_defn(rec);
		int mftype;
		// A null string writes only tag 0 and no payload. A non-null string writes tag 4104 and
		// then the value through dispatchEncode.
		if (mfval == null) mftype = 0;
		else mftype = 4104;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, mfval);
		}
		//
		//	write field 2:
		//
		mfval = calc_defn_accessor_v3.get_name(rec);
		if (mfval == null) mftype = 0;
		else mftype = 4104;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, mfval);
		}
		//
		//	write field 3:
		//
		mfval = calc_defn_accessor_v3.get_ts_id(rec);
		if (mfval == null) mftype = 0;
		else mftype = 4104;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, mfval);
		}
		//
		//	write field 4:
		//
		Short nfval = calc_defn_accessor_v3.get_calcid(rec);
		// Short-valued fields use tag 4097 in the same tag-then-payload pattern.
		if (nfval == null) mftype = 0;
		else mftype = 4097;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, nfval);
		}
		//
		//	write field 5:
		//
		nfval = calc_defn_accessor_v3.get_dtype(rec);
		if (nfval == null) mftype = 0;
		else mftype = 4097;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, nfval);
		}
		//
		//	write field 6:
		//
		nfval = calc_defn_accessor_v3.get_flags(rec);
		if (nfval == null) mftype = 0;
		else mftype = 4097;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, nfval);
		}
		//
		//	write field 7:
		//
		nfval = calc_defn_accessor_v3.get_ts_flag(rec);
		if (nfval == null) mftype = 0;
		else mftype = 4097;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, nfval);
		}
		//
		//	write field 8:
		//
		mfval = calc_defn_accessor_v3.get_idx_kname(rec);
		if (mfval == null) mftype = 0;
		else mftype = 4104;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, mfval);
		}
		//
		//	write field 9:
		//
		nfval = calc_defn_accessor_v3.get_idx_knum(rec);
		if (nfval == null) mftype = 0;
		else mftype = 4097;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, nfval);
		}
		//
		//	write field 10:
		//
		col_defn[] mdfval = calc_defn_accessor_v3.get_args(rec);
		// The whole column array goes out as one value under tag 10249, and its element layout is
		// left to dispatchEncode for that tag.
		if (mdfval == null) mftype = 0;
		else mftype = 10249;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, mdfval);
		}
		//
		//	write field 11:
		//
		Integer iml_nfval = calc_defn_accessor_v3.get_engine(rec);
		// The Integer field uses tag 4098, and a null value writes only tag 0.
		if (iml_nfval == null) mftype = 0;
		else mftype = 4098;

		out.writeShort(mftype);
		if (mftype != 0) {
			dispatchEncode(out, mftype, iml_nfval);
		}

	}

	/**
	 * Returns a new calc_defn filled field by field. Any unexpected version or tag throws
	 * errobj_exception 100056, and the partly filled record is dropped.
	 */
	public Object decode(DataInputStream in) throws IOException, errobj_exception {
		int intVal;
		calc_defn retval = new calc_defn();

		// The 0xffff mask reads the version as an unsigned value from 0 to 65535, so only exactly
		// 11 passes and a stream starting with 10 is refused.
		intVal = in.readShort() & 0xffff;
		if (intVal != 11) {
			throw new errobj_exception(100056);
		}

		//
		//	decode field 1
		//
		short mftype = in.readShort();
		// Tags are read as signed shorts, which works because every accepted tag is below 32768;
		// for example, 4104 written by writeShort reads back as 4104. Tag 0 means no payload
		// follows, and the setter receives null.
		if (mftype != 0 && mftype != 4104) {
			throw new errobj_exception(100056);
		}
		Object mfval = null;
		if (mftype == 0) mfval = null;
		else mfval = dispatchDecode(in, mftype);
		calc_defn_accessor_v3.set_defn(retval, (String) mfval);
		//
		//	decode field 2
		//
		mftype = in.readShort();
		if (mftype != 0 && mftype != 4104) {
			throw new errobj_exception(100056);
		}
		mfval = null;
		if (mftype == 0) mfval = null;
		else mfval = dispatchDecode(in, mftype);
		calc_defn_accessor_v3.set_name(retval, (String) mfval);
		//
		//	decode field 3
		//
		mftype = in.readShort();
		if (mftype != 0 && mftype != 4104) {
			throw new errobj_exception(100056);
		}
		mfval = null;
		if (mftype == 0) mfval = null;
		else mfval = dispatchDecode(in, mftype);
		calc_defn_accessor_v3.set_ts_id(retval, (String) mfval);
		//
		//	decode field 4
		//
		mftype = in.readShort();
		// These Short fields (4, 5, 6, 7 and 9) must be present: a tag of 0 or anything other than
		// 4097 throws before any payload is read.
		if (mftype != 4097) {
			throw new errobj_exception(100056);
		}
		if (mftype == 0) {
			throw new errobj_exception(100056);
		}
		calc_defn_accessor_v3.set_calcid(retval, (Short) dispatchDecode(in, mftype));
		//
		//	decode field 5
		//
		mftype = in.readShort();
		if (mftype != 4097) {
			throw new errobj_exception(100056);
		}
		if (mftype == 0) {
			throw new errobj_exception(100056);
		}
		calc_defn_accessor_v3.set_dtype(retval, (Short) dispatchDecode(in, mftype));
		//
		//	decode field 6
		//
		mftype = in.readShort();
		if (mftype != 4097) {
			throw new errobj_exception(100056);
		}
		if (mftype == 0) {
			throw new errobj_exception(100056);
		}
		calc_defn_accessor_v3.set_flags(retval, (Short) dispatchDecode(in, mftype));
		//
		//	decode field 7
		//
		mftype = in.readShort();
		if (mftype != 4097) {
			throw new errobj_exception(100056);
		}
		if (mftype == 0) {
			throw new errobj_exception(100056);
		}
		calc_defn_accessor_v3.set_ts_flag(retval, (Short) dispatchDecode(in, mftype));
		//
		//	decode field 8
		//
		mftype = in.readShort();
		if (mftype != 0 && mftype != 4104) {
			throw new errobj_exception(100056);
		}
		mfval = null;
		if (mftype == 0) mfval = null;
		else mfval = dispatchDecode(in, mftype);
		calc_defn_accessor_v3.set_idx_kname(retval, (String) mfval);
		//
		//	decode field 9
		//
		mftype = in.readShort();
		if (mftype != 4097) {
			throw new errobj_exception(100056);
		}
		if (mftype == 0) {
			throw new errobj_exception(100056);
		}
		calc_defn_accessor_v3.set_idx_knum(retval, (Short) dispatchDecode(in, mftype));
		//
		//	decode field 10
		//
		mftype = in.readShort();
		// The object decoded under tag 10249 is cast to col_defn[], so dispatchDecode must return
		// that array type for this tag.
		if (mftype != 0 && mftype != 10249) {
			throw new errobj_exception(100056);
		}
		mfval = null;
		if (mftype == 0) mfval = null;
		else mfval = dispatchDecode(in, mftype);
		calc_defn_accessor_v3.set_args(retval, (col_defn[]) mfval);
		//
		//	decode field 11
		//
		mftype = in.readShort();
		// The eleventh field must be present with tag 4098: a tag of 0 or any other tag throws
		// before any payload is read.
		if (mftype != 4098) {
			throw new errobj_exception(100056);
		}
		if (mftype == 0) {
			throw new errobj_exception(100056);
		}
		// The result is cast to Integer, so dispatchDecode must yield an Integer for tag 4098.
		calc_defn_accessor_v3.set_engine(retval, (Integer) dispatchDecode(in, mftype));

		// All eleven fields have been consumed, so the stream is positioned just past this record.
		return retval;
	}

}
