/*
 * Encodes and decodes a userdim_pair as a count of 2 followed by source_value and result_value.
 * Each field is a 16-bit tag, 0 for null or 4104 for a String, and the string is written by
 * dispatchEncode only when the tag is non-zero. Decode follows the same order and sets null for
 * tag 0, so a missing value on either side comes back as null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.userdim_pair;
import com.zallabex.libdcore.userdim_pair_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_userdim_pair_encoding_v1 extends
		rpcdl_datatype_encoding {

	public didp_userdim_pair_encoding_v1(rpcdl new_rpc,
			int new_version) {
		super(new_rpc, new_version);

	}

	@Override
	public void encode(DataOutputStream new_os, Object new_obj)
			throws java.io.IOException, errobj_exception {
		userdim_pair obj = (userdim_pair) new_obj;

		new_os.writeShort(2); // members value
		int flag;

		String source_value = userdim_pair_accessor_v1
				.get_source_value(obj);
		if (source_value == null)
			flag = 0;
		else
			flag = 4104;
		// The tag goes out even for null, so decode reads exactly one tag per field and stays
		// aligned.
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, source_value);

		String result_value = userdim_pair_accessor_v1
				.get_result_value(obj);
		if (result_value == null)
			flag = 0;
		else
			flag = 4104;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, result_value);

	}

	// decode object value of the type
	@Override
	public Object decode(DataInputStream new_is)
			throws java.io.IOException, errobj_exception {
		userdim_pair obj = new userdim_pair();
		int new_members = (((int) new_is.readShort()) & 0xFFFF);

		// Any count other than 2 throws before either field is read, including an unsigned 65535
		// from bytes FF FF.
		if (new_members != 2)
			throw new errobj_exception(
					100056);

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

			userdim_pair_accessor_v1.set_source_value(obj,
					(String) buffer);
		}

		{
			short flag = new_is.readShort();
			// This must be the second tag in the stream. Swapping the two blocks would put
			// source_value's string into result_value.
			if (flag != 0
					&& flag != 4104)
				throw new errobj_exception(
						100056);

			Object buffer;
			if (flag == 0)
				buffer = null;
			else
				buffer = dispatchDecode( new_is, flag);

			userdim_pair_accessor_v1.set_result_value(obj,
					(String) buffer);
		}

		return obj;

	}

}
