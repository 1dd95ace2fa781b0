/*
 * Serialises a TSQVREQ as a member count of 4 followed by four tagged fields in a fixed order:
 * typep, dep_typep, default_value and the prompt flag. Each field is written as a 16-bit tag, 0
 * for null, followed by the value through dispatchEncode. Decode reads the same sequence, checks
 * each tag against the one expected for that slot and stores the result through the
 * TSQVREQ_accessor_v1 setters. The two TSQVType fields share tag 8245, so only their position in
 * the stream tells them apart.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmdlwrap.TSQVREQ;
import com.zallabex.libmdlwrap.TSQVREQ_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.TSQVType;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_tsqvreq_encoding_v1 extends
		rpcdl_datatype_encoding {

	public didp_tsqvreq_encoding_v1(rpcdl new_rpc, int new_version) {
		super(new_rpc, new_version);
	}

	@Override
	public void encode(DataOutputStream new_os, Object new_obj)
			throws java.io.IOException, errobj_exception {
		TSQVREQ obj = (TSQVREQ) new_obj;

		// This must equal the count decode checks. Adding or removing a field means changing both
		// numbers and both method bodies together.
		new_os.writeShort(4); // members value
		int flag;

		TSQVType typep = TSQVREQ_accessor_v1.get_typep(obj);
		if (typep == null)
			flag = 0;
		else
			flag = 8245;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, typep);

		TSQVType dep_typep = TSQVREQ_accessor_v1.get_dep_typep(obj);
		if (dep_typep == null)
			flag = 0;
		else
			flag = 8245;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, dep_typep);

		String default_value = TSQVREQ_accessor_v1.get_default_value(obj);
		if (default_value == null)
			flag = 0;
		else
			flag = 4104;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, default_value);

		// A null Boolean is sent as tag 0 alone, and a non-null one uses tag 4107 followed by its
		// value.
		Boolean override_interval = TSQVREQ_accessor_v1.get_prompt_bool(obj);
		if (override_interval == null)
			flag = 0;
		else
			flag = 4107;
		new_os.writeShort(flag);
		if (flag != 0)
			dispatchEncode( new_os, flag, override_interval);

	}

	// decode object value of the type
	@Override
	public Object decode(DataInputStream new_is)
			throws java.io.IOException, errobj_exception {
		TSQVREQ obj = new TSQVREQ();
		// The count is read unsigned. For example, 4 passes, while 5 or bytes FF FF (65535) throw
		// before any field is read.
		int new_members = (((int) new_is.readShort()) & 0xFFFF);

		if (new_members != 4)
			throw new errobj_exception(
					100056);

		{
			short flag = new_is.readShort();
			// Tag 0 yields a null typep, and 8245 passes decoding to dispatchDecode. The cast
			// below assumes that call returned a TSQVType.
			if (flag != 0
					&& flag != 8245)
				throw new errobj_exception(
						100056);

			Object buffer;
			if (flag == 0)
				buffer = null;
			else
				buffer = dispatchDecode( new_is, flag);

			TSQVREQ_accessor_v1.set_typep(obj,
					(TSQVType) buffer);
		}

		{
			short flag = new_is.readShort();
			if (flag != 0
					&& flag != 8245)
				throw new errobj_exception(
						100056);

			Object buffer;
			if (flag == 0)
				buffer = null;
			else
				buffer = dispatchDecode( new_is, flag);

			TSQVREQ_accessor_v1.set_dep_typep(obj,
					(TSQVType) buffer);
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

			TSQVREQ_accessor_v1.set_default_value(obj,
					(String) buffer);
		}

		{
			short flag = new_is.readShort();
			// This slot accepts only tag 4107, so prompt_bool must be non-null when the request is
			// encoded for decode to accept it.
			if (flag != 4107)
				throw new errobj_exception(
						100056);
			if (flag == 0)
				throw new errobj_exception(
						100056);

			TSQVREQ_accessor_v1.set_prompt_bool(obj,
					(Boolean) dispatchDecode( new_is, flag));
		}

		return obj;

	}

}
