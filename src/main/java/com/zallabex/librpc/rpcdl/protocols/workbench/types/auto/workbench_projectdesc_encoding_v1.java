/*
 * Serializes a ProjectDescription to a DataOutputStream and rebuilds it from a DataInputStream,
 * going through ProjectDescription_accessor_v1 for the name, project root and description. encode
 * writes the key 3, then for each field a short tag: 0 for null, or 4104 followed by the value as
 * written by the inherited dispatchEncode. decode reads the key and the fields in that same order,
 * so the field order in the two methods must match. decode throws errobj_exception(100056) on any
 * other key or tag.
 */
package com.zallabex.librpc.rpcdl.protocols.workbench.types.auto;

import com.zallabex.libproject.ProjectDescription;
import com.zallabex.libproject.ProjectDescription_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class workbench_projectdesc_encoding_v1 extends rpcdl_datatype_encoding {

	public workbench_projectdesc_encoding_v1(rpcdl r, int version) {
		super(r, version);
	}
	
	@Override
	public void encode(DataOutputStream dos, Object obj) throws IOException, errobj_exception {
		// Any argument that is not a ProjectDescription throws ClassCastException here, before
		// anything is written.
		ProjectDescription type = (ProjectDescription) obj;
		
		// Unique type key.
		dos.writeShort(3);
		
		// Name.
		short pt = 0;
		String o = ProjectDescription_accessor_v1.get_name(type);
		if (o == null) {
			// A null field is sent as the tag 0 with no payload, which lets decode restore null.
			pt = 0;
		} else {
			pt = 4104;
		}
		dos.writeShort(pt);
		if (pt != 0) {
			dispatchEncode(dos, pt, o);
		}
		
		// Project_root.
		o = ProjectDescription_accessor_v1.get_project_root(type);
		if (o == null) {
			pt = 0;
		} else {
			pt = 4104;
		}
		dos.writeShort(pt);
		if (pt != 0) {
			dispatchEncode(dos, pt, o);
		}
		
		// Description.
		o = ProjectDescription_accessor_v1.get_description(type);
		if (o == null) {
			pt = 0;
		} else {
			pt = 4104;
		}
		dos.writeShort(pt);
		if (pt != 0) {
			dispatchEncode(dos, pt, o);
		}
	}
	
	@Override
	public Object decode(DataInputStream dis) throws IOException, errobj_exception {
		ProjectDescription rt = new ProjectDescription();
		
		// Unique key check.
		int uk = dis.readShort() & 0xffff;
		if (uk != 3) {
			throw new errobj_exception(100056);
		}
		
		// Name.
		short pt = dis.readShort();
		// The tag is checked before dispatchDecode, so an unknown tag fails here instead of being
		// dispatched.
		if (pt != 0 && pt != 4104) {
			throw new errobj_exception(100056);
		}
		String o_name;
		if (pt == 0) {
			o_name = null;
		} else {
			o_name = (String) dispatchDecode(dis, pt);
		}
		ProjectDescription_accessor_v1.set_name(rt, o_name);
		
		// Project_root.
		pt = dis.readShort();
		if (pt != 0 && pt != 4104) {
			throw new errobj_exception(100056);
		}
		String o_project_root;
		if (pt == 0) {
			o_project_root = null;
		} else {
			o_project_root = (String) dispatchDecode(dis, pt);
		}
		ProjectDescription_accessor_v1.set_project_root(rt, o_project_root);
		
		// Description.
		pt = dis.readShort();
		if (pt != 0 && pt != 4104) {
			throw new errobj_exception(100056);
		}
		String o_description;
		if (pt == 0) {
			o_description = null;
		} else {
			o_description = (String) dispatchDecode(dis, pt);
		}
		ProjectDescription_accessor_v1.set_description(rt, o_description);
		
		return rt;
	}
}
