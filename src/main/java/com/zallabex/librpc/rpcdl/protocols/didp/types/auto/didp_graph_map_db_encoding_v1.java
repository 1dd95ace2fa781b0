/*
 * Converts a com.zallabex.libmap.graph_map_db to and from a binary stream under the header 0x0005,
 * using the same code-then-value layout as the other encodings here. Five fields are written and
 * read in one fixed order through graph_map_db_accessor_v1. On reading, flags and num_layers must
 * be present, while db_name, db_folder and layers may be null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmap.graph_map_db_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_graph_map_db_encoding_v1
	extends rpcdl_datatype_encoding {

	public didp_graph_map_db_encoding_v1(rpcdl rpc,
			int version) {
		super(rpc,version);
	}
	@Override
	public void encode(DataOutputStream dos,Object obj) throws java.io.IOException, errobj_exception {
		com.zallabex.libmap.graph_map_db obj_cast;
		obj_cast = (com.zallabex.libmap.graph_map_db)obj;

		// The header 0x0005 identifies this type; decode compares the masked header against the
		// same constant.
		dos.writeShort(0x0005);

		// each field is written as a type code (0 for null) followed by its value
		Integer _flags; 	int _flags_dt; 
		_flags = (Integer)graph_map_db_accessor_v1.get_flags(obj_cast);
		if (_flags == null) {
			_flags_dt = 0;
		} else {
			_flags_dt = 4098;
		}
		dos.writeShort(_flags_dt);
		if (_flags_dt != 0)
			dispatchEncode(dos,_flags_dt,_flags);

		String _db_name; 	int _db_name_dt; 
		_db_name = (String)graph_map_db_accessor_v1.get_db_name(obj_cast);
		if (_db_name == null) {
			_db_name_dt = 0;
		} else {
			_db_name_dt = 4104;
		}
		dos.writeShort(_db_name_dt);
		if (_db_name_dt != 0)
			dispatchEncode(dos,_db_name_dt,_db_name);

		String _db_folder; 	int _db_folder_dt; 
		_db_folder = (String)graph_map_db_accessor_v1.get_db_folder(obj_cast);
		if (_db_folder == null) {
			_db_folder_dt = 0;
		} else {
			_db_folder_dt = 4104;
		}
		dos.writeShort(_db_folder_dt);
		if (_db_folder_dt != 0)
			dispatchEncode(dos,_db_folder_dt,_db_folder);

		com.zallabex.libmap.graph_map_layer[] _layers; 	int _layers_dt; 
		_layers = (com.zallabex.libmap.graph_map_layer[])graph_map_db_accessor_v1.get_layers(obj_cast);
		if (_layers == null) {
			_layers_dt = 0;
		} else {
			// The whole layers array is handed to dispatchEncode under code 10332, so the layout
			// of its graph_map_layer elements is decided there.
			_layers_dt = 10332;
		}
		dos.writeShort(_layers_dt);
		if (_layers_dt != 0)
			dispatchEncode(dos,_layers_dt,_layers);

		Integer _num_layers; 	int _num_layers_dt; 
		// num_layers is its own Integer field; encode and decode copy it as given, and neither
		// method derives it from the layers array.
		_num_layers = (Integer)graph_map_db_accessor_v1.get_num_layers(obj_cast);
		if (_num_layers == null) {
			_num_layers_dt = 0;
		} else {
			_num_layers_dt = 4098;
		}
		dos.writeShort(_num_layers_dt);
		if (_num_layers_dt != 0)
			dispatchEncode(dos,_num_layers_dt,_num_layers);

	}

	/**
	 * Reads the header, then flags, db_name, db_folder, layers and num_layers in encode's order,
	 * throwing errobj_exception(100056) at the first mismatch; nothing more is set on the new
	 * object after that point.
	 */
	@Override
	public Object decode(DataInputStream dis) throws java.io.IOException, errobj_exception {
		int _obj_cn = 0;
		_obj_cn = dis.readShort() & 0xffff;
		if (_obj_cn != 0x0005) {
			throw new errobj_exception(100056);
		}

		com.zallabex.libmap.graph_map_db _k = new com.zallabex.libmap.graph_map_db();
		int _flags_dt;
		_flags_dt = dis.readShort();
		if (_flags_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_flags_dt == 0) {
			throw new errobj_exception(100056);
		}
		graph_map_db_accessor_v1.set_flags(_k,(Integer)dispatchDecode(dis,_flags_dt));

		int _db_name_dt;
		_db_name_dt = dis.readShort();
		if ((_db_name_dt != 0) &&
			(_db_name_dt != 4104)) {
			throw new errobj_exception(100056);
		}
		String _db_name = null;
		if (_db_name_dt == 0) {
			_db_name = null;
		} else {
			_db_name = (String)dispatchDecode(dis,_db_name_dt);
		}
		graph_map_db_accessor_v1.set_db_name(_k,_db_name);

		int _db_folder_dt;
		_db_folder_dt = dis.readShort();
		if ((_db_folder_dt != 0) &&
			(_db_folder_dt != 4104)) {
			throw new errobj_exception(100056);
		}
		String _db_folder = null;
		if (_db_folder_dt == 0) {
			_db_folder = null;
		} else {
			_db_folder = (String)dispatchDecode(dis,_db_folder_dt);
		}
		graph_map_db_accessor_v1.set_db_folder(_k,_db_folder);

		int _layers_dt;
		_layers_dt = dis.readShort();
		// layers accepts 0, giving null, or 10332, whose result is cast to graph_map_layer[]; any
		// other code is rejected before a value is read.
		if ((_layers_dt != 0) &&
			(_layers_dt != 10332)) {
			throw new errobj_exception(100056);
		}
		com.zallabex.libmap.graph_map_layer[] _layers = null;
		if (_layers_dt == 0) {
			_layers = null;
		} else {
			_layers = (com.zallabex.libmap.graph_map_layer[])dispatchDecode(dis,_layers_dt);
		}
		graph_map_db_accessor_v1.set_layers(_k,_layers);

		int _num_layers_dt;
		_num_layers_dt = dis.readShort();
		// num_layers must carry 4098. Because it is read last, a wrong code here throws only after
		// every earlier field has been consumed from the stream.
		if (_num_layers_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_num_layers_dt == 0) {
			throw new errobj_exception(100056);
		}
		graph_map_db_accessor_v1.set_num_layers(_k,(Integer)dispatchDecode(dis,_num_layers_dt));

		// Returned only after all five fields are decoded, leaving the stream just past
		// num_layers.
		return _k;
	}

}
