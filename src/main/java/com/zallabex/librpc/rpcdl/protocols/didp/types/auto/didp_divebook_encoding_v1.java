/*
 * Writes a bluebook to a binary stream and reads it back as five fields in fixed order: name,
 * bmp_flag, areas, change_bool and uid. encode writes a field count of 5. Then, for each field, it
 * writes a 16-bit tag, which is 0 when the getter returns null, followed by the value via
 * dispatchEncode. decode checks the count and reads the fields in the same order. name and areas
 * may arrive as tag 0 and become null, while bmp_flag, change_bool and uid must carry their exact
 * tag. The areas array is passed whole to dispatchEncode and comes back whole from dispatchDecode.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.bluebook;
import com.zallabex.libclient.bluebook_accessor_v1;
import com.zallabex.libclient.divebook_area;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_divebook_encoding_v1 extends rpcdl_datatype_encoding
{
    /**
     * One tag per field: F1 for name, F2 and F5 share a value for the two integers, F3 is for the
     * areas array and F4 for the boolean.
     */
    private static final int F1 = 4104;
    private static final int F2 = 4098;
    private static final int F3 = 10279;
    private static final int F4 = 4107;
    private static final int F5 = 4098;

    public didp_divebook_encoding_v1(rpcdl proc, int enctype)
    {
        super(proc, enctype);
    }
    
    @Override
    public void encode(DataOutputStream output, Object datatype) throws IOException, errobj_exception
    {
        // The cast throws ClassCastException for anything other than a bluebook, before any bytes
        // are written.
        bluebook object = (bluebook)datatype;
        // structure size.
        output.writeShort(5);

        // field1: name
        int fenc1_s = 0;
        String val1_s = bluebook_accessor_v1.get_name(object);
        if (val1_s != null)
        {
            fenc1_s = F1;
        }
        output.writeShort(fenc1_s);
        if (fenc1_s != 0) { dispatchEncode(output, fenc1_s, val1_s); }

        // field2: bmp_flag
        int fenc2_s = 0;
        Integer val2_s = bluebook_accessor_v1.get_bmp_flag(object);
        if (val2_s != null)
        {
            fenc2_s = F2;
        }
        output.writeShort(fenc2_s);
        // bmp_flag, change_bool and uid are written with tag 0 when null, yet decode accepts only
        // their exact tags, so a round trip needs all three to be set.
        if (fenc2_s != 0) { dispatchEncode(output, fenc2_s, val2_s); }

        // field3: areas (divebook_area[])
        int fenc3_s = 0;
        divebook_area[] val3_s = bluebook_accessor_v1.get_areas(object);
        if (val3_s != null)
        {
            fenc3_s = F3;
        }
        output.writeShort(fenc3_s);
        if (fenc3_s != 0) { dispatchEncode(output, fenc3_s, val3_s); }

        // field4: change_bool (bool)
        int fenc4_s = 0;
        Boolean val4_s = bluebook_accessor_v1.get_change_bool(object);
        if (val4_s != null)
        {
            fenc4_s = F4;
        }
        output.writeShort(fenc4_s);
        if (fenc4_s != 0) { dispatchEncode(output, fenc4_s, val4_s); }

        // field5: uid
        int fenc5_s = 0;
        Integer val5_s = bluebook_accessor_v1.get_uid(object);
        if (val5_s != null)
        {
            fenc5_s = F5;
        }
        output.writeShort(fenc5_s);
        if (fenc5_s != 0) { dispatchEncode(output, fenc5_s, val5_s); }
    }

    @Override
    public Object decode(DataInputStream input) throws IOException, errobj_exception
    {
        bluebook val = new bluebook();

        // check structure size.
        int ssize = input.readShort() & 0xffff;
        if (ssize != 5)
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
        bluebook_accessor_v1.set_name(val, (String)val1_s);

        // field2: bmp_flag (required, an empty encoding is rejected)
        short fenc2_rs = input.readShort();
        // Tag 0 is refused here too, so a zero tag ends decoding at bmp_flag even though name,
        // just before it, accepted 0.
        if (fenc2_rs != F2)
        {
            throw new errobj_exception(100056);
        }
        if (fenc2_rs == 0) { throw new errobj_exception(100056); }
        Object val2_s = dispatchDecode(input, fenc2_rs);
        bluebook_accessor_v1.set_bmp_flag(val, (Integer)val2_s);

        // field3: areas (divebook_area[])
        short fenc3_rs = input.readShort();
        if ((fenc3_rs != 0) && (fenc3_rs != F3))
        {
            throw new errobj_exception(100056);
        }
        Object val3_s = fenc3_rs == 0 ? null : dispatchDecode(input, fenc3_rs);
        bluebook_accessor_v1.set_areas(val, (divebook_area[])val3_s);

        // field4: change_bool (bool, required, an empty encoding is rejected)
        short fenc4_rs = input.readShort();
        if (fenc4_rs != F4)
        {
            throw new errobj_exception(100056);
        }
        if (fenc4_rs == 0) { throw new errobj_exception(100056); }
        Object val4_s = dispatchDecode(input, fenc4_rs);
        // The cast relies on dispatchDecode returning a Boolean for tag F4; any other type would
        // raise ClassCastException rather than errobj_exception.
        bluebook_accessor_v1.set_change_bool(val, (Boolean)val4_s);

        // field5: uid (required, an empty encoding is rejected)
        short fenc5_rs = input.readShort();
        if (fenc5_rs != F5)
        {
            throw new errobj_exception(100056);
        }
        if (fenc5_rs == 0) { throw new errobj_exception(100056); }
        Object val5_s = dispatchDecode(input, fenc5_rs);
        bluebook_accessor_v1.set_uid(val, (Integer)val5_s);

        return val;
    }
}
