/*
 * Writes an om obj as text through a PrintWriter wrapped around the stream, in the obj's own
 * encoding and with no final newline. Decoding reads the obj back with obj.read_obj over an
 * objInputStream.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class rpccommon_obj_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_obj_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
        throws IOException, errobj_exception
    {
        obj o = (obj)in;
        PrintWriter pw = new PrintWriter(out);
        o.write(pw, o.get_encoding(), obj.OWEX_OMIT_FINAL_NEWLINE);
        // checkError flushes the PrintWriter's buffer into out and reports any IOException the
        // writer swallowed. Without it, the text could stay buffered and an error could go
        // unnoticed.
        if (pw.checkError()) throw new IOException("PrintWriter checkError");
    }

    public Object decode(DataInputStream in)
        throws IOException, errobj_exception
    {
        // objInputStream returns at most one byte per bulk read. That keeps read_obj from pulling
        // in bytes that belong to the next field.
        return obj.read_obj(new objInputStream(in));
    }

}
