/*
 * Converts an fRECT to and from a binary stream: a two-byte version of 4, then left, top, right
 * and bottom in that order, each as tag 4100 and a payload, through fRECT_accessor_v1. All four
 * edges carry the same tag, so the fixed order in encode and decode is the only thing mapping
 * payloads to edges. Encode turns a null edge into tag 0 with no payload. Decode demands tag 4100
 * for every edge and throws errobj_exception(100056) otherwise.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmap.fRECT;
import com.zallabex.libmap.fRECT_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_frect_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_frect_encoding_v1(rpcdl p_rpcdl, int p_version)
	{
		super(p_rpcdl, p_version);
	}

	
	
	@Override
	public void encode(DataOutputStream str, Object oc) throws java.io.IOException, errobj_exception
	{
		fRECT in_datatype = (fRECT)oc;
			
		
		// Datatype version number
		str.writeShort(4);
		int array_dt;
			
		// left
		array_dt = 4100;
		Float left_p = fRECT_accessor_v1.get_left(in_datatype);
		// For a null left, the stream gets 0x0000 with no payload; for example, if all four edges
		// are null, the output is the version plus four zero tags, ten bytes in all.
		if (left_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, left_p);


		// top
		array_dt = 4100;
		Float top_p = fRECT_accessor_v1.get_top(in_datatype);
		if (top_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, top_p);


		// right
		array_dt = 4100;
		Float right_p = fRECT_accessor_v1.get_right(in_datatype);
		if (right_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, right_p);


		// bottom
		array_dt = 4100;
		Float bottom_p = fRECT_accessor_v1.get_bottom(in_datatype);
		if (bottom_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, bottom_p);


	}


	@Override
	public Object decode(DataInputStream str) throws java.io.IOException, errobj_exception
	{
		fRECT out_datatype = new fRECT();

		int dt = str.readShort() & 0xffff;
		// The version must be 4 after masking to unsigned; FILTERPOP uses the same version number,
		// so this check alone does not identify the type.
		if(dt != 4) throw new errobj_exception(100056);
		int array_dt;
		
		// left
		array_dt = str.readShort();
		// Each edge's tag must be exactly 4100, so a 0 tag written for a null edge is refused here
		// as well.
		if (array_dt != 4100) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		fRECT_accessor_v1.set_left(out_datatype, (Float)dispatchDecode(str, array_dt));


		// top
		array_dt = str.readShort();
		if (array_dt != 4100) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		fRECT_accessor_v1.set_top(out_datatype, (Float)dispatchDecode(str, array_dt));


		// right
		array_dt = str.readShort();
		if (array_dt != 4100) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		fRECT_accessor_v1.set_right(out_datatype, (Float)dispatchDecode(str, array_dt));


		// bottom
		array_dt = str.readShort();
		if (array_dt != 4100) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		fRECT_accessor_v1.set_bottom(out_datatype, (Float)dispatchDecode(str, array_dt));


		// By this point all four edge setters have been called, since any tag other than 4100
		// throws earlier.
		return out_datatype;
	}

}
