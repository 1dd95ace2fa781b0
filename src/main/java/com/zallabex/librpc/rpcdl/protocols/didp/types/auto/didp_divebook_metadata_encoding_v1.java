/*
 * Writes a meta_bluebook to a binary stream and reads it back as two fields, the areas array of
 * meta_area and then the change_bool flag. encode writes a field count of 2. Then, for each field,
 * it writes a 16-bit tag, which is 0 for null, followed by the value via dispatchEncode. decode
 * accepts tag 0 for areas and stores null, but requires tag F2 for change_bool.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.meta_area;
import com.zallabex.libclient.meta_bluebook;
import com.zallabex.libclient.meta_bluebook_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_divebook_metadata_encoding_v1 extends rpcdl_datatype_encoding
{
    /**
     * F1 tags the meta_area array and F2 the boolean; F2 has the same value as the boolean tag in
     * the bluebook encoding.
     */
    private static final int F1 = 10282;
    private static final int F2 = 4107;

    public didp_divebook_metadata_encoding_v1(rpcdl proc, int enctype)
    {
        super(proc, enctype);
    }
    
    @Override
    public void encode(DataOutputStream output, Object datatype) throws IOException, errobj_exception
    {
        meta_bluebook object = (meta_bluebook)datatype;
        // structure size.
        output.writeShort(2);

        // field1: areas (meta_area[])
        int fenc1_s = 0;
        meta_area[] val1_s = meta_bluebook_accessor_v1.get_areas(object);
        if (val1_s != null)
        {
            fenc1_s = F1;
        }
        output.writeShort(fenc1_s);
        // The array is passed whole to dispatchEncode; this class writes no per-element data
        // itself.
        if (fenc1_s != 0) { dispatchEncode(output, fenc1_s, val1_s); }

        // field2: change_bool (bool)
        int fenc2_s = 0;
        Boolean val2_s = meta_bluebook_accessor_v1.get_change_bool(object);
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
        meta_bluebook val = new meta_bluebook();

        // check structure size.
        int ssize = input.readShort() & 0xffff;
        // An unsigned count of 2 is the only value accepted, so a meta_area record, which begins
        // with 3, is refused with 100056.
        if (ssize != 2)
        {
            throw new errobj_exception(100056);
        }

        // field1: areas (meta_area[])
        short fenc1_rs = input.readShort();
        if ((fenc1_rs != 0) && (fenc1_rs != F1))
        {
            throw new errobj_exception(100056);
        }
        Object val1_s = fenc1_rs == 0 ? null : dispatchDecode(input, fenc1_rs);
        meta_bluebook_accessor_v1.set_areas(val, (meta_area[])val1_s);

        // field2: change_bool (bool, required, an empty encoding is rejected)
        short fenc2_rs = input.readShort();
        if (fenc2_rs != F2)
        {
            throw new errobj_exception(100056);
        }
        if (fenc2_rs == 0) { throw new errobj_exception(100056); }
        Object val2_s = dispatchDecode(input, fenc2_rs);
        meta_bluebook_accessor_v1.set_change_bool(val, (Boolean)val2_s);

        return val;
    }
}
