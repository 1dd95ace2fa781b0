/*
 * Writes a Long as eight big-endian bytes and reads eight bytes back into a Long, with no header.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_int64_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_int64_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
       throws IOException
    {
        // The argument must be a non-null Long; otherwise the cast or the unboxing throws.
        long v = ((Long) in).longValue();
        out.writeLong(v);
    }

    public Object decode(DataInputStream in)
        throws IOException
    {
        // readLong throws EOFException if fewer than eight bytes remain.
        long v = in.readLong();
        return new Long(v);
    }

}
