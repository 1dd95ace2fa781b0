/*
 * Writes a Float as the four big-endian bytes of writeFloat and reads the same four bytes back
 * with readFloat.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_float_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_float_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
       throws IOException
    {
        // The argument must be a non-null Float; otherwise the cast or the unboxing throws.
        float v = ((Float) in).floatValue();
        out.writeFloat(v);
    }

    public Object decode(DataInputStream in)
        throws IOException
    {
        // readFloat rebuilds the IEEE 754 single-precision bits, so NaN and the infinities come
        // back unchanged.
        float v = in.readFloat();
        return new Float(v);
    }

}
