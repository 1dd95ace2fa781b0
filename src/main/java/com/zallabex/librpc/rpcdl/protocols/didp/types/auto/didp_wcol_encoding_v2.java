/*
 * Reads and writes a wcol in a DIDP byte stream through wcol_accessor_v2 under marker 6. It writes
 * the same first five fields as didp_wcol_encoding_v1 and then others. The nested wcdef and the
 * two col values pass through dispatchEncode and dispatchDecode by tag, and the stream holds only
 * tags and values in a fixed order. decode lets wcdefp, colp and flags_colp be absent, but needs
 * total, subtotal and others each present under tag 4101.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.col.col;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libcolset.wcol;
import com.zallabex.libcolset.wcol_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
Encodes a wcol as a version marker (6) followed by wcdefp, colp, flags_colp, total, subtotal and others.
Each field is written as a type tag (0 for null) and, when not null, its value.
*/
public class didp_wcol_encoding_v2 extends rpcdl_datatype_encoding {
  public didp_wcol_encoding_v2(rpcdl container, int type) { super(container, type); }

  /**
   * Each field follows the same pattern: fetch it with its accessor, pick 0 for null or its fixed
   * tag otherwise, write the tag, and write the value only for a non-zero tag. Leaving out the
   * value after a 0 tag keeps the stream in step with decode, which reads nothing after a zero
   * tag.
   */
  @Override
  public void encode(DataOutputStream dos, Object deco) throws IOException, errobj_exception {
    wcol v = (wcol)deco;
    dos.writeShort((short)6);
    wcdef wcdefp = wcol_accessor_v2.get_wcdefp(v);
    int wcdefp_type;
    if (wcdefp == null) {
      wcdefp_type = 0;
    } else {
      wcdefp_type = 8207;
    }
    dos.writeShort((short)wcdefp_type);
    if (wcdefp_type != 0) dispatchEncode(dos, wcdefp_type, wcdefp);
    col colp = wcol_accessor_v2.get_colp(v);
    int colp_type;
    if (colp == null) {
      colp_type = 0;
    } else {
      colp_type = 8208;
    }
    dos.writeShort((short)colp_type);
    if (colp_type != 0) dispatchEncode(dos, colp_type, colp);
    col flags_colp = wcol_accessor_v2.get_flags_colp(v);
    int flags_colp_type;
    if (flags_colp == null) {
      flags_colp_type = 0;
    } else {
      flags_colp_type = 8208;
    }
    dos.writeShort((short)flags_colp_type);
    if (flags_colp_type != 0) dispatchEncode(dos, flags_colp_type, flags_colp);
    Double total = wcol_accessor_v2.get_total(v);
    int total_type;
    if (total == null) {
      total_type = 0;
    } else {
      total_type = 4101;
    }
    dos.writeShort((short)total_type);
    if (total_type != 0) dispatchEncode(dos, total_type, total);
    Double subtotal = wcol_accessor_v2.get_subtotal(v);
    int subtotal_type;
    if (subtotal == null) {
      subtotal_type = 0;
    } else {
      subtotal_type = 4101;
    }
    dos.writeShort((short)subtotal_type);
    if (subtotal_type != 0) dispatchEncode(dos, subtotal_type, subtotal);
    // others is written after subtotal. For total 3.0, subtotal 1.0 and others null, the tail is
    // short 4101 and the total bytes, short 4101 and the subtotal bytes, then short 0.
    Double others = wcol_accessor_v2.get_others(v);
    int others_type;
    if (others == null) {
      others_type = 0;
    } else {
      others_type = 4101;
    }
    dos.writeShort((short)others_type);
    if (others_type != 0) dispatchEncode(dos, others_type, others);
  }

  @Override
  public Object decode(DataInputStream dis) throws IOException, errobj_exception {
    wcol ret = new wcol();
    if (dis.readUnsignedShort() != 6) throw new errobj_exception(100056);
    int wcdefp_type = (int)dis.readShort();
    // Tag 0 gives a null wcdefp and tag 8207 a nested decode. Any other value throws
    // errobj_exception(100056) without reading further.
    if (wcdefp_type != 0 && wcdefp_type != 8207) throw new errobj_exception(100056);
    wcdef wcdefp;
    if (wcdefp_type == 0) wcdefp = null;
    else {
      wcdefp = (wcdef)dispatchDecode(dis, wcdefp_type);
    }
    wcol_accessor_v2.set_wcdefp(ret, wcdefp);
    int colp_type = (int)dis.readShort();
    if (colp_type != 0 && colp_type != 8208) throw new errobj_exception(100056);
    col colp;
    if (colp_type == 0) colp = null;
    else {
      colp = (col)dispatchDecode(dis, colp_type);
    }
    wcol_accessor_v2.set_colp(ret, colp);
    int flags_colp_type = (int)dis.readShort();
    if (flags_colp_type != 0 && flags_colp_type != 8208) throw new errobj_exception(100056);
    col flags_colp;
    if (flags_colp_type == 0) flags_colp = null;
    else {
      flags_colp = (col)dispatchDecode(dis, flags_colp_type);
    }
    wcol_accessor_v2.set_flags_colp(ret, flags_colp);
    int total_type = (int)dis.readShort();
    if (total_type != 4101) throw new errobj_exception(100056);
    Double total;
    if (total_type == 0) throw new errobj_exception(100056);
    else total = (Double)dispatchDecode(dis, total_type);
    wcol_accessor_v2.set_total(ret, total);
    int subtotal_type = (int)dis.readShort();
    if (subtotal_type != 4101) throw new errobj_exception(100056);
    Double subtotal;
    if (subtotal_type == 0) throw new errobj_exception(100056);
    else subtotal = (Double)dispatchDecode(dis, subtotal_type);
    wcol_accessor_v2.set_subtotal(ret, subtotal);
    int others_type = (int)dis.readShort();
    // As with total and subtotal, only tag 4101 passes. The 0 that encode writes for a null others
    // is rejected, so others must be non-null to decode.
    if (others_type != 4101) throw new errobj_exception(100056);
    Double others;
    if (others_type == 0) throw new errobj_exception(100056);
    else others = (Double)dispatchDecode(dis, others_type);
    // ret is returned only after all six fields are read. A thrown errobj_exception or IOException
    // leaves the stream partly consumed.
    wcol_accessor_v2.set_others(ret, others);
    return ret;
  }
}
