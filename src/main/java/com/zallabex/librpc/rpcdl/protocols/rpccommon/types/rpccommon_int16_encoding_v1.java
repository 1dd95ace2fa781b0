/*
 * Writes a Short as two big-endian bytes and reads two bytes back into a Short, with no header.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_int16_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_int16_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
       throws IOException
    {
        // The argument must be a non-null Short; otherwise the cast or the unboxing throws.
        short v = ((Short) in).shortValue();
        out.writeShort(v);
    }

    public Object decode(DataInputStream in)
        throws IOException
    {
        // readShort sign-extends. For example, the bytes 0xFF 0xFE read back as -2, not 65534.
        short v = in.readShort();
        return new Short(v);
    }

}
