/*
 * Writes and reads TSQVType records as a count of 4, then type, ts_name, period_name and ft_id.
 * Each field is a 16-bit tag followed by its value when the tag is non-zero. Integers use tag 4098
 * and strings use 4104, and the values themselves are written and read by the inherited
 * dispatchEncode and dispatchDecode. Field order is the only thing linking a value to its member,
 * so encode and decode must list the fields identically.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.TSQVType;
import com.zallabex.widget.TSQVType_accessor_v1;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_tsqvtype_encoding_v1 extends
		rpcdl_datatype_encoding {

	public didp_tsqvtype_encoding_v1(rpcdl new_rpc, int new_version) {
		super(new_rpc, new_version);
	}

	@Override
	public void encode(DataOutputStream new_os, Object new_obj)
			throws java.io.IOException, errobj_exception {
		TSQVType obj = (TSQVType) new_obj;

		new_os.writeShort(4); // members value
		int flag;

		Integer type = TSQVType_accessor_v1.get_type(obj);
		if (type == null)
			flag = 0;
		else
			flag = 4098;
		// The tag is written even for null, so decode always finds one tag per field and stays
		// aligned with the stream.
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, type);

		String ts_name = TSQVType_accessor_v1.get_ts_name(obj);
		if (ts_name == null)
			flag = 0;
		else
			flag = 4104;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, ts_name);

		String period_name = TSQVType_accessor_v1.get_period_name(obj);
		if (period_name == null)
			flag = 0;
		else
			flag = 4104;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, period_name);

		Integer ft_id = TSQVType_accessor_v1.get_ft_id(obj);
		if (ft_id == null)
			flag = 0;
		else
			flag = 4098;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, ft_id);

	}

	// decode object value of the type
	@Override
	public Object decode(DataInputStream new_is)
			throws java.io.IOException, errobj_exception {
		TSQVType obj = new TSQVType();
		// Masking makes the count unsigned, so a corrupt header such as FF FF reads as 65535 and
		// is rejected.
		int new_members = (((int) new_is.readShort()) & 0xFFFF);

		if (new_members != 4)
			throw new errobj_exception(
					100056);
		short flag0 = new_is.readShort();
		// IntergerType
		{
			short flag = flag0;
			// Only 4098 is accepted, so type must be non-null on the encoding side. A tag of 0
			// here throws code 100056.
			if (flag != 4098)
				throw new errobj_exception(
						100056);
			if (flag == 0)
				throw new errobj_exception(
						100056);

			TSQVType_accessor_v1.set_type(obj, (Integer) dispatchDecode( new_is, flag));
		}

		// StringT
		{
			short flag = new_is.readShort();
			// Strings may be absent: tag 0 restores null, 4104 decodes a String, and any other tag
			// throws.
			if (flag != 0
					&& flag != 4104)
				throw new errobj_exception(
						100056);

			Object buffer;
			if (flag == 0)
				buffer = null;
			else
				buffer = dispatchDecode( new_is, flag);

			TSQVType_accessor_v1.set_ts_name(obj,
					(String) buffer);
		}

		// StringT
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

			TSQVType_accessor_v1.set_period_name(obj,
					(String) buffer);
		}

		// IntergerType
		{
			short flag = new_is.readShort();
			// As with type, ft_id is required on read, so a TSQVType encoded with a null ft_id
			// makes decode fail here.
			if (flag != 4098)
				throw new errobj_exception(
						100056);
			if (flag == 0)
				throw new errobj_exception(
						100056);

			TSQVType_accessor_v1.set_ft_id(obj, (Integer) dispatchDecode( new_is, flag));
		}

		return obj;

	}

}
