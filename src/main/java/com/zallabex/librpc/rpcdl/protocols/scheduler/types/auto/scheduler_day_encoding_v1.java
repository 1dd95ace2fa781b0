/*
 * Converts a SCH_day to and from a versioned binary record on a data stream. encode writes version
 * 4, then year, mon, day and dow in that order. Each field goes out as a 16-bit code followed by
 * its value through dispatchEncode, or as code 0 alone when the accessor returns null. decode
 * reads the same sequence but accepts only version 4 and only code 4097 for each field, so it
 * needs all four fields present and throws errobj_exception(100056) otherwise.
 */
package com.zallabex.librpc.rpcdl.protocols.scheduler.types.auto;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.SCH_day;
import com.zallabex.libutil.SCH_day_accessor_v1;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class scheduler_day_encoding_v1 extends rpcdl_datatype_encoding {

	public scheduler_day_encoding_v1(rpcdl session,int typecode) {
		super(session, typecode);
	}

	@Override
	public void encode(DataOutputStream out, Object data) throws IOException,
			errobj_exception {
		SCH_day v = (com.zallabex.libutil.SCH_day) data;
		// decode compares this value against 4, so the two numbers must change together.
		out.writeShort(4); /* version */
		{
			/*
			 * include each element as:
			 * 1. data type id
			 * 2. data...
			 *
			 * if a field is not present on the stream, then
			 * the data type id is 0 and no data follows
			 */
			
			/* year */
			Short val = SCH_day_accessor_v1.get_year(v);
			int typecode;
			// Only null-ness picks the code: 0 with no payload, otherwise 4097, the code this
			// codec uses for its Short fields.
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4097;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

			
			/* mon */
			val = SCH_day_accessor_v1.get_mon(v);
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4097;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

			
			/* day */
			val = SCH_day_accessor_v1.get_day(v);
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4097;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

			
			/* dow */
			val = SCH_day_accessor_v1.get_dow(v);
			// dow is written last; decode reads the four fields in exactly this order, so moving a
			// block here misaligns every reader.
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4097;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

		}

	}

	@Override
	public Object decode(DataInputStream in) throws IOException,
			errobj_exception {
		SCH_day v = new SCH_day();
		// Masking reads the version as an unsigned value from 0 to 65535.
		int version = in.readShort() & 0xffff;
		if(version != 4) { 
			throw new errobj_exception(100056);
		}
		int typedata;
		Object val;
		typedata = in.readShort();
		// Any other code, including the 0 that encode writes for a null field, is rejected.
		if(typedata != 4097) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			
			throw new errobj_exception(100056);
		}
		// The decoded value is cast to Short, so a non-Short result from dispatchDecode fails with
		// ClassCastException.
		val = dispatchDecode(in,typedata);
		SCH_day_accessor_v1.set_year(v,(Short) val);
			
		typedata = in.readShort();
		if(typedata != 4097) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			
			throw new errobj_exception(100056);
		}
		val = dispatchDecode(in,typedata);
		SCH_day_accessor_v1.set_mon(v,(Short) val);
			
		typedata = in.readShort();
		if(typedata != 4097) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			
			throw new errobj_exception(100056);
		}
		val = dispatchDecode(in,typedata);
		SCH_day_accessor_v1.set_day(v,(Short) val);
			
		typedata = in.readShort();
		if(typedata != 4097) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			
			throw new errobj_exception(100056);
		}
		val = dispatchDecode(in,typedata);
		SCH_day_accessor_v1.set_dow(v,(Short) val);
			
			
		return v;
	}

}
