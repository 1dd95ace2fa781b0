/*
 * Converts an MDLWRAP to and from a binary stream in a fixed order. The layout is a two-byte count
 * of 6, then, for source_type, source_name, uid, key_names, col_names and tsqvreqs, a two-byte tag
 * and, if the tag is nonzero, the value the inherited dispatchEncode writes under it. Null members
 * are sent as tag 0 alone. decode reads the same sequence, hands each tag to dispatchDecode and
 * stores the values with MDLWRAP_accessor_v2; it accepts tag 0 only for source_name, key_names,
 * col_names and tsqvreqs.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.libmdlwrap.MDLWRAP_accessor_v2;
import com.zallabex.libmdlwrap.TSQVREQ;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_mdlwrap_encoding_v2 extends rpcdl_datatype_encoding {
    public didp_mdlwrap_encoding_v2(rpcdl root, int type_did) {
        super(root, type_did);
    }

    /**
     * The cast to MDLWRAP throws ClassCastException for any other object; nothing is written
     * before it, so a wrong type leaves the stream untouched.
     */
    @Override
    public void encode(DataOutputStream out, Object obj) throws IOException, errobj_exception {
        MDLWRAP mobj = (MDLWRAP)obj;
        // decode rejects any count other than 6, so adding a member means changing this number and
        // the check in decode together.
        out.writeShort(6);

        Integer val_source_type = MDLWRAP_accessor_v2.get_source_type(mobj);
        int flag_source_type = (val_source_type == null) ? 0 : 4098;
        out.writeShort(flag_source_type);
        if (flag_source_type != 0)
            dispatchEncode(out, flag_source_type, val_source_type);

        String val_source_name = MDLWRAP_accessor_v2.get_source_name(mobj);
        int flag_source_name = (val_source_name == null) ? 0 : 4104;
        out.writeShort(flag_source_name);
        if (flag_source_name != 0)
            dispatchEncode(out, flag_source_name, val_source_name);

        Integer val_uid = MDLWRAP_accessor_v2.get_uid(mobj);
        int flag_uid = (val_uid == null) ? 0 : 4098;
        out.writeShort(flag_uid);
        if (flag_uid != 0)
            dispatchEncode(out, flag_uid, val_uid);

        String[] val_key_names = MDLWRAP_accessor_v2.get_key_names(mobj);
        int flag_key_names = (val_key_names == null) ? 0 : 6152;
        out.writeShort(flag_key_names);
        if (flag_key_names != 0)
            dispatchEncode(out, flag_key_names, val_key_names);

        String[] val_col_names = MDLWRAP_accessor_v2.get_col_names(mobj);
        int flag_col_names = (val_col_names == null) ? 0 : 6152;
        out.writeShort(flag_col_names);
        if (flag_col_names != 0)
            dispatchEncode(out, flag_col_names, val_col_names);

        TSQVREQ[] val_tsqvreqs = MDLWRAP_accessor_v2.get_tsqvreqs(mobj);
        // Only a null array yields tag 0; an empty but non-null TSQVREQ array still gets tag 10326
        // and is passed to dispatchEncode.
        int flag_tsqvreqs = (val_tsqvreqs == null) ? 0 : 10326;
        out.writeShort(flag_tsqvreqs);
        if (flag_tsqvreqs != 0)
            dispatchEncode(out, flag_tsqvreqs, val_tsqvreqs);

    }

    /**
     * Any rejected count or tag aborts with errobj_exception 100056, and the partly built MDLWRAP
     * is not returned.
     */
    @Override
    public Object decode(DataInputStream is) throws IOException, errobj_exception {
        MDLWRAP rval = new MDLWRAP();

        // The mask turns the signed short into 0 to 65535; for example, bytes FF FF become 65535
        // instead of -1, so the comparison with 6 is on the unsigned count.
        int member_count = ((int)is.readShort()) & 0xFFFF;
        if (member_count != 6) {
            throw new errobj_exception(100056);
        }

        // Tags stay signed, which is harmless since every accepted tag is under 32768; source_type
        // and uid accept only 4098 and so must be present on read.
        int flag_source_type = (int)is.readShort();
        if (flag_source_type != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_source_type == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_source_type = dispatchDecode(is, flag_source_type);
        MDLWRAP_accessor_v2.set_source_type(rval, (Integer)val_source_type);

        int flag_source_name = (int)is.readShort();
        if (flag_source_name != 0 && flag_source_name != 4104) {
            throw new errobj_exception(100056);
        }

        Object val_source_name = (flag_source_name == 0) ? null : dispatchDecode(is, flag_source_name);
        MDLWRAP_accessor_v2.set_source_name(rval, (String)val_source_name);

        int flag_uid = (int)is.readShort();
        if (flag_uid != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_uid == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_uid = dispatchDecode(is, flag_uid);
        MDLWRAP_accessor_v2.set_uid(rval, (Integer)val_uid);

        int flag_key_names = (int)is.readShort();
        if (flag_key_names != 0 && flag_key_names != 6152) {
            throw new errobj_exception(100056);
        }

        Object val_key_names = (flag_key_names == 0) ? null : dispatchDecode(is, flag_key_names);
        MDLWRAP_accessor_v2.set_key_names(rval, (String[])val_key_names);

        int flag_col_names = (int)is.readShort();
        if (flag_col_names != 0 && flag_col_names != 6152) {
            throw new errobj_exception(100056);
        }

        Object val_col_names = (flag_col_names == 0) ? null : dispatchDecode(is, flag_col_names);
        MDLWRAP_accessor_v2.set_col_names(rval, (String[])val_col_names);

        // Tag 0 gives a null tsqvreqs array; 10326 makes dispatchDecode read a value, whose result
        // is cast to TSQVREQ[].
        int flag_tsqvreqs = (int)is.readShort();
        if (flag_tsqvreqs != 0 && flag_tsqvreqs != 10326) {
            throw new errobj_exception(100056);
        }

        Object val_tsqvreqs = (flag_tsqvreqs == 0) ? null : dispatchDecode(is, flag_tsqvreqs);
        MDLWRAP_accessor_v2.set_tsqvreqs(rval, (TSQVREQ[])val_tsqvreqs);

        return rval;
    }
}
