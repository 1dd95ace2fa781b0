/*
 * Converts a SCH_clientinfo to and from version 7 of its stream record: the four fields of the
 * version 4 layout, then session_id, program_version and client_desc. Each field is written as a
 * 16-bit code: 4104 followed by its value through dispatchEncode, or 0 alone when the value is
 * null. decode accepts only version 7 and, for each field, only 0 or 4104; it maps 0 to null and
 * casts decoded values to String, and anything else throws errobj_exception(100056). All access
 * goes through SCH_clientinfo_accessor_v2 in one fixed order.
 */
package com.zallabex.librpc.rpcdl.protocols.scheduler.types.auto;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.SCH_clientinfo;
import com.zallabex.libutil.SCH_clientinfo_accessor_v2;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class scheduler_scheduler_client_info_encoding_v2 extends rpcdl_datatype_encoding {

	public scheduler_scheduler_client_info_encoding_v2(rpcdl session,int typecode) {
		super(session, typecode);
	}

	@Override
	public void encode(DataOutputStream out, Object data) throws IOException,
			errobj_exception {
		SCH_clientinfo v = (com.zallabex.libutil.SCH_clientinfo) data;
		// A version 4 reader rejects this record at its first check, before reading any field.
		out.writeShort(7); /* version */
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
			Object val = SCH_clientinfo_accessor_v2.get_id(v);
			// The same rule applies to all seven fields: 4104 for a non-null value, and 0 with no
			// payload for null.
			int typecode;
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
			val = SCH_clientinfo_accessor_v2.get_program(v);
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
			val = SCH_clientinfo_accessor_v2.get_username(v);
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
			val = SCH_clientinfo_accessor_v2.get_client_address(v);
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4104;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

			
			/* session_id */
			val = SCH_clientinfo_accessor_v2.get_session_id(v);
			// First field beyond the version 4 layout; a field added later belongs at the end,
			// both here and in decode, in the same position.
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4104;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

			
			/* program_version */
			val = SCH_clientinfo_accessor_v2.get_program_version(v);
			if(val == null) {
				typecode = 0;
			} else {
				typecode = 4104;
			}
			out.writeShort(typecode);
			if(typecode != 0) {
				this.dispatchEncode(out,typecode,val);
			}
				

			
			/* client_desc */
			val = SCH_clientinfo_accessor_v2.get_client_desc(v);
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
		// Unsigned read: a stored 0xFFFF gives 65535, not -1, and fails like any value other than
		// 7.
		int version = in.readShort() & 0xffff;
		if(version != 7) { 
			throw new errobj_exception(100056);
		}
		int typedata;
		Object val;
		typedata = in.readShort();
		// 0 means the sender had null, 4104 means a String payload follows, and any other code
		// stops decoding before a payload is read.
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			// Null passes the String cast below, so the setter receives null for an absent field.
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v2.set_id(v,(String) val);
			
		typedata = in.readShort();
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v2.set_program(v,(String) val);
			
		typedata = in.readShort();
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v2.set_username(v,(String) val);
			
		typedata = in.readShort();
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v2.set_client_address(v,(String) val);
			
		// Read after client_address to match the write order; reading fields out of order would
		// give one field's bytes to another.
		typedata = in.readShort();
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v2.set_session_id(v,(String) val);
			
		typedata = in.readShort();
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v2.set_program_version(v,(String) val);
			
		typedata = in.readShort();
		if(typedata != 0 && typedata != 4104) {
			throw new errobj_exception(100056);
		}			
		if(typedata == 0) {
			val = null;
		} else {
		val = dispatchDecode(in,typedata);
		}
		SCH_clientinfo_accessor_v2.set_client_desc(v,(String) val);
			
			
		// Returns a new object with all seven setters applied, null for each absent field.
		return v;
	}

}
