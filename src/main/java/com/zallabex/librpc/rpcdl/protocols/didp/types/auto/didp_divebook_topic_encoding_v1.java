/*
 * Converts a divebook_topic to and from a binary stream, and encode and decode must use the same
 * layout. encode writes a version short of 2, then the fields in order, name first and type
 * second. Each field is a short tag, which is 0 when the value is null, followed by
 * dispatchEncode's payload only when the tag is non-zero. decode reads the same sequence and
 * stores the values through divebook_topic_accessor_v1, throwing errobj_exception 100056 on any
 * unexpected version or tag.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.divebook_topic;
import com.zallabex.libclient.divebook_topic_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_divebook_topic_encoding_v1 extends rpcdl_datatype_encoding {
    public didp_divebook_topic_encoding_v1(rpcdl dl, int datatype_id){
        super(dl, datatype_id);
    }

    @Override
    public void encode(DataOutputStream s, Object data) throws IOException, errobj_exception {
        // The cast throws ClassCastException if data is not a divebook_topic.
        divebook_topic o = (divebook_topic)data;
        // encode version
        s.writeShort(2);
        // encode 'name'
        int field_encid_name = 0;
        {
            String p = divebook_topic_accessor_v1.get_name(o);

            // A null name writes only the zero tag. Name "a" writes 4104 and then whatever
            // dispatchEncode emits for "a".
            field_encid_name = (p == null) ? 0 : 4104;
            s.writeShort(field_encid_name);
            if(field_encid_name != 0)
                dispatchEncode(s, field_encid_name, p);
        }
        // encode 'type'
        int field_encid_type = 0;
        {
            Integer p = divebook_topic_accessor_v1.get_type(o);

            field_encid_type = (p == null) ? 0 : 4098;
            s.writeShort(field_encid_type);
            if(field_encid_type != 0)
                dispatchEncode(s, field_encid_type, p);
        }
    }

    @Override
    public Object decode(DataInputStream s) throws IOException, errobj_exception {
        divebook_topic o = new divebook_topic();
        // decode version
        int version = s.readShort() & 0xffff;
        if(version != 2)
            throw new errobj_exception(100056);
        // decode 'name'
        short field_encid_name = (short)s.readShort();
        if(field_encid_name != 0)
            if(field_encid_name != 4104)
                throw new  errobj_exception(100056);
        // A zero tag means no payload follows, so the stream is not read further for this field.
        Object field_data_name = field_encid_name == 0 ? null : dispatchDecode(s, field_encid_name);
        divebook_topic_accessor_v1.set_name(o, (String)field_data_name );
        // decode 'type'
        short field_encid_type = (short)s.readShort();
            // Type is mandatory on decode: any tag other than 4098, including 0, throws before a
            // payload is read.
            if(field_encid_type != 4098)
                throw new  errobj_exception(100056);
        if(field_encid_type == 0)
            throw new  errobj_exception(100056);
        Object field_data_type = dispatchDecode(s, field_encid_type);
        divebook_topic_accessor_v1.set_type(o, (Integer)field_data_type );
        return o;
    }
}
