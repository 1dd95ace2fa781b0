/*
 * Converts a flatdata to and from a binary stream: a two-byte version of 3, then the columns
 * array, num_rows and ind_colp, each as a two-byte tag and payload, accessed through
 * flatdata_accessor_v1. Null columns or ind_colp travel as tag 0 and come back as null. num_rows
 * must arrive with its tag when decoding.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.flatdata;
import com.zallabex.libcolset.flatdata_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_flatdata_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_flatdata_encoding_v1(rpcdl p_rpcdl, int p_version)
	{
		super(p_rpcdl, p_version);
	}

	
	
	@Override
	public void encode(DataOutputStream str, Object oc) throws java.io.IOException, errobj_exception
	{
		flatdata in_datatype = (flatdata)oc;
			
		
		// Datatype version number
		str.writeShort(3);
		int array_dt;
			
		// columns
		array_dt = 10300;
		com.zallabex.libcolset.flatcol columns_p[] = flatdata_accessor_v1.get_columns(in_datatype);
		// A null columns array writes only the 0 tag; an empty array is not null, so it keeps tag
		// 10300 and is handed to dispatchEncode.
		if (columns_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, columns_p);


		// num_rows
		array_dt = 4098;
		Integer num_rows_p = flatdata_accessor_v1.get_num_rows(in_datatype);
		if (num_rows_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, num_rows_p);


		// ind_colp
		array_dt = 8208;
		com.zallabex.col.col ind_colp_p = flatdata_accessor_v1.get_ind_colp(in_datatype);
		if (ind_colp_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, ind_colp_p);


	}


	@Override
	public Object decode(DataInputStream str) throws java.io.IOException, errobj_exception
	{
		flatdata out_datatype = new flatdata();

		// The version is read unsigned and must be 3, matching encode; a stream with any other
		// version number is rejected here.
		int dt = str.readShort() & 0xffff;
		if(dt != 3) throw new errobj_exception(100056);
		int array_dt;
		
		// columns
		array_dt = str.readShort();
		if (array_dt != 0 && array_dt != 10300) throw new errobj_exception(100056);
		Object columns_p;
		if (array_dt == 0) columns_p = null;
		else columns_p = dispatchDecode(str, array_dt);
		flatdata_accessor_v1.set_columns(out_datatype, (com.zallabex.libcolset.flatcol [])columns_p);


		// num_rows
		array_dt = str.readShort();
		// num_rows has no absent form on this side; any tag other than 4098, including 0, throws.
		if (array_dt != 4098) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		flatdata_accessor_v1.set_num_rows(out_datatype, (Integer)dispatchDecode(str, array_dt));


		// ind_colp
		array_dt = str.readShort();
		// ind_colp uses the same tag, 8208, as row_data in flatcol, and it is optional: tag 0 sets
		// it to null.
		if (array_dt != 0 && array_dt != 8208) throw new errobj_exception(100056);
		Object ind_colp_p;
		if (array_dt == 0) ind_colp_p = null;
		else ind_colp_p = dispatchDecode(str, array_dt);
		flatdata_accessor_v1.set_ind_colp(out_datatype, (com.zallabex.col.col)ind_colp_p);


		return out_datatype;
	}

}
