/*
 * Converts a diveline_group_info to and from a binary stream. encode writes a version short of 2,
 * then name, then desc. Each field is a short tag, which is 0 when the value is null and 4104
 * otherwise, followed by dispatchEncode's payload only when the tag is non-zero. decode must read
 * in the same order; it checks the version and each tag, then stores the values through
 * diveline_group_info_accessor_v1. Both fields are optional, and any mismatch throws
 * errobj_exception 100056.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.diveline_group_info;
import com.zallabex.libclient.diveline_group_info_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_diveline_group_info_encoding_v1 extends rpcdl_datatype_encoding {
    public didp_diveline_group_info_encoding_v1(rpcdl dl, int datatype_id){
        super(dl, datatype_id);
    }

    @Override
    public void encode(DataOutputStream s, Object data) throws IOException, errobj_exception {
        // The cast throws ClassCastException for any object that is not a diveline_group_info.
        diveline_group_info o = (diveline_group_info)data;
        // encode version
        s.writeShort(2);
        // encode 'name'
        int field_encid_name = 0;
        {
            String p = diveline_group_info_accessor_v1.get_name(o);

            field_encid_name = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_name);
            if(field_encid_name != 0)
                dispatchEncode(s, field_encid_name, p);
        }
        // encode 'desc'
        int field_encid_desc = 0;
        {
            String p = diveline_group_info_accessor_v1.get_desc(o);

            // Name null and desc "x" write the shorts 2, 0 and 4104, then the payload for "x".
            field_encid_desc = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_desc);
            if(field_encid_desc != 0)
                dispatchEncode(s, field_encid_desc, p);
        }
    }

    @Override
    public Object decode(DataInputStream s) throws IOException, errobj_exception {
        diveline_group_info o = new diveline_group_info();
        // decode version
        int version = s.readShort() & 0xffff;
        if(version != 2)
            throw new errobj_exception(100056);
        // decode 'name'
        short field_encid_name = (short)s.readShort();
        // Only 0, meaning null with no payload, or 4104 is accepted; any other tag throws.
        if(field_encid_name != 0)
            if(field_encid_name != 4104)
                throw new  errobj_exception(100056);
        Object field_data_name = field_encid_name == 0 ? null : dispatchDecode(s, field_encid_name);
        diveline_group_info_accessor_v1.set_name(o, (String)field_data_name );
        // decode 'desc'
        short field_encid_desc = (short)s.readShort();
        if(field_encid_desc != 0)
            if(field_encid_desc != 4104)
                throw new  errobj_exception(100056);
        // The cast fails with ClassCastException if dispatchDecode returns something other than a
        // String.
        Object field_data_desc = field_encid_desc == 0 ? null : dispatchDecode(s, field_encid_desc);
        diveline_group_info_accessor_v1.set_desc(o, (String)field_data_desc );
        return o;
    }
}
