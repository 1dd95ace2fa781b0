/*
 * Writes a typed_data as a dtype byte, a presence byte (1 when datap is non-null) and, if present,
 * the value. Dtype 8 goes through the 4104 string encoding and every other dtype through
 * serialize_type. Decode reads the same three parts and builds a new typed_data.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types;

import com.zallabex.col.ttypes_serialization;
import com.zallabex.col.typed_data;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.zallabex.om.errdefns;

public class didp_typed_data_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_typed_data_encoding_v1(rpcdl conn, int native_version) {
		super(conn, native_version);
	}

	@Override
	public void encode(DataOutputStream out, Object data) throws IOException, errobj_exception {
		typed_data     tdata;
		byte           has_pointer;
		//
		tdata   = (typed_data)data;
		// The dtype must lie in 0..15 before anything is written, so an out-of-range value leaves
		// out untouched.
		if ( tdata.dtype < 0 || tdata.dtype >= 16 ) {
			throw new errobj_exception(errdefns.DIERR_RPC_ENCODE_FAILURE);
		}
		out.writeByte(tdata.dtype);
		
		has_pointer = 0;
		if ( tdata.datap != null ) has_pointer = 1;
		out.writeByte(has_pointer);
		if ( has_pointer != 0 ) {
			// strings go through the rpc string encoding
			if ( tdata.dtype != 8 ) {
				ttypes_serialization.serialize_type(out, tdata.datap, tdata.dtype);
			} else {
				dispatchEncode(out, 4104, tdata.datap);
			}
		}
	}

	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception {
		byte            dtype;
		byte            has_pointer;
		Object          datap;
		//
		dtype     = in.readByte();
		if ( dtype < 0 || dtype >= 16 ) {
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		has_pointer = in.readByte();
		// Any non-zero presence byte counts as present, and a zero byte gives a null datap. For
		// example, dtype 3 with a value is read as 03, 01, then that value.
		if ( has_pointer != 0 ) {
			if ( dtype != 8 ) {
				datap = ttypes_serialization.unserialize_type(in, dtype);
			} else {
				datap = dispatchDecode(in, 4104);
			}
		} else {
			datap = null;
		}
		return new typed_data(dtype, datap);
		
	}	
}
