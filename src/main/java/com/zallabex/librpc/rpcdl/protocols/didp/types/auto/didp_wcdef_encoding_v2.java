/*
 * Reads and writes a wcdef in a DIDP byte stream through wcdef_accessor_v2 under marker 4.
 * spectre_key_values follows the three fields that didp_wcdef_encoding_v1 handles. The two markers
 * differ, so neither class accepts the other's output. Both methods walk the fields in one fixed
 * order, and the stream carries no field names. decode needs colid present, while each of the
 * three arrays may be absent.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.wcdef;
import com.zallabex.libcolset.wcdef_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
Encodes a wcdef as a version marker (4) followed by colid, key_nums, key_idxs and spectre_key_values.
Each field is written as a type tag (0 for null) and, when not null, its value.
*/
public class didp_wcdef_encoding_v2 extends rpcdl_datatype_encoding {
  public didp_wcdef_encoding_v2(rpcdl container, int type) { super(container, type); }

  /**
   * With a colid, both key arrays null and a String array in spectre_key_values, the output is
   * short 4, short 4098 and the colid bytes, short 0, short 0, then short 6159 and the strings as
   * written by dispatchEncode.
   */
  @Override
  public void encode(DataOutputStream dos, Object deco) throws IOException, errobj_exception {
    wcdef v = (wcdef)deco;
    dos.writeShort((short)4);
    Integer col_id = wcdef_accessor_v2.get_colid(v);
    int col_id_type;
    if (col_id == null) {
      col_id_type = 0;
    } else {
      col_id_type = 4098;
    }
    dos.writeShort((short)col_id_type);
    if (col_id_type != 0) dispatchEncode(dos, col_id_type, col_id);
    int[] key_nums = wcdef_accessor_v2.get_key_nums(v);
    int key_nums_type;
    if (key_nums == null) {
      key_nums_type = 0;
    } else {
      key_nums_type = 6146;
    }
    dos.writeShort((short)key_nums_type);
    if (key_nums_type != 0) dispatchEncode(dos, key_nums_type, key_nums);
    int[] key_idxs = wcdef_accessor_v2.get_key_idxs(v);
    int key_idxs_type;
    if (key_idxs == null) {
      key_idxs_type = 0;
    } else {
      key_idxs_type = 6146;
    }
    dos.writeShort((short)key_idxs_type);
    if (key_idxs_type != 0) dispatchEncode(dos, key_idxs_type, key_idxs);
    // spectre_key_values comes last, so decode reaches it only if every earlier field used exactly
    // its own bytes.
    String[] spectre_key_values = wcdef_accessor_v2.get_spectre_key_values(v);
    int spectre_key_values_type;
    if (spectre_key_values == null) {
      spectre_key_values_type = 0;
    } else {
      spectre_key_values_type = 6159;
    }
    dos.writeShort((short)spectre_key_values_type);
    if (spectre_key_values_type != 0) dispatchEncode(dos, spectre_key_values_type, spectre_key_values);
  }

  @Override
  public Object decode(DataInputStream dis) throws IOException, errobj_exception {
    wcdef ret = new wcdef();
    if (dis.readUnsignedShort() != 4) throw new errobj_exception(100056);
    int col_id_type = (int)dis.readShort();
    // Tags go out with writeShort and come back through signed readShort. 4098 lies in the
    // positive short range, so the comparison sees the value that was written. Any other tag, 0
    // included, throws errobj_exception(100056).
    if (col_id_type != 4098) throw new errobj_exception(100056);
    Integer col_id;
    if (col_id_type == 0) throw new errobj_exception(100056);
    else col_id = (Integer)dispatchDecode(dis, col_id_type);
    wcdef_accessor_v2.set_colid(ret, col_id);
    int key_nums_type = (int)dis.readShort();
    if (key_nums_type != 0 && key_nums_type != 6146) throw new errobj_exception(100056);
    int[] key_nums;
    if (key_nums_type == 0) key_nums = null;
    else {
      key_nums = (int[])dispatchDecode(dis, key_nums_type);
    }
    wcdef_accessor_v2.set_key_nums(ret, key_nums);
    int key_idxs_type = (int)dis.readShort();
    if (key_idxs_type != 0 && key_idxs_type != 6146) throw new errobj_exception(100056);
    int[] key_idxs;
    if (key_idxs_type == 0) key_idxs = null;
    else {
      key_idxs = (int[])dispatchDecode(dis, key_idxs_type);
    }
    wcdef_accessor_v2.set_key_idxs(ret, key_idxs);
    int spectre_key_values_type = (int)dis.readShort();
    // As with the key arrays, tag 0 yields null and any tag other than 0 or 6159 is rejected. If
    // dispatchDecode returns some other object, the String[] cast throws ClassCastException.
    if (spectre_key_values_type != 0 && spectre_key_values_type != 6159) throw new errobj_exception(100056);
    String[] spectre_key_values;
    if (spectre_key_values_type == 0) spectre_key_values = null;
    else {
      spectre_key_values = (String[])dispatchDecode(dis, spectre_key_values_type);
    }
    wcdef_accessor_v2.set_spectre_key_values(ret, spectre_key_values);
    return ret;
  }
}
