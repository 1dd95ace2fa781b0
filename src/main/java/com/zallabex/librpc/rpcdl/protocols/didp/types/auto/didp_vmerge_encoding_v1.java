/*
 * Writes a vmerge object to a stream and reads one back through vmerge_accessor_v1, using four
 * members: db_name, local_db_name, view_name and aliases. The stream holds a two-byte count of 4,
 * then for each member a two-byte tag and, when the tag is non-zero, the payload. The tag is
 * 0x0000 for null, 0x1008 for a String, or 0x100a for the String[] aliases. Every member is
 * optional, so a vmerge whose members are all null encodes to ten bytes: 2 for the count plus 4 ×
 * 2 for the tags.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.vmerge;
import com.zallabex.libdcore.vmerge_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_vmerge_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_vmerge_encoding_v1(rpcdl _rpcdef, int _version) {
		super(_rpcdef, _version);
	}

	@Override
	public void encode(DataOutputStream dos, Object s)
			throws IOException, errobj_exception {
		vmerge v = (vmerge)s;
		
		// decode requires this count to be exactly 4, so a version 2 stream, which starts with 5,
		// is rejected.
		short memcount = 4;
		dos.writeShort(memcount);
		
		Object val;
		//required variables
		int tag;
		
		val = vmerge_accessor_v1.get_db_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vmerge_accessor_v1.get_local_db_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vmerge_accessor_v1.get_view_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		// A null aliases array writes only the 0x0000 tag; a non-null one, even if empty, gets tag
		// 0x100a and its payload.
		val = vmerge_accessor_v1.get_aliases(v);
		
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
	 * Reads the four members in the same order encode writes them. It throws
	 * errobj_exception(100056) on a wrong count or on a tag outside the two allowed for a member.
	 */
	@Override
	public Object decode(DataInputStream dis) throws IOException,
			errobj_exception {

		vmerge v = new vmerge();
		
		Object val;
		
		short memcount;
		
		memcount = dis.readShort();
		memcount = (short) (memcount & 0xFFFF);
		if(memcount != 4)
			throw new errobj_exception(100056);
		
		short tag;
		
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vmerge_accessor_v1.set_db_name(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vmerge_accessor_v1.set_local_db_name(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vmerge_accessor_v1.set_view_name(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x100a)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String[]) null;
		else
			val = dispatchDecode(dis,tag);
		vmerge_accessor_v1.set_aliases(v,(String[])val);

		return v;
	}
}
