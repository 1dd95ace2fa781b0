/*
 * Carries a Boolean as one byte: 1 for true and 0 for false. On reading, any non-zero byte counts
 * as true.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_boolean_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_boolean_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
       throws IOException
    {
        // Unboxing throws NullPointerException on null and ClassCastException on anything that is
        // not a Boolean.
        boolean bool = ((Boolean) in).booleanValue();
        if (bool)
            out.writeByte(1);
        else
            out.writeByte(0);

    }

    public Object decode(DataInputStream in)
        throws IOException
    {
        int val = in.readByte();
        boolean ret_val = false;
        // readByte sign-extends. A byte of 0xFF comes back as -1, which is still non-zero and so
        // still gives true.
        if (val != 0)
            ret_val = true;
        // Autoboxed to Boolean for the caller.
        return ret_val;
    }

}
