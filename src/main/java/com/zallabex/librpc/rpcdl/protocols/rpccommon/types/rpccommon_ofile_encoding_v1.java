/*
 * Sends an ofile as an int32 count of its objs, followed by each obj written as text in the file's
 * encoding. When use_charset is set, the first obj's charset description is written just before
 * those objs. The three-argument encode does all the work: the two-argument form passes false, and
 * the v2 subclass passes true. Decoding reads the count and then reads that many objs one at a
 * time, without reading any charset prefix.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.protocols.rpccommon.rpccommonConstants;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class rpccommon_ofile_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_ofile_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in, boolean use_charset)
        throws IOException, errobj_exception
    {
        ofile f = (ofile)in;
        int num_objs = f.num_objs();
        PrintWriter pw = new PrintWriter(out);

        // The count goes straight to out before the PrintWriter writes anything, so it always
        // comes first.
        dispatchEncode(out, rpccommonConstants.TYPE_INT32, new Integer(num_objs));

        if (use_charset) {
            // Send out the charset prefix string
            if (num_objs > 0) {
                // The charset prefix is written only once, from obj 0, and only when the file has
                // at least one obj. With zero objs, nothing follows the count.
                pw.print(f.get_obj_num(0).get_charset_desc());
            }
        }
        String encoding = f.get_encoding();
        // Every obj is written in the file's encoding, not in the obj's own.
        for (int i=0; i<num_objs; i++)
        {
            obj o = f.get_obj_num(i);
            o.write(pw, encoding, obj.OWEX_OMIT_FINAL_NEWLINE);
        }
        // The PrintWriter buffers its output. Without this flush the obj text could stay in the
        // buffer and never reach out.
        pw.flush();
    }

    public void encode(DataOutputStream out, Object in)
        throws IOException, errobj_exception
    {
        encode(out, in, false);
    }

    public Object decode(DataInputStream in)
        throws IOException, errobj_exception
    {
        // Create the ofile and read how many objs to expect
        ofile f = new ofile();
        Object o = dispatchDecode(in, rpccommonConstants.TYPE_INT32);
        int objs_to_expect = ((Integer) o).intValue();
        // A count of 0 or a negative count skips the loop, so an empty ofile is returned.
        for (int i=0; i<objs_to_expect; i++)
        {
            // A fresh objInputStream for each obj keeps every read to one byte. No obj's parse
            // then buffers bytes that belong to the next one.
            f.add_obj(obj.read_obj(new objInputStream(in)));
        }
        return f;
    }
}
