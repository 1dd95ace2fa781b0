/*
 * Converts an fPOINT to and from a binary stream: a two-byte version of 2, then x and y, each as
 * tag 4100 and a payload, through fPOINT_accessor_v1. Encode writes tag 0 for a null coordinate,
 * but decode requires both tags to be 4100.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmap.fPOINT;
import com.zallabex.libmap.fPOINT_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_fpoint_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_fpoint_encoding_v1(rpcdl p_rpcdl, int p_version)
	{
		super(p_rpcdl, p_version);
	}

	
	
	@Override
	public void encode(DataOutputStream str, Object oc) throws java.io.IOException, errobj_exception
	{
		fPOINT in_datatype = (fPOINT)oc;
			
		
		// Datatype version number
		str.writeShort(2);
		int array_dt;
			
		// x
		array_dt = 4100;
		Float x_p = fPOINT_accessor_v1.get_x(in_datatype);
		// A null x writes tag 0 and no payload, which leaves the tag for y as the next short.
		if (x_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, x_p);


		// y
		array_dt = 4100;
		Float y_p = fPOINT_accessor_v1.get_y(in_datatype);
		if (y_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, y_p);


	}


	@Override
	public Object decode(DataInputStream str) throws java.io.IOException, errobj_exception
	{
		fPOINT out_datatype = new fPOINT();

		int dt = str.readShort() & 0xffff;
		// Rejects any version other than 2 before reading the coordinates.
		if(dt != 2) throw new errobj_exception(100056);
		int array_dt;
		
		// x
		array_dt = str.readShort();
		// x and y share tag 4100, so only their order tells them apart; reading y first would swap
		// the axes.
		if (array_dt != 4100) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		fPOINT_accessor_v1.set_x(out_datatype, (Float)dispatchDecode(str, array_dt));


		// y
		array_dt = str.readShort();
		if (array_dt != 4100) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		fPOINT_accessor_v1.set_y(out_datatype, (Float)dispatchDecode(str, array_dt));


		return out_datatype;
	}

}
