/*
 * Puts a bcol on the wire by letting it serialize itself, and reads one back by unserializing into
 * a new bcol. The byte layout is therefore exactly the one bcol's own methods define.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.bcol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_bcol_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_bcol_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
       throws IOException
    {
        bcol b = (bcol)in;
        // No length or marker is written around these bytes. unserialize must consume exactly what
        // serialize wrote, or the fields that follow will be misread.
        b.serialize(out);
    }

    public Object decode(DataInputStream in)
        throws IOException
    {
        bcol b = new bcol();
        b.unserialize(in);
        return b;
    }

}
