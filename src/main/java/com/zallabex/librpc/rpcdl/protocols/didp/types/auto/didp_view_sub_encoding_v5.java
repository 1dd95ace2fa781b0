/*
 * Converts a view to and from a binary stream as one datatype encoding under an rpcdl parent.
 * encode writes a 16-bit header of 34. It then takes thirty-four view fields in a fixed order
 * through view_accessor_v5 getters and writes, for each, a 16-bit type code and, unless that code
 * is 0, the value through the inherited dispatchEncode. decode checks the header and walks the
 * same fields in the same order. For each it checks the code, decodes the value with
 * dispatchDecode, casts it and stores it with the matching setter on a new view. The two methods
 * share no state; only their identical field order and codes tie them together.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.DetailInfo;
import com.zallabex.libdcore.TSList;
import com.zallabex.libdcore.calc_defn;
import com.zallabex.libdcore.colgroup;
import com.zallabex.libdcore.lookup;
import com.zallabex.libdcore.name_grp;
import com.zallabex.libdcore.td_list;
import com.zallabex.libdcore.userdim_info;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vcat_info;
import com.zallabex.libdcore.view;
import com.zallabex.libdcore.view_accessor_v5;
import com.zallabex.libdcore.vmerge;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Subclass of rpcdl_datatype_encoding that supplies encode and decode for view objects; it
 * declares no fields of its own, so its methods keep nothing between calls.
 */
public class didp_view_sub_encoding_v5 
extends rpcdl_datatype_encoding {
    /**
     * Passes the owning rpcdl and the encoding id straight to the superclass; nothing else is set
     * up here.
     */
    public didp_view_sub_encoding_v5(rpcdl parent_obj, int enc_id)
    {
        super(parent_obj, enc_id);
    }
    
    /**
     * obj is cast to view without a check, so any other type ends in a ClassCastException before a
     * byte is written. Each field goes through the same steps: read it, pick its fixed code or 0
     * when it is null, write that code as a short, then write the value only when the code is
     * non-zero. A null field therefore costs exactly two bytes.
     */
    @Override
    public void encode(DataOutputStream os, Object obj)
    throws IOException, errobj_exception {
        // coder is reused for every field and always holds either 0 or that field's one fixed
        // code, never a value taken from the element's runtime class.
        int coder;
        Object element;
        // encode itself only calls getters on objview, so the caller's view is not changed by any
        // step in this method.
        view objview = (view)obj;

        // format version, followed by one type code (0 for a null field) and value per field
        os.writeShort(34);
        // The getter result is kept as a plain Object, and the code chosen below, not the object's
        // class, tells dispatchEncode how to write it. So the getter's value type has to match the
        // cast decode applies to the same code, Integer for 4098.
        element = view_accessor_v5.get_viewid(objview);
        if (null != element) {
            coder = 4098; 
        } 
        else {
            coder = 0; 
        }
        // Written even when the field is null, so the reader always finds a code in this slot; 0
        // marks that no value bytes follow.
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // decode accepts either 4104 or 0 for the name slot, so a null name survives a round trip
        // as null.
        element = view_accessor_v5.get_name(objview);
        if (null != element) {
            coder = 4104; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // decode accepts only 4098 in this slot, as it does for viewid, so ext_dive_bool must be
        // set before encoding; if it is null, the 0 written here makes decode fail with
        // errobj_exception 100056.
        element = view_accessor_v5.get_ext_dive_bool(objview);
        if (null != element) {
            coder = 4098; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_db_name(objview);
        if (null != element) {
            coder = 4104; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_local_db_name(objview);
        if (null != element) {
            coder = 4104; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_logical_name(objview);
        if (null != element) {
            coder = 4104; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // info_calcs is the only field written under 4097. decode casts what it reads under that
        // code to Short and, as with the 4098 slots, does not accept 0 here.
        element = view_accessor_v5.get_info_calcs(objview);
        if (null != element) {
            coder = 4097; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_col_header_height(objview);
        if (null != element) {
            coder = 4098; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_num_calcs(objview);
        if (null != element) {
            coder = 4098; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_num_calcs_avail(objview);
        if (null != element) {
            coder = 4098; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_num_cols(objview);
        if (null != element) {
            coder = 4098; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // Array fields such as view_col_arr go to dispatchEncode as a single element; how the
        // length and the items are laid out is up to that method for code 10246.
        element = view_accessor_v5.get_view_col_arr(objview);
        if (null != element) {
            coder = 10246; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // Three id arrays in a row share code 6146, which info_dims also uses later, and decode
        // casts each to int[]; only their position tells them apart in the stream.
        element = view_accessor_v5.get_avail_vc_colids(objview);
        if (null != element) {
            coder = 6146; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_selected_colids(objview);
        if (null != element) {
            coder = 6146; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_key_colids(objview);
        if (null != element) {
            coder = 6146; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_td_lists(objview);
        if (null != element) {
            coder = 10247; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // calcs uses 10248 and returns as calc_defn[]. It is written separately from the num_calcs
        // and num_calcs_avail values above, and this method does not compare the array's length
        // with them.
        element = view_accessor_v5.get_calcs(objview);
        if (null != element) {
            coder = 10248; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_name_grps(objview);
        if (null != element) {
            coder = 10261; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // ts_list and detail_info are single objects rather than arrays, written under 8216 and
        // 8226; decode casts them to TSList and DetailInfo.
        element = view_accessor_v5.get_ts_list(objview);
        if (null != element) {
            coder = 8216; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // subobj_ofile goes out under 4103 and comes back as an ofile from com.zallabex.om, unlike
        // the other object fields, which are libdcore types.
        element = view_accessor_v5.get_subobj_ofile(objview);
        if (null != element) {
            coder = 4103; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_vcats(objview);
        if (null != element) {
            coder = 10271; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_cats_maintain_model_order(objview);
        if (null != element) {
            coder = 4098; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_colgroups(objview);
        if (null != element) {
            coder = 10272; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_detail_bool(objview);
        if (null != element) {
            coder = 4098; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // info_dim_strs is the only field under 4106 and decodes to String[]; the next field,
        // info_dims, decodes to int[] under 6146.
        element = view_accessor_v5.get_info_dim_strs(objview);
        if (null != element) {
            coder = 4106; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_info_dims(objview);
        if (null != element) {
            coder = 6146; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_detail_info(objview);
        if (null != element) {
            coder = 8226; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // merge_type and ignore_missing both use 4096 and decode back as Byte; decode requires
        // both to be present, so neither may be null here.
        element = view_accessor_v5.get_merge_type(objview);
        if (null != element) {
            coder = 4096; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_ignore_missing(objview);
        if (null != element) {
            coder = 4096; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_merge_dbs(objview);
        if (null != element) {
            coder = 10275; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // merge_area and merge_sign are strings under 4104 and, like the other 4104 fields, may be
        // null.
        element = view_accessor_v5.get_merge_area(objview);
        if (null != element) {
            coder = 4104; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_merge_sign(objview);
        if (null != element) {
            coder = 4104; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        element = view_accessor_v5.get_lookups(objview);
        if (null != element) {
            coder = 10277; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
        // userdims is the last field and nothing is written after it. A new field means appending
        // a block here and a matching block at the end of decode. Inserting one in the middle of
        // only one method shifts every later slot, and decode then fails at the first code that
        // does not match.
        element = view_accessor_v5.get_userdims(objview);
        if (null != element) {
            coder = 10324; 
        } 
        else {
            coder = 0; 
        }
        os.writeShort(coder); 
        if (0 != coder) {
            dispatchEncode(os, coder, element);
        }
    }

    /**
     * Rebuilds a view by reading exactly what encode writes, in the same order. A header or code
     * that does not fit ends the read with errobj_exception 100056, leaving the stream partway
     * through the object. A value of an unexpected Java type from dispatchDecode ends it with a
     * ClassCastException instead. An early end of data arrives as an IOException, an EOFException
     * when it is readShort that runs out.
     */
    @Override
    public Object decode(DataInputStream is)
    throws IOException, errobj_exception {
        // n holds the header. coder holds each field's code in turn and is compared with the one
        // code, or with that code and 0, that the slot allows.
        int coder, n;
        Object element;        
        // The view starts from its no-argument constructor; every one of the thirty-four fields is
        // then passed to a setter, null included.
        view objview = new view();

        n = is.readShort();
        // readShort sign-extends, so the mask turns the value into its unsigned 16-bit form: bytes
        // 0xFF 0xFF read as -1 and become 65535. For the expected 34, bytes 0x00 0x22, the mask
        // changes nothing.
        n &= 0x0ffff; 
        if (34 != n) {
            throw new errobj_exception(100056);
        }
        // fields checked only against their own type code are required and may not be null
        coder = is.readShort();
        if (4098 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        // The cast has to match what dispatchDecode returns for 4098; an Integer is expected here
        // and in every other 4098 slot.
        view_accessor_v5.set_viewid(objview, ((Integer)element));
        coder = is.readShort();
        // Optional slot: 0 is accepted and yields a null name, while any code other than 4104 is
        // rejected before any value bytes are read.
        if (4104 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_name(objview, ((String)element));
        coder = is.readShort();
        if (4098 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_ext_dive_bool(objview, ((Integer)element));
        coder = is.readShort();
        if (4104 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_db_name(objview, ((String)element));
        coder = is.readShort();
        if (4104 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_local_db_name(objview, ((String)element));
        coder = is.readShort();
        if (4104 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_logical_name(objview, ((String)element));
        coder = is.readShort();
        // Strict like the 4098 slots: only 4097 passes, so a missing info_calcs fails the whole
        // read.
        if (4097 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        // Cast to Short to match code 4097; no other field in the view is read as a Short.
        view_accessor_v5.set_info_calcs(objview, ((Short)element));
        coder = is.readShort();
        if (4098 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_col_header_height(objview, ((Integer)element));
        coder = is.readShort();
        if (4098 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_num_calcs(objview, ((Integer)element));
        coder = is.readShort();
        if (4098 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_num_calcs_avail(objview, ((Integer)element));
        coder = is.readShort();
        if (4098 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_num_cols(objview, ((Integer)element));
        coder = is.readShort();
        // Each array slot from here on accepts its own code or 0, so an absent array is restored
        // as null, not as an empty array.
        if (10246 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_view_col_arr(objview, ((vc[])element));
        coder = is.readShort();
        if (6146 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        // Because the three id arrays share 6146, blocks swapped in only one of the two methods
        // would not be caught by any check; the arrays would simply land in each other's fields.
        view_accessor_v5.set_avail_vc_colids(objview, ((int[])element));
        coder = is.readShort();
        if (6146 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_selected_colids(objview, ((int[])element));
        coder = is.readShort();
        if (6146 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_key_colids(objview, ((int[])element));
        coder = is.readShort();
        if (10247 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_td_lists(objview, ((td_list[])element));
        coder = is.readShort();
        if (10248 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_calcs(objview, ((calc_defn[])element));
        coder = is.readShort();
        if (10261 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_name_grps(objview, ((name_grp[])element));
        coder = is.readShort();
        if (8216 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_ts_list(objview, ((TSList)element));
        coder = is.readShort();
        if (4103 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_subobj_ofile(objview, ((ofile)element));
        coder = is.readShort();
        if (10271 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_vcats(objview, ((vcat_info[])element));
        coder = is.readShort();
        // cats_maintain_model_order sits between optional slots but is strict; a 0 here fails the
        // read even though the slots around it allow 0.
        if (4098 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_cats_maintain_model_order(objview, ((Integer)element));
        coder = is.readShort();
        if (10272 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_colgroups(objview, ((colgroup[])element));
        coder = is.readShort();
        if (4098 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_detail_bool(objview, ((Integer)element));
        coder = is.readShort();
        if (4106 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_info_dim_strs(objview, ((String[])element));
        coder = is.readShort();
        if (6146 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_info_dims(objview, ((int[])element));
        coder = is.readShort();
        if (8226 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_detail_info(objview, ((DetailInfo)element));
        coder = is.readShort();
        // merge_type and the slot after it are read as Byte under 4096, and both reject 0.
        if (4096 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_merge_type(objview, ((Byte)element));
        coder = is.readShort();
        if (4096 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_ignore_missing(objview, ((Byte)element));
        coder = is.readShort();
        if (10275 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_merge_dbs(objview, ((vmerge[])element));
        coder = is.readShort();
        if (4104 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_merge_area(objview, ((String)element));
        coder = is.readShort();
        if (4104 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_merge_sign(objview, ((String)element));
        coder = is.readShort();
        if (10277 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_lookups(objview, ((lookup[])element));
        coder = is.readShort();
        // The last check for this object; once the userdims value is read, the stream sits just
        // past this view's bytes.
        if (10324 != coder && 0 != coder) {
            throw new errobj_exception(100056);
        }
        if (0 != coder) {
            element = dispatchDecode(is, coder);
        } 
        else {
            element = null;
        }
        view_accessor_v5.set_userdims(objview, ((userdim_info[])element));

        // Returned as Object to fit the superclass signature; the caller receives the new view
        // with all thirty-four setters already applied.
        return objview;
    }
}
