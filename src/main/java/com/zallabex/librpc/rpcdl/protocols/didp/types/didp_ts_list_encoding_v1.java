/*
 * Passes a TSList unchanged to the 8217 encoding on encode. On decode it casts the 8217 result to
 * TSList and calls setParentPointers before returning it.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types;

import com.zallabex.libdcore.TSList;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_ts_list_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_ts_list_encoding_v1(rpcdl conn, int native_version) {
		super(conn, native_version);
	}

	@Override
	public void encode(DataOutputStream out, Object data) throws IOException, errobj_exception {
		dispatchEncode(out, 8217, data);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception {
		TSList list;
		//
		list = (TSList)dispatchDecode(in, 8217);
		// Runs before the list reaches callers, so they always receive it with parent pointers
		// set.
		list.setParentPointers();
		return list;
	}
}
