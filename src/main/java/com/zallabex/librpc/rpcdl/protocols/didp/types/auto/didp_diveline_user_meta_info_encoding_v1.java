/*
 * Converts a dlUserMetaInfo to and from a binary stream, using version 4 and
 * dlUserMetaInfo_accessor_v1. encode writes the version short, then four string fields in a fixed
 * order: fullname, shortname, description, email. Each field is a short tag, which is 0 for null
 * and 4104 otherwise, followed by dispatchEncode's payload only when the tag is non-zero. decode
 * walks the same order, so reordering fields on one side breaks the other. Every field may be
 * null, and an unexpected version or tag throws errobj_exception 100056.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.dlUserMetaInfo;
import com.zallabex.libclient.dlUserMetaInfo_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_diveline_user_meta_info_encoding_v1 extends rpcdl_datatype_encoding {
    public didp_diveline_user_meta_info_encoding_v1(rpcdl dl, int datatype_id){
        super(dl, datatype_id);
    }

    @Override
    public void encode(DataOutputStream s, Object data) throws IOException, errobj_exception {
        // The cast throws ClassCastException if data is not a dlUserMetaInfo.
        dlUserMetaInfo o = (dlUserMetaInfo)data;
        // encode version
        s.writeShort(4);
        // encode 'fullname'
        int field_encid_fullname = 0;
        {
            String p = dlUserMetaInfo_accessor_v1.get_fullname(o);

            // Null writes tag 0 alone. Fullname "Ann" writes 4104 and then dispatchEncode's
            // payload for "Ann".
            field_encid_fullname = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_fullname);
            if(field_encid_fullname != 0)
                dispatchEncode(s, field_encid_fullname, p);
        }
        // encode 'shortname'
        int field_encid_shortname = 0;
        {
            String p = dlUserMetaInfo_accessor_v1.get_shortname(o);

            field_encid_shortname = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_shortname);
            if(field_encid_shortname != 0)
                dispatchEncode(s, field_encid_shortname, p);
        }
        // encode 'description'
        int field_encid_description = 0;
        {
            String p = dlUserMetaInfo_accessor_v1.get_description(o);

            field_encid_description = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_description);
            if(field_encid_description != 0)
                dispatchEncode(s, field_encid_description, p);
        }
        // encode 'email'
        int field_encid_email = 0;
        {
            String p = dlUserMetaInfo_accessor_v1.get_email(o);

            field_encid_email = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_email);
            if(field_encid_email != 0)
                dispatchEncode(s, field_encid_email, p);
        }
    }

    @Override
    public Object decode(DataInputStream s) throws IOException, errobj_exception {
        dlUserMetaInfo o = new dlUserMetaInfo();
        // decode version
        int version = s.readShort() & 0xffff;
        if(version != 4)
            throw new errobj_exception(100056);
        // decode 'fullname'
        short field_encid_fullname = (short)s.readShort();
        // Tag 0 marks null with no payload; only 4104 may introduce a payload.
        if(field_encid_fullname != 0)
            if(field_encid_fullname != 4104)
                throw new  errobj_exception(100056);
        // dispatchDecode receives the tag just read and consumes the payload for this field only.
        Object field_data_fullname = field_encid_fullname == 0 ? null : dispatchDecode(s, field_encid_fullname);
        dlUserMetaInfo_accessor_v1.set_fullname(o, (String)field_data_fullname );
        // decode 'shortname'
        short field_encid_shortname = (short)s.readShort();
        if(field_encid_shortname != 0)
            if(field_encid_shortname != 4104)
                throw new  errobj_exception(100056);
        // A null shortname decodes as null; the same rule as fullname applies.
        Object field_data_shortname = field_encid_shortname == 0 ? null : dispatchDecode(s, field_encid_shortname);
        dlUserMetaInfo_accessor_v1.set_shortname(o, (String)field_data_shortname );
        // decode 'description'
        short field_encid_description = (short)s.readShort();
        if(field_encid_description != 0)
            if(field_encid_description != 4104)
                throw new  errobj_exception(100056);
        Object field_data_description = field_encid_description == 0 ? null : dispatchDecode(s, field_encid_description);
        dlUserMetaInfo_accessor_v1.set_description(o, (String)field_data_description );
        // decode 'email'
        short field_encid_email = (short)s.readShort();
        // Email is the last field, so after it the stream is positioned just past this object's
        // bytes.
        if(field_encid_email != 0)
            if(field_encid_email != 4104)
                throw new  errobj_exception(100056);
        Object field_data_email = field_encid_email == 0 ? null : dispatchDecode(s, field_encid_email);
        dlUserMetaInfo_accessor_v1.set_email(o, (String)field_data_email );
        return o;
    }
}
