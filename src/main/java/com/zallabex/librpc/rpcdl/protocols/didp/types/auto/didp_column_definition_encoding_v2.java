/*
 * Serializes a col_defn to a data stream and rebuilds it through col_defn_accessor_v2, handling
 * seven properties in the fixed order col_type, td_knum, td_kidx, td_knums, td_kidxs,
 * parent_knums, parent_kidxs. encode writes a header short of 7 and then, per property, a short
 * tag plus a payload from the inherited dispatchEncode when the value is non-null. decode checks
 * the header and each tag in that same order, hands nonzero tags to dispatchDecode, casts the
 * result and sets it on a new col_defn. A header or tag that decode does not accept stops it with
 * errobj_exception(100056), leaving the stream partly consumed.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.col_defn_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_column_definition_encoding_v2 extends rpcdl_datatype_encoding {
    public didp_column_definition_encoding_v2(rpcdl owner, int encoding_id) {
        super(owner, encoding_id);
    }
    @Override
    public void encode(DataOutputStream dos, Object obj) throws IOException, errobj_exception {
        col_defn dto = (col_defn)obj;
        // decode accepts only 7 here, so adding or removing a property block requires changing
        // this value and decode's check together.
        dos.writeShort(7);
        {
            Integer xfield = (Integer)col_defn_accessor_v2.get_col_type(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1002;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            Integer xfield = (Integer)col_defn_accessor_v2.get_td_knum(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1002;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            Integer xfield = (Integer)col_defn_accessor_v2.get_td_kidx(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1002;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            int[] xfield = (int[])col_defn_accessor_v2.get_td_knums(dto);
            // td_knums and td_kidxs are int[] like the parent arrays but are tagged 0x100e rather
            // than 0x1802; this tag is what reaches dispatchEncode and later dispatchDecode, and
            // decode checks for exactly this tag in each slot.
            int xdata_subtype = xfield == null ? 0x0000 : 0x100e;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            int[] xfield = (int[])col_defn_accessor_v2.get_td_kidxs(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x100e;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            int[] xfield = (int[])col_defn_accessor_v2.get_parent_knums(dto);
            // Parent arrays keep tag 0x1802; a null array writes just the two-byte 0x0000 tag.
            int xdata_subtype = xfield == null ? 0x0000 : 0x1802;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            int[] xfield = (int[])col_defn_accessor_v2.get_parent_kidxs(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1802;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
    }
    @Override
    public Object decode(DataInputStream dis) throws IOException, errobj_exception {
        col_defn dto = new col_defn();
        {
            // The 0xffff mask reads the header as unsigned, so a stored 0xFFF9 becomes 65529 and
            // fails rather than being read as -7.
            int xtype_idx = (int)(0xffff & (int)dis.readShort());
            if (xtype_idx != 7) {
                throw new errobj_exception(100056);
            }
        }
        {
            int xtag = dis.readShort();
            // col_type, td_knum and td_kidx must each carry 0x1002; a 0x0000 tag fails here, so
            // the null arm below is never taken for them.
            if (xtag != 0x1002) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v2.set_col_type(dto, (Integer)xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x1002) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v2.set_td_knum(dto, (Integer)xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x1002) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v2.set_td_kidx(dto, (Integer)xfield);
        }
        {
            // Tags are read unmasked as signed shorts; 0x100e and 0x1802 are below 0x8000, so they
            // compare equal to the int literals.
            int xtag = dis.readShort();
            // The optional array slots accept 0x0000, which yields null and reads no payload
            // before the next tag.
            if (xtag != 0x0000 && xtag != 0x100e) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v2.set_td_knums(dto, (int[])xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x100e) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v2.set_td_kidxs(dto, (int[])xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x1802) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v2.set_parent_knums(dto, (int[])xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x1802) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v2.set_parent_kidxs(dto, (int[])xfield);
        }
        return dto;
    }
}
