/*
 * Serializes a vc column description to a binary stream and rebuilds one from such a stream, as an
 * encoding within the rpcdl type machinery. encode writes a short header of 22, then, for each of
 * the 22 fields in a fixed order, a short type tag followed by the value written through the
 * inherited dispatchEncode when the tag is nonzero. decode reads the same sequence back in the
 * same order, checks each tag against the one expected for that slot, and stores the value through
 * vc_accessor_v3. The stream carries no field names, so both methods must list the fields
 * identically for a round trip to work.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vc_accessor_v3;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds no state of its own: the rpcdl instance and type number go to the superclass, and
 * dispatchEncode and dispatchDecode are inherited rather than defined here.
 */
public class didp_viewcol_encoding_v3 extends rpcdl_datatype_encoding {
    public didp_viewcol_encoding_v3(rpcdl rpcdl, int type) {
        super(rpcdl, type);
    }
    
    /**
     * Writes the record for o, which must be a vc; any other object fails the cast below with
     * ClassCastException before anything is written.
     */
    @Override
    public void encode(DataOutputStream out, Object o) throws IOException,
            errobj_exception {
    
        vc field = (vc) o;
        String sfield;
        Short sfield1;
        Integer sfield2;
        String[] sfield4;
        int[] sfield5;
        col_defn sfield6;
        // k holds the tag for the current field and is reassigned for each one; 0 marks a null
        // value, and only a nonzero tag is followed by a payload.
        short k;

        // The header 22 equals the number of fields written after it, and decode rejects any other
        // header, so adding or removing a field means changing both this value and the check in
        // decode.
        out.writeShort(22);

        // name
        sfield = vc_accessor_v3.get_name(field);
        // For a name of "x" this writes tag 4104 and then the string through dispatchEncode; for a
        // null name it writes only the two bytes of tag 0 and moves on to label.
        if (sfield==null) { k=0; } else { k=4104; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield);

        // label
        sfield = vc_accessor_v3.get_label(field);
        if (sfield==null) { k=0; } else { k=4104; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield);

        // col_type_str
        sfield = vc_accessor_v3.get_col_type_str(field);
        if (sfield==null) { k=0; } else { k=4104; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield);

        // col_type
        sfield2 = vc_accessor_v3.get_col_type(field);
        // Integer fields use tag 4098 and Short fields use 4097; the tag chosen here is what
        // dispatchEncode is given to pick a writer, so it must agree with the Java type of the
        // value passed.
        if (sfield2==null) { k=0; } else { k=4098; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield2);

        // dtype
        sfield1 = vc_accessor_v3.get_dtype(field);
        if (sfield1==null) { k=0; } else { k=4097; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield1);

        // colid
        sfield1 = vc_accessor_v3.get_colid(field);
        if (sfield1==null) { k=0; } else { k=4097; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield1);

        // color
        sfield2 = vc_accessor_v3.get_color(field);
        if (sfield2==null) { k=0; } else { k=4098; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield2);

        // font
        sfield2 = vc_accessor_v3.get_font(field);
        if (sfield2==null) { k=0; } else { k=4098; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield2);

        // fontsize
        sfield1 = vc_accessor_v3.get_fontsize(field);
        if (sfield1==null) { k=0; } else { k=4097; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield1);

        // format_string
        sfield = vc_accessor_v3.get_format_string(field);
        if (sfield==null) { k=0; } else { k=4104; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield);

        // dec_places
        sfield1 = vc_accessor_v3.get_dec_places(field);
        if (sfield1==null) { k=0; } else { k=4097; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield1);

        // flags
        sfield1 = vc_accessor_v3.get_flags(field);
        if (sfield1==null) { k=0; } else { k=4097; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield1);

        // col_width
        sfield2 = vc_accessor_v3.get_col_width(field);
        if (sfield2==null) { k=0; } else { k=4098; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield2);

        // ext_name
        sfield = vc_accessor_v3.get_ext_name(field);
        if (sfield==null) { k=0; } else { k=4104; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield);

        // ext_coltype
        sfield2 = vc_accessor_v3.get_ext_coltype(field);
        if (sfield2==null) { k=0; } else { k=4098; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield2);

        // cdef
        sfield6 = vc_accessor_v3.get_cdef(field);
        // The nested column definition is the one composite field; its bytes come entirely from
        // whatever encoding dispatchEncode uses for tag 8201.
        if (sfield6==null) { k=0; } else { k=8201; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield6);

        // required_dims_type
        sfield2 = vc_accessor_v3.get_required_dims_type(field);
        if (sfield2==null) { k=0; } else { k=4098; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield2);

        // required_dims
        sfield4 = vc_accessor_v3.get_required_dims(field);
        // The String[] of required_dims uses tag 4106, and a null array is written as a bare tag 0
        // like the scalar fields.
        if (sfield4==null) { k=0; } else { k=4106; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield4);

        // required_dim_nums
        sfield5 = vc_accessor_v3.get_required_dim_nums(field);
        // The int[] of required_dim_nums uses tag 6146; as with every slot, a null array writes no
        // payload.
        if (sfield5==null) { k=0; } else { k=6146; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield5);

        // output_type
        sfield2 = vc_accessor_v3.get_output_type(field);
        if (sfield2==null) { k=0; } else { k=4098; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield2);

        // ts_name
        sfield = vc_accessor_v3.get_ts_name(field);
        if (sfield==null) { k=0; } else { k=4104; }
        out.writeShort(k);
        if (k != 0) dispatchEncode(out,k,sfield);

        // wrap_nospace
        sfield2 = vc_accessor_v3.get_wrap_nospace(field);
        if (sfield2==null) { k=0; } else { k=4098; }
        out.writeShort(k);
        // wrap_nospace is the last slot, and no trailer or terminator follows it, so the record
        // ends right after this value.
        if (k != 0) dispatchEncode(out,k,sfield2);
    }
    
    /**
     * Builds a new vc from the stream, reading the header and then the 22 fields in exactly the
     * order encode writes them; any unexpected tag aborts with errobj_exception 100056, and the
     * partly filled vc is not returned.
     */
    @Override
    public Object decode(DataInputStream in) throws IOException,
            errobj_exception {
    
        vc field = new vc();
        String sfield;
        Short sfield1;
        Integer sfield2;
        String[] sfield4;
        int[] sfield5;
        col_defn sfield6;
        short k;

        k = in.readShort();
        // Masking with 0xffff compares the header as an unsigned 16-bit value; anything other than
        // 22 means the bytes are not this record layout.
        if((k & 0xffff) != 22) throw new errobj_exception(100056);

        // name
        k = in.readShort();
        // String slots accept either 0, which sets the field to null without reading a payload, or
        // 4104, which reads the string; any other tag throws.
        if (k != 0 && k != 4104) throw new errobj_exception(100056);
        if (k == 0) sfield = null;
        else sfield = (String) dispatchDecode(in,k);
        vc_accessor_v3.set_name(field,sfield);

        // label
        k = in.readShort();
        if (k != 0 && k != 4104) throw new errobj_exception(100056);
        if (k == 0) sfield = null;
        else sfield = (String) dispatchDecode(in,k);
        vc_accessor_v3.set_label(field,sfield);

        // col_type_str
        k = in.readShort();
        if (k != 0 && k != 4104) throw new errobj_exception(100056);
        if (k == 0) sfield = null;
        else sfield = (String) dispatchDecode(in,k);
        vc_accessor_v3.set_col_type_str(field,sfield);

        // col_type
        k = in.readShort();
        // Integer and Short slots accept only their single nonzero tag, so a value must be
        // present: a 0 tag here throws 100056 rather than yielding null.
        if (k != 4098) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        // The cast relies on dispatchDecode returning an Integer for tag 4098; a different type
        // would surface as ClassCastException here rather than as errobj_exception.
        sfield2 = (Integer) dispatchDecode(in,k);
        vc_accessor_v3.set_col_type(field,sfield2);

        // dtype
        k = in.readShort();
        // Tag 4097 followed by a short sets dtype, while tag 4098 in this slot throws even though
        // it is a valid Integer tag elsewhere.
        if (k != 4097) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield1 = (Short) dispatchDecode(in,k);
        vc_accessor_v3.set_dtype(field,sfield1);

        // colid
        k = in.readShort();
        if (k != 4097) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield1 = (Short) dispatchDecode(in,k);
        vc_accessor_v3.set_colid(field,sfield1);

        // color
        k = in.readShort();
        if (k != 4098) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield2 = (Integer) dispatchDecode(in,k);
        vc_accessor_v3.set_color(field,sfield2);

        // font
        k = in.readShort();
        if (k != 4098) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield2 = (Integer) dispatchDecode(in,k);
        vc_accessor_v3.set_font(field,sfield2);

        // fontsize
        k = in.readShort();
        if (k != 4097) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield1 = (Short) dispatchDecode(in,k);
        vc_accessor_v3.set_fontsize(field,sfield1);

        // format_string
        k = in.readShort();
        // format_string is nullable like the other String slots, so tag 0 leaves it null and reads
        // nothing more for this slot.
        if (k != 0 && k != 4104) throw new errobj_exception(100056);
        if (k == 0) sfield = null;
        else sfield = (String) dispatchDecode(in,k);
        vc_accessor_v3.set_format_string(field,sfield);

        // dec_places
        k = in.readShort();
        if (k != 4097) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield1 = (Short) dispatchDecode(in,k);
        vc_accessor_v3.set_dec_places(field,sfield1);

        // flags
        k = in.readShort();
        if (k != 4097) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield1 = (Short) dispatchDecode(in,k);
        vc_accessor_v3.set_flags(field,sfield1);

        // col_width
        k = in.readShort();
        if (k != 4098) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield2 = (Integer) dispatchDecode(in,k);
        vc_accessor_v3.set_col_width(field,sfield2);

        // ext_name
        k = in.readShort();
        if (k != 0 && k != 4104) throw new errobj_exception(100056);
        if (k == 0) sfield = null;
        else sfield = (String) dispatchDecode(in,k);
        vc_accessor_v3.set_ext_name(field,sfield);

        // ext_coltype
        k = in.readShort();
        if (k != 4098) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield2 = (Integer) dispatchDecode(in,k);
        vc_accessor_v3.set_ext_coltype(field,sfield2);

        // cdef
        k = in.readShort();
        // cdef may be absent: tag 0 stores null, and tag 8201 hands the nested column definition
        // to dispatchDecode.
        if (k != 0 && k != 8201) throw new errobj_exception(100056);
        if (k == 0) sfield6 = null;
        else sfield6 = (col_defn) dispatchDecode(in,k);
        vc_accessor_v3.set_cdef(field,sfield6);

        // required_dims_type
        k = in.readShort();
        if (k != 4098) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield2 = (Integer) dispatchDecode(in,k);
        vc_accessor_v3.set_required_dims_type(field,sfield2);

        // required_dims
        k = in.readShort();
        // Both array slots are nullable: tag 0 stores null, and the nonzero tag must match the
        // array type expected, 4106 here and 6146 in the next slot.
        if (k != 0 && k != 4106) throw new errobj_exception(100056);
        if (k == 0) sfield4 = null;
        else sfield4 = (String[]) dispatchDecode(in,k);
        vc_accessor_v3.set_required_dims(field,sfield4);

        // required_dim_nums
        k = in.readShort();
        if (k != 0 && k != 6146) throw new errobj_exception(100056);
        if (k == 0) sfield5 = null;
        else sfield5 = (int[]) dispatchDecode(in,k);
        vc_accessor_v3.set_required_dim_nums(field,sfield5);

        // output_type
        k = in.readShort();
        if (k != 4098) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield2 = (Integer) dispatchDecode(in,k);
        vc_accessor_v3.set_output_type(field,sfield2);

        // ts_name
        k = in.readShort();
        if (k != 0 && k != 4104) throw new errobj_exception(100056);
        if (k == 0) sfield = null;
        else sfield = (String) dispatchDecode(in,k);
        vc_accessor_v3.set_ts_name(field,sfield);

        // wrap_nospace
        k = in.readShort();
        if (k != 4098) throw new errobj_exception(100056);
        if (k == 0) throw new errobj_exception(100056);
        sfield2 = (Integer) dispatchDecode(in,k);
        vc_accessor_v3.set_wrap_nospace(field,sfield2);
        // Bytes after wrap_nospace are not read, so the stream is left positioned at whatever
        // follows this record for the caller to continue from.
        return field;
    }
}
