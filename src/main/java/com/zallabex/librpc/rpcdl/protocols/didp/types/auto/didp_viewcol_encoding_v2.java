/*
 * Writes a vc column description to a DataOutputStream and rebuilds one from a DataInputStream, as
 * a subclass of rpcdl_datatype_encoding. Both directions go through vc_accessor_v2 getters and
 * setters, and hand each non-null field value to the inherited dispatchEncode or dispatchDecode
 * along with a short datatype tag. The stream opens with the short 21, then holds 21 fields in a
 * fixed order. Each field is a short tag (0 for null), followed by the value only when the tag is
 * non-zero. encode and decode must keep the same field order and tags, because nothing in the
 * stream names a field and its position alone identifies it.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vc_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Declares no fields of its own, so each call works only on the stream and object passed to it.
 */
public class didp_viewcol_encoding_v2 extends rpcdl_datatype_encoding {

    /**
     * Passes the rpcdl instance and version straight to the superclass and adds no setup of its
     * own.
     */
    public didp_viewcol_encoding_v2(rpcdl rdl, int version) {
        super(rdl,version);
    }

    @Override
    public void encode(DataOutputStream os, Object obj) throws IOException, errobj_exception {
        // obj must be a vc; any other type fails here with ClassCastException before a single byte
        // is written.
        vc item = (vc) obj;
        // Type tag, then for each field its datatype code (0 when null) followed by the value
        os.writeShort(21);
        // Worked example: a null name writes only the two bytes of tag 0, so a vc whose 21 fields
        // are all null encodes to 2 + 21 × 2 = 44 bytes.
        String name = vc_accessor_v2.get_name(item);
        // String fields get tag 4104 here and for col_type_str, format_string, ext_name and
        // ts_name, and decode accepts only 0 or 4104 for each of them.
        int name_dtype = (name==null) ? 0 : 4104;
        os.writeShort(name_dtype);
        if(name_dtype!=0) dispatchEncode(os,name_dtype,name);
        String col_type_str = vc_accessor_v2.get_col_type_str(item);
        int col_type_str_dtype = (col_type_str==null) ? 0 : 4104;
        os.writeShort(col_type_str_dtype);
        if(col_type_str_dtype!=0) dispatchEncode(os,col_type_str_dtype,col_type_str);
        Integer col_type = vc_accessor_v2.get_col_type(item);
        // Integer fields are tagged 4098 throughout and Short fields 4097, and the tag chosen must
        // match the cast decode applies to the value it gets back.
        int col_type_dtype = (col_type==null) ? 0 : 4098;
        os.writeShort(col_type_dtype);
        if(col_type_dtype!=0) dispatchEncode(os,col_type_dtype,col_type);
        Short dtype = vc_accessor_v2.get_dtype(item);
        int dtype_dtype = (dtype==null) ? 0 : 4097;
        os.writeShort(dtype_dtype);
        if(dtype_dtype!=0) dispatchEncode(os,dtype_dtype,dtype);
        Short colid = vc_accessor_v2.get_colid(item);
        int colid_dtype = (colid==null) ? 0 : 4097;
        os.writeShort(colid_dtype);
        if(colid_dtype!=0) dispatchEncode(os,colid_dtype,colid);
        Integer color = vc_accessor_v2.get_color(item);
        int color_dtype = (color==null) ? 0 : 4098;
        os.writeShort(color_dtype);
        if(color_dtype!=0) dispatchEncode(os,color_dtype,color);
        Integer font = vc_accessor_v2.get_font(item);
        int font_dtype = (font==null) ? 0 : 4098;
        os.writeShort(font_dtype);
        if(font_dtype!=0) dispatchEncode(os,font_dtype,font);
        Short fontsize = vc_accessor_v2.get_fontsize(item);
        int fontsize_dtype = (fontsize==null) ? 0 : 4097;
        os.writeShort(fontsize_dtype);
        if(fontsize_dtype!=0) dispatchEncode(os,fontsize_dtype,fontsize);
        String format_string = vc_accessor_v2.get_format_string(item);
        int format_string_dtype = (format_string==null) ? 0 : 4104;
        os.writeShort(format_string_dtype);
        if(format_string_dtype!=0) dispatchEncode(os,format_string_dtype,format_string);
        Short dec_places = vc_accessor_v2.get_dec_places(item);
        int dec_places_dtype = (dec_places==null) ? 0 : 4097;
        os.writeShort(dec_places_dtype);
        if(dec_places_dtype!=0) dispatchEncode(os,dec_places_dtype,dec_places);
        Short flags = vc_accessor_v2.get_flags(item);
        int flags_dtype = (flags==null) ? 0 : 4097;
        os.writeShort(flags_dtype);
        if(flags_dtype!=0) dispatchEncode(os,flags_dtype,flags);
        Integer col_width = vc_accessor_v2.get_col_width(item);
        int col_width_dtype = (col_width==null) ? 0 : 4098;
        os.writeShort(col_width_dtype);
        if(col_width_dtype!=0) dispatchEncode(os,col_width_dtype,col_width);
        String ext_name = vc_accessor_v2.get_ext_name(item);
        int ext_name_dtype = (ext_name==null) ? 0 : 4104;
        os.writeShort(ext_name_dtype);
        if(ext_name_dtype!=0) dispatchEncode(os,ext_name_dtype,ext_name);
        Integer ext_coltype = vc_accessor_v2.get_ext_coltype(item);
        int ext_coltype_dtype = (ext_coltype==null) ? 0 : 4098;
        os.writeShort(ext_coltype_dtype);
        if(ext_coltype_dtype!=0) dispatchEncode(os,ext_coltype_dtype,ext_coltype);
        col_defn cdef = vc_accessor_v2.get_cdef(item);
        // cdef is the only col_defn field and the only one tagged 8201.
        int cdef_dtype = (cdef==null) ? 0 : 8201;
        os.writeShort(cdef_dtype);
        if(cdef_dtype!=0) dispatchEncode(os,cdef_dtype,cdef);
        Integer required_dims_type = vc_accessor_v2.get_required_dims_type(item);
        int required_dims_type_dtype = (required_dims_type==null) ? 0 : 4098;
        os.writeShort(required_dims_type_dtype);
        if(required_dims_type_dtype!=0) dispatchEncode(os,required_dims_type_dtype,required_dims_type);
        String[] required_dims = vc_accessor_v2.get_required_dims(item);
        // The two array fields use their own tags: 4106 for this String[] and 6146 for
        // required_dim_nums below.
        int required_dims_dtype = (required_dims==null) ? 0 : 4106;
        os.writeShort(required_dims_dtype);
        if(required_dims_dtype!=0) dispatchEncode(os,required_dims_dtype,required_dims);
        int[] required_dim_nums = vc_accessor_v2.get_required_dim_nums(item);
        int required_dim_nums_dtype = (required_dim_nums==null) ? 0 : 6146;
        os.writeShort(required_dim_nums_dtype);
        if(required_dim_nums_dtype!=0) dispatchEncode(os,required_dim_nums_dtype,required_dim_nums);
        Integer output_type = vc_accessor_v2.get_output_type(item);
        int output_type_dtype = (output_type==null) ? 0 : 4098;
        os.writeShort(output_type_dtype);
        if(output_type_dtype!=0) dispatchEncode(os,output_type_dtype,output_type);
        String ts_name = vc_accessor_v2.get_ts_name(item);
        int ts_name_dtype = (ts_name==null) ? 0 : 4104;
        os.writeShort(ts_name_dtype);
        if(ts_name_dtype!=0) dispatchEncode(os,ts_name_dtype,ts_name);
        Integer wrap_nospace = vc_accessor_v2.get_wrap_nospace(item);
        int wrap_nospace_dtype = (wrap_nospace==null) ? 0 : 4098;
        os.writeShort(wrap_nospace_dtype);
        // wrap_nospace is written last; a field added after it has to go in the same position in
        // decode or every later read shifts.
        if(wrap_nospace_dtype!=0) dispatchEncode(os,wrap_nospace_dtype,wrap_nospace);
    }

    @Override
    public Object decode(DataInputStream ins) throws IOException, errobj_exception {
        // Fields are set on this fresh vc one by one, so an exception part-way drops a partly
        // filled object and returns nothing.
        vc item = new vc();
        // The mask reads the type tag as an unsigned value from 0 to 65535; anything other than 21
        // means the bytes are not this type, and decoding stops with errobj_exception(100056).
        int v = ins.readShort() & 0xffff;
        if(v!=21) throw new errobj_exception(100056);
        // Field tags are read as signed shorts and compared with the tags encode writes. Every
        // rejection in this method throws the same code 100056, so the exception does not say
        // which field failed.
        short name_dtype = ins.readShort();
        if(name_dtype!=0 && name_dtype!=4104) throw new errobj_exception(100056);
        // A 0 tag stands for null and is followed by no value bytes, so the next short read is the
        // following field's tag.
        Object name = (name_dtype==0) ? null : dispatchDecode(ins,name_dtype);
        vc_accessor_v2.set_name(item,(String)name);
        short col_type_str_dtype = ins.readShort();
        if(col_type_str_dtype!=0 && col_type_str_dtype!=4104) throw new errobj_exception(100056);
        Object col_type_str = (col_type_str_dtype==0) ? null : dispatchDecode(ins,col_type_str_dtype);
        vc_accessor_v2.set_col_type_str(item,(String)col_type_str);
        short col_type_dtype = ins.readShort();
        // For col_type, as for every Integer and Short field here, only the exact tag is accepted.
        // A 0 tag is rejected rather than turned into null, so decode never sets these fields from
        // a null marker.
        if(col_type_dtype!=4098) throw new errobj_exception(100056);
        if(col_type_dtype==0) throw new errobj_exception(100056);
        // The cast relies on dispatchDecode producing an Integer for tag 4098.
        Integer col_type = (Integer) dispatchDecode(ins,col_type_dtype);
        vc_accessor_v2.set_col_type(item,col_type);
        short dtype_dtype = ins.readShort();
        if(dtype_dtype!=4097) throw new errobj_exception(100056);
        if(dtype_dtype==0) throw new errobj_exception(100056);
        // Tag 4097 is decoded and cast as a Short, matching the Short getters encode reads.
        Short dtype = (Short) dispatchDecode(ins,dtype_dtype);
        vc_accessor_v2.set_dtype(item,dtype);
        short colid_dtype = ins.readShort();
        if(colid_dtype!=4097) throw new errobj_exception(100056);
        if(colid_dtype==0) throw new errobj_exception(100056);
        Short colid = (Short) dispatchDecode(ins,colid_dtype);
        vc_accessor_v2.set_colid(item,colid);
        short color_dtype = ins.readShort();
        if(color_dtype!=4098) throw new errobj_exception(100056);
        if(color_dtype==0) throw new errobj_exception(100056);
        Integer color = (Integer) dispatchDecode(ins,color_dtype);
        vc_accessor_v2.set_color(item,color);
        short font_dtype = ins.readShort();
        if(font_dtype!=4098) throw new errobj_exception(100056);
        if(font_dtype==0) throw new errobj_exception(100056);
        Integer font = (Integer) dispatchDecode(ins,font_dtype);
        vc_accessor_v2.set_font(item,font);
        short fontsize_dtype = ins.readShort();
        if(fontsize_dtype!=4097) throw new errobj_exception(100056);
        if(fontsize_dtype==0) throw new errobj_exception(100056);
        Short fontsize = (Short) dispatchDecode(ins,fontsize_dtype);
        vc_accessor_v2.set_fontsize(item,fontsize);
        short format_string_dtype = ins.readShort();
        if(format_string_dtype!=0 && format_string_dtype!=4104) throw new errobj_exception(100056);
        // format_string is optional like the other String fields, so a 0 tag leaves it null in the
        // vc.
        Object format_string = (format_string_dtype==0) ? null : dispatchDecode(ins,format_string_dtype);
        vc_accessor_v2.set_format_string(item,(String)format_string);
        short dec_places_dtype = ins.readShort();
        if(dec_places_dtype!=4097) throw new errobj_exception(100056);
        if(dec_places_dtype==0) throw new errobj_exception(100056);
        Short dec_places = (Short) dispatchDecode(ins,dec_places_dtype);
        vc_accessor_v2.set_dec_places(item,dec_places);
        short flags_dtype = ins.readShort();
        if(flags_dtype!=4097) throw new errobj_exception(100056);
        if(flags_dtype==0) throw new errobj_exception(100056);
        Short flags = (Short) dispatchDecode(ins,flags_dtype);
        vc_accessor_v2.set_flags(item,flags);
        short col_width_dtype = ins.readShort();
        // col_width must arrive tagged 4098 just like col_type, color and font.
        if(col_width_dtype!=4098) throw new errobj_exception(100056);
        if(col_width_dtype==0) throw new errobj_exception(100056);
        Integer col_width = (Integer) dispatchDecode(ins,col_width_dtype);
        vc_accessor_v2.set_col_width(item,col_width);
        short ext_name_dtype = ins.readShort();
        if(ext_name_dtype!=0 && ext_name_dtype!=4104) throw new errobj_exception(100056);
        // ext_name accepts 0 or 4104, the same rule as name and col_type_str.
        Object ext_name = (ext_name_dtype==0) ? null : dispatchDecode(ins,ext_name_dtype);
        vc_accessor_v2.set_ext_name(item,(String)ext_name);
        short ext_coltype_dtype = ins.readShort();
        if(ext_coltype_dtype!=4098) throw new errobj_exception(100056);
        if(ext_coltype_dtype==0) throw new errobj_exception(100056);
        Integer ext_coltype = (Integer) dispatchDecode(ins,ext_coltype_dtype);
        vc_accessor_v2.set_ext_coltype(item,ext_coltype);
        short cdef_dtype = ins.readShort();
        // cdef is optional: 0 sets null, 8201 decodes a col_defn, and any other tag fails.
        if(cdef_dtype!=0 && cdef_dtype!=8201) throw new errobj_exception(100056);
        Object cdef = (cdef_dtype==0) ? null : dispatchDecode(ins,cdef_dtype);
        vc_accessor_v2.set_cdef(item,(col_defn)cdef);
        short required_dims_type_dtype = ins.readShort();
        // required_dims_type must be present with tag 4098 even when the arrays after it are null.
        if(required_dims_type_dtype!=4098) throw new errobj_exception(100056);
        if(required_dims_type_dtype==0) throw new errobj_exception(100056);
        Integer required_dims_type = (Integer) dispatchDecode(ins,required_dims_type_dtype);
        vc_accessor_v2.set_required_dims_type(item,required_dims_type);
        short required_dims_dtype = ins.readShort();
        if(required_dims_dtype!=0 && required_dims_dtype!=4106) throw new errobj_exception(100056);
        // required_dims takes only 0 or 4106, and the result is cast to String[] before it is set.
        Object required_dims = (required_dims_dtype==0) ? null : dispatchDecode(ins,required_dims_dtype);
        vc_accessor_v2.set_required_dims(item,(String[])required_dims);
        short required_dim_nums_dtype = ins.readShort();
        if(required_dim_nums_dtype!=0 && required_dim_nums_dtype!=6146) throw new errobj_exception(100056);
        Object required_dim_nums = (required_dim_nums_dtype==0) ? null : dispatchDecode(ins,required_dim_nums_dtype);
        // The int[] field takes only 0 or 6146, mirroring the tag encode chose for
        // required_dim_nums.
        vc_accessor_v2.set_required_dim_nums(item,(int[])required_dim_nums);
        short output_type_dtype = ins.readShort();
        if(output_type_dtype!=4098) throw new errobj_exception(100056);
        if(output_type_dtype==0) throw new errobj_exception(100056);
        Integer output_type = (Integer) dispatchDecode(ins,output_type_dtype);
        vc_accessor_v2.set_output_type(item,output_type);
        short ts_name_dtype = ins.readShort();
        if(ts_name_dtype!=0 && ts_name_dtype!=4104) throw new errobj_exception(100056);
        // ts_name is the last optional field in the stream.
        Object ts_name = (ts_name_dtype==0) ? null : dispatchDecode(ins,ts_name_dtype);
        vc_accessor_v2.set_ts_name(item,(String)ts_name);
        short wrap_nospace_dtype = ins.readShort();
        if(wrap_nospace_dtype!=4098) throw new errobj_exception(100056);
        if(wrap_nospace_dtype==0) throw new errobj_exception(100056);
        // wrap_nospace is read last, matching its position at the end of encode.
        Integer wrap_nospace = (Integer) dispatchDecode(ins,wrap_nospace_dtype);
        vc_accessor_v2.set_wrap_nospace(item,wrap_nospace);
        // The vc is returned only after the last field has been read, so the stream sits just past
        // this object's bytes for the next read.
        return item;
    }
}
