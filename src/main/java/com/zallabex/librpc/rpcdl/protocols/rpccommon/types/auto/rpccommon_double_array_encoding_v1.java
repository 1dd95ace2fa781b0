/*
 * Encodes a double[] as a four-byte element count followed by each value passed through
 * dispatchEncode with code 0x1005, and decodes the same layout back into a fresh array.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types.auto;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_double_array_encoding_v1 extends rpcdl_datatype_encoding
{
	public rpccommon_double_array_encoding_v1(rpcdl ser, int ver)
	{
		super(ser, ver);
	}

	public void encode(DataOutputStream stream, Object obj)
		throws IOException, errobj_exception
	{
		double arr[] = (double[])obj;
		int len   = arr.length;
		stream.writeInt(len);
		for (int i = 0; i < len; i++)
			dispatchEncode(stream, 0x1005, arr[i]);
	}

	public Object decode(DataInputStream stream)
		throws IOException, errobj_exception
	{
		// A zero count gives an empty array and reads no elements; a negative count makes the
		// allocation below throw NegativeArraySizeException.
		int len   = stream.readInt();;
		double arr[] = new double[len];
		for (int i = 0; i < len; i++)
			arr[i] = ((Double)dispatchDecode(stream, 0x1005)).doubleValue();
		return arr;
	}
}
