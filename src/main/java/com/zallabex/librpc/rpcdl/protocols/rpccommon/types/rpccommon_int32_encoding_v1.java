/*
 * Writes an Integer as four big-endian bytes and reads four bytes back into an Integer, with no
 * header.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_int32_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_int32_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
       throws IOException
    {
        // The argument must be a non-null Integer; otherwise the cast or the unboxing throws.
        int v = ((Integer) in).intValue();
        out.writeInt(v);
    }

    public Object decode(DataInputStream in)
        throws IOException
    {
        // Big-endian order: the bytes 00 00 10 02 read back as 4098.
        int v = in.readInt();
        return new Integer(v);
    }
}
