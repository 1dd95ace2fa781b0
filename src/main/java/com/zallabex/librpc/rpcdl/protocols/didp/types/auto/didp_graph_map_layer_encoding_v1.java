/*
 * Serializes a graph_map_layer to a tagged binary stream and rebuilds one from it. encode writes a
 * 16-bit header of 6, then, for each of six fields in a fixed order, a 16-bit type tag followed by
 * the value through dispatchEncode unless the tag is 0. decode reads the same sequence, checks
 * each tag against the one allowed at that position and stores the values through the accessor's
 * setters. Both methods must keep the same field order and tags, because nothing in the stream
 * names the fields.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmap.fRECT;
import com.zallabex.libmap.graph_map_dbobj;
import com.zallabex.libmap.graph_map_layer;
import com.zallabex.libmap.graph_map_layer_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_graph_map_layer_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_graph_map_layer_encoding_v1(rpcdl rpci, int id)
	{
		super(rpci, id);
	}

	@Override
	public void encode(DataOutputStream out, Object o) throws IOException, errobj_exception
	{
		graph_map_layer map_layer = (graph_map_layer)o;
		// Header 6 identifies this record type; decode rejects any other value, so the two
		// constants must change together.
		out.writeShort(6);
		int field_type = 0;
		Integer flags = graph_map_layer_accessor_v1.get_flags(map_layer);
		// A null field is written as tag 0 with no payload, which tells the reader not to expect a
		// value; 0x1002 is the tag this code uses for Integer values.
		if(flags == null)
			field_type = 0;
		else
			field_type = 0x1002;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, flags);
		String layer_name = graph_map_layer_accessor_v1.get_layer_name(map_layer);
		if(layer_name == null)
			field_type = 0;
		else
			field_type = 0x1008;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, layer_name);
		String designation = graph_map_layer_accessor_v1.get_designation(map_layer);
		if(designation == null)
			field_type = 0;
		else
			field_type = 0x1008;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, designation);
		// The tag is passed along with the value to dispatchEncode, so 0x205a here must stay
		// paired with an fRECT object and with the same check in decode.
		fRECT boundary_rect = graph_map_layer_accessor_v1.get_boundary_rect(map_layer);
		if(boundary_rect == null)
			field_type = 0;
		else
			field_type = 0x205a;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, boundary_rect);
		graph_map_dbobj[] objects = graph_map_layer_accessor_v1.get_objects(map_layer);
		if(objects == null)
			field_type = 0;
		else
			field_type = 0x285b;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, objects);
		Integer num_objects = graph_map_layer_accessor_v1.get_num_objects(map_layer);
		if(num_objects == null)
			field_type = 0;
		else
			field_type = 0x1002;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, num_objects);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception
	{
		graph_map_layer map_layer = new graph_map_layer();
		int data_type = in.readShort();
		// readShort is signed, so masking keeps the header in the range 0 to 65535; bytes 0x00
		// 0x06 give 6, and any other value throws error 100056.
		data_type &= 0xffff;
		if(data_type != 6)
			throw new errobj_exception(100056);
		int field_type = in.readShort();
		// Unlike the string, rect and array fields, flags must carry tag 0x1002; tag 0 or any
		// other tag throws.
		if(field_type != 0x1002)
			throw new errobj_exception(100056);
		if(field_type == 0)
			throw new errobj_exception(100056);
		Integer flags = (Integer)dispatchDecode(in, field_type);
		graph_map_layer_accessor_v1.set_flags(map_layer, flags);
		field_type = in.readShort();
		// Optional field: tag 0 leaves layer_name null, 0x1008 reads a String, and any other tag
		// throws before more of the stream is consumed.
		if(field_type != 0 && field_type != 0x1008)
			throw new errobj_exception(100056);
		String layer_name = null;
		if(field_type == 0)
			layer_name = null;
		else
			layer_name = (String)dispatchDecode(in, field_type);
		graph_map_layer_accessor_v1.set_layer_name(map_layer, layer_name);
		field_type = in.readShort();
		if(field_type != 0 && field_type != 0x1008)
			throw new errobj_exception(100056);
		String designation = null;
		if(field_type == 0)
			designation = null;
		else
			designation = (String)dispatchDecode(in, field_type);
		graph_map_layer_accessor_v1.set_designation(map_layer, designation);
		field_type = in.readShort();
		if(field_type != 0 && field_type != 0x205a)
			throw new errobj_exception(100056);
		fRECT boundary_rect = null;
		if(field_type == 0)
			boundary_rect = null;
		else
			boundary_rect = (fRECT)dispatchDecode(in, field_type);
		graph_map_layer_accessor_v1.set_boundary_rect(map_layer, boundary_rect);
		field_type = in.readShort();
		if(field_type != 0 && field_type != 0x285b)
			throw new errobj_exception(100056);
		graph_map_dbobj[] objects = null;
		if(field_type == 0)
			objects = null;
		else
			objects = (graph_map_dbobj[])dispatchDecode(in, field_type);
		graph_map_layer_accessor_v1.set_objects(map_layer, objects);
		field_type = in.readShort();
		// num_objects is a required Integer and is stored as sent, without being compared to the
		// length of the objects array.
		if(field_type != 0x1002)
			throw new errobj_exception(100056);
		if(field_type == 0)
			throw new errobj_exception(100056);
		Integer num_objects = (Integer)dispatchDecode(in, field_type);
		graph_map_layer_accessor_v1.set_num_objects(map_layer, num_objects);
		return map_layer;
	}
}
