/*
 * Writes a meta_area to a binary stream and reads it back as three fields in fixed order: name,
 * old_anum and topics. encode writes a field count of 3. Then, for each field, it writes a 16-bit
 * tag, which is 0 for a null value, followed by the value via dispatchEncode. decode reads the
 * same sequence: name and topics accept tag 0 and become null, while old_anum must carry exactly
 * F2. The topics array is passed whole to dispatchEncode and returned whole by dispatchDecode.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.meta_area;
import com.zallabex.libclient.meta_area_accessor_v1;
import com.zallabex.libclient.meta_topic;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_divebook_meta_area_encoding_v1 extends rpcdl_datatype_encoding
{
    /**
     * Three distinct tags, one for each field, so a value in the wrong position fails its tag
     * check.
     */
    private static final int F1 = 4104;
    private static final int F2 = 4098;
    private static final int F3 = 10283;

    public didp_divebook_meta_area_encoding_v1(rpcdl proc, int enctype)
    {
        super(proc, enctype);
    }
    
    @Override
    public void encode(DataOutputStream output, Object datatype) throws IOException, errobj_exception
    {
        meta_area object = (meta_area)datatype;
        // structure size.
        output.writeShort(3);

        // field1: name
        int fenc1_s = 0;
        String val1_s = meta_area_accessor_v1.get_name(object);
        if (val1_s != null)
        {
            fenc1_s = F1;
        }
        output.writeShort(fenc1_s);
        if (fenc1_s != 0) { dispatchEncode(output, fenc1_s, val1_s); }

        // field2: old_anum
        int fenc2_s = 0;
        Integer val2_s = meta_area_accessor_v1.get_old_anum(object);
        if (val2_s != null)
        {
            fenc2_s = F2;
        }
        output.writeShort(fenc2_s);
        // A null old_anum still writes its zero tag, which decode rejects, so old_anum must be set
        // for the record to be read back.
        if (fenc2_s != 0) { dispatchEncode(output, fenc2_s, val2_s); }

        // field3: topics (meta_topic[])
        int fenc3_s = 0;
        meta_topic[] val3_s = meta_area_accessor_v1.get_topics(object);
        if (val3_s != null)
        {
            fenc3_s = F3;
        }
        output.writeShort(fenc3_s);
        if (fenc3_s != 0) { dispatchEncode(output, fenc3_s, val3_s); }
    }

    @Override
    public Object decode(DataInputStream input) throws IOException, errobj_exception
    {
        meta_area val = new meta_area();

        // check structure size.
        int ssize = input.readShort() & 0xffff;
        if (ssize != 3)
        {
            throw new errobj_exception(100056);
        }

        // field1: name
        short fenc1_rs = input.readShort();
        if ((fenc1_rs != 0) && (fenc1_rs != F1))
        {
            throw new errobj_exception(100056);
        }
        // When name is absent, no bytes follow its tag, so the next short read is the old_anum
        // tag.
        Object val1_s = fenc1_rs == 0 ? null : dispatchDecode(input, fenc1_rs);
        meta_area_accessor_v1.set_name(val, (String)val1_s);

        // field2: old_anum (required, an empty encoding is rejected)
        short fenc2_rs = input.readShort();
        if (fenc2_rs != F2)
        {
            throw new errobj_exception(100056);
        }
        if (fenc2_rs == 0) { throw new errobj_exception(100056); }
        Object val2_s = dispatchDecode(input, fenc2_rs);
        meta_area_accessor_v1.set_old_anum(val, (Integer)val2_s);

        // field3: topics (meta_topic[])
        short fenc3_rs = input.readShort();
        if ((fenc3_rs != 0) && (fenc3_rs != F3))
        {
            throw new errobj_exception(100056);
        }
        // Reading stops after the topics value; any bytes after it are left in the stream for the
        // caller.
        Object val3_s = fenc3_rs == 0 ? null : dispatchDecode(input, fenc3_rs);
        meta_area_accessor_v1.set_topics(val, (meta_topic[])val3_s);

        return val;
    }
}
