/*
 * Serializes a TSFromToObject through TSFromToObject_accessor_v2 as a count of 12 followed by
 * twelve tagged fields, and reads that layout back into a new object. The first ten fields use the
 * same order and tags as the ten-field encoder, didp_ts_fromto_obj_encoding_v1. default_type and
 * default_offset follow date_str as two more int fields with tag 4098. Each field is a short tag,
 * 0 when the value is null, followed by the payload from dispatchEncode when the tag is nonzero.
 * decode walks the same sequence, checks the header and each tag, and throws errobj_exception at
 * the first mismatch. Because the header must be exactly 12, a stream with the ten-field count is
 * rejected here.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSFromToObject_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
Class that encodes/decodes a class of <code>com.zallabex.libdcore.TSFromToObject</code> type
<code>
<pre>
struct TSFromToObject {
	int FromOrTo;
	int editable;
	boolean prompt;
	int use_var;
	int use_var_period;
	int var_period_type;
	int delta_from_var_period;
	int use_var_year;
	int delta_from_var_year;
	string date_str;
	int default_type;
	int default_offset;
};
</pre>
</code>
*/

public class didp_ts_fromto_obj_encoding_v2 extends rpcdl_datatype_encoding {
   public didp_ts_fromto_obj_encoding_v2(rpcdl rpc, int size) {
	 super(rpc, size);
   }

   @Override
   public void encode(DataOutputStream d, Object o) throws IOException, errobj_exception {
	com.zallabex.libdcore.TSFromToObject p = (com.zallabex.libdcore.TSFromToObject) o;
	// The header must match the twelve fields written below and the value decode demands. Writing
	// 10 here would make this class's decode reject its own output.
	d.writeShort(12);
	// These locals are shared by all fields of their type, and each block overwrites them before
	// writing.
	Integer intv = null;
	Boolean booleanv = null;
	String str = null;

	intv = TSFromToObject_accessor_v2.get_FromOrTo(p);
	// Worked example: FromOrTo 3 is written as 4098 and the payload for 3. A null FromOrTo is
	// written as 0 alone, and the next tag follows directly.
	int type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v2.get_editable(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	booleanv = TSFromToObject_accessor_v2.get_prompt(p);
	// prompt keeps its Boolean tag 4107 at the third position, which decode checks.
	int type_of_booleanv = (booleanv == null) ? (0) : ( 4107 ); 
	d.writeShort(type_of_booleanv);
	if(type_of_booleanv != 0) {
		super.dispatchEncode(d, type_of_booleanv, booleanv);
	}

	intv = TSFromToObject_accessor_v2.get_use_var(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v2.get_use_var_period(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v2.get_var_period_type(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v2.get_delta_from_var_period(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v2.get_use_var_year(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v2.get_delta_from_var_year(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	str = TSFromToObject_accessor_v2.get_date_str(p);
	// date_str is tagged 4104. It stays in tenth position so the first ten fields line up with the
	// ten-field layout.
	int type_of_str = (str == null) ? (0) : ( 4104 ); 
	d.writeShort(type_of_str);
	if(type_of_str != 0) {
		super.dispatchEncode(d, type_of_str, str);
	}

	// default_type and default_offset come after date_str. Appending them leaves the positions and
	// tags of the earlier fields unchanged.
	intv = TSFromToObject_accessor_v2.get_default_type(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	// default_offset is the last field, so its tag, and payload if any, ends the encoded object.
	intv = TSFromToObject_accessor_v2.get_default_offset(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

   }

   @Override
   public Object decode(DataInputStream d) throws IOException, errobj_exception {
	com.zallabex.libdcore.TSFromToObject p = new com.zallabex.libdcore.TSFromToObject();
	int dp;
	Integer intv = null;
	Boolean booleanv = null;
	String str = null;
	
	// The mask reads the count as unsigned, so only a header of exactly 12 passes and nothing else
	// is read on failure.
	dp = (int) (d.readShort() & 0xFFFF);

	if(dp != 12) {
		throw new errobj_exception(100056); /*Encoding Error */
	}

	// Only 4098 is accepted for this int field, and the tag is checked before dispatchDecode reads
	// anything, which keeps the cast to Integer in line with the tag.
	int intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_FromOrTo(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_editable(p, intv);
	}

	// The third position must hold tag 4107, and its decoded value is cast to Boolean and stored
	// as prompt.
	int booleanv_type = d.readShort();
	if(booleanv_type != 4107) throw new errobj_exception(100056); /*Encoding Error */
	if(booleanv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		booleanv = (Boolean) super.dispatchDecode(d, booleanv_type);
		TSFromToObject_accessor_v2.set_prompt(p, booleanv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_use_var(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_use_var_period(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_var_period_type(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_delta_from_var_period(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_use_var_year(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_delta_from_var_year(p, intv);
	}

	// date_str may be absent: tag 0 stores null without reading a payload, 4104 reads the string,
	// and any other tag throws.
	int str_type = d.readShort();
	if((str_type != 0) && (str_type != 4104)) {
		throw new errobj_exception(100056); /*Encoding Error */
	}
	str = (str_type == 0) ? (null) : ((String) super.dispatchDecode(d, str_type));
	TSFromToObject_accessor_v2.set_date_str(p, str);

	// default_type is read right after date_str, in the same position encode wrote it, and needs
	// tag 4098 like the other int fields.
	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_default_type(p, intv);
	}

	// default_offset is the final field, so a stream that ends before it fails here with the
	// read's IOException.
	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v2.set_default_offset(p, intv);
	}

	// Reaching this point means all twelve tags matched and each payload was decoded in the order
	// encode wrote them.
	return p;
   }
}
