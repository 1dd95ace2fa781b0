/*
 * Reads and writes a wcdef in a DIDP byte stream through the wcdef_accessor_v1 getters and
 * setters, and leaves each field's value bytes to dispatchEncode and dispatchDecode from
 * rpcdl_datatype_encoding. encode and decode walk the fields in the same fixed order. The stream
 * holds only tags and values, with no field names, so reordering fields on one side misaligns
 * every later read. decode requires a colid but lets both key arrays be absent.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.wcdef;
import com.zallabex.libcolset.wcdef_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
Encodes a wcdef as a version marker (3) followed by colid, key_nums and key_idxs.
Each field is written as a type tag (0 for null) and, when not null, its value.
*/
public class didp_wcdef_encoding_v1 extends rpcdl_datatype_encoding {
  public didp_wcdef_encoding_v1(rpcdl container, int type) { super(container, type); }

  /**
   * For a wcdef with a colid, null key_nums and a key_idxs array, encode writes short 3, short
   * 4098 and the colid bytes, then short 0, then short 6146 and the key_idxs bytes.
   */
  @Override
  public void encode(DataOutputStream dos, Object deco) throws IOException, errobj_exception {
    wcdef v = (wcdef)deco;
    dos.writeShort((short)3);
    Integer col_id = wcdef_accessor_v1.get_colid(v);
    int col_id_type;
    if (col_id == null) {
      col_id_type = 0;
    } else {
      col_id_type = 4098;
    }
    dos.writeShort((short)col_id_type);
    if (col_id_type != 0) dispatchEncode(dos, col_id_type, col_id);
    int[] key_nums = wcdef_accessor_v1.get_key_nums(v);
    int key_nums_type;
    if (key_nums == null) {
      key_nums_type = 0;
    } else {
      key_nums_type = 6146;
    }
    dos.writeShort((short)key_nums_type);
    if (key_nums_type != 0) dispatchEncode(dos, key_nums_type, key_nums);
    int[] key_idxs = wcdef_accessor_v1.get_key_idxs(v);
    int key_idxs_type;
    if (key_idxs == null) {
      key_idxs_type = 0;
    } else {
      key_idxs_type = 6146;
    }
    dos.writeShort((short)key_idxs_type);
    if (key_idxs_type != 0) dispatchEncode(dos, key_idxs_type, key_idxs);
  }

  @Override
  public Object decode(DataInputStream dis) throws IOException, errobj_exception {
    wcdef ret = new wcdef();
    // Any other marker, including the 4 written by didp_wcdef_encoding_v2, throws
    // errobj_exception(100056) before any field is read.
    if (dis.readUnsignedShort() != 3) throw new errobj_exception(100056);
    int col_id_type = (int)dis.readShort();
    // Only tag 4098 passes, so colid must be non-null for a wcdef to decode.
    if (col_id_type != 4098) throw new errobj_exception(100056);
    Integer col_id;
    if (col_id_type == 0) throw new errobj_exception(100056);
    else col_id = (Integer)dispatchDecode(dis, col_id_type);
    wcdef_accessor_v1.set_colid(ret, col_id);
    int key_nums_type = (int)dis.readShort();
    // Tag 0 maps back to a null array, and any tag other than 0 or 6146 throws instead of reaching
    // dispatchDecode.
    if (key_nums_type != 0 && key_nums_type != 6146) throw new errobj_exception(100056);
    int[] key_nums;
    if (key_nums_type == 0) key_nums = null;
    else {
      key_nums = (int[])dispatchDecode(dis, key_nums_type);
    }
    wcdef_accessor_v1.set_key_nums(ret, key_nums);
    int key_idxs_type = (int)dis.readShort();
    if (key_idxs_type != 0 && key_idxs_type != 6146) throw new errobj_exception(100056);
    int[] key_idxs;
    if (key_idxs_type == 0) key_idxs = null;
    else {
      key_idxs = (int[])dispatchDecode(dis, key_idxs_type);
    }
    wcdef_accessor_v1.set_key_idxs(ret, key_idxs);
    return ret;
  }
}
