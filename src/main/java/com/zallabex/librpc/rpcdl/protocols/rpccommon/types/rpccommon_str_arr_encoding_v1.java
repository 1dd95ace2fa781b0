/*
 * Encodes a String[] as its length followed by each string, with both the length and the elements
 * going through dispatchEncode under codes 0x1002 and 0x1008 rather than raw stream writes; decode
 * reads them back in that order.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.zallabex.om.errdefns;

public class rpccommon_str_arr_encoding_v1
extends rpcdl_datatype_encoding
{

    public rpccommon_str_arr_encoding_v1(
            rpcdl             rpcdl,
            int               version
    )
    {
        super(rpcdl, version);
    }

    public void encode(
            DataOutputStream  stream,
            Object            obj
    )
    throws IOException,
        errobj_exception
    {
        String[]              ptr = (String[]) obj;
        int                   len = ptr.length;
        int                   i;
        dispatchEncode(stream, 0x1002, len);
        for (i=0; i<len; ++i) {
            dispatchEncode(stream, 0x1008, ptr[i]);
        }
    }

    public Object decode(
        DataInputStream   stream
    )
    throws IOException,
        errobj_exception
    {
        // The length is read through dispatchDecode with the same code encode used for it, and
        // must come back as an Integer.
        int                   len = ((Integer) dispatchDecode(stream,
                                                              0x1002)). intValue();
        String[]              newstr;
        int                   i;
        // A negative length is rejected with DIERR_BAD_ARG before anything is allocated; zero
        // gives an empty array and reads no elements.
        if (len < 0) {
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        newstr = new String[len];
        for (i=0; i<len; ++i) {
            newstr[i] = (String) dispatchDecode(stream, 0x1008);
        }
        return newstr;
    }

}
