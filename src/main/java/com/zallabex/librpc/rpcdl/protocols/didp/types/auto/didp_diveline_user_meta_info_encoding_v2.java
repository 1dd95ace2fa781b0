/*
 * Converts a dlUserMetaInfo to and from a binary stream, using version 6 and
 * dlUserMetaInfo_accessor_v2. encode writes the version short, then six fields in order: fullname,
 * shortname, description, email, allow_password_change, disable_netdiver. Each field is a short
 * tag, which is 0 for null and non-zero otherwise (4104 for the strings, 4107 for the Booleans),
 * followed by dispatchEncode's payload only when the tag is non-zero. decode reads the same order
 * and sets values through the v2 accessor. It accepts null strings, requires both Booleans to be
 * present, and throws errobj_exception 100056 on any mismatch.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.dlUserMetaInfo;
import com.zallabex.libclient.dlUserMetaInfo_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_diveline_user_meta_info_encoding_v2 extends rpcdl_datatype_encoding {
    public didp_diveline_user_meta_info_encoding_v2(rpcdl dl, int datatype_id){
        super(dl, datatype_id);
    }

    @Override
    public void encode(DataOutputStream s, Object data) throws IOException, errobj_exception {
        // The cast throws ClassCastException if data is not a dlUserMetaInfo.
        dlUserMetaInfo o = (dlUserMetaInfo)data;
        // encode version
        s.writeShort(6);
        // encode 'fullname'
        int field_encid_fullname = 0;
        {
            String p = dlUserMetaInfo_accessor_v2.get_fullname(o);

            // Null writes tag 0 alone; a non-null string writes 4104, then its payload.
            field_encid_fullname = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_fullname);
            if(field_encid_fullname != 0)
                dispatchEncode(s, field_encid_fullname, p);
        }
        // encode 'shortname'
        int field_encid_shortname = 0;
        {
            String p = dlUserMetaInfo_accessor_v2.get_shortname(o);

            field_encid_shortname = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_shortname);
            if(field_encid_shortname != 0)
                dispatchEncode(s, field_encid_shortname, p);
        }
        // encode 'description'
        int field_encid_description = 0;
        {
            String p = dlUserMetaInfo_accessor_v2.get_description(o);

            field_encid_description = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_description);
            if(field_encid_description != 0)
                dispatchEncode(s, field_encid_description, p);
        }
        // encode 'email'
        int field_encid_email = 0;
        {
            String p = dlUserMetaInfo_accessor_v2.get_email(o);

            field_encid_email = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_email);
            if(field_encid_email != 0)
                dispatchEncode(s, field_encid_email, p);
        }
        // encode 'allow_password_change'
        int field_encid_allow_password_change = 0;
        {
            Boolean p = dlUserMetaInfo_accessor_v2.get_allow_password_change(o);

            // A null Boolean writes tag 0. TRUE writes 4107, then dispatchEncode's bytes for TRUE.
            field_encid_allow_password_change = (p == null) ? 0 : 4107;
            s.writeShort(field_encid_allow_password_change);
            if(field_encid_allow_password_change != 0)
                dispatchEncode(s, field_encid_allow_password_change, p);
        }
        // encode 'disable_netdiver'
        int field_encid_disable_netdiver = 0;
        {
            Boolean p = dlUserMetaInfo_accessor_v2.get_disable_netdiver(o);

            // disable_netdiver is written last, so decode reads it last too.
            field_encid_disable_netdiver = (p == null) ? 0 : 4107;
            s.writeShort(field_encid_disable_netdiver);
            if(field_encid_disable_netdiver != 0)
                dispatchEncode(s, field_encid_disable_netdiver, p);
        }
    }

    @Override
    public Object decode(DataInputStream s) throws IOException, errobj_exception {
        dlUserMetaInfo o = new dlUserMetaInfo();
        // decode version
        int version = s.readShort() & 0xffff;
        if(version != 6)
            throw new errobj_exception(100056);
        // decode 'fullname'
        short field_encid_fullname = (short)s.readShort();
        // Tag 0 means null with no payload; 4104 means a payload follows; anything else throws.
        if(field_encid_fullname != 0)
            if(field_encid_fullname != 4104)
                throw new  errobj_exception(100056);
        Object field_data_fullname = field_encid_fullname == 0 ? null : dispatchDecode(s, field_encid_fullname);
        dlUserMetaInfo_accessor_v2.set_fullname(o, (String)field_data_fullname );
        // decode 'shortname'
        short field_encid_shortname = (short)s.readShort();
        if(field_encid_shortname != 0)
            if(field_encid_shortname != 4104)
                throw new  errobj_exception(100056);
        Object field_data_shortname = field_encid_shortname == 0 ? null : dispatchDecode(s, field_encid_shortname);
        dlUserMetaInfo_accessor_v2.set_shortname(o, (String)field_data_shortname );
        // decode 'description'
        short field_encid_description = (short)s.readShort();
        if(field_encid_description != 0)
            if(field_encid_description != 4104)
                throw new  errobj_exception(100056);
        Object field_data_description = field_encid_description == 0 ? null : dispatchDecode(s, field_encid_description);
        dlUserMetaInfo_accessor_v2.set_description(o, (String)field_data_description );
        // decode 'email'
        short field_encid_email = (short)s.readShort();
        if(field_encid_email != 0)
            if(field_encid_email != 4104)
                throw new  errobj_exception(100056);
        // The four string fields all share this optional pattern, so a stream may carry all four
        // as tag 0.
        Object field_data_email = field_encid_email == 0 ? null : dispatchDecode(s, field_encid_email);
        dlUserMetaInfo_accessor_v2.set_email(o, (String)field_data_email );
        // decode 'allow_password_change'
        short field_encid_allow_password_change = (short)s.readShort();
            // allow_password_change is mandatory on decode: any tag but 4107, including 0, throws
            // before a payload is read.
            if(field_encid_allow_password_change != 4107)
                throw new  errobj_exception(100056);
        if(field_encid_allow_password_change == 0)
            throw new  errobj_exception(100056);
        Object field_data_allow_password_change = dispatchDecode(s, field_encid_allow_password_change);
        // The cast throws ClassCastException if the decoded value is not a Boolean.
        dlUserMetaInfo_accessor_v2.set_allow_password_change(o, (Boolean)field_data_allow_password_change );
        // decode 'disable_netdiver'
        short field_encid_disable_netdiver = (short)s.readShort();
            // The same mandatory rule holds for disable_netdiver, so both Booleans must be
            // present.
            if(field_encid_disable_netdiver != 4107)
                throw new  errobj_exception(100056);
        if(field_encid_disable_netdiver == 0)
            throw new  errobj_exception(100056);
        Object field_data_disable_netdiver = dispatchDecode(s, field_encid_disable_netdiver);
        dlUserMetaInfo_accessor_v2.set_disable_netdiver(o, (Boolean)field_data_disable_netdiver );
        // When this returns, the stream is positioned after disable_netdiver's payload, ready for
        // whatever the caller reads next.
        return o;
    }
}
