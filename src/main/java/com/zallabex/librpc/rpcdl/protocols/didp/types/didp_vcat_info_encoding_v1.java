/*
 * Both decode and encode always throw errobj_exception with codes 3 and 100099 and a message about
 * the peer's version. Neither reads nor writes anything, so any call carrying this type fails at
 * that point.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_vcat_info_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_vcat_info_encoding_v1(rpcdl conn, int native_version) {
		super(conn, native_version);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception {
		// The stream position is not advanced before throwing.
		throw new errobj_exception(3, 100099, new String[]{"Talk to DiveLine 6.1 built from recent sources, cannot talk to 6.0 right now"});
	}

	@Override
	public void encode(DataOutputStream out, Object data) throws IOException, errobj_exception {
		throw new errobj_exception(3, 100099, new String[]{"Talk to DiveLine 6.1 built from recent sources, cannot talk to 6.0 right now"});
	}
}
