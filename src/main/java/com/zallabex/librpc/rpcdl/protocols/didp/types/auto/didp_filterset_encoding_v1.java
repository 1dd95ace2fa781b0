/*
 * Converts a FILTERSET to and from a binary stream holding a two-byte version of 1 followed by one
 * tagged field, the filters array, read and written through FILTERSET_accessor_v1. A null array is
 * sent as tag 0 with no payload, and decode turns tag 0 back into null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.FILTERSET;
import com.zallabex.libcolset.FILTERSET_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_filterset_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_filterset_encoding_v1(rpcdl p_rpcdl, int p_version)
	{
		super(p_rpcdl, p_version);
	}

	
	
	@Override
	public void encode(DataOutputStream str, Object oc) throws java.io.IOException, errobj_exception
	{
		FILTERSET in_datatype = (FILTERSET)oc;
			
		
		// Datatype version number
		str.writeShort(1);
		int array_dt;
			
		// filters
		array_dt = 10296;
		com.zallabex.libcolset.FILTERPAR filters_p[] = FILTERSET_accessor_v1.get_filters(in_datatype);
		if (filters_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, filters_p);


	}


	@Override
	public Object decode(DataInputStream str) throws java.io.IOException, errobj_exception
	{
		FILTERSET out_datatype = new FILTERSET();

		int dt = str.readShort() & 0xffff;
		// The version check runs first, so a stream carrying another layout is rejected before
		// dispatchDecode is invoked.
		if(dt != 1) throw new errobj_exception(100056);
		int array_dt;
		
		// filters
		array_dt = str.readShort();
		// Only tag 10296 or 0 is accepted; any other tag throws before any payload is consumed.
		if (array_dt != 0 && array_dt != 10296) throw new errobj_exception(100056);
		Object filters_p;
		if (array_dt == 0) filters_p = null;
		else filters_p = dispatchDecode(str, array_dt);
		FILTERSET_accessor_v1.set_filters(out_datatype, (com.zallabex.libcolset.FILTERPAR [])filters_p);


		return out_datatype;
	}

}
