/*
 * Reads and writes a wcol in a DIDP byte stream through wcol_accessor_v1. It nests one wcdef and
 * two col values, each written and read by dispatchEncode and dispatchDecode under its own tag.
 * Both methods walk the five fields in the same order, each behind a short tag. The decoder's
 * position therefore depends on every earlier field being consumed fully. The three reference
 * fields may be absent on decode, but total and subtotal must both be present.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.col.col;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libcolset.wcol;
import com.zallabex.libcolset.wcol_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
Encodes a wcol as a version marker (5) followed by wcdefp, colp, flags_colp, total and subtotal.
Each field is written as a type tag (0 for null) and, when not null, its value.
*/
public class didp_wcol_encoding_v1 extends rpcdl_datatype_encoding {
  public didp_wcol_encoding_v1(rpcdl container, int type) { super(container, type); }

  @Override
  public void encode(DataOutputStream dos, Object deco) throws IOException, errobj_exception {
    // The cast throws ClassCastException if deco is not a wcol, and this happens before the marker
    // is written, so a wrong input type leaves the stream untouched.
    wcol v = (wcol)deco;
    dos.writeShort((short)5);
    wcdef wcdefp = wcol_accessor_v1.get_wcdefp(v);
    int wcdefp_type;
    if (wcdefp == null) {
      wcdefp_type = 0;
    } else {
      wcdefp_type = 8207;
    }
    dos.writeShort((short)wcdefp_type);
    if (wcdefp_type != 0) dispatchEncode(dos, wcdefp_type, wcdefp);
    col colp = wcol_accessor_v1.get_colp(v);
    int colp_type;
    if (colp == null) {
      colp_type = 0;
    } else {
      colp_type = 8208;
    }
    dos.writeShort((short)colp_type);
    if (colp_type != 0) dispatchEncode(dos, colp_type, colp);
    // flags_colp shares tag 8208 with colp, and only its place after colp tells the two apart in
    // the stream.
    col flags_colp = wcol_accessor_v1.get_flags_colp(v);
    int flags_colp_type;
    if (flags_colp == null) {
      flags_colp_type = 0;
    } else {
      flags_colp_type = 8208;
    }
    dos.writeShort((short)flags_colp_type);
    if (flags_colp_type != 0) dispatchEncode(dos, flags_colp_type, flags_colp);
    // A non-null total produces short 4101 followed by its bytes. A null subtotal then produces
    // short 0 with nothing after it.
    Double total = wcol_accessor_v1.get_total(v);
    int total_type;
    if (total == null) {
      total_type = 0;
    } else {
      total_type = 4101;
    }
    dos.writeShort((short)total_type);
    if (total_type != 0) dispatchEncode(dos, total_type, total);
    Double subtotal = wcol_accessor_v1.get_subtotal(v);
    int subtotal_type;
    if (subtotal == null) {
      subtotal_type = 0;
    } else {
      subtotal_type = 4101;
    }
    dos.writeShort((short)subtotal_type);
    if (subtotal_type != 0) dispatchEncode(dos, subtotal_type, subtotal);
  }

  @Override
  public Object decode(DataInputStream dis) throws IOException, errobj_exception {
    wcol ret = new wcol();
    // Marker 5 separates this layout from the 6 and 7 written by didp_wcol_encoding_v2 and
    // didp_wcol_encoding_v3. Each of these classes accepts only its own marker.
    if (dis.readUnsignedShort() != 5) throw new errobj_exception(100056);
    int wcdefp_type = (int)dis.readShort();
    if (wcdefp_type != 0 && wcdefp_type != 8207) throw new errobj_exception(100056);
    wcdef wcdefp;
    if (wcdefp_type == 0) wcdefp = null;
    else {
      // dispatchDecode must consume exactly the bytes of the nested wcdef, or colp's tag is read
      // from the wrong position.
      wcdefp = (wcdef)dispatchDecode(dis, wcdefp_type);
    }
    wcol_accessor_v1.set_wcdefp(ret, wcdefp);
    int colp_type = (int)dis.readShort();
    if (colp_type != 0 && colp_type != 8208) throw new errobj_exception(100056);
    col colp;
    if (colp_type == 0) colp = null;
    else {
      colp = (col)dispatchDecode(dis, colp_type);
    }
    wcol_accessor_v1.set_colp(ret, colp);
    int flags_colp_type = (int)dis.readShort();
    if (flags_colp_type != 0 && flags_colp_type != 8208) throw new errobj_exception(100056);
    col flags_colp;
    if (flags_colp_type == 0) flags_colp = null;
    else {
      flags_colp = (col)dispatchDecode(dis, flags_colp_type);
    }
    wcol_accessor_v1.set_flags_colp(ret, flags_colp);
    int total_type = (int)dis.readShort();
    // Only tag 4101 is accepted, so a total encoded under tag 0 stops decoding with
    // errobj_exception(100056). subtotal below follows the same rule.
    if (total_type != 4101) throw new errobj_exception(100056);
    Double total;
    if (total_type == 0) throw new errobj_exception(100056);
    else total = (Double)dispatchDecode(dis, total_type);
    wcol_accessor_v1.set_total(ret, total);
    int subtotal_type = (int)dis.readShort();
    if (subtotal_type != 4101) throw new errobj_exception(100056);
    Double subtotal;
    if (subtotal_type == 0) throw new errobj_exception(100056);
    else subtotal = (Double)dispatchDecode(dis, subtotal_type);
    wcol_accessor_v1.set_subtotal(ret, subtotal);
    return ret;
  }
}
