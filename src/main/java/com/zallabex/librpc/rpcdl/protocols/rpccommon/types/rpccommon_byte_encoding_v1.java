/*
 * Writes a Byte as its single raw byte and reads one byte back into a Byte, with no header or
 * length.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_byte_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_byte_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
       throws IOException
    {
        // The argument must be a non-null Byte; otherwise the cast or the unboxing throws.
        byte v = ((Byte) in).byteValue();
        out.writeByte(v);
    }

    public Object decode(DataInputStream in)
        throws IOException
    {
        // readByte throws EOFException if the stream ends before the byte.
        byte v = in.readByte();
        return new Byte(v);
    }

}
