/*
 * Converts an rpc_type_encoding_data to and from the stream through
 * rpc_type_encoding_data_accessor_v1 as a fixed two-field record. Decode expects the fields in
 * exactly the order encode writes them and rejects any other count or code with errobj_exception
 * 100056. The first field must be present on decode, while the second may be null.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto;

import com.zallabex.librpc.rpc_type_encoding_data;
import com.zallabex.librpc.rpc_type_encoding_data_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_librpc_type_encoding_data_encoding_v1 extends rpcdl_datatype_encoding
{
	public rpccommon_librpc_type_encoding_data_encoding_v1(rpcdl ser, int ver)
	{
		super(ser, ver);
	}

	/**
	 * Returns the next two bytes as a signed short; decode masks the field count with 0xFFFF so it
	 * reads as 0 to 65535, while field codes are compared directly as signed shorts.
	 */
	private  short readHeader(DataInputStream stream)
		throws IOException  
	{
		return stream.readShort();
	}

	// Layout: field count, then per field a type code (0 when the value is null) followed by the value.
	public void encode(DataOutputStream stream, Object obj)
		throws IOException, errobj_exception
	{ 
		rpc_type_encoding_data struct = (rpc_type_encoding_data)obj;
		int fid_cnt = 2;
		short fid_code;
stream.writeShort(fid_cnt);
		fid_code = (short)0x1001;
		// The code is written before the value so decode can tell a present field from a null one
		// without reading further.
		if (rpc_type_encoding_data_accessor_v1.get_type(struct) != null)
			stream.writeShort((short)(fid_code));
		else
			stream.writeShort((short)0);
		if (rpc_type_encoding_data_accessor_v1.get_type(struct) != null)
			dispatchEncode(stream, fid_code, rpc_type_encoding_data_accessor_v1.get_type(struct));
		fid_code = (short)0x1800;
		if (rpc_type_encoding_data_accessor_v1.get_encodings(struct) != null)
			stream.writeShort((short)(fid_code));
		else
			stream.writeShort((short)0);
		if (rpc_type_encoding_data_accessor_v1.get_encodings(struct) != null)
			dispatchEncode(stream, fid_code, rpc_type_encoding_data_accessor_v1.get_encodings(struct));
	} 

	public Object decode(DataInputStream stream)
		throws IOException, errobj_exception
	{ 
		rpc_type_encoding_data struct = new rpc_type_encoding_data();
		rpc_type_encoding_data o = struct;
		int fid_cnt = readHeader(stream) & 0xFFFF;
		short fid_hdr;
		short fid_code = 0;
		if (fid_cnt != 2)
			throw new errobj_exception(100056);
		fid_hdr = readHeader(stream);
		fid_code = (short)0x1001;
		// Encode writes 0 here when the type is null, but decode accepts only the exact code, so a
		// record with a null type does not round-trip and fails here.
		if (fid_hdr != fid_code)
			throw new errobj_exception(100056);
		if (fid_hdr == 0)
			throw new errobj_exception(100056);
		rpc_type_encoding_data_accessor_v1.set_type((o),(Short)dispatchDecode(stream, fid_code));
		fid_hdr = readHeader(stream);
		fid_code = (short)0x1800;
		// Here both 0 and 0x1800 are allowed; 0 means encode saw null encodings and wrote no
		// value, so nothing is read and the field is set to null.
		if (fid_hdr != 0 && fid_hdr != fid_code)
			throw new errobj_exception(100056);
		if (fid_hdr == 0)
			rpc_type_encoding_data_accessor_v1.set_encodings((o),
(byte[])null);
		else
			rpc_type_encoding_data_accessor_v1.set_encodings((o),(byte[])dispatchDecode(stream, fid_code));
		return struct;
	}
}
