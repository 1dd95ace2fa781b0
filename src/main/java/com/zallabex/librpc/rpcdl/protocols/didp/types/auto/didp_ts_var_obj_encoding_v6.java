/*
 * Serializes a TSVarObject with nine fields through TSVarObject_accessor_v6: the seven of name,
 * type, prompt, default_type, default_offset, default_date and selected_date, followed by
 * period_value and period_format. encode writes a count of 9, then per field a short type code, 0
 * for null, followed by dispatchEncode's output. decode walks the fields in the same order,
 * checking the count and each code before calling dispatchDecode. name, period_value and
 * period_format may be sent as 0, while the six fields between them must be present.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSVarObject;
import com.zallabex.libdcore.TSVarObject_accessor_v6;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_ts_var_obj_encoding_v6 extends rpcdl_datatype_encoding {
	public didp_ts_var_obj_encoding_v6(rpcdl parent,int vers) {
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
		String period_value;
		String period_format;
		int cupt;
		// The cast precedes any write, so a wrong object type leaves the stream untouched.
		TSVarObject tsObj = (TSVarObject) obj;
		// field count, then each field as a type code (0 for null) and its value
		os.writeShort(9);
		name = TSVarObject_accessor_v6.get_name(tsObj);
		// String fields (name, period_value, period_format) use code 4104, and a null string
		// writes only 0.
		cupt = (name == null)?(0):(4104);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,name);
		type = TSVarObject_accessor_v6.get_type(tsObj);
		// Integer fields use 4098; there are five of them, from type through selected_date.
		cupt = (type == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,type);
		prompt = TSVarObject_accessor_v6.get_prompt(tsObj);
		// prompt uses 4107, the only Boolean code in this layout.
		cupt = (prompt == null)?(0):(4107);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,prompt);
		default_type = TSVarObject_accessor_v6.get_default_type(tsObj);
		cupt = (default_type == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,default_type);
		default_offset = TSVarObject_accessor_v6.get_default_offset(tsObj);
		cupt = (default_offset == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,default_offset);
		default_date = TSVarObject_accessor_v6.get_default_date(tsObj);
		cupt = (default_date == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,default_date);
		selected_date = TSVarObject_accessor_v6.get_selected_date(tsObj);
		cupt = (selected_date == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,selected_date);
		period_value = TSVarObject_accessor_v6.get_period_value(tsObj);
		// The two period strings come last, so they are appended after every field the seven-field
		// layout also writes.
		cupt = (period_value == null)?(0):(4104);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,period_value);
		period_format = TSVarObject_accessor_v6.get_period_format(tsObj);
		cupt = (period_format == null)?(0):(4104);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,period_format);
	}
	@Override
	public Object decode(DataInputStream is) throws IOException, errobj_exception {
		TSVarObject tsObj = new TSVarObject();
		int version;
		version = 0xffff&is.readShort();
		// The count must be 9; for example, a stream whose count short is 7 fails here with
		// errobj_exception(100056) before any field is read.
		if(version != 9)throw new errobj_exception(100056);
		Object obj_name;
		int cupt_name = is.readShort();
		// name is optional: 0 leaves it null, 4104 decodes a string, and other codes throw.
		if(cupt_name != 0 && cupt_name !=(4104)){throw new errobj_exception(100056);}
		obj_name = (cupt_name == 0)?(null):(dispatchDecode(is,cupt_name));
		TSVarObject_accessor_v6.set_name(tsObj,(String)obj_name);
		Integer obj_type;
		int cupt_type = is.readShort();
		// type through selected_date are required: each code must match exactly, so 0 is rejected
		// just as a wrong code is.
		if( cupt_type !=(4098)){throw new errobj_exception(100056);}
		if(cupt_type == 0){throw new errobj_exception(100056);}
		obj_type =(Integer) dispatchDecode(is,cupt_type);
		TSVarObject_accessor_v6.set_type(tsObj,(Integer)obj_type);
		Boolean obj_prompt;
		int cupt_prompt = is.readShort();
		// prompt must carry 4107 and is cast to Boolean after dispatchDecode.
		if( cupt_prompt !=(4107)){throw new errobj_exception(100056);}
		if(cupt_prompt == 0){throw new errobj_exception(100056);}
		obj_prompt =(Boolean) dispatchDecode(is,cupt_prompt);
		TSVarObject_accessor_v6.set_prompt(tsObj,(Boolean)obj_prompt);
		Integer obj_default_type;
		int cupt_default_type = is.readShort();
		if( cupt_default_type !=(4098)){throw new errobj_exception(100056);}
		if(cupt_default_type == 0){throw new errobj_exception(100056);}
		obj_default_type =(Integer) dispatchDecode(is,cupt_default_type);
		TSVarObject_accessor_v6.set_default_type(tsObj,(Integer)obj_default_type);
		Integer obj_default_offset;
		int cupt_default_offset = is.readShort();
		if( cupt_default_offset !=(4098)){throw new errobj_exception(100056);}
		if(cupt_default_offset == 0){throw new errobj_exception(100056);}
		obj_default_offset =(Integer) dispatchDecode(is,cupt_default_offset);
		TSVarObject_accessor_v6.set_default_offset(tsObj,(Integer)obj_default_offset);
		Integer obj_default_date;
		int cupt_default_date = is.readShort();
		if( cupt_default_date !=(4098)){throw new errobj_exception(100056);}
		if(cupt_default_date == 0){throw new errobj_exception(100056);}
		obj_default_date =(Integer) dispatchDecode(is,cupt_default_date);
		TSVarObject_accessor_v6.set_default_date(tsObj,(Integer)obj_default_date);
		Integer obj_selected_date;
		int cupt_selected_date = is.readShort();
		if( cupt_selected_date !=(4098)){throw new errobj_exception(100056);}
		if(cupt_selected_date == 0){throw new errobj_exception(100056);}
		obj_selected_date =(Integer) dispatchDecode(is,cupt_selected_date);
		TSVarObject_accessor_v6.set_selected_date(tsObj,(Integer)obj_selected_date);
		Object obj_period_value;
		int cupt_period_value = is.readShort();
		// period_value is optional again, like name: 0 gives null, and 4104 reads a string.
		if(cupt_period_value != 0 && cupt_period_value !=(4104)){throw new errobj_exception(100056);}
		obj_period_value = (cupt_period_value == 0)?(null):(dispatchDecode(is,cupt_period_value));
		TSVarObject_accessor_v6.set_period_value(tsObj,(String)obj_period_value);
		Object obj_period_format;
		int cupt_period_format = is.readShort();
		// period_format follows the same optional rule and is the last field read, so its code
		// must come straight after period_value's data.
		if(cupt_period_format != 0 && cupt_period_format !=(4104)){throw new errobj_exception(100056);}
		obj_period_format = (cupt_period_format == 0)?(null):(dispatchDecode(is,cupt_period_format));
		TSVarObject_accessor_v6.set_period_format(tsObj,(String)obj_period_format);
		// The object is returned only once all nine fields have been read and set; any earlier
		// throw discards it.
		return tsObj;
	}
}
