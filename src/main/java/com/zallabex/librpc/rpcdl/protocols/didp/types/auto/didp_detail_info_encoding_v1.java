/*
 * Writes a DetailInfo to a binary stream and reads it back as a record of three DetailFieldMap
 * arrays: keys, summaries and infos. encode writes a 16-bit field count of 3. Then, for each
 * array, it writes a 16-bit tag, which is 0 when the array is null, followed by the array via
 * dispatchEncode. decode checks the count and handles each field in turn. Tag 0 becomes a null
 * array, the field's own tag goes to dispatchDecode, and the result is stored through the accessor
 * setters. Both methods walk the fields in the same fixed order, since nothing on the wire names
 * them.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.DetailFieldMap;
import com.zallabex.libdcore.DetailInfo;
import com.zallabex.libdcore.DetailInfo_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_detail_info_encoding_v1 extends rpcdl_datatype_encoding
{
    /**
     * Tag for every array field; F2 and F3 hold the same value, so the three arrays are written
     * and checked identically.
     */
    private static final int F1 = 10273;
    private static final int F2 = 10273;
    private static final int F3 = 10273;

    public didp_detail_info_encoding_v1(rpcdl proc, int enctype)
    {
        super(proc, enctype);
    }
    
    @Override
    public void encode(DataOutputStream output, Object datatype) throws IOException, errobj_exception
    {
        DetailInfo object = (DetailInfo)datatype;
        // structure size.
        output.writeShort(3);

        // field1: keys (DetailFieldMap[])
        int fenc1_s = 0;
        DetailFieldMap[] val1_s = DetailInfo_accessor_v1.get_keys(object);
        if (val1_s != null)
        {
            fenc1_s = F1;
        }
        output.writeShort(fenc1_s);
        // An empty array is not null, so it still gets the tag and is passed to dispatchEncode;
        // only a null array is skipped.
        if (fenc1_s != 0) { dispatchEncode(output, fenc1_s, val1_s); }

        // field2: summaries (DetailFieldMap[])
        int fenc2_s = 0;
        DetailFieldMap[] val2_s = DetailInfo_accessor_v1.get_summaries(object);
        if (val2_s != null)
        {
            fenc2_s = F2;
        }
        output.writeShort(fenc2_s);
        if (fenc2_s != 0) { dispatchEncode(output, fenc2_s, val2_s); }

        // field3: infos (DetailFieldMap[])
        int fenc3_s = 0;
        DetailFieldMap[] val3_s = DetailInfo_accessor_v1.get_infos(object);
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
        DetailInfo val = new DetailInfo();

        // check structure size.
        int ssize = input.readShort() & 0xffff;
        if (ssize != 3)
        {
            throw new errobj_exception(100056);
        }

        // field1: keys (DetailFieldMap[])
        short fenc1_rs = input.readShort();
        // Only two tags pass here: 0, which means the array is absent and becomes null, or F1. Any
        // other value, such as a negative short, throws 100056 before anything more is read.
        if ((fenc1_rs != 0) && (fenc1_rs != F1))
        {
            throw new errobj_exception(100056);
        }
        Object val1_s = fenc1_rs == 0 ? null : dispatchDecode(input, fenc1_rs);
        DetailInfo_accessor_v1.set_keys(val, (DetailFieldMap[])val1_s);

        // field2: summaries (DetailFieldMap[])
        short fenc2_rs = input.readShort();
        if ((fenc2_rs != 0) && (fenc2_rs != F2))
        {
            throw new errobj_exception(100056);
        }
        Object val2_s = fenc2_rs == 0 ? null : dispatchDecode(input, fenc2_rs);
        DetailInfo_accessor_v1.set_summaries(val, (DetailFieldMap[])val2_s);

        // field3: infos (DetailFieldMap[])
        short fenc3_rs = input.readShort();
        if ((fenc3_rs != 0) && (fenc3_rs != F3))
        {
            throw new errobj_exception(100056);
        }
        Object val3_s = fenc3_rs == 0 ? null : dispatchDecode(input, fenc3_rs);
        DetailInfo_accessor_v1.set_infos(val, (DetailFieldMap[])val3_s);

        return val;
    }
}
