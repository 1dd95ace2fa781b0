/*
 * Converts a flatcol to and from a binary stream: a two-byte version of 5, then name, row_data,
 * col_type, total_calculated and total, each as a two-byte tag followed by its payload, accessed
 * through flatcol_accessor_v1. Encode writes tag 0 in place of any null field. Decode accepts tag
 * 0 only for name and row_data; the three numeric fields must arrive with their exact tag.
 * col_type and total_calculated share tag 4098, so the reader tells them apart only by position.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.flatcol;
import com.zallabex.libcolset.flatcol_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_flatcol_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_flatcol_encoding_v1(rpcdl p_rpcdl, int p_version)
	{
		super(p_rpcdl, p_version);
	}

	
	
	@Override
	public void encode(DataOutputStream str, Object oc) throws java.io.IOException, errobj_exception
	{
		flatcol in_datatype = (flatcol)oc;
			
		
		// Datatype version number
		str.writeShort(5);
		int array_dt;
			
		// name
		array_dt = 4104;
		String name_p = flatcol_accessor_v1.get_name(in_datatype);
		// A missing name writes a lone 0 tag; the next short in the stream is then the row_data
		// tag.
		if (name_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, name_p);


		// row_data
		array_dt = 8208;
		com.zallabex.col.col row_data_p = flatcol_accessor_v1.get_row_data(in_datatype);
		if (row_data_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, row_data_p);


		// col_type
		array_dt = 4098;
		Integer col_type_p = flatcol_accessor_v1.get_col_type(in_datatype);
		if (col_type_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, col_type_p);


		// total_calculated
		array_dt = 4098;
		// Reuses the tag of col_type, so swapping these two blocks here without swapping them in
		// decode would silently exchange the values, and no tag check could catch it.
		Integer total_calculated_p = flatcol_accessor_v1.get_total_calculated(in_datatype);
		if (total_calculated_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, total_calculated_p);


		// total
		array_dt = 4101;
		Double total_p = flatcol_accessor_v1.get_total(in_datatype);
		if (total_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, total_p);


	}


	@Override
	public Object decode(DataInputStream str) throws java.io.IOException, errobj_exception
	{
		flatcol out_datatype = new flatcol();

		int dt = str.readShort() & 0xffff;
		if(dt != 5) throw new errobj_exception(100056);
		int array_dt;
		
		// name
		array_dt = str.readShort();
		// Tag 0 yields a null name; any tag other than 0 or 4104 aborts with
		// errobj_exception(100056), the code used for every mismatch in this class.
		if (array_dt != 0 && array_dt != 4104) throw new errobj_exception(100056);
		Object name_p;
		if (array_dt == 0) name_p = null;
		else name_p = dispatchDecode(str, array_dt);
		flatcol_accessor_v1.set_name(out_datatype, (String)name_p);


		// row_data
		array_dt = str.readShort();
		if (array_dt != 0 && array_dt != 8208) throw new errobj_exception(100056);
		Object row_data_p;
		if (array_dt == 0) row_data_p = null;
		else row_data_p = dispatchDecode(str, array_dt);
		flatcol_accessor_v1.set_row_data(out_datatype, (com.zallabex.col.col)row_data_p);


		// col_type
		array_dt = str.readShort();
		// The numeric fields have no null path in decode: the tag must equal 4098 exactly, and the
		// result of dispatchDecode is cast straight to Integer.
		if (array_dt != 4098) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		flatcol_accessor_v1.set_col_type(out_datatype, (Integer)dispatchDecode(str, array_dt));


		// total_calculated
		array_dt = str.readShort();
		if (array_dt != 4098) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		flatcol_accessor_v1.set_total_calculated(out_datatype, (Integer)dispatchDecode(str, array_dt));


		// total
		array_dt = str.readShort();
		// total is read last and must carry tag 4101; after it, the stream position sits just past
		// this flatcol.
		if (array_dt != 4101) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		flatcol_accessor_v1.set_total(out_datatype, (Double)dispatchDecode(str, array_dt));


		return out_datatype;
	}

}
