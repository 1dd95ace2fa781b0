/*
 * Writes a meta_topic to a binary stream and reads it back as four fields in fixed order: name,
 * old_anum, old_tnum and new_link. encode writes a field count of 4. Then, for each field, it
 * writes a 16-bit tag, which is 0 for a null value, followed by the value via dispatchEncode.
 * decode keeps the same order. The two strings accept tag 0 and become null, while the two
 * integers must carry exactly their tag before dispatchDecode runs. The fields are positional, so
 * getters and setters must keep this order on both sides.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.meta_topic;
import com.zallabex.libclient.meta_topic_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_divebook_meta_topic_encoding_v1 extends rpcdl_datatype_encoding
{
    /**
     * The two strings share one tag and the two integers another: F1 equals F4 and F2 equals F3.
     */
    private static final int F1 = 4104;
    private static final int F2 = 4098;
    private static final int F3 = 4098;
    private static final int F4 = 4104;

    public didp_divebook_meta_topic_encoding_v1(rpcdl proc, int enctype)
    {
        super(proc, enctype);
    }
    
    @Override
    public void encode(DataOutputStream output, Object datatype) throws IOException, errobj_exception
    {
        // The cast throws ClassCastException before any bytes are written if the argument is not a
        // meta_topic.
        meta_topic object = (meta_topic)datatype;
        // structure size.
        output.writeShort(4);

        // field1: name
        int fenc1_s = 0;
        String val1_s = meta_topic_accessor_v1.get_name(object);
        if (val1_s != null)
        {
            fenc1_s = F1;
        }
        output.writeShort(fenc1_s);
        if (fenc1_s != 0) { dispatchEncode(output, fenc1_s, val1_s); }

        // field2: old_anum
        int fenc2_s = 0;
        Integer val2_s = meta_topic_accessor_v1.get_old_anum(object);
        if (val2_s != null)
        {
            fenc2_s = F2;
        }
        output.writeShort(fenc2_s);
        if (fenc2_s != 0) { dispatchEncode(output, fenc2_s, val2_s); }

        // field3: old_tnum
        int fenc3_s = 0;
        Integer val3_s = meta_topic_accessor_v1.get_old_tnum(object);
        if (val3_s != null)
        {
            fenc3_s = F3;
        }
        output.writeShort(fenc3_s);
        // old_anum and old_tnum are written with tag 0 when null, but decode accepts only F2 and
        // F3 for them, so both must be set for the record to be read back.
        if (fenc3_s != 0) { dispatchEncode(output, fenc3_s, val3_s); }

        // field4: new_link
        int fenc4_s = 0;
        String val4_s = meta_topic_accessor_v1.get_new_link(object);
        if (val4_s != null)
        {
            fenc4_s = F4;
        }
        output.writeShort(fenc4_s);
        if (fenc4_s != 0) { dispatchEncode(output, fenc4_s, val4_s); }
    }

    @Override
    public Object decode(DataInputStream input) throws IOException, errobj_exception
    {
        meta_topic val = new meta_topic();

        // check structure size.
        int ssize = input.readShort() & 0xffff;
        // A record written by the meta_area encoding starts with a count of 3, so it is rejected
        // here instead of being misread as a topic.
        if (ssize != 4)
        {
            throw new errobj_exception(100056);
        }

        // field1: name
        short fenc1_rs = input.readShort();
        if ((fenc1_rs != 0) && (fenc1_rs != F1))
        {
            throw new errobj_exception(100056);
        }
        Object val1_s = fenc1_rs == 0 ? null : dispatchDecode(input, fenc1_rs);
        meta_topic_accessor_v1.set_name(val, (String)val1_s);

        // field2: old_anum (required, an empty encoding is rejected)
        short fenc2_rs = input.readShort();
        if (fenc2_rs != F2)
        {
            throw new errobj_exception(100056);
        }
        if (fenc2_rs == 0) { throw new errobj_exception(100056); }
        Object val2_s = dispatchDecode(input, fenc2_rs);
        meta_topic_accessor_v1.set_old_anum(val, (Integer)val2_s);

        // field3: old_tnum (required, an empty encoding is rejected)
        short fenc3_rs = input.readShort();
        if (fenc3_rs != F3)
        {
            throw new errobj_exception(100056);
        }
        if (fenc3_rs == 0) { throw new errobj_exception(100056); }
        Object val3_s = dispatchDecode(input, fenc3_rs);
        meta_topic_accessor_v1.set_old_tnum(val, (Integer)val3_s);

        // field4: new_link
        short fenc4_rs = input.readShort();
        if ((fenc4_rs != 0) && (fenc4_rs != F4))
        {
            throw new errobj_exception(100056);
        }
        // new_link is the last field, so when its tag is 0, decode returns after reading only
        // those two tag bytes.
        Object val4_s = fenc4_rs == 0 ? null : dispatchDecode(input, fenc4_rs);
        meta_topic_accessor_v1.set_new_link(val, (String)val4_s);

        return val;
    }
}
