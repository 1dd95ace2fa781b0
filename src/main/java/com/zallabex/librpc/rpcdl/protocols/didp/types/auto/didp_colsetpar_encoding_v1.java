/*
 * Serializes a COLSETPAR to a data stream and rebuilds it, moving four properties through
 * COLSETPAR_accessor_v1 in the fixed order v_dims, h_dim, xtab_bool, summaries. encode writes a
 * header short of 4, then for each property a short tag and, unless the tag is 0x0000, a payload
 * written by the inherited dispatchEncode. decode reads the same sequence in the same order,
 * passes each nonzero tag to dispatchDecode and stores the result on a fresh COLSETPAR. A header
 * or tag that decode does not expect ends decoding with errobj_exception(100056), so field order
 * and tags in both methods must change together.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.COLSETPAR;
import com.zallabex.libcolset.COLSETPAR_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_colsetpar_encoding_v1 extends rpcdl_datatype_encoding {
    public didp_colsetpar_encoding_v1(rpcdl owner, int encoding_id) {
        super(owner, encoding_id);
    }
    @Override
    public void encode(DataOutputStream dos, Object obj) throws IOException, errobj_exception {
        COLSETPAR dto = (COLSETPAR)obj;
        // decode rejects any header other than 4, so this value must match its check.
        dos.writeShort(4);
        {
            String[] xfield = (String[])COLSETPAR_accessor_v1.get_v_dims(dto);
            // A null property is sent as tag 0x0000 with no payload, so a null v_dims costs two
            // bytes, while a non-null array writes 0x1808 followed by its encoded payload.
            int xdata_subtype = xfield == null ? 0x0000 : 0x1808;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            String xfield = (String)COLSETPAR_accessor_v1.get_h_dim(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x1008;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            Boolean xfield = (Boolean)COLSETPAR_accessor_v1.get_xtab_bool(dto);
            int xdata_subtype = xfield == null ? 0x0000 : 0x100b;
            dos.writeShort(xdata_subtype);
            if (xdata_subtype != 0) {
                dispatchEncode(dos, xdata_subtype, xfield);
            }
        }
        {
            String[] xfield = (String[])COLSETPAR_accessor_v1.get_summaries(dto);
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
            // The 0xffff mask makes a short read with its top bit set compare as an unsigned value
            // instead of a negative int.
            int xtype_idx = (int)(0xffff & (int)dis.readShort());
            if (xtype_idx != 4) {
                throw new errobj_exception(100056);
            }
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x1808) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            COLSETPAR_accessor_v1.set_v_dims(dto, (String[])xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x1008) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            COLSETPAR_accessor_v1.set_h_dim(dto, (String)xfield);
        }
        {
            int xtag = dis.readShort();
            // xtab_bool must be present on the wire: a 0x0000 tag is rejected here, so the null
            // arm of the ternary below is never taken.
            if (xtag != 0x100b) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            COLSETPAR_accessor_v1.set_xtab_bool(dto, (Boolean)xfield);
        }
        {
            int xtag = dis.readShort();
            if (xtag != 0x0000 && xtag != 0x1808) {
                throw new errobj_exception(100056);
            }
            Object xfield = xtag == 0x0000 ? null : dispatchDecode(dis, xtag);
            COLSETPAR_accessor_v1.set_summaries(dto, (String[])xfield);
        }
        return dto;
    }
}
