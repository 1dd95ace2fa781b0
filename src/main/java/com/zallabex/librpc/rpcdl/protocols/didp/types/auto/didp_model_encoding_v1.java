/*
 * Converts a model to and from a binary stream as a two-byte count of 20 followed by one slot per
 * member in fixed order, each slot being a two-byte tag and, when the tag is nonzero, the value
 * the inherited dispatchEncode writes under it. encode reads members through model_accessor_v1 and
 * sends null as tag 0 with no value bytes; decode reads the same slots, hands each tag back to
 * dispatchDecode and sets the results through model_accessor_v1. On read, tag 0 is allowed only
 * for name, full_name, top_set, fldinfo, dtl_fld_name, dtl_info_key and dtl_key_type; the other
 * thirteen members must be present.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.c_fldinfo;
import com.zallabex.libclient.dbset;
import com.zallabex.libclient.model;
import com.zallabex.libclient.model_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_model_encoding_v1 extends rpcdl_datatype_encoding {
    public didp_model_encoding_v1(rpcdl root, int type_did) {
        super(root, type_did);
    }

    /**
     * obj must be a model, or the cast throws ClassCastException before any byte is written; an
     * IOException partway through leaves only part of the record on the stream.
     */
    @Override
    public void encode(DataOutputStream out, Object obj) throws IOException, errobj_exception {
        model mobj = (model)obj;
        // The count 20 must equal the number of tag slots below and the value decode checks;
        // written big-endian, it is the bytes 00 14.
        out.writeShort(20);

        String val_name = model_accessor_v1.get_name(mobj);
        // name and full_name share tag 4104; a null String writes only the two zero bytes, while
        // an empty String still gets tag 4104 and goes to dispatchEncode.
        int flag_name = (val_name == null) ? 0 : 4104;
        out.writeShort(flag_name);
        if (flag_name != 0)
            dispatchEncode(out, flag_name, val_name);

        String val_full_name = model_accessor_v1.get_full_name(mobj);
        int flag_full_name = (val_full_name == null) ? 0 : 4104;
        out.writeShort(flag_full_name);
        if (flag_full_name != 0)
            dispatchEncode(out, flag_full_name, val_full_name);

        Integer val_uid = model_accessor_v1.get_uid(mobj);
        int flag_uid = (val_uid == null) ? 0 : 4098;
        out.writeShort(flag_uid);
        if (flag_uid != 0)
            dispatchEncode(out, flag_uid, val_uid);

        dbset val_top_set = model_accessor_v1.get_top_set(mobj);
        // top_set is a single dbset sent under tag 8193; its value bytes come from dispatchEncode,
        // so this record's length depends on what that tag produces.
        int flag_top_set = (val_top_set == null) ? 0 : 8193;
        out.writeShort(flag_top_set);
        if (flag_top_set != 0)
            dispatchEncode(out, flag_top_set, val_top_set);

        Integer val_dim_first = model_accessor_v1.get_dim_first(mobj);
        int flag_dim_first = (val_dim_first == null) ? 0 : 4098;
        out.writeShort(flag_dim_first);
        if (flag_dim_first != 0)
            dispatchEncode(out, flag_dim_first, val_dim_first);

        Integer val_dim_last = model_accessor_v1.get_dim_last(mobj);
        int flag_dim_last = (val_dim_last == null) ? 0 : 4098;
        out.writeShort(flag_dim_last);
        if (flag_dim_last != 0)
            dispatchEncode(out, flag_dim_last, val_dim_last);

        Integer val_sum_last = model_accessor_v1.get_sum_last(mobj);
        int flag_sum_last = (val_sum_last == null) ? 0 : 4098;
        out.writeShort(flag_sum_last);
        if (flag_sum_last != 0)
            dispatchEncode(out, flag_sum_last, val_sum_last);

        Integer val_info_last = model_accessor_v1.get_info_last(mobj);
        int flag_info_last = (val_info_last == null) ? 0 : 4098;
        out.writeShort(flag_info_last);
        if (flag_info_last != 0)
            dispatchEncode(out, flag_info_last, val_info_last);

        c_fldinfo[] val_fldinfo = model_accessor_v1.get_fldinfo(mobj);
        // fldinfo, an array of c_fldinfo, uses tag 10242; a null array writes tag 0, while a
        // zero-length array is still passed to dispatchEncode.
        int flag_fldinfo = (val_fldinfo == null) ? 0 : 10242;
        out.writeShort(flag_fldinfo);
        if (flag_fldinfo != 0)
            dispatchEncode(out, flag_fldinfo, val_fldinfo);

        Integer val_is_textdb = model_accessor_v1.get_is_textdb(mobj);
        // is_textdb is an Integer like the dimension fields and uses the same tag 4098; decode
        // requires it, so it is not optional on read.
        int flag_is_textdb = (val_is_textdb == null) ? 0 : 4098;
        out.writeShort(flag_is_textdb);
        if (flag_is_textdb != 0)
            dispatchEncode(out, flag_is_textdb, val_is_textdb);

        Integer val_dtl_dim = model_accessor_v1.get_dtl_dim(mobj);
        int flag_dtl_dim = (val_dtl_dim == null) ? 0 : 4098;
        out.writeShort(flag_dtl_dim);
        if (flag_dtl_dim != 0)
            dispatchEncode(out, flag_dtl_dim, val_dtl_dim);

        Integer val_dtl_dim_first = model_accessor_v1.get_dtl_dim_first(mobj);
        int flag_dtl_dim_first = (val_dtl_dim_first == null) ? 0 : 4098;
        out.writeShort(flag_dtl_dim_first);
        if (flag_dtl_dim_first != 0)
            dispatchEncode(out, flag_dtl_dim_first, val_dtl_dim_first);

        Integer val_dtl_dim_last = model_accessor_v1.get_dtl_dim_last(mobj);
        int flag_dtl_dim_last = (val_dtl_dim_last == null) ? 0 : 4098;
        out.writeShort(flag_dtl_dim_last);
        if (flag_dtl_dim_last != 0)
            dispatchEncode(out, flag_dtl_dim_last, val_dtl_dim_last);

        Integer val_dtl_sum_first = model_accessor_v1.get_dtl_sum_first(mobj);
        int flag_dtl_sum_first = (val_dtl_sum_first == null) ? 0 : 4098;
        out.writeShort(flag_dtl_sum_first);
        if (flag_dtl_sum_first != 0)
            dispatchEncode(out, flag_dtl_sum_first, val_dtl_sum_first);

        Integer val_dtl_sum_last = model_accessor_v1.get_dtl_sum_last(mobj);
        int flag_dtl_sum_last = (val_dtl_sum_last == null) ? 0 : 4098;
        out.writeShort(flag_dtl_sum_last);
        if (flag_dtl_sum_last != 0)
            dispatchEncode(out, flag_dtl_sum_last, val_dtl_sum_last);

        Integer val_dtl_info_first = model_accessor_v1.get_dtl_info_first(mobj);
        int flag_dtl_info_first = (val_dtl_info_first == null) ? 0 : 4098;
        out.writeShort(flag_dtl_info_first);
        if (flag_dtl_info_first != 0)
            dispatchEncode(out, flag_dtl_info_first, val_dtl_info_first);

        Integer val_dtl_info_last = model_accessor_v1.get_dtl_info_last(mobj);
        int flag_dtl_info_last = (val_dtl_info_last == null) ? 0 : 4098;
        out.writeShort(flag_dtl_info_last);
        if (flag_dtl_info_last != 0)
            dispatchEncode(out, flag_dtl_info_last, val_dtl_info_last);

        String[] val_dtl_fld_name = model_accessor_v1.get_dtl_fld_name(mobj);
        int flag_dtl_fld_name = (val_dtl_fld_name == null) ? 0 : 6152;
        out.writeShort(flag_dtl_fld_name);
        if (flag_dtl_fld_name != 0)
            dispatchEncode(out, flag_dtl_fld_name, val_dtl_fld_name);

        int[] val_dtl_info_key = model_accessor_v1.get_dtl_info_key(mobj);
        // dtl_info_key and dtl_key_type are int arrays sharing tag 6146, distinct from the String
        // array tag 6152 used for dtl_fld_name.
        int flag_dtl_info_key = (val_dtl_info_key == null) ? 0 : 6146;
        out.writeShort(flag_dtl_info_key);
        if (flag_dtl_info_key != 0)
            dispatchEncode(out, flag_dtl_info_key, val_dtl_info_key);

        int[] val_dtl_key_type = model_accessor_v1.get_dtl_key_type(mobj);
        int flag_dtl_key_type = (val_dtl_key_type == null) ? 0 : 6146;
        out.writeShort(flag_dtl_key_type);
        if (flag_dtl_key_type != 0)
            dispatchEncode(out, flag_dtl_key_type, val_dtl_key_type);

    }

    /**
     * Creates an empty model and sets each member as it is read; the first rejected count or tag
     * throws errobj_exception 100056, the half-filled model is discarded, and the stream stays
     * positioned after the bytes consumed so far.
     */
    @Override
    public Object decode(DataInputStream is) throws IOException, errobj_exception {
        model rval = new model();

        // Masking with 0xFFFF makes the count unsigned, so bytes FF FF read as 65535, not -1; only
        // 20 is accepted.
        int member_count = ((int)is.readShort()) & 0xFFFF;
        if (member_count != 20) {
            throw new errobj_exception(100056);
        }

        // Tags are compared as signed shorts; since every accepted tag is below 32768, the sign
        // never changes a result. Tag 0 skips dispatchDecode and sets name to null.
        int flag_name = (int)is.readShort();
        if (flag_name != 0 && flag_name != 4104) {
            throw new errobj_exception(100056);
        }

        Object val_name = (flag_name == 0) ? null : dispatchDecode(is, flag_name);
        model_accessor_v1.set_name(rval, (String)val_name);

        int flag_full_name = (int)is.readShort();
        if (flag_full_name != 0 && flag_full_name != 4104) {
            throw new errobj_exception(100056);
        }

        Object val_full_name = (flag_full_name == 0) ? null : dispatchDecode(is, flag_full_name);
        model_accessor_v1.set_full_name(rval, (String)val_full_name);

        // uid is required on read: only 4098 passes, so tag 0 fails here rather than yielding a
        // null uid.
        int flag_uid = (int)is.readShort();
        if (flag_uid != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_uid == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_uid = dispatchDecode(is, flag_uid);
        model_accessor_v1.set_uid(rval, (Integer)val_uid);

        int flag_top_set = (int)is.readShort();
        if (flag_top_set != 0 && flag_top_set != 8193) {
            throw new errobj_exception(100056);
        }

        // The cast assumes dispatchDecode returns a dbset for tag 8193; any other result type
        // raises ClassCastException, not errobj_exception.
        Object val_top_set = (flag_top_set == 0) ? null : dispatchDecode(is, flag_top_set);
        model_accessor_v1.set_top_set(rval, (dbset)val_top_set);

        // dim_first, dim_last, sum_last and info_last are each required with tag 4098, cast to
        // Integer and set before the next tag is read; because they share one tag, only their
        // position tells them apart.
        int flag_dim_first = (int)is.readShort();
        if (flag_dim_first != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_dim_first == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_dim_first = dispatchDecode(is, flag_dim_first);
        model_accessor_v1.set_dim_first(rval, (Integer)val_dim_first);

        int flag_dim_last = (int)is.readShort();
        if (flag_dim_last != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_dim_last == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_dim_last = dispatchDecode(is, flag_dim_last);
        model_accessor_v1.set_dim_last(rval, (Integer)val_dim_last);

        int flag_sum_last = (int)is.readShort();
        if (flag_sum_last != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_sum_last == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_sum_last = dispatchDecode(is, flag_sum_last);
        model_accessor_v1.set_sum_last(rval, (Integer)val_sum_last);

        int flag_info_last = (int)is.readShort();
        if (flag_info_last != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_info_last == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_info_last = dispatchDecode(is, flag_info_last);
        model_accessor_v1.set_info_last(rval, (Integer)val_info_last);

        // fldinfo may be absent: tag 0 sets a null array, and 10242 decodes a c_fldinfo[].
        int flag_fldinfo = (int)is.readShort();
        if (flag_fldinfo != 0 && flag_fldinfo != 10242) {
            throw new errobj_exception(100056);
        }

        Object val_fldinfo = (flag_fldinfo == 0) ? null : dispatchDecode(is, flag_fldinfo);
        model_accessor_v1.set_fldinfo(rval, (c_fldinfo[])val_fldinfo);

        int flag_is_textdb = (int)is.readShort();
        if (flag_is_textdb != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_is_textdb == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_is_textdb = dispatchDecode(is, flag_is_textdb);
        model_accessor_v1.set_is_textdb(rval, (Integer)val_is_textdb);

        // The seven dtl_ Integer members from dtl_dim to dtl_info_last follow, each required with
        // tag 4098 in this exact order; swapping two of them in encode would not be caught here,
        // since they share one tag.
        int flag_dtl_dim = (int)is.readShort();
        if (flag_dtl_dim != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_dtl_dim == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_dtl_dim = dispatchDecode(is, flag_dtl_dim);
        model_accessor_v1.set_dtl_dim(rval, (Integer)val_dtl_dim);

        int flag_dtl_dim_first = (int)is.readShort();
        if (flag_dtl_dim_first != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_dtl_dim_first == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_dtl_dim_first = dispatchDecode(is, flag_dtl_dim_first);
        model_accessor_v1.set_dtl_dim_first(rval, (Integer)val_dtl_dim_first);

        int flag_dtl_dim_last = (int)is.readShort();
        if (flag_dtl_dim_last != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_dtl_dim_last == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_dtl_dim_last = dispatchDecode(is, flag_dtl_dim_last);
        model_accessor_v1.set_dtl_dim_last(rval, (Integer)val_dtl_dim_last);

        int flag_dtl_sum_first = (int)is.readShort();
        if (flag_dtl_sum_first != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_dtl_sum_first == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_dtl_sum_first = dispatchDecode(is, flag_dtl_sum_first);
        model_accessor_v1.set_dtl_sum_first(rval, (Integer)val_dtl_sum_first);

        int flag_dtl_sum_last = (int)is.readShort();
        if (flag_dtl_sum_last != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_dtl_sum_last == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_dtl_sum_last = dispatchDecode(is, flag_dtl_sum_last);
        model_accessor_v1.set_dtl_sum_last(rval, (Integer)val_dtl_sum_last);

        int flag_dtl_info_first = (int)is.readShort();
        if (flag_dtl_info_first != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_dtl_info_first == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_dtl_info_first = dispatchDecode(is, flag_dtl_info_first);
        model_accessor_v1.set_dtl_info_first(rval, (Integer)val_dtl_info_first);

        int flag_dtl_info_last = (int)is.readShort();
        if (flag_dtl_info_last != 4098) {
            throw new errobj_exception(100056);
        }

        if (flag_dtl_info_last == 0) { // invalid check
            throw new errobj_exception(100056);
        }

        Object val_dtl_info_last = dispatchDecode(is, flag_dtl_info_last);
        model_accessor_v1.set_dtl_info_last(rval, (Integer)val_dtl_info_last);

        // The last three members are optional again: dtl_fld_name accepts 0 or 6152, and the two
        // int arrays accept 0 or 6146.
        int flag_dtl_fld_name = (int)is.readShort();
        if (flag_dtl_fld_name != 0 && flag_dtl_fld_name != 6152) {
            throw new errobj_exception(100056);
        }

        Object val_dtl_fld_name = (flag_dtl_fld_name == 0) ? null : dispatchDecode(is, flag_dtl_fld_name);
        model_accessor_v1.set_dtl_fld_name(rval, (String[])val_dtl_fld_name);

        int flag_dtl_info_key = (int)is.readShort();
        if (flag_dtl_info_key != 0 && flag_dtl_info_key != 6146) {
            throw new errobj_exception(100056);
        }

        Object val_dtl_info_key = (flag_dtl_info_key == 0) ? null : dispatchDecode(is, flag_dtl_info_key);
        model_accessor_v1.set_dtl_info_key(rval, (int[])val_dtl_info_key);

        // After dtl_key_type the method returns without reading further, so any trailing bytes
        // stay in the stream for the caller.
        int flag_dtl_key_type = (int)is.readShort();
        if (flag_dtl_key_type != 0 && flag_dtl_key_type != 6146) {
            throw new errobj_exception(100056);
        }

        Object val_dtl_key_type = (flag_dtl_key_type == 0) ? null : dispatchDecode(is, flag_dtl_key_type);
        model_accessor_v1.set_dtl_key_type(rval, (int[])val_dtl_key_type);

        return rval;
    }
}
