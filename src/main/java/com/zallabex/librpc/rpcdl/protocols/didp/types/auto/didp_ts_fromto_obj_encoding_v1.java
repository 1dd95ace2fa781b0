/*
 * Writes a TSFromToObject as a count of 10 followed by ten tagged fields in a fixed order, and
 * reads that layout back into a new object. Fields go through the getters and setters of
 * TSFromToObject_accessor_v1. The stream carries no field names, so position alone tells the
 * fields apart. Each field is a short type tag followed by the payload dispatchEncode writes for
 * that tag, and a null value is written as tag 0 with no payload. The eight int fields use tag
 * 4098, prompt uses 4107 and date_str uses 4104. decode checks the header and every tag, and stops
 * with errobj_exception at the first mismatch.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSFromToObject_accessor_v1;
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
};
</pre>
</code>
*/

public class didp_ts_fromto_obj_encoding_v1 extends rpcdl_datatype_encoding {
   public didp_ts_fromto_obj_encoding_v1(rpcdl rpc, int size) {
	 super(rpc, size);
   }

   @Override
   public void encode(DataOutputStream d, Object o) throws IOException, errobj_exception {
	com.zallabex.libdcore.TSFromToObject p = (com.zallabex.libdcore.TSFromToObject) o;
	// This count must equal the number of fields written below and the value decode checks. Adding
	// a field means changing encode, decode and this number together.
	d.writeShort(10);
	// intv is reused for every int field, and each block assigns it before use, so no value
	// carries over from the previous field.
	Integer intv = null;
	Boolean booleanv = null;
	String str = null;

	intv = TSFromToObject_accessor_v1.get_FromOrTo(p);
	// Worked example: FromOrTo 1 writes tag 4098 and then the payload for 1. FromOrTo null writes
	// only 0, and editable's tag follows at once.
	int type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v1.get_editable(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	booleanv = TSFromToObject_accessor_v1.get_prompt(p);
	// prompt is the only Boolean field and gets its own tag, 4107. decode expects that tag at this
	// third position.
	int type_of_booleanv = (booleanv == null) ? (0) : ( 4107 ); 
	d.writeShort(type_of_booleanv);
	if(type_of_booleanv != 0) {
		super.dispatchEncode(d, type_of_booleanv, booleanv);
	}

	intv = TSFromToObject_accessor_v1.get_use_var(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v1.get_use_var_period(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v1.get_var_period_type(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v1.get_delta_from_var_period(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v1.get_use_var_year(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	intv = TSFromToObject_accessor_v1.get_delta_from_var_year(p);
	type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) {
		super.dispatchEncode(d, type_of_intv, intv);
	}

	str = TSFromToObject_accessor_v1.get_date_str(p);
	// date_str is tagged 4104, and decode accepts only 0 or 4104 at this last position.
	int type_of_str = (str == null) ? (0) : ( 4104 ); 
	d.writeShort(type_of_str);
	if(type_of_str != 0) {
		super.dispatchEncode(d, type_of_str, str);
	}

   }

   @Override
   public Object decode(DataInputStream d) throws IOException, errobj_exception {
	com.zallabex.libdcore.TSFromToObject p = new com.zallabex.libdcore.TSFromToObject();
	int dp;
	Integer intv = null;
	Boolean booleanv = null;
	String str = null;
	
	// The mask reads the header as unsigned, so any count other than exactly 10 is rejected before
	// any field is read.
	dp = (int) (d.readShort() & 0xFFFF);

	if(dp != 10) {
		throw new errobj_exception(100056); /*Encoding Error */
	}

	// Tags are read as signed shorts. Every tag this class accepts is below 32768, so the sign
	// never changes the comparison.
	int intv_type = d.readShort();
	// Only 4098 is accepted here. The test runs before dispatchDecode, so a bad tag throws without
	// reading a payload, and the cast to Integer matches the tag just checked.
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v1.set_FromOrTo(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v1.set_editable(p, intv);
	}

	// The third field must carry tag 4107, and its payload is cast to Boolean before being stored
	// as prompt.
	int booleanv_type = d.readShort();
	if(booleanv_type != 4107) throw new errobj_exception(100056); /*Encoding Error */
	if(booleanv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		booleanv = (Boolean) super.dispatchDecode(d, booleanv_type);
		TSFromToObject_accessor_v1.set_prompt(p, booleanv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v1.set_use_var(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v1.set_use_var_period(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v1.set_var_period_type(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v1.set_delta_from_var_period(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v1.set_use_var_year(p, intv);
	}

	intv_type = d.readShort();
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		intv = (Integer) super.dispatchDecode(d, intv_type);
		TSFromToObject_accessor_v1.set_delta_from_var_year(p, intv);
	}

	// date_str is the one field here that decode lets be absent: tag 0 stores null without reading
	// a payload, and 4104 reads the string.
	int str_type = d.readShort();
	if((str_type != 0) && (str_type != 4104)) {
		throw new errobj_exception(100056); /*Encoding Error */
	}
	str = (str_type == 0) ? (null) : ((String) super.dispatchDecode(d, str_type));
	TSFromToObject_accessor_v1.set_date_str(p, str);

	// The object is returned only after all ten fields are read in encode's order, so the stream
	// is left after the last field read.
	return p;
   }
}
