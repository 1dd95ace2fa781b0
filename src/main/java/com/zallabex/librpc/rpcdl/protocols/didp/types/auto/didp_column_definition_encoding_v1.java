/*
 * Serializes a col_defn to a data stream and rebuilds it, moving five properties through
 * col_defn_accessor_v1 in the fixed order col_type, td_knum, td_kidx, parent_knums, parent_kidxs.
 * encode writes a header short of 5, then for each property a short tag and, when the value is
 * non-null, a payload written by the inherited dispatchEncode. decode validates the header and
 * each tag in the same order, passes nonzero tags to dispatchDecode and sets the results on a new
 * col_defn, throwing errobj_exception(100056) on any mismatch.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.col_defn_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_column_definition_encoding_v1 extends rpcdl_datatype_encoding {
    public didp_column_definition_encoding_v1(rpcdl owner, int encoding_id) {
        super(owner, encoding_id);
    }
    @Override
    public void encode(DataOutputStream dos, Object obj) throws IOException, errobj_exception {
        // The cast fails with ClassCastException if obj is not a col_defn, before anything is
        // written.
        col_defn dto = (col_defn)obj;
        dos.writeShort(5);
        {
            Integer xfield = (Integer)col_defn_accessor_v1.get_col_type(dto);
            // The three Integer properties share tag 0x1002; a null one is written as 0x0000 alone
            // and takes no payload bytes.
            int xdata_subtype = xfield == null ? 0x0000 : 0x1002;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            Integer xfield = (Integer)col_defn_accessor_v1.get_td_knum(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1002;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            Integer xfield = (Integer)col_defn_accessor_v1.get_td_kidx(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1002;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            int[] xfield = (int[])col_defn_accessor_v1.get_parent_knums(dto);
            // Arrays of int go out under 0x1802 rather than the scalar 0x1002, and decode accepts
            // only 0x1802 or 0x0000 in these two slots.
            int xdata_subtype = xfield == null ? 0x0000 : 0x1802;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            int[] xfield = (int[])col_defn_accessor_v1.get_parent_kidxs(dto);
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
            // Masking to 16 bits turns a header read as a negative short into its unsigned value,
            // so only the exact value 5 passes.
            int xtype_idx = (int)(0xffff & (int)dis.readShort());
            if (xtype_idx != 5) {
                throw new errobj_exception(100056);
            }
        }
        {
            int xtag = dis.readShort();
            // col_type, td_knum and td_kidx must each arrive with tag 0x1002; a 0x0000 tag fails
            // here, so the null arm below is never taken.
            if (xtag != 0x1002) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v1.set_col_type(dto, (Integer)xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x1002) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v1.set_td_knum(dto, (Integer)xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x1002) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v1.set_td_kidx(dto, (Integer)xfield);
        }
        {
            int xtag = dis.readShort();
            // parent_knums and parent_kidxs may be absent: 0x0000 yields null without reading a
            // payload.
            if (xtag != 0x0000 && xtag != 0x1802) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v1.set_parent_knums(dto, (int[])xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x1802) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            col_defn_accessor_v1.set_parent_kidxs(dto, (int[])xfield);
        }
        return dto;
    }
}
