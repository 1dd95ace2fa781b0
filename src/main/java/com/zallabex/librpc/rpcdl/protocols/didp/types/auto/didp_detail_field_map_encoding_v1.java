/*
 * Writes a DetailFieldMap to a binary stream and reads it back as a record of two integer fields,
 * detail_num then parent_num. encode writes a 16-bit field count. Then, for each field, it writes
 * a 16-bit tag, which is 0 for a null value, followed by the value via dispatchEncode. decode
 * reads the same layout in the same order via dispatchDecode and stores each value through the
 * accessor setters. Nothing on the wire names the fields, so both methods must keep the same order
 * and tags.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.DetailFieldMap;
import com.zallabex.libdcore.DetailFieldMap_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_detail_field_map_encoding_v1 extends rpcdl_datatype_encoding
{
    /**
     * Tag for detail_num; F2 holds the same value, so both integer fields are written and checked
     * the same way.
     */
    private static final int F1 = 4098;
    private static final int F2 = 4098;

    public didp_detail_field_map_encoding_v1(rpcdl proc, int enctype)
    {
        super(proc, enctype);
    }
    
    @Override
    public void encode(DataOutputStream output, Object datatype) throws IOException, errobj_exception
    {
        DetailFieldMap object = (DetailFieldMap)datatype;
        // structure size.
        output.writeShort(2);

        // field1: detail_num
        int fenc1_s = 0;
        Integer val1_s = DetailFieldMap_accessor_v1.get_detail_num(object);
        if (val1_s != null)
        {
            fenc1_s = F1;
        }
        output.writeShort(fenc1_s);
        // A null value writes only tag 0, but decode accepts only F1 at this position, so a round
        // trip needs detail_num to be set.
        if (fenc1_s != 0) { dispatchEncode(output, fenc1_s, val1_s); }

        // field2: parent_num
        int fenc2_s = 0;
        Integer val2_s = DetailFieldMap_accessor_v1.get_parent_num(object);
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
        DetailFieldMap val = new DetailFieldMap();

        // check structure size.
        int ssize = input.readShort() & 0xffff;
        // The 0xffff mask reads the count as unsigned, so bytes FF FF give 65535 rather than -1;
        // any count other than 2 stops decoding with 100056 before a field is read.
        if (ssize != 2)
        {
            throw new errobj_exception(100056);
        }

        // field1: detail_num (required, an empty encoding is rejected)
        short fenc1_rs = input.readShort();
        if (fenc1_rs != F1)
        {
            throw new errobj_exception(100056);
        }
        if (fenc1_rs == 0) { throw new errobj_exception(100056); }
        Object val1_s = dispatchDecode(input, fenc1_rs);
        DetailFieldMap_accessor_v1.set_detail_num(val, (Integer)val1_s);

        // field2: parent_num (required, an empty encoding is rejected)
        short fenc2_rs = input.readShort();
        if (fenc2_rs != F2)
        {
            throw new errobj_exception(100056);
        }
        if (fenc2_rs == 0) { throw new errobj_exception(100056); }
        Object val2_s = dispatchDecode(input, fenc2_rs);
        DetailFieldMap_accessor_v1.set_parent_num(val, (Integer)val2_s);

        return val;
    }
}
