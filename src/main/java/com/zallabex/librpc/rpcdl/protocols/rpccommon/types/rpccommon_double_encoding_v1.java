/*
 * Writes a Double as the eight big-endian bytes of writeDouble and reads the same eight bytes back
 * with readDouble.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_double_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_double_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
       throws IOException
    {
        // The argument must be a non-null Double; otherwise the cast or the unboxing throws.
        double v = ((Double) in).doubleValue();
        out.writeDouble(v);
    }

    public Object decode(DataInputStream in)
        throws IOException
    {
        // readDouble rebuilds the IEEE 754 bit pattern. Infinities and NaN come back as infinities
        // and NaN.
        double v = in.readDouble();
        return new Double(v);
    }

}
