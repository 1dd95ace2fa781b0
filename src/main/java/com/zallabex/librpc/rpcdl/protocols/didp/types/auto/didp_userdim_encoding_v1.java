/*
 * Serialises userdim_info as a count of 5 followed by five tagged fields: name, source_dim_name,
 * undef_value, value_pairs and edit_width. Each field is a 16-bit tag, 0 for null. When the tag is
 * non-zero, the value is written by dispatchEncode and later read by dispatchDecode using that
 * tag. The three strings share tag 4104, the userdim_pair array is passed whole under tag 10323,
 * and edit_width uses 4098.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.userdim_info;
import com.zallabex.libdcore.userdim_info_accessor_v1;
import com.zallabex.libdcore.userdim_pair;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_userdim_encoding_v1 extends
		rpcdl_datatype_encoding {

	public didp_userdim_encoding_v1(rpcdl new_rpc, int new_version) {
		super(new_rpc, new_version);

	}

	@Override
	public void encode(DataOutputStream new_os, Object new_obj)
			throws java.io.IOException, errobj_exception {
		userdim_info obj = (userdim_info) new_obj;

		// Decode compares against the same 5, so the count and the field blocks must change
		// together.
		new_os.writeShort(5); // members value
		int flag;

		String name = userdim_info_accessor_v1.get_name(obj);
		if (name == null)
			flag = 0;
		else
			flag = 4104;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, name);

		String source_dim_name = userdim_info_accessor_v1
				.get_source_dim_name(obj);
		if (source_dim_name == null)
			flag = 0;
		else
			flag = 4104;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, source_dim_name);

		String undef_value = userdim_info_accessor_v1.get_undef_value(obj);
		if (undef_value == null)
			flag = 0;
		else
			flag = 4104;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, undef_value);

		userdim_pair[] value_pairs = userdim_info_accessor_v1
				.get_value_pairs(obj);
		// An empty array is still non-null, so it is sent with tag 10323 rather than the lone tag
		// 0 used for a null array.
		if (value_pairs == null)
			flag = 0;
		else
			flag = 10323;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, value_pairs);

		Integer edit_width = userdim_info_accessor_v1.get_edit_width(obj);
		if (edit_width == null)
			flag = 0;
		else
			flag = 4098;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, edit_width);

	}

	// decode object value of the type
	@Override
	public Object decode(DataInputStream new_is)
			throws java.io.IOException, errobj_exception {
		userdim_info obj = new userdim_info();
		// The count is read as unsigned 16-bit, so 0 to 65535. Any value but 5 throws before a
		// field is consumed.
		int new_members = (((int) new_is.readShort()) & 0xFFFF);

		if (new_members != 5)
			throw new errobj_exception(
					100056);

		{
			short flag = new_is.readShort();
			// Tag 0 restores a null name, 4104 decodes a String, and any other tag throws code
			// 100056.
			if (flag != 0
					&& flag != 4104)
				throw new errobj_exception(
						100056);

			Object buffer;
			if (flag == 0)
				buffer = null;
			else
				buffer = dispatchDecode( new_is, flag);

			userdim_info_accessor_v1.set_name(obj,
					(String) buffer);
		}

		{
			short flag = new_is.readShort();
			if (flag != 0
					&& flag != 4104)
				throw new errobj_exception(
						100056);

			Object buffer;
			if (flag == 0)
				buffer = null;
			else
				buffer = dispatchDecode( new_is, flag);

			userdim_info_accessor_v1.set_source_dim_name(obj,
					(String) buffer);
		}

		{
			short flag = new_is.readShort();
			if (flag != 0
					&& flag != 4104)
				throw new errobj_exception(
						100056);

			Object buffer;
			if (flag == 0)
				buffer = null;
			else
				buffer = dispatchDecode( new_is, flag);

			userdim_info_accessor_v1.set_undef_value(obj,
					(String) buffer);
		}

		{
			short flag = new_is.readShort();
			// Tag 0 restores a null value_pairs, and 10323 decodes the array. The cast below
			// requires dispatchDecode to return a userdim_pair[].
			if (flag != 0
					&& flag != 10323)
				throw new errobj_exception(
						100056);

			Object buffer;
			if (flag == 0)
				buffer = null;
			else
				buffer = dispatchDecode( new_is, flag);

			userdim_info_accessor_v1.set_value_pairs(obj,
					(userdim_pair[]) buffer);
		}

		{
			short flag = new_is.readShort();
			// edit_width is required on read because only 4098 passes. A userdim_info encoded with
			// a null edit_width is therefore rejected here.
			if (flag != 4098)
				throw new errobj_exception(
						100056);
			if (flag == 0)
				throw new errobj_exception(
						100056);

			userdim_info_accessor_v1.set_edit_width(obj,
					(Integer) dispatchDecode( new_is, flag));
		}

		return obj;

	}

}
