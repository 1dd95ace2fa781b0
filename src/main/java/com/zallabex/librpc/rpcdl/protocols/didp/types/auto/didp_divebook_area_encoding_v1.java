/*
 * Writes a divebook_area to a binary stream and reads it back as two optional fields, the name
 * string and the topics array. encode writes a field count of 2. Then, for each field, it writes a
 * 16-bit tag, which is 0 for null, followed by the value via dispatchEncode. decode reads them in
 * the same order, turning tag 0 into null and passing a matching tag to dispatchDecode.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.divebook_area;
import com.zallabex.libclient.divebook_area_accessor_v1;
import com.zallabex.libclient.divebook_topic;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_divebook_area_encoding_v1 extends rpcdl_datatype_encoding
{
    /**
     * Name and topics use different tags, so a stream with the two fields swapped fails the first
     * tag check instead of decoding.
     */
    private static final int F1 = 4104;
    private static final int F2 = 10280;

    public didp_divebook_area_encoding_v1(rpcdl proc, int enctype)
    {
        super(proc, enctype);
    }
    
    @Override
    public void encode(DataOutputStream output, Object datatype) throws IOException, errobj_exception
    {
        divebook_area object = (divebook_area)datatype;
        // structure size.
        output.writeShort(2);

        // field1: name
        int fenc1_s = 0;
        String val1_s = divebook_area_accessor_v1.get_name(object);
        if (val1_s != null)
        {
            fenc1_s = F1;
        }
        output.writeShort(fenc1_s);
        if (fenc1_s != 0) { dispatchEncode(output, fenc1_s, val1_s); }

        // field2: topics (divebook_topic[])
        int fenc2_s = 0;
        divebook_topic[] val2_s = divebook_area_accessor_v1.get_topics(object);
        if (val2_s != null)
        {
            fenc2_s = F2;
        }
        output.writeShort(fenc2_s);
        if (fenc2_s != 0) { dispatchEncode(output, fenc2_s, val2_s); }
    }

    @Override
    public Object decode(DataInputStream input) throws IOException, errobj_exception
    {
        divebook_area val = new divebook_area();

        // check structure size.
        int ssize = input.readShort() & 0xffff;
        // A record written with any other field count, say 3, is rejected here with 100056.
        if (ssize != 2)
        {
            throw new errobj_exception(100056);
        }

        // field1: name
        short fenc1_rs = input.readShort();
        if ((fenc1_rs != 0) && (fenc1_rs != F1))
        {
            throw new errobj_exception(100056);
        }
        // Tag 0 skips dispatchDecode, so set_name receives null and no value bytes are read for
        // the name.
        Object val1_s = fenc1_rs == 0 ? null : dispatchDecode(input, fenc1_rs);
        divebook_area_accessor_v1.set_name(val, (String)val1_s);

        // field2: topics (divebook_topic[])
        short fenc2_rs = input.readShort();
        if ((fenc2_rs != 0) && (fenc2_rs != F2))
        {
            throw new errobj_exception(100056);
        }
        Object val2_s = fenc2_rs == 0 ? null : dispatchDecode(input, fenc2_rs);
        divebook_area_accessor_v1.set_topics(val, (divebook_topic[])val2_s);

        return val;
    }
}
