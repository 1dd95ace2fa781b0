/*
 * Converts a com.zallabex.libmap.geoindex to and from a binary stream under the header 0x0007.
 * Fields are reached through geoindex_accessor_v1, and each value is handled by the inherited
 * dispatchEncode and dispatchDecode. Seven fields travel in one fixed order, each as a two-byte
 * type code followed by the value when non-null. On reading, flags, val, key_row and map_db_row
 * must carry their type codes, while data, reference and centroid may carry 0 and become null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmap.geoindex_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_geoindex_encoding_v1
	extends rpcdl_datatype_encoding {

	public didp_geoindex_encoding_v1(rpcdl rpc,
			int version) {
		super(rpc,version);
	}
	/**
	 * Writes 0x0007 and then flags, val, data, reference, key_row, map_db_row and centroid in that
	 * order; decode relies on exactly this order.
	 */
	@Override
	public void encode(DataOutputStream dos,Object obj) throws java.io.IOException, errobj_exception {
		com.zallabex.libmap.geoindex obj_cast;
		obj_cast = (com.zallabex.libmap.geoindex)obj;

		dos.writeShort(0x0007);

		// each field is written as a type code (0 for null) followed by its value
		Integer _flags; 	int _flags_dt; 
		_flags = (Integer)geoindex_accessor_v1.get_flags(obj_cast);
		if (_flags == null) {
			_flags_dt = 0;
		} else {
			_flags_dt = 4098;
		}
		dos.writeShort(_flags_dt);
		if (_flags_dt != 0)
			dispatchEncode(dos,_flags_dt,_flags);

		Double _val; 	int _val_dt; 
		_val = (Double)geoindex_accessor_v1.get_val(obj_cast);
		if (_val == null) {
			_val_dt = 0;
		} else {
			// val is the only Double here and the only field with code 4101; decode accepts
			// nothing else at that position.
			_val_dt = 4101;
		}
		dos.writeShort(_val_dt);
		if (_val_dt != 0)
			dispatchEncode(dos,_val_dt,_val);

		String _data; 	int _data_dt; 
		_data = (String)geoindex_accessor_v1.get_data(obj_cast);
		if (_data == null) {
			_data_dt = 0;
		} else {
			_data_dt = 4104;
		}
		dos.writeShort(_data_dt);
		if (_data_dt != 0)
			dispatchEncode(dos,_data_dt,_data);

		String[] _reference; 	int _reference_dt; 
		_reference = (String[])geoindex_accessor_v1.get_reference(obj_cast);
		if (_reference == null) {
			_reference_dt = 0;
		} else {
			_reference_dt = 6152;
		}
		dos.writeShort(_reference_dt);
		if (_reference_dt != 0)
			dispatchEncode(dos,_reference_dt,_reference);

		Integer _key_row; 	int _key_row_dt; 
		_key_row = (Integer)geoindex_accessor_v1.get_key_row(obj_cast);
		if (_key_row == null) {
			_key_row_dt = 0;
		} else {
			_key_row_dt = 4098;
		}
		dos.writeShort(_key_row_dt);
		if (_key_row_dt != 0)
			dispatchEncode(dos,_key_row_dt,_key_row);

		Integer _map_db_row; 	int _map_db_row_dt; 
		_map_db_row = (Integer)geoindex_accessor_v1.get_map_db_row(obj_cast);
		if (_map_db_row == null) {
			_map_db_row_dt = 0;
		} else {
			_map_db_row_dt = 4098;
		}
		dos.writeShort(_map_db_row_dt);
		if (_map_db_row_dt != 0)
			dispatchEncode(dos,_map_db_row_dt,_map_db_row);

		com.zallabex.libmap.fPOINT _centroid; 	int _centroid_dt; 
		_centroid = (com.zallabex.libmap.fPOINT)geoindex_accessor_v1.get_centroid(obj_cast);
		if (_centroid == null) {
			_centroid_dt = 0;
		} else {
			// centroid is a nested fPOINT written under code 8279; how its contents are laid out
			// is decided by dispatchEncode for that code.
			_centroid_dt = 8279;
		}
		dos.writeShort(_centroid_dt);
		if (_centroid_dt != 0)
			dispatchEncode(dos,_centroid_dt,_centroid);

	}

	/**
	 * Rebuilds a geoindex in encode's order, throwing errobj_exception(100056) on a wrong header
	 * or on any type code not allowed at that position.
	 */
	@Override
	public Object decode(DataInputStream dis) throws java.io.IOException, errobj_exception {
		int _obj_cn = 0;
		_obj_cn = dis.readShort() & 0xffff;
		// The masked header must equal 0x0007. Bytes written by another encoding, such as one
		// starting with 0x0011, fail here before a geoindex is created.
		if (_obj_cn != 0x0007) {
			throw new errobj_exception(100056);
		}

		com.zallabex.libmap.geoindex _k = new com.zallabex.libmap.geoindex();
		int _flags_dt;
		_flags_dt = dis.readShort();
		// flags is required: a 0 code, which encode writes for a null flags, is rejected like any
		// code other than 4098.
		if (_flags_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_flags_dt == 0) {
			throw new errobj_exception(100056);
		}
		geoindex_accessor_v1.set_flags(_k,(Integer)dispatchDecode(dis,_flags_dt));

		int _val_dt;
		_val_dt = dis.readShort();
		if (_val_dt != 4101) {
			throw new errobj_exception(100056);
		}
		if (_val_dt == 0) {
			throw new errobj_exception(100056);
		}
		geoindex_accessor_v1.set_val(_k,(Double)dispatchDecode(dis,_val_dt));

		int _data_dt;
		_data_dt = dis.readShort();
		if ((_data_dt != 0) &&
			(_data_dt != 4104)) {
			throw new errobj_exception(100056);
		}
		String _data = null;
		if (_data_dt == 0) {
			_data = null;
		} else {
			_data = (String)dispatchDecode(dis,_data_dt);
		}
		geoindex_accessor_v1.set_data(_k,_data);

		int _reference_dt;
		_reference_dt = dis.readShort();
		// reference accepts 0 for null or 6152 for a String array, matching the two codes encode
		// can write for it.
		if ((_reference_dt != 0) &&
			(_reference_dt != 6152)) {
			throw new errobj_exception(100056);
		}
		String[] _reference = null;
		if (_reference_dt == 0) {
			_reference = null;
		} else {
			_reference = (String[])dispatchDecode(dis,_reference_dt);
		}
		geoindex_accessor_v1.set_reference(_k,_reference);

		int _key_row_dt;
		_key_row_dt = dis.readShort();
		if (_key_row_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_key_row_dt == 0) {
			throw new errobj_exception(100056);
		}
		geoindex_accessor_v1.set_key_row(_k,(Integer)dispatchDecode(dis,_key_row_dt));

		int _map_db_row_dt;
		_map_db_row_dt = dis.readShort();
		if (_map_db_row_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_map_db_row_dt == 0) {
			throw new errobj_exception(100056);
		}
		geoindex_accessor_v1.set_map_db_row(_k,(Integer)dispatchDecode(dis,_map_db_row_dt));

		int _centroid_dt;
		_centroid_dt = dis.readShort();
		// centroid is optional: 0 leaves it null and no further bytes are read for it, while 8279
		// hands the stream to dispatchDecode for the nested fPOINT.
		if ((_centroid_dt != 0) &&
			(_centroid_dt != 8279)) {
			throw new errobj_exception(100056);
		}
		com.zallabex.libmap.fPOINT _centroid = null;
		if (_centroid_dt == 0) {
			_centroid = null;
		} else {
			_centroid = (com.zallabex.libmap.fPOINT)dispatchDecode(dis,_centroid_dt);
		}
		geoindex_accessor_v1.set_centroid(_k,_centroid);

		return _k;
	}

}
