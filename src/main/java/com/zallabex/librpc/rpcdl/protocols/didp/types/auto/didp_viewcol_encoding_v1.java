/*
 * Serializes a vc object to a binary stream and rebuilds it from one. encode writes the class
 * indicator 20, then each field of the vc in a fixed order as a 16-bit type code followed by that
 * field's payload, which is produced by dispatchEncode from the rpcdl_datatype_encoding base.
 * decode must read the fields in exactly the same order, since nothing marks field boundaries
 * except the type codes. Each value it reads is stored back through the vc_accessor_v1 setters.
 * Fields are reached only through vc_accessor_v1, so this class never touches vc members directly.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vc_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One instance handles one wire layout of vc; the base class supplies dispatchEncode and
 * dispatchDecode, which turn a type code into the matching payload reader or writer.
 */
public class didp_viewcol_encoding_v1 extends rpcdl_datatype_encoding
{
	/**
	 * Both arguments go straight to the base class, so this class keeps no state of its own and
	 * each call works only on its stream and value.
	 */
	public didp_viewcol_encoding_v1(rpcdl dl, int base_idx) { super(dl, base_idx); }

	@Override
	public void encode(DataOutputStream os, Object v)
		throws IOException, errobj_exception
	{
		// The cast fails with ClassCastException if the caller passes anything other than a vc; a
		// null v reaches the first accessor call unchecked.
		vc pj = (vc)v;
		
		// Write indicator for this class
		os.writeShort(20);

		// Each field is preceded by its type code; a null field is written as type code 0
		short utype;
		// The two locals are reused for every field, so each block below is self-contained: fetch
		// the value, choose its code, write the code, and write the payload only if the code is
		// non-zero.
		Object obj;

		// Write name
		obj = vc_accessor_v1.get_name(pj);
		// A null field is written as code 0 and nothing else. A name of "ab" is written as the
		// code 4104 followed by whatever dispatchEncode writes for it.
		utype = obj == null ? (short)0 : (short)4104;
		// The mask keeps the low 16 bits, so writeShort emits the code as two big-endian bytes;
		// for 4104 these are 0x10 and 0x08.
		os.writeShort((int)utype & 0xffff);
		// Skipping the payload for code 0 is what keeps a null field to exactly two bytes on the
		// wire.
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write col_type_str
		obj = vc_accessor_v1.get_col_type_str(pj);
		utype = obj == null ? (short)0 : (short)4104;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write col_type
		obj = vc_accessor_v1.get_col_type(pj);
		utype = obj == null ? (short)0 : (short)4098;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write dtype
		obj = vc_accessor_v1.get_dtype(pj);
		utype = obj == null ? (short)0 : (short)4097;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write colid
		obj = vc_accessor_v1.get_colid(pj);
		utype = obj == null ? (short)0 : (short)4097;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write color
		obj = vc_accessor_v1.get_color(pj);
		utype = obj == null ? (short)0 : (short)4098;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write font
		obj = vc_accessor_v1.get_font(pj);
		utype = obj == null ? (short)0 : (short)4098;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write fontsize
		obj = vc_accessor_v1.get_fontsize(pj);
		utype = obj == null ? (short)0 : (short)4097;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write format_string
		obj = vc_accessor_v1.get_format_string(pj);
		utype = obj == null ? (short)0 : (short)4104;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write dec_places
		obj = vc_accessor_v1.get_dec_places(pj);
		utype = obj == null ? (short)0 : (short)4097;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write flags
		obj = vc_accessor_v1.get_flags(pj);
		utype = obj == null ? (short)0 : (short)4097;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write col_width
		obj = vc_accessor_v1.get_col_width(pj);
		utype = obj == null ? (short)0 : (short)4098;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write ext_name
		obj = vc_accessor_v1.get_ext_name(pj);
		utype = obj == null ? (short)0 : (short)4104;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write ext_coltype
		obj = vc_accessor_v1.get_ext_coltype(pj);
		utype = obj == null ? (short)0 : (short)4098;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write cdef
		obj = vc_accessor_v1.get_cdef(pj);
		// cdef gets its own code, and decode later casts the value read under that code to
		// col_defn.
		utype = obj == null ? (short)0 : (short)8201;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write required_dims_type
		obj = vc_accessor_v1.get_required_dims_type(pj);
		utype = obj == null ? (short)0 : (short)4098;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write required_dims
		obj = vc_accessor_v1.get_required_dims(pj);
		// decode casts the value read under this code to String[], and the value read under 6146
		// to int[].
		utype = obj == null ? (short)0 : (short)4106;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write required_dim_nums
		obj = vc_accessor_v1.get_required_dim_nums(pj);
		utype = obj == null ? (short)0 : (short)6146;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write output_type
		obj = vc_accessor_v1.get_output_type(pj);
		utype = obj == null ? (short)0 : (short)4098;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


		// Write wrap_nospace
		obj = vc_accessor_v1.get_wrap_nospace(pj);
		utype = obj == null ? (short)0 : (short)4098;
		os.writeShort((int)utype & 0xffff);
		if( utype != 0 )
			dispatchEncode(os, utype, obj);


	}

	/**
	 * decode returns a new vc and leaves it partly filled on no path. Any unexpected code,
	 * including a wrong class indicator, throws errobj_exception 100056 before anything is
	 * returned.
	 */
	@Override
	public Object decode(DataInputStream is)
		throws IOException, errobj_exception
	{
		// The object is filled field by field, and each setter is called once, in the same order
		// encode used.
		vc pj = new vc();

		Object v;
		short utype;


		// Read and verify class indicator 
		if( (((int)is.readShort())&0xffff) != 20 )
			throw new errobj_exception(100056);



		// Read name
		utype = is.readShort();
		// For this and the other nullable fields, only 0 or the single expected code is accepted.
		// Code 0 means no payload follows, and the field is set to null.
		if( utype != 0 && utype != 4104 )
			throw new errobj_exception(100056);

		// Reading the payload only for a non-zero code mirrors encode, where a null field is just
		// the two-byte code.
		v = utype == 0 ? null : dispatchDecode(is, utype);

		// The cast matches the one code accepted above; the null from code 0 passes through the
		// cast unchanged.
		vc_accessor_v1.set_name(pj, (String)v);


		// Read col_type_str
		utype = is.readShort();
		if( utype != 0 && utype != 4104 )
			throw new errobj_exception(100056);

		v = utype == 0 ? null : dispatchDecode(is, utype);

		vc_accessor_v1.set_col_type_str(pj, (String)v);


		// Read col_type
		utype = is.readShort();
		// Here and for every other numeric field, only the exact code is accepted, so a 0 is
		// rejected as well. These fields must therefore be non-null when a stream for this decoder
		// is written.
		if( utype != 4098 )
			throw new errobj_exception(100056);

		// Once the check above has passed, utype equals 4098, so this branch cannot fire.
		if( utype == 0 )
			throw new errobj_exception(100056);

		// The decoded object is cast to Integer, while the fields read under 4097 are cast to
		// Short. A stream whose payload does not match its code fails with ClassCastException
		// rather than errobj_exception.
		vc_accessor_v1.set_col_type(pj, (Integer)dispatchDecode(is, utype));


		// Read dtype
		utype = is.readShort();
		if( utype != 4097 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		// Reading is purely sequential, so a payload that is too short or too long throws off
		// every field after it.
		vc_accessor_v1.set_dtype(pj, (Short)dispatchDecode(is, utype));


		// Read colid
		utype = is.readShort();
		if( utype != 4097 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_colid(pj, (Short)dispatchDecode(is, utype));


		// Read color
		utype = is.readShort();
		if( utype != 4098 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_color(pj, (Integer)dispatchDecode(is, utype));


		// Read font
		utype = is.readShort();
		if( utype != 4098 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_font(pj, (Integer)dispatchDecode(is, utype));


		// Read fontsize
		utype = is.readShort();
		if( utype != 4097 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_fontsize(pj, (Short)dispatchDecode(is, utype));


		// Read format_string
		utype = is.readShort();
		if( utype != 0 && utype != 4104 )
			throw new errobj_exception(100056);

		// format_string follows the same rule as name: it may be null, in which case no payload
		// follows its code.
		v = utype == 0 ? null : dispatchDecode(is, utype);

		vc_accessor_v1.set_format_string(pj, (String)v);


		// Read dec_places
		utype = is.readShort();
		if( utype != 4097 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_dec_places(pj, (Short)dispatchDecode(is, utype));


		// Read flags
		utype = is.readShort();
		if( utype != 4097 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_flags(pj, (Short)dispatchDecode(is, utype));


		// Read col_width
		utype = is.readShort();
		if( utype != 4098 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_col_width(pj, (Integer)dispatchDecode(is, utype));


		// Read ext_name
		utype = is.readShort();
		if( utype != 0 && utype != 4104 )
			throw new errobj_exception(100056);

		v = utype == 0 ? null : dispatchDecode(is, utype);

		vc_accessor_v1.set_ext_name(pj, (String)v);


		// Read ext_coltype
		utype = is.readShort();
		if( utype != 4098 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_ext_coltype(pj, (Integer)dispatchDecode(is, utype));


		// Read cdef
		utype = is.readShort();
		// cdef is nullable in the same way as the string fields, with 8201 as its only accepted
		// non-zero code.
		if( utype != 0 && utype != 8201 )
			throw new errobj_exception(100056);

		// For cdef, the nested payload is read by dispatchDecode, which consumes the whole
		// col_defn before the next code is read.
		v = utype == 0 ? null : dispatchDecode(is, utype);

		// The casts in this block and the two array blocks below rely on dispatchDecode returning
		// the type paired with the accepted code.
		vc_accessor_v1.set_cdef(pj, (col_defn)v);


		// Read required_dims_type
		utype = is.readShort();
		if( utype != 4098 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_required_dims_type(pj, (Integer)dispatchDecode(is, utype));


		// Read required_dims
		utype = is.readShort();
		if( utype != 0 && utype != 4106 )
			throw new errobj_exception(100056);

		v = utype == 0 ? null : dispatchDecode(is, utype);

		// A null array stays null here; it is never replaced by an empty array.
		vc_accessor_v1.set_required_dims(pj, (String[])v);


		// Read required_dim_nums
		utype = is.readShort();
		if( utype != 0 && utype != 6146 )
			throw new errobj_exception(100056);

		v = utype == 0 ? null : dispatchDecode(is, utype);

		// required_dim_nums is read as int[], so the payload written under 6146 must decode to a
		// primitive int array.
		vc_accessor_v1.set_required_dim_nums(pj, (int[])v);


		// Read output_type
		utype = is.readShort();
		if( utype != 4098 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		vc_accessor_v1.set_output_type(pj, (Integer)dispatchDecode(is, utype));


		// Read wrap_nospace
		utype = is.readShort();
		if( utype != 4098 )
			throw new errobj_exception(100056);

		if( utype == 0 )
			throw new errobj_exception(100056);

		// wrap_nospace is the last field, and any bytes left after it stay unread in the stream
		// for the caller.
		vc_accessor_v1.set_wrap_nospace(pj, (Integer)dispatchDecode(is, utype));



		// At this point every field has been set, either to a decoded value or to null for the
		// nullable ones.
		return pj;
	}
}
