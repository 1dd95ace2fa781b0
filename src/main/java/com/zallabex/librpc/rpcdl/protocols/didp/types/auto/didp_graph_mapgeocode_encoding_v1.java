/*
 * Serializes a graph_mapgeocode to a tagged binary stream and rebuilds one from it. encode writes
 * a 16-bit header of 7, then seven fields in a fixed order, each as a 16-bit type tag followed by
 * its value through dispatchEncode, or tag 0 alone when the field is null. decode reads the fields
 * back in the same order and rejects any unexpected tag with error 100056. flags, display_type,
 * num_geoindexes and num_matches must be present on decode, while db_name, designation and
 * geoindexes may be null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmap.geoindex;
import com.zallabex.libmap.graph_mapgeocode;
import com.zallabex.libmap.graph_mapgeocode_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_graph_mapgeocode_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_graph_mapgeocode_encoding_v1(rpcdl rpci, int id)
	{
		super(rpci, id);
	}

	@Override
	public void encode(DataOutputStream out, Object o) throws IOException, errobj_exception
	{
		graph_mapgeocode mapgeocode = (graph_mapgeocode)o;
		// Header 7 marks this record type and must match the check in decode.
		out.writeShort(7);
		int field_type = 0;
		Integer flags = graph_mapgeocode_accessor_v1.get_flags(mapgeocode);
		if(flags == null)
			field_type = 0;
		else
			field_type = 0x1002;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, flags);
		String db_name = graph_mapgeocode_accessor_v1.get_db_name(mapgeocode);
		if(db_name == null)
			field_type = 0;
		else
			field_type = 0x1008;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, db_name);
		String designation = graph_mapgeocode_accessor_v1.get_designation(mapgeocode);
		if(designation == null)
			field_type = 0;
		else
			field_type = 0x1008;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, designation);
		// display_type is written as optional here, like every other field, but decode treats tag
		// 0 for it as an error.
		Integer display_type = graph_mapgeocode_accessor_v1.get_display_type(mapgeocode);
		if(display_type == null)
			field_type = 0;
		else
			field_type = 0x1002;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, display_type);
		// 0x2858 is the tag for the geoindex array; decode accepts only this tag or 0 at this
		// position.
		geoindex[] geoindexes = graph_mapgeocode_accessor_v1.get_geoindexes(mapgeocode);
		if(geoindexes == null)
			field_type = 0;
		else
			field_type = 0x2858;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, geoindexes);
		Integer num_geoindexes = graph_mapgeocode_accessor_v1.get_num_geoindexes(mapgeocode);
		if(num_geoindexes == null)
			field_type = 0;
		else
			field_type = 0x1002;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, num_geoindexes);
		Integer num_matches = graph_mapgeocode_accessor_v1.get_num_matches(mapgeocode);
		if(num_matches == null)
			field_type = 0;
		else
			field_type = 0x1002;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, num_matches);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception
	{
		graph_mapgeocode mapgeocode = new graph_mapgeocode();
		int data_type = in.readShort();
		// Masking turns the signed short into 0 to 65535 before comparing it with 7.
		data_type &= 0xffff;
		if(data_type != 7)
			throw new errobj_exception(100056);
		int field_type = in.readShort();
		if(field_type != 0x1002)
			throw new errobj_exception(100056);
		if(field_type == 0)
			throw new errobj_exception(100056);
		Integer flags = (Integer)dispatchDecode(in, field_type);
		graph_mapgeocode_accessor_v1.set_flags(mapgeocode, flags);
		field_type = in.readShort();
		// Tag 0 leaves db_name null; 0x1008 reads a String; any other tag throws before the
		// payload is read.
		if(field_type != 0 && field_type != 0x1008)
			throw new errobj_exception(100056);
		String db_name = null;
		if(field_type == 0)
			db_name = null;
		else
			db_name = (String)dispatchDecode(in, field_type);
		graph_mapgeocode_accessor_v1.set_db_name(mapgeocode, db_name);
		field_type = in.readShort();
		if(field_type != 0 && field_type != 0x1008)
			throw new errobj_exception(100056);
		String designation = null;
		if(field_type == 0)
			designation = null;
		else
			designation = (String)dispatchDecode(in, field_type);
		graph_mapgeocode_accessor_v1.set_designation(mapgeocode, designation);
		field_type = in.readShort();
		// display_type must arrive with tag 0x1002; tag 0 or any other tag throws.
		if(field_type != 0x1002)
			throw new errobj_exception(100056);
		if(field_type == 0)
			throw new errobj_exception(100056);
		Integer display_type = (Integer)dispatchDecode(in, field_type);
		graph_mapgeocode_accessor_v1.set_display_type(mapgeocode, display_type);
		field_type = in.readShort();
		// geoindexes is optional: tag 0 yields null, and tag 0x2858 decodes an array that is cast
		// to geoindex[].
		if(field_type != 0 && field_type != 0x2858)
			throw new errobj_exception(100056);
		geoindex[] geoindexes = null;
		if(field_type == 0)
			geoindexes = null;
		else
			geoindexes = (geoindex[])dispatchDecode(in, field_type);
		graph_mapgeocode_accessor_v1.set_geoindexes(mapgeocode, geoindexes);
		field_type = in.readShort();
		// num_geoindexes is stored as received and is not checked against the length of the
		// geoindexes array.
		if(field_type != 0x1002)
			throw new errobj_exception(100056);
		if(field_type == 0)
			throw new errobj_exception(100056);
		Integer num_geoindexes = (Integer)dispatchDecode(in, field_type);
		graph_mapgeocode_accessor_v1.set_num_geoindexes(mapgeocode, num_geoindexes);
		field_type = in.readShort();
		// num_matches is the last field, so the stream must end this record right after its
		// Integer payload for the next read to line up.
		if(field_type != 0x1002)
			throw new errobj_exception(100056);
		if(field_type == 0)
			throw new errobj_exception(100056);
		Integer num_matches = (Integer)dispatchDecode(in, field_type);
		graph_mapgeocode_accessor_v1.set_num_matches(mapgeocode, num_matches);
		return mapgeocode;
	}
}
