/*
 * Converts a SCH_clientinfo to and from version 4 of its stream record, which holds four optional
 * String fields: id, program, username and client_address. encode writes the version, then for
 * each field a 16-bit code: 4104 followed by the value through dispatchEncode, or 0 alone when the
 * value is null. decode checks the version, maps code 0 to null, decodes a 4104 value and casts it
 * to String, and throws errobj_exception(100056) on any other code. Both directions use
 * SCH_clientinfo_accessor_v1 in the same fixed field order.
 */
package com.zallabex.librpc.rpcdl.protocols.scheduler.types.auto;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.SCH_clientinfo;
import com.zallabex.libutil.SCH_clientinfo_accessor_v1;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class scheduler_scheduler_client_info_encoding_v1 extends rpcdl_datatype_encoding {

	public scheduler_scheduler_client_info_encoding_v1(rpcdl session,int typecode) {
		super(session, typecode);
	}

	@Override
	public void encode(DataOutputStream out, Object data) throws IOException,
			errobj_exception {
		SCH_clientinfo v = (com.zallabex.libutil.SCH_clientinfo) data;
		// The v2 codec writes 7 for its seven-field layout, and each decode rejects the other's
		// version, so sender and receiver must use the same codec version.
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
			
			/* id */
			Object val = SCH_clientinfo_accessor_v1.get_id(v);
			int typecode;
			// 0 means the field is absent and no payload follows; decode turns it back into null.
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4104;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

			
			/* program */
			val = SCH_clientinfo_accessor_v1.get_program(v);
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4104;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

			
			/* username */
			val = SCH_clientinfo_accessor_v1.get_username(v);
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4104;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

			
			/* client_address */
			val = SCH_clientinfo_accessor_v1.get_client_address(v);
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4104;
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
		SCH_clientinfo v = new SCH_clientinfo();
		int version = in.readShort() & 0xffff;
		if(version != 4) { 
			throw new errobj_exception(100056);
		}
		int typedata;
		Object val;
		typedata = in.readShort();
		// Codes other than 0 or 4104 mean the bytes are not this record, and decoding stops before
		// any payload is read.
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		// A null val passes the String cast, so an absent id is stored as null.
		SCH_clientinfo_accessor_v1.set_id(v,(String) val);
			
		typedata = in.readShort();
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v1.set_program(v,(String) val);
			
		typedata = in.readShort();
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v1.set_username(v,(String) val);
			
		typedata = in.readShort();
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v1.set_client_address(v,(String) val);
			
			
		return v;
	}

}
