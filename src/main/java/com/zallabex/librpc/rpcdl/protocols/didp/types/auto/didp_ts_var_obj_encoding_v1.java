/*
 * Serializes a TSVarObject that carries only its name, reading and setting it through
 * TSVarObject_accessor_v1. encode writes a count of 1, then either code 0 for a null name or 4104
 * followed by the value from dispatchEncode, and decode accepts exactly that sequence.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSVarObject;
import com.zallabex.libdcore.TSVarObject_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_ts_var_obj_encoding_v1 extends rpcdl_datatype_encoding {
	public didp_ts_var_obj_encoding_v1(rpcdl parent,int vers) {
			super(parent,vers);
	}
	@Override
	public void encode(DataOutputStream os,Object obj) throws IOException, errobj_exception {
		String name;
		int cupt;
		TSVarObject tsObj = (TSVarObject) obj;
		// field count, then each field as a type code (0 for null) and its value
		os.writeShort(1);
		name = TSVarObject_accessor_v1.get_name(tsObj);
		cupt = (name == null)?(0):(4104);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,name);
	}
	@Override
	public Object decode(DataInputStream is) throws IOException, errobj_exception {
		TSVarObject tsObj = new TSVarObject();
		int version;
		version = 0xffff&is.readShort();
		// The count must be 1; a null name encodes as the four bytes 0x0001 0x0000, while a
		// present name is the count, 4104, then the encoded string.
		if(version != 1)throw new errobj_exception(100056);
		Object obj_name;
		int cupt_name = is.readShort();
		// Codes other than 0 and 4104 throw errobj_exception(100056); 0 sets the name to null
		// without reading further.
		if(cupt_name != 0 && cupt_name !=(4104)){throw new errobj_exception(100056);}
		obj_name = (cupt_name == 0)?(null):(dispatchDecode(is,cupt_name));
		TSVarObject_accessor_v1.set_name(tsObj,(String)obj_name);
		return tsObj;
	}
}
