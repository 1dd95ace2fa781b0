/*
 * Converts a diveline_user_info to and from a binary stream, using version 3. Fields go in order:
 * name, desc, level. Each is a short tag followed by dispatchEncode's payload when the tag is
 * non-zero. encode writes tag 0 for any null value. decode allows null name and desc but requires
 * level to carry tag 4098. Values pass through diveline_user_info_accessor_v1, and failed checks
 * throw errobj_exception 100056.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.diveline_user_info;
import com.zallabex.libclient.diveline_user_info_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_diveline_user_info_encoding_v1 extends rpcdl_datatype_encoding {
    public didp_diveline_user_info_encoding_v1(rpcdl dl, int datatype_id){
        super(dl, datatype_id);
    }

    @Override
    public void encode(DataOutputStream s, Object data) throws IOException, errobj_exception {
        // The cast throws ClassCastException if data is not a diveline_user_info.
        diveline_user_info o = (diveline_user_info)data;
        // encode version
        s.writeShort(3);
        // encode 'name'
        int field_encid_name = 0;
        {
            String p = diveline_user_info_accessor_v1.get_name(o);

            field_encid_name = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_name);
            if(field_encid_name != 0)
                dispatchEncode(s, field_encid_name, p);
        }
        // encode 'desc'
        int field_encid_desc = 0;
        {
            String p = diveline_user_info_accessor_v1.get_desc(o);

            field_encid_desc = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_desc);
            if(field_encid_desc != 0)
                dispatchEncode(s, field_encid_desc, p);
        }
        // encode 'level'
        int field_encid_level = 0;
        {
            Integer p = diveline_user_info_accessor_v1.get_level(o);

            // A null level writes tag 0 with no payload. Level 7 writes 4098, then
            // dispatchEncode's bytes for 7.
            field_encid_level = (p == null) ? 0 : 4098;
            s.writeShort(field_encid_level);
            if(field_encid_level != 0)
                dispatchEncode(s, field_encid_level, p);
        }
    }

    @Override
    public Object decode(DataInputStream s) throws IOException, errobj_exception {
        diveline_user_info o = new diveline_user_info();
        // decode version
        int version = s.readShort() & 0xffff;
        if(version != 3)
            throw new errobj_exception(100056);
        // decode 'name'
        short field_encid_name = (short)s.readShort();
        // Tag 0 leaves the field null; 4104 means a payload follows; any other value throws.
        if(field_encid_name != 0)
            if(field_encid_name != 4104)
                throw new  errobj_exception(100056);
        Object field_data_name = field_encid_name == 0 ? null : dispatchDecode(s, field_encid_name);
        diveline_user_info_accessor_v1.set_name(o, (String)field_data_name );
        // decode 'desc'
        short field_encid_desc = (short)s.readShort();
        if(field_encid_desc != 0)
            if(field_encid_desc != 4104)
                throw new  errobj_exception(100056);
        Object field_data_desc = field_encid_desc == 0 ? null : dispatchDecode(s, field_encid_desc);
        diveline_user_info_accessor_v1.set_desc(o, (String)field_data_desc );
        // decode 'level'
        short field_encid_level = (short)s.readShort();
            // Level is required here: a tag of 0 or anything other than 4098 throws before any
            // payload is read.
            if(field_encid_level != 4098)
                throw new  errobj_exception(100056);
        if(field_encid_level == 0)
            throw new  errobj_exception(100056);
        Object field_data_level = dispatchDecode(s, field_encid_level);
        // The cast throws ClassCastException if the decoded value is not an Integer.
        diveline_user_info_accessor_v1.set_level(o, (Integer)field_data_level );
        return o;
    }
}
