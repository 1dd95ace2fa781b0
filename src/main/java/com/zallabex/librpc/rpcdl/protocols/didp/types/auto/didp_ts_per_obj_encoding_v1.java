/*
 * Serializes a TSPeriodObject to a DataOutputStream and rebuilds one from a DataInputStream,
 * reading and setting each field through TSPeriodObject_accessor_v1. encode writes a short count
 * of 5, then for name, in_use, ng_id, total_calc_id and fromto a short type code followed by the
 * value that dispatchEncode writes, or only a 0 code when the field is null. decode reads the same
 * sequence in the same order, checking the count and every code before passing the value to
 * dispatchDecode, so the two methods must change together whenever a field is added or moved.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSFromToObject;
import com.zallabex.libdcore.TSPeriodObject;
import com.zallabex.libdcore.TSPeriodObject_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_ts_per_obj_encoding_v1 extends rpcdl_datatype_encoding {
	public didp_ts_per_obj_encoding_v1(rpcdl parent,int vers) {
			super(parent,vers);
	}
	/**
	 * With every field null the output is 2 + 5 * 2 = 12 bytes (the count plus five zero codes);
	 * each present field adds whatever dispatchEncode writes after its code.
	 */
	@Override
	public void encode(DataOutputStream os,Object obj) throws IOException, errobj_exception {
		String name;
		Integer in_use;
		Integer ng_id;
		Integer total_calc_id;
		TSFromToObject[] fromto;
		int cupt;
		// The cast runs before any write, so a wrong object type throws ClassCastException with
		// nothing yet on the stream.
		TSPeriodObject tsObj = (TSPeriodObject) obj;
		// field count, then each field as a type code (0 for null) and its value
		os.writeShort(5);
		name = TSPeriodObject_accessor_v1.get_name(tsObj);
		// A null name becomes code 0 with no value after it; otherwise 4104 is written and then
		// handed to dispatchEncode along with the string.
		cupt = (name == null)?(0):(4104);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,name);
		in_use = TSPeriodObject_accessor_v1.get_in_use(tsObj);
		cupt = (in_use == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,in_use);
		ng_id = TSPeriodObject_accessor_v1.get_ng_id(tsObj);
		cupt = (ng_id == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,ng_id);
		total_calc_id = TSPeriodObject_accessor_v1.get_total_calc_id(tsObj);
		cupt = (total_calc_id == null)?(0):(4098);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,total_calc_id);
		fromto = TSPeriodObject_accessor_v1.get_fromto(tsObj);
		// fromto is the one array field and has its own code, 10269; a null array is still sent as
		// 0.
		cupt = (fromto == null)?(0):(10269);
		os.writeShort(cupt);
		if(cupt != 0) dispatchEncode(os, cupt,fromto);
	}
	@Override
	public Object decode(DataInputStream is) throws IOException, errobj_exception {
		TSPeriodObject tsObj = new TSPeriodObject();
		int version;
		// The mask reads the short as 0..65535, and it must equal the 5 that encode writes; any
		// other count throws errobj_exception(100056) before a field is read.
		version = 0xffff&is.readShort();
		if(version != 5)throw new errobj_exception(100056);
		Object obj_name;
		int cupt_name = is.readShort();
		// name is optional: 0 leaves it null, 4104 decodes a value, and any other code is
		// rejected.
		if(cupt_name != 0 && cupt_name !=(4104)){throw new errobj_exception(100056);}
		obj_name = (cupt_name == 0)?(null):(dispatchDecode(is,cupt_name));
		TSPeriodObject_accessor_v1.set_name(tsObj,(String)obj_name);
		Integer obj_in_use;
		int cupt_in_use = is.readShort();
		// in_use must be present: only 4098 is accepted, so a 0 code here fails the whole decode.
		if( cupt_in_use !=(4098)){throw new errobj_exception(100056);}
		if(cupt_in_use == 0){throw new errobj_exception(100056);}
		obj_in_use =(Integer) dispatchDecode(is,cupt_in_use);
		TSPeriodObject_accessor_v1.set_in_use(tsObj,(Integer)obj_in_use);
		Integer obj_ng_id;
		int cupt_ng_id = is.readShort();
		// Same rule as in_use: ng_id must carry code 4098.
		if( cupt_ng_id !=(4098)){throw new errobj_exception(100056);}
		if(cupt_ng_id == 0){throw new errobj_exception(100056);}
		obj_ng_id =(Integer) dispatchDecode(is,cupt_ng_id);
		TSPeriodObject_accessor_v1.set_ng_id(tsObj,(Integer)obj_ng_id);
		Integer obj_total_calc_id;
		int cupt_total_calc_id = is.readShort();
		if( cupt_total_calc_id !=(4098)){throw new errobj_exception(100056);}
		if(cupt_total_calc_id == 0){throw new errobj_exception(100056);}
		obj_total_calc_id =(Integer) dispatchDecode(is,cupt_total_calc_id);
		TSPeriodObject_accessor_v1.set_total_calc_id(tsObj,(Integer)obj_total_calc_id);
		Object obj_fromto;
		int cupt_fromto = is.readShort();
		// Like name, fromto may be 0 for null; a present value must carry 10269 and is cast to
		// TSFromToObject[].
		if(cupt_fromto != 0 && cupt_fromto !=(10269)){throw new errobj_exception(100056);}
		obj_fromto = (cupt_fromto == 0)?(null):(dispatchDecode(is,cupt_fromto));
		TSPeriodObject_accessor_v1.set_fromto(tsObj,(TSFromToObject[])obj_fromto);
		return tsObj;
	}
}
