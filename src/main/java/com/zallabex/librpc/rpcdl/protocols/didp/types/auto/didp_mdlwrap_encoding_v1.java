/*
 * Converts an MDLWRAP to and from a binary stream in a fixed member order. The layout is a
 * two-byte count of 5, then, for source_type, source_name, uid, key_names and col_names in turn, a
 * two-byte tag followed, when the tag is nonzero, by the value the inherited dispatchEncode writes
 * under that tag. A null member becomes tag 0 with no value bytes. decode walks the same order,
 * passes each tag back to dispatchDecode and stores the results through MDLWRAP_accessor_v1, so
 * the order and tags in both methods must stay in step.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.libmdlwrap.MDLWRAP_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_mdlwrap_encoding_v1 extends rpcdl_datatype_encoding {
    public didp_mdlwrap_encoding_v1(rpcdl root, int type_did) {
        super(root, type_did);
    }

    /**
     * obj must be an MDLWRAP, or the cast throws ClassCastException before any byte is written;
     * DataOutputStream writes each short big-endian, so the count goes out as the bytes 00 05.
     */
    @Override
    public void encode(DataOutputStream out, Object obj) throws IOException, errobj_exception {
        MDLWRAP mobj = (MDLWRAP)obj;
        out.writeShort(5);

        Integer val_source_type = MDLWRAP_accessor_v1.get_source_type(mobj);
        // The tag chosen here is both written to the stream and handed to dispatchEncode, so the
        // value bytes that follow match what decode will ask dispatchDecode to read for the same
        // tag.
        int flag_source_type = (val_source_type == null) ? 0 : 4098;
        out.writeShort(flag_source_type);
        if (flag_source_type != 0)
            dispatchEncode(out, flag_source_type, val_source_type);

        String val_source_name = MDLWRAP_accessor_v1.get_source_name(mobj);
        int flag_source_name = (val_source_name == null) ? 0 : 4104;
        out.writeShort(flag_source_name);
        if (flag_source_name != 0)
            dispatchEncode(out, flag_source_name, val_source_name);

        Integer val_uid = MDLWRAP_accessor_v1.get_uid(mobj);
        int flag_uid = (val_uid == null) ? 0 : 4098;
        out.writeShort(flag_uid);
        if (flag_uid != 0)
            dispatchEncode(out, flag_uid, val_uid);

        String[] val_key_names = MDLWRAP_accessor_v1.get_key_names(mobj);
        int flag_key_names = (val_key_names == null) ? 0 : 6152;
        out.writeShort(flag_key_names);
        if (flag_key_names != 0)
            dispatchEncode(out, flag_key_names, val_key_names);

        String[] val_col_names = MDLWRAP_accessor_v1.get_col_names(mobj);
        int flag_col_names = (val_col_names == null) ? 0 : 6152;
        out.writeShort(flag_col_names);
        if (flag_col_names != 0)
            dispatchEncode(out, flag_col_names, val_col_names);

    }

    /**
     * Builds a fresh MDLWRAP and fills it member by member; if any check fails, the partly filled
     * object is dropped and errobj_exception 100056 is thrown.
     */
    @Override
    public Object decode(DataInputStream is) throws IOException, errobj_exception {
        MDLWRAP rval = new MDLWRAP();

        // Masking reads the count unsigned, so stored bytes FF FF give 65535 rather than -1;
        // anything but 5 is rejected before any member is read.
        int member_count = ((int)is.readShort()) & 0xFFFF;
        if (member_count != 5) {
            throw new errobj_exception(100056);
        }

        // Tags are left signed, which never changes a result because every accepted tag is below
        // 32768; source_type accepts only 4098, so tag 0 is rejected here.
        int flag_source_type = (int)is.readShort();
        if (flag_source_type != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_source_type == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_source_type = dispatchDecode(is, flag_source_type);
        MDLWRAP_accessor_v1.set_source_type(rval, (Integer)val_source_type);

        int flag_source_name = (int)is.readShort();
        if (flag_source_name != 0 && flag_source_name != 4104) {
            throw new errobj_exception(100056);
        }

        // Tag 0 leaves source_name null without consuming value bytes, matching what encode writes
        // for a null name.
        Object val_source_name = (flag_source_name == 0) ? null : dispatchDecode(is, flag_source_name);
        MDLWRAP_accessor_v1.set_source_name(rval, (String)val_source_name);

        int flag_uid = (int)is.readShort();
        // Like source_type, uid must be present on read: only 4098 passes.
        if (flag_uid != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_uid == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_uid = dispatchDecode(is, flag_uid);
        MDLWRAP_accessor_v1.set_uid(rval, (Integer)val_uid);

        int flag_key_names = (int)is.readShort();
        if (flag_key_names != 0 && flag_key_names != 6152) {
            throw new errobj_exception(100056);
        }

        Object val_key_names = (flag_key_names == 0) ? null : dispatchDecode(is, flag_key_names);
        MDLWRAP_accessor_v1.set_key_names(rval, (String[])val_key_names);

        int flag_col_names = (int)is.readShort();
        if (flag_col_names != 0 && flag_col_names != 6152) {
            throw new errobj_exception(100056);
        }

        Object val_col_names = (flag_col_names == 0) ? null : dispatchDecode(is, flag_col_names);
        MDLWRAP_accessor_v1.set_col_names(rval, (String[])val_col_names);

        return rval;
    }
}
