/*
 * Serializes a com.zallabex.libdcore.fromto_data object to a DataOutputStream and rebuilds it from
 * a DataInputStream. Field access goes through fromto_data_accessor_v1, and each value is written
 * or read by the inherited dispatchEncode and dispatchDecode using the type code chosen here. Both
 * methods start with the two-byte header 0x0011 and then walk the same seventeen fields in one
 * fixed order. The stream carries no field names, so encode and decode must keep that order
 * identical. On reading, the Integer and Boolean fields must carry their type code, while the
 * String and array fields may carry 0 and are then set to null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.fromto_data_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Declares no fields, so encode and decode depend only on their arguments and on what the
 * rpcdl_datatype_encoding base provides.
 */
public class didp_fromto_data_encoding_v1
	extends rpcdl_datatype_encoding {

	/**
	 * Passes the rpcdl instance and the version straight to the base class and stores nothing
	 * here.
	 */
	public didp_fromto_data_encoding_v1(rpcdl rpc,
			int version) {
		super(rpc,version);
	}
	/**
	 * Writes the header and then, for each of the seventeen fields in order, a two-byte type code
	 * followed by the value only when the field is non-null. For example, a null key_name costs
	 * exactly two zero bytes, while a kn of 5 goes out as the short 4098 followed by whatever
	 * dispatchEncode writes for that code.
	 */
	@Override
	public void encode(DataOutputStream dos,Object obj) throws java.io.IOException, errobj_exception {
		com.zallabex.libdcore.fromto_data obj_cast;
		// The cast throws ClassCastException for any object that is not a fromto_data, before any
		// byte reaches the stream.
		obj_cast = (com.zallabex.libdcore.fromto_data)obj;

		// DataOutputStream.writeShort emits two big-endian bytes, here 0x00 0x11, and decode
		// checks for the same value before reading any field.
		dos.writeShort(0x0011);

		// each field is written as a type code (0 for null) followed by its value
		Integer _kn; 	int _kn_dt; 
		// Every Integer field in this method gets code 4098 when present. The same steps (fetch,
		// choose code, write code, write value) repeat for each field below, differing only in the
		// code.
		_kn = (Integer)fromto_data_accessor_v1.get_kn(obj_cast);
		if (_kn == null) {
			_kn_dt = 0;
		} else {
			_kn_dt = 4098;
		}
		dos.writeShort(_kn_dt);
		if (_kn_dt != 0)
			dispatchEncode(dos,_kn_dt,_kn);

		String _key_name; 	int _key_name_dt; 
		_key_name = (String)fromto_data_accessor_v1.get_key_name(obj_cast);
		if (_key_name == null) {
			_key_name_dt = 0;
		} else {
			_key_name_dt = 4104;
		}
		dos.writeShort(_key_name_dt);
		if (_key_name_dt != 0)
			dispatchEncode(dos,_key_name_dt,_key_name);

		Integer _cal_num; 	int _cal_num_dt; 
		_cal_num = (Integer)fromto_data_accessor_v1.get_cal_num(obj_cast);
		if (_cal_num == null) {
			_cal_num_dt = 0;
		} else {
			_cal_num_dt = 4098;
		}
		dos.writeShort(_cal_num_dt);
		if (_cal_num_dt != 0)
			dispatchEncode(dos,_cal_num_dt,_cal_num);

		byte[] _type_name; 	int _type_name_dt; 
		// The byte array uses code 6144. Any non-null array, including an empty one, is written
		// with that code and so stays distinct from null on the wire.
		_type_name = (byte[])fromto_data_accessor_v1.get_type_name(obj_cast);
		if (_type_name == null) {
			_type_name_dt = 0;
		} else {
			_type_name_dt = 6144;
		}
		dos.writeShort(_type_name_dt);
		if (_type_name_dt != 0)
			dispatchEncode(dos,_type_name_dt,_type_name);

		Integer _custom_current_from; 	int _custom_current_from_dt; 
		_custom_current_from = (Integer)fromto_data_accessor_v1.get_custom_current_from(obj_cast);
		if (_custom_current_from == null) {
			_custom_current_from_dt = 0;
		} else {
			_custom_current_from_dt = 4098;
		}
		dos.writeShort(_custom_current_from_dt);
		if (_custom_current_from_dt != 0)
			dispatchEncode(dos,_custom_current_from_dt,_custom_current_from);

		Integer _custom_current_to; 	int _custom_current_to_dt; 
		_custom_current_to = (Integer)fromto_data_accessor_v1.get_custom_current_to(obj_cast);
		if (_custom_current_to == null) {
			_custom_current_to_dt = 0;
		} else {
			_custom_current_to_dt = 4098;
		}
		dos.writeShort(_custom_current_to_dt);
		if (_custom_current_to_dt != 0)
			dispatchEncode(dos,_custom_current_to_dt,_custom_current_to);

		Integer _custom_prior_from; 	int _custom_prior_from_dt; 
		_custom_prior_from = (Integer)fromto_data_accessor_v1.get_custom_prior_from(obj_cast);
		if (_custom_prior_from == null) {
			_custom_prior_from_dt = 0;
		} else {
			_custom_prior_from_dt = 4098;
		}
		dos.writeShort(_custom_prior_from_dt);
		if (_custom_prior_from_dt != 0)
			dispatchEncode(dos,_custom_prior_from_dt,_custom_prior_from);

		Integer _custom_prior_to; 	int _custom_prior_to_dt; 
		_custom_prior_to = (Integer)fromto_data_accessor_v1.get_custom_prior_to(obj_cast);
		if (_custom_prior_to == null) {
			_custom_prior_to_dt = 0;
		} else {
			_custom_prior_to_dt = 4098;
		}
		dos.writeShort(_custom_prior_to_dt);
		if (_custom_prior_to_dt != 0)
			dispatchEncode(dos,_custom_prior_to_dt,_custom_prior_to);

		String _custom_current_from_string; 	int _custom_current_from_string_dt; 
		_custom_current_from_string = (String)fromto_data_accessor_v1.get_custom_current_from_string(obj_cast);
		if (_custom_current_from_string == null) {
			_custom_current_from_string_dt = 0;
		} else {
			_custom_current_from_string_dt = 4104;
		}
		dos.writeShort(_custom_current_from_string_dt);
		if (_custom_current_from_string_dt != 0)
			dispatchEncode(dos,_custom_current_from_string_dt,_custom_current_from_string);

		String _custom_current_to_string; 	int _custom_current_to_string_dt; 
		_custom_current_to_string = (String)fromto_data_accessor_v1.get_custom_current_to_string(obj_cast);
		if (_custom_current_to_string == null) {
			_custom_current_to_string_dt = 0;
		} else {
			_custom_current_to_string_dt = 4104;
		}
		dos.writeShort(_custom_current_to_string_dt);
		if (_custom_current_to_string_dt != 0)
			dispatchEncode(dos,_custom_current_to_string_dt,_custom_current_to_string);

		String _custom_prior_from_string; 	int _custom_prior_from_string_dt; 
		_custom_prior_from_string = (String)fromto_data_accessor_v1.get_custom_prior_from_string(obj_cast);
		if (_custom_prior_from_string == null) {
			_custom_prior_from_string_dt = 0;
		} else {
			_custom_prior_from_string_dt = 4104;
		}
		dos.writeShort(_custom_prior_from_string_dt);
		if (_custom_prior_from_string_dt != 0)
			dispatchEncode(dos,_custom_prior_from_string_dt,_custom_prior_from_string);

		String _custom_prior_to_string; 	int _custom_prior_to_string_dt; 
		_custom_prior_to_string = (String)fromto_data_accessor_v1.get_custom_prior_to_string(obj_cast);
		if (_custom_prior_to_string == null) {
			_custom_prior_to_string_dt = 0;
		} else {
			_custom_prior_to_string_dt = 4104;
		}
		dos.writeShort(_custom_prior_to_string_dt);
		if (_custom_prior_to_string_dt != 0)
			dispatchEncode(dos,_custom_prior_to_string_dt,_custom_prior_to_string);

		int[] _colids; 	int _colids_dt; 
		// int[] uses 6146 and the String[] below uses 6152; decode accepts exactly these two
		// codes, or 0, at the matching positions.
		_colids = (int[])fromto_data_accessor_v1.get_colids(obj_cast);
		if (_colids == null) {
			_colids_dt = 0;
		} else {
			_colids_dt = 6146;
		}
		dos.writeShort(_colids_dt);
		if (_colids_dt != 0)
			dispatchEncode(dos,_colids_dt,_colids);

		String[] _colid_strings; 	int _colid_strings_dt; 
		_colid_strings = (String[])fromto_data_accessor_v1.get_colid_strings(obj_cast);
		if (_colid_strings == null) {
			_colid_strings_dt = 0;
		} else {
			_colid_strings_dt = 6152;
		}
		dos.writeShort(_colid_strings_dt);
		if (_colid_strings_dt != 0)
			dispatchEncode(dos,_colid_strings_dt,_colid_strings);

		Boolean _coltype_bool; 	int _coltype_bool_dt; 
		// coltype_bool is a Boolean with its own code 4107, whereas wizard_bool further down is an
		// Integer and goes out as 4098 like the other Integer fields.
		_coltype_bool = (Boolean)fromto_data_accessor_v1.get_coltype_bool(obj_cast);
		if (_coltype_bool == null) {
			_coltype_bool_dt = 0;
		} else {
			_coltype_bool_dt = 4107;
		}
		dos.writeShort(_coltype_bool_dt);
		if (_coltype_bool_dt != 0)
			dispatchEncode(dos,_coltype_bool_dt,_coltype_bool);

		Integer _cols_selected; 	int _cols_selected_dt; 
		_cols_selected = (Integer)fromto_data_accessor_v1.get_cols_selected(obj_cast);
		if (_cols_selected == null) {
			_cols_selected_dt = 0;
		} else {
			_cols_selected_dt = 4098;
		}
		dos.writeShort(_cols_selected_dt);
		if (_cols_selected_dt != 0)
			dispatchEncode(dos,_cols_selected_dt,_cols_selected);

		Integer _wizard_bool; 	int _wizard_bool_dt; 
		_wizard_bool = (Integer)fromto_data_accessor_v1.get_wizard_bool(obj_cast);
		if (_wizard_bool == null) {
			_wizard_bool_dt = 0;
		} else {
			_wizard_bool_dt = 4098;
		}
		dos.writeShort(_wizard_bool_dt);
		if (_wizard_bool_dt != 0)
			dispatchEncode(dos,_wizard_bool_dt,_wizard_bool);

	}

	/**
	 * Reads the header, creates an empty fromto_data and fills its fields in the order encode
	 * wrote them. It throws errobj_exception(100056) as soon as the header or a type code does not
	 * match. The partly filled object is then dropped, because it is returned only at the end.
	 */
	@Override
	public Object decode(DataInputStream dis) throws java.io.IOException, errobj_exception {
		int _obj_cn = 0;
		// readShort sign-extends, so the mask maps the value into 0..65535 before it is compared
		// with 0x0011. The field codes below are read without a mask, which gives the same result
		// here because every code used is below 0x8000.
		_obj_cn = dis.readShort() & 0xffff;
		if (_obj_cn != 0x0011) {
			throw new errobj_exception(100056);
		}

		com.zallabex.libdcore.fromto_data _k = new com.zallabex.libdcore.fromto_data();
		int _kn_dt;
		_kn_dt = dis.readShort();
		// kn is required: only 4098 is accepted, so a kn that encode wrote as null (code 0) makes
		// decode throw here. Otherwise the value from dispatchDecode is cast to Integer and stored
		// through the accessor.
		if (_kn_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_kn_dt == 0) {
			throw new errobj_exception(100056);
		}
		fromto_data_accessor_v1.set_kn(_k,(Integer)dispatchDecode(dis,_kn_dt));

		int _key_name_dt;
		_key_name_dt = dis.readShort();
		// Optional field: code 0 means null and no further bytes are read for it, 4104 means a
		// String value follows, and any other code is rejected.
		if ((_key_name_dt != 0) &&
			(_key_name_dt != 4104)) {
			throw new errobj_exception(100056);
		}
		String _key_name = null;
		if (_key_name_dt == 0) {
			_key_name = null;
		} else {
			_key_name = (String)dispatchDecode(dis,_key_name_dt);
		}
		fromto_data_accessor_v1.set_key_name(_k,_key_name);

		int _cal_num_dt;
		_cal_num_dt = dis.readShort();
		if (_cal_num_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_cal_num_dt == 0) {
			throw new errobj_exception(100056);
		}
		fromto_data_accessor_v1.set_cal_num(_k,(Integer)dispatchDecode(dis,_cal_num_dt));

		int _type_name_dt;
		_type_name_dt = dis.readShort();
		if ((_type_name_dt != 0) &&
			(_type_name_dt != 6144)) {
			throw new errobj_exception(100056);
		}
		byte[] _type_name = null;
		if (_type_name_dt == 0) {
			_type_name = null;
		} else {
			_type_name = (byte[])dispatchDecode(dis,_type_name_dt);
		}
		fromto_data_accessor_v1.set_type_name(_k,_type_name);

		int _custom_current_from_dt;
		_custom_current_from_dt = dis.readShort();
		if (_custom_current_from_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_custom_current_from_dt == 0) {
			throw new errobj_exception(100056);
		}
		fromto_data_accessor_v1.set_custom_current_from(_k,(Integer)dispatchDecode(dis,_custom_current_from_dt));

		int _custom_current_to_dt;
		_custom_current_to_dt = dis.readShort();
		if (_custom_current_to_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_custom_current_to_dt == 0) {
			throw new errobj_exception(100056);
		}
		fromto_data_accessor_v1.set_custom_current_to(_k,(Integer)dispatchDecode(dis,_custom_current_to_dt));

		int _custom_prior_from_dt;
		_custom_prior_from_dt = dis.readShort();
		if (_custom_prior_from_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_custom_prior_from_dt == 0) {
			throw new errobj_exception(100056);
		}
		fromto_data_accessor_v1.set_custom_prior_from(_k,(Integer)dispatchDecode(dis,_custom_prior_from_dt));

		int _custom_prior_to_dt;
		_custom_prior_to_dt = dis.readShort();
		if (_custom_prior_to_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_custom_prior_to_dt == 0) {
			throw new errobj_exception(100056);
		}
		fromto_data_accessor_v1.set_custom_prior_to(_k,(Integer)dispatchDecode(dis,_custom_prior_to_dt));

		int _custom_current_from_string_dt;
		_custom_current_from_string_dt = dis.readShort();
		if ((_custom_current_from_string_dt != 0) &&
			(_custom_current_from_string_dt != 4104)) {
			throw new errobj_exception(100056);
		}
		String _custom_current_from_string = null;
		if (_custom_current_from_string_dt == 0) {
			_custom_current_from_string = null;
		} else {
			_custom_current_from_string = (String)dispatchDecode(dis,_custom_current_from_string_dt);
		}
		fromto_data_accessor_v1.set_custom_current_from_string(_k,_custom_current_from_string);

		int _custom_current_to_string_dt;
		_custom_current_to_string_dt = dis.readShort();
		if ((_custom_current_to_string_dt != 0) &&
			(_custom_current_to_string_dt != 4104)) {
			throw new errobj_exception(100056);
		}
		String _custom_current_to_string = null;
		if (_custom_current_to_string_dt == 0) {
			_custom_current_to_string = null;
		} else {
			_custom_current_to_string = (String)dispatchDecode(dis,_custom_current_to_string_dt);
		}
		fromto_data_accessor_v1.set_custom_current_to_string(_k,_custom_current_to_string);

		int _custom_prior_from_string_dt;
		_custom_prior_from_string_dt = dis.readShort();
		if ((_custom_prior_from_string_dt != 0) &&
			(_custom_prior_from_string_dt != 4104)) {
			throw new errobj_exception(100056);
		}
		String _custom_prior_from_string = null;
		if (_custom_prior_from_string_dt == 0) {
			_custom_prior_from_string = null;
		} else {
			_custom_prior_from_string = (String)dispatchDecode(dis,_custom_prior_from_string_dt);
		}
		fromto_data_accessor_v1.set_custom_prior_from_string(_k,_custom_prior_from_string);

		int _custom_prior_to_string_dt;
		_custom_prior_to_string_dt = dis.readShort();
		if ((_custom_prior_to_string_dt != 0) &&
			(_custom_prior_to_string_dt != 4104)) {
			throw new errobj_exception(100056);
		}
		String _custom_prior_to_string = null;
		if (_custom_prior_to_string_dt == 0) {
			_custom_prior_to_string = null;
		} else {
			_custom_prior_to_string = (String)dispatchDecode(dis,_custom_prior_to_string_dt);
		}
		fromto_data_accessor_v1.set_custom_prior_to_string(_k,_custom_prior_to_string);

		int _colids_dt;
		_colids_dt = dis.readShort();
		if ((_colids_dt != 0) &&
			(_colids_dt != 6146)) {
			throw new errobj_exception(100056);
		}
		int[] _colids = null;
		if (_colids_dt == 0) {
			_colids = null;
		} else {
			_colids = (int[])dispatchDecode(dis,_colids_dt);
		}
		fromto_data_accessor_v1.set_colids(_k,_colids);

		int _colid_strings_dt;
		_colid_strings_dt = dis.readShort();
		if ((_colid_strings_dt != 0) &&
			(_colid_strings_dt != 6152)) {
			throw new errobj_exception(100056);
		}
		String[] _colid_strings = null;
		if (_colid_strings_dt == 0) {
			_colid_strings = null;
		} else {
			_colid_strings = (String[])dispatchDecode(dis,_colid_strings_dt);
		}
		fromto_data_accessor_v1.set_colid_strings(_k,_colid_strings);

		int _coltype_bool_dt;
		_coltype_bool_dt = dis.readShort();
		// coltype_bool is required like the Integer fields but must carry 4107, so a stream with
		// 4098 in this position fails even though 4098 is valid for its neighbours.
		if (_coltype_bool_dt != 4107) {
			throw new errobj_exception(100056);
		}
		if (_coltype_bool_dt == 0) {
			throw new errobj_exception(100056);
		}
		fromto_data_accessor_v1.set_coltype_bool(_k,(Boolean)dispatchDecode(dis,_coltype_bool_dt));

		int _cols_selected_dt;
		_cols_selected_dt = dis.readShort();
		if (_cols_selected_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_cols_selected_dt == 0) {
			throw new errobj_exception(100056);
		}
		fromto_data_accessor_v1.set_cols_selected(_k,(Integer)dispatchDecode(dis,_cols_selected_dt));

		int _wizard_bool_dt;
		_wizard_bool_dt = dis.readShort();
		if (_wizard_bool_dt != 4098) {
			throw new errobj_exception(100056);
		}
		if (_wizard_bool_dt == 0) {
			throw new errobj_exception(100056);
		}
		fromto_data_accessor_v1.set_wizard_bool(_k,(Integer)dispatchDecode(dis,_wizard_bool_dt));

		// Returned only after all seventeen fields are read, leaving the stream positioned just
		// past the last field.
		return _k;
	}

}
