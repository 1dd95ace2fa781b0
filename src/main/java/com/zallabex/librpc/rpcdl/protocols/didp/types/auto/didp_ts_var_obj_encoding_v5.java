/*
 * Serializes a TSVarObject with seven fields through TSVarObject_accessor_v5: name, type, prompt,
 * default_type, default_offset, default_date and selected_date. encode writes a count of 7, then
 * per field a short type code, 0 when the field is null, followed by dispatchEncode's output for
 * that value. decode reads the same fields in the same order, requiring the count to be 7 and each
 * code to match its field before calling dispatchDecode. Only name may arrive as 0; the other six
 * fields must be present or the decode throws.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSVarObject;
import com.zallabex.libdcore.TSVarObject_accessor_v5;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_ts_var_obj_encoding_v5 extends rpcdl_datatype_encoding {
	public didp_ts_var_obj_encoding_v5(rpcdl parent,int vers) {
			super(parent,vers);
	}
	@Override
	public void encode(DataOutputStream os,Object obj) throws IOException, errobj_exception {
		String name;
		Integer type;
		Boolean prompt;
		Integer default_type;
		Integer default_offset;
		Integer default_date;
		Integer selected_date;
		int cupt;
		// The cast comes before any write, so a non-TSVarObject throws ClassCastException with
		// nothing written.
		TSVarObject tsObj = (TSVarObject) obj;
		// field count, then each field as a type code (0 for null) and its value
		os.writeShort(7);
		name = TSVarObject_accessor_v5.get_name(tsObj);
		cupt = (name == null)?(0):(4104);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,name);
		type = TSVarObject_accessor_v5.get_type(tsObj);
		// type and the four date and offset fields share the code 4098.
		cupt = (type == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,type);
		prompt = TSVarObject_accessor_v5.get_prompt(tsObj);
		// prompt is the only Boolean field and uses code 4107.
		cupt = (prompt == null)?(0):(4107);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,prompt);
		default_type = TSVarObject_accessor_v5.get_default_type(tsObj);
		cupt = (default_type == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,default_type);
		default_offset = TSVarObject_accessor_v5.get_default_offset(tsObj);
		cupt = (default_offset == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,default_offset);
		default_date = TSVarObject_accessor_v5.get_default_date(tsObj);
		cupt = (default_date == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,default_date);
		selected_date = TSVarObject_accessor_v5.get_selected_date(tsObj);
		cupt = (selected_date == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,selected_date);
	}
	@Override
	public Object decode(DataInputStream is) throws IOException, errobj_exception {
		TSVarObject tsObj = new TSVarObject();
		int version;
		version = 0xffff&is.readShort();
		// The count must be 7; a stream carrying a different field count is rejected before any
		// field is read.
		if(version != 7)throw new errobj_exception(100056);
		Object obj_name;
		int cupt_name = is.readShort();
		// name is the optional field: 0 leaves it null, 4104 decodes it, and any other code
		// throws.
		if(cupt_name != 0 && cupt_name !=(4104)){throw new errobj_exception(100056);}
		obj_name = (cupt_name == 0)?(null):(dispatchDecode(is,cupt_name));
		TSVarObject_accessor_v5.set_name(tsObj,(String)obj_name);
		Integer obj_type;
		int cupt_type = is.readShort();
		// From this field on, each value is required: the code must match exactly (4098 for the
		// Integer fields, 4107 for prompt), so a 0 code throws errobj_exception(100056).
		if( cupt_type !=(4098)){throw new errobj_exception(100056);}
		if(cupt_type == 0){throw new errobj_exception(100056);}
		obj_type =(Integer) dispatchDecode(is,cupt_type);
		TSVarObject_accessor_v5.set_type(tsObj,(Integer)obj_type);
		Boolean obj_prompt;
		int cupt_prompt = is.readShort();
		if( cupt_prompt !=(4107)){throw new errobj_exception(100056);}
		if(cupt_prompt == 0){throw new errobj_exception(100056);}
		// The result is cast to Boolean; if dispatchDecode returned another type for 4107, a
		// ClassCastException would be raised here.
		obj_prompt =(Boolean) dispatchDecode(is,cupt_prompt);
		TSVarObject_accessor_v5.set_prompt(tsObj,(Boolean)obj_prompt);
		Integer obj_default_type;
		int cupt_default_type = is.readShort();
		if( cupt_default_type !=(4098)){throw new errobj_exception(100056);}
		if(cupt_default_type == 0){throw new errobj_exception(100056);}
		obj_default_type =(Integer) dispatchDecode(is,cupt_default_type);
		TSVarObject_accessor_v5.set_default_type(tsObj,(Integer)obj_default_type);
		Integer obj_default_offset;
		int cupt_default_offset = is.readShort();
		if( cupt_default_offset !=(4098)){throw new errobj_exception(100056);}
		if(cupt_default_offset == 0){throw new errobj_exception(100056);}
		obj_default_offset =(Integer) dispatchDecode(is,cupt_default_offset);
		TSVarObject_accessor_v5.set_default_offset(tsObj,(Integer)obj_default_offset);
		Integer obj_default_date;
		int cupt_default_date = is.readShort();
		if( cupt_default_date !=(4098)){throw new errobj_exception(100056);}
		if(cupt_default_date == 0){throw new errobj_exception(100056);}
		obj_default_date =(Integer) dispatchDecode(is,cupt_default_date);
		TSVarObject_accessor_v5.set_default_date(tsObj,(Integer)obj_default_date);
		Integer obj_selected_date;
		int cupt_selected_date = is.readShort();
		if( cupt_selected_date !=(4098)){throw new errobj_exception(100056);}
		if(cupt_selected_date == 0){throw new errobj_exception(100056);}
		obj_selected_date =(Integer) dispatchDecode(is,cupt_selected_date);
		TSVarObject_accessor_v5.set_selected_date(tsObj,(Integer)obj_selected_date);
		// Each field is set on tsObj as soon as it is read, so an exception partway through
		// discards a partly filled object rather than returning it.
		return tsObj;
	}
}
