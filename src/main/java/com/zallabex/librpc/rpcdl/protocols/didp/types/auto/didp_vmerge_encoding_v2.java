/*
 * Encodes and decodes a vmerge through vmerge_accessor_v2 with five members: the v1 layout plus
 * local_db_name_attribute_name, placed between local_db_name and view_name. Each member is written
 * as a two-byte tag, 0x0000 for null, 0x1008 for a String or 0x100a for the String[] aliases. For
 * a non-zero tag, the payload follows. Nothing on the wire names a member, and only position
 * identifies it, so encode and decode must list the members in the same order.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.vmerge;
import com.zallabex.libdcore.vmerge_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_vmerge_encoding_v2 extends rpcdl_datatype_encoding {

	public didp_vmerge_encoding_v2(rpcdl _rpcdef, int _version) {
		super(_rpcdef, _version);
	}

	@Override
	public void encode(DataOutputStream dos, Object s)
			throws IOException, errobj_exception {
		vmerge v = (vmerge)s;
		
		// The count is now five, so this decoder rejects a v1 stream that starts with 4, and the
		// v1 decoder rejects this one.
		short memcount = 5;
		dos.writeShort(memcount);
		
		Object val;
		//required variables
		int tag;
		
		val = vmerge_accessor_v2.get_db_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vmerge_accessor_v2.get_local_db_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		// This member sits third on the wire. Moving it in only one of encode or decode would swap
		// its value with view_name on the reading side.
		val = vmerge_accessor_v2.get_local_db_name_attribute_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vmerge_accessor_v2.get_view_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vmerge_accessor_v2.get_aliases(v);
		
		if((String[])val == null)
			tag = 0x0000;
		else
			tag = 0x100a;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
	}

	/**
	 * Fills a new vmerge in wire order, with every member optional. Any count other than 5, or any
	 * tag other than 0x0000 or the member's type tag, throws errobj_exception(100056).
	 */
	@Override
	public Object decode(DataInputStream dis) throws IOException,
			errobj_exception {

		vmerge v = new vmerge();
		
		Object val;
		
		short memcount;
		
		memcount = dis.readShort();
		memcount = (short) (memcount & 0xFFFF);
		if(memcount != 5)
			throw new errobj_exception(100056);
		
		short tag;
		
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vmerge_accessor_v2.set_db_name(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vmerge_accessor_v2.set_local_db_name(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		// Stores the third decoded value, which is null when its tag was 0x0000.
		vmerge_accessor_v2.set_local_db_name_attribute_name(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vmerge_accessor_v2.set_view_name(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x100a)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String[]) null;
		else
			val = dispatchDecode(dis,tag);
		vmerge_accessor_v2.set_aliases(v,(String[])val);

		return v;
	}
}
