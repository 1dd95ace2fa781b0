/*
 * Converts a FILTERPOP to and from a binary stream. The encode method writes a two-byte datatype
 * version of 4, then handles values, selections, missing_value_bool and selected_text in that
 * order, each as a two-byte tag followed by its payload. The decode method reads the same layout
 * back through the FILTERPOP_accessor_v2 getters and setters. A null field is written as a tag of
 * 0 with no payload. Both methods hand the field payloads to the inherited dispatchEncode and
 * dispatchDecode, so the field order in the two methods must stay identical.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.FILTERPOP;
import com.zallabex.libcolset.FILTERPOP_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_filterpop_encoding_v2 extends rpcdl_datatype_encoding
{
	public didp_filterpop_encoding_v2(rpcdl p_rpcdl, int p_version)
	{
		super(p_rpcdl, p_version);
	}

	
	
	@Override
	public void encode(DataOutputStream str, Object oc) throws java.io.IOException, errobj_exception
	{
		FILTERPOP in_datatype = (FILTERPOP)oc;
			
		
		// Datatype version number
		str.writeShort(4);
		int array_dt;
			
		// values
		array_dt = 6152;
		String values_p[] = FILTERPOP_accessor_v2.get_values(in_datatype);
		// A null array replaces the expected tag with 0, so only the tag is written and the reader
		// sees the field as absent; for example, values == null writes the two bytes 0x0000 and
		// nothing more.
		if (values_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, values_p);


		// selections
		array_dt = 6146;
		int selections_p[] = FILTERPOP_accessor_v2.get_selections(in_datatype);
		if (selections_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, selections_p);


		// missing_value_bool
		array_dt = 4107;
		Boolean missing_value_bool_p = FILTERPOP_accessor_v2.get_missing_value_bool(in_datatype);
		if (missing_value_bool_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, missing_value_bool_p);


		// selected_text
		array_dt = 4104;
		String selected_text_p = FILTERPOP_accessor_v2.get_selected_text(in_datatype);
		if (selected_text_p == null) array_dt = 0;
		str.writeShort(array_dt);
		if (array_dt != 0) dispatchEncode(str, array_dt, selected_text_p);


	}


	@Override
	public Object decode(DataInputStream str) throws java.io.IOException, errobj_exception
	{
		FILTERPOP out_datatype = new FILTERPOP();

		// The version short is masked to 0..65535 and must equal the 4 that encode writes; any
		// other version aborts before a field is read.
		int dt = str.readShort() & 0xffff;
		if(dt != 4) throw new errobj_exception(100056);
		int array_dt;
		
		// values
		array_dt = str.readShort();
		// Each nullable field accepts only its own tag or 0; a 0 tag means no payload follows, and
		// the setter receives null.
		if (array_dt != 0 && array_dt != 6152) throw new errobj_exception(100056);
		Object values_p;
		if (array_dt == 0) values_p = null;
		else values_p = dispatchDecode(str, array_dt);
		FILTERPOP_accessor_v2.set_values(out_datatype, (String [])values_p);


		// selections
		array_dt = str.readShort();
		if (array_dt != 0 && array_dt != 6146) throw new errobj_exception(100056);
		Object selections_p;
		if (array_dt == 0) selections_p = null;
		else selections_p = dispatchDecode(str, array_dt);
		FILTERPOP_accessor_v2.set_selections(out_datatype, (int [])selections_p);


		// missing_value_bool
		array_dt = str.readShort();
		// missing_value_bool has no null branch on this side: its tag must be exactly 4107, so a
		// stream that marks it absent fails here.
		if (array_dt != 4107) throw new errobj_exception(100056);
		if (array_dt == 0) throw new errobj_exception(100056);
		FILTERPOP_accessor_v2.set_missing_value_bool(out_datatype, (Boolean)dispatchDecode(str, array_dt));


		// selected_text
		array_dt = str.readShort();
		if (array_dt != 0 && array_dt != 4104) throw new errobj_exception(100056);
		Object selected_text_p;
		if (array_dt == 0) selected_text_p = null;
		else selected_text_p = dispatchDecode(str, array_dt);
		FILTERPOP_accessor_v2.set_selected_text(out_datatype, (String)selected_text_p);


		return out_datatype;
	}

}
