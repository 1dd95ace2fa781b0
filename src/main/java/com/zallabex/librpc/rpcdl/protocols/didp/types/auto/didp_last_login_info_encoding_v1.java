/*
 * Serializes a last_login_info to a tagged binary stream and reads one back. encode writes header
 * 2, then the login time and the failed-login count, each as a 16-bit tag plus its value, or tag 0
 * when null. decode requires both fields, in that order, with their exact tags.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.last_login_info;
import com.zallabex.libclient.last_login_info_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_last_login_info_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_last_login_info_encoding_v1(rpcdl rpci, int id)
	{
		super(rpci, id);
	}

	@Override
	public void encode(DataOutputStream out, Object o) throws IOException, errobj_exception
	{
		last_login_info t = (last_login_info)o;
		// Header 2 identifies this record, and decode accepts no other value.
		out.writeShort(2);
		int field_type = 0;
		Long last_login_utc = last_login_info_accessor_v1.get_last_login_utc(t);
		// 0x1003 is the tag used for the Long timestamp, while the count below uses 0x1002 for
		// Integer.
		if(last_login_utc == null)
			field_type = 0;
		else
			field_type = 0x1003;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, last_login_utc);
		Integer num_failed_logins = last_login_info_accessor_v1.get_num_failed_logins(t);
		if(num_failed_logins == null)
			field_type = 0;
		else
			field_type = 0x1002;
		out.writeShort(field_type);
		if(field_type != 0)
			dispatchEncode(out, field_type, num_failed_logins);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception
	{
		last_login_info t = new last_login_info();
		int data_type = in.readShort();
		data_type &= 0xffff;
		if(data_type != 2)
			throw new errobj_exception(100056);
		int field_type = in.readShort();
		// Both fields are required on decode: a tag of 0 or a mismatched tag throws error 100056,
		// so neither value can come back null.
		if(field_type != 0x1003)
			throw new errobj_exception(100056);
		if(field_type == 0)
			throw new errobj_exception(100056);
		Long last_login_utc = (Long)dispatchDecode(in, field_type);
		last_login_info_accessor_v1.set_last_login_utc(t, last_login_utc);
		field_type = in.readShort();
		if(field_type != 0x1002)
			throw new errobj_exception(100056);
		if(field_type == 0)
			throw new errobj_exception(100056);
		Integer num_failed_logins = (Integer)dispatchDecode(in, field_type);
		last_login_info_accessor_v1.set_num_failed_logins(t, num_failed_logins);
		return t;
	}
}
