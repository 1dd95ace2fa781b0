/*
 * Serializes a COLSETPAR to a data stream and rebuilds it, moving five properties through
 * COLSETPAR_accessor_v2 in the fixed order v_dims, h_dim, xtab_bool, summary_type, summaries.
 * encode writes a header short of 5, then per property a short tag and, for non-null values, a
 * payload produced by the inherited dispatchEncode. decode checks the header, reads each tag,
 * hands nonzero tags to dispatchDecode and sets the result on a new COLSETPAR. Both methods rely
 * on the identical property order, and any unexpected header or tag aborts decoding with
 * errobj_exception(100056).
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.COLSETPAR;
import com.zallabex.libcolset.COLSETPAR_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_colsetpar_encoding_v2 extends rpcdl_datatype_encoding {
    public didp_colsetpar_encoding_v2(rpcdl owner, int encoding_id) {
        super(owner, encoding_id);
    }
    @Override
    public void encode(DataOutputStream dos, Object obj) throws IOException, errobj_exception {
        COLSETPAR dto = (COLSETPAR)obj;
        // Must equal the value decode checks for, so changing the set of properties means updating
        // both.
        dos.writeShort(5);
        {
            String[] xfield = (String[])COLSETPAR_accessor_v2.get_v_dims(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1808;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            String xfield = (String)COLSETPAR_accessor_v2.get_h_dim(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1008;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            Boolean xfield = (Boolean)COLSETPAR_accessor_v2.get_xtab_bool(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x100b;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            Integer xfield = (Integer)COLSETPAR_accessor_v2.get_summary_type(dto);
            // summary_type is boxed, so a missing value is null and goes out as a bare 0x0000 tag,
            // while an Integer such as 3 goes out as 0x1002 followed by its payload.
            int xdata_subtype = xfield == null ? 0x0000 : 0x1002;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            String[] xfield = (String[])COLSETPAR_accessor_v2.get_summaries(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1808;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
    }
    @Override
    public Object decode(DataInputStream dis) throws IOException, errobj_exception {
        COLSETPAR dto = new COLSETPAR();
        {
            int xtype_idx = (int)(0xffff & (int)dis.readShort());
            if (xtype_idx != 5) {
                throw new errobj_exception(100056);
            }
        }
        {
            // Tags are read as signed shorts without masking; each accepted tag is below 0x8000,
            // so the comparison with the int literals still holds.
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x1808) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            COLSETPAR_accessor_v2.set_v_dims(dto, (String[])xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x1008) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            COLSETPAR_accessor_v2.set_h_dim(dto, (String)xfield);
        }
        {
            int xtag = dis.readShort();
            // Only 0x100b is accepted here, so a stream must carry xtab_bool and the null arm of
            // the ternary below cannot be reached.
            if (xtag != 0x100b) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            COLSETPAR_accessor_v2.set_xtab_bool(dto, (Boolean)xfield);
        }
        {
            int xtag = dis.readShort();
            // summary_type is likewise mandatory when decoding: anything but 0x1002, including
            // 0x0000, fails.
            if (xtag != 0x1002) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            COLSETPAR_accessor_v2.set_summary_type(dto, (Integer)xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x1808) {
                throw new errobj_exception(100056);
            }
            // A 0x0000 tag leaves summaries null and consumes no further bytes from the stream.
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            COLSETPAR_accessor_v2.set_summaries(dto, (String[])xfield);
        }
        return dto;
    }
}
