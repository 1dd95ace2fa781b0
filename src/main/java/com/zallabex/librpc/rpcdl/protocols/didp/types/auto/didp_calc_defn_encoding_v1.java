/*
 * Serializes a calc_defn as nine fields in fixed order: defn, name, calcid, dtype, flags, ts_flag,
 * idx_kname, idx_knum and args. encode writes the count 9, then for each field a short type id,
 * which is 0 when the field is null, and the dispatched value only when it is non-null. decode
 * reads the same sequence into a new calc_defn through the accessor setters, throwing
 * errobj_exception(100056) on a wrong count or an unexpected id. The three strings and the args
 * array may be null, but all five Short fields must be present on decode.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.calc_defn;
import com.zallabex.libdcore.calc_defn_accessor_v1;
import com.zallabex.libdcore.col_defn;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_calc_defn_encoding_v1 extends rpcdl_datatype_encoding  {
  public didp_calc_defn_encoding_v1(rpcdl _rpcDl, int _version) {
    super(_rpcDl, _version);
  }
  @Override
  public void encode(DataOutputStream _dos,Object _inObj) throws IOException, errobj_exception {
    calc_defn _CI = (calc_defn) _inObj;
    // The count 9 must equal the number of field blocks written below, because decode checks it
    // before reading any field.
    _dos.writeShort(9);
    String objRef0 = (String) calc_defn_accessor_v1.get_defn(_CI);
    short objRef0ObjectTypeId;
    if (objRef0 == null) {
      objRef0ObjectTypeId = 0;
    } else {
      objRef0ObjectTypeId = 4104;
    }
    _dos.writeShort(objRef0ObjectTypeId);
    if (objRef0 != null) {
      this.dispatchEncode(_dos, objRef0ObjectTypeId, objRef0);
    }
    String objRef1 = (String) calc_defn_accessor_v1.get_name(_CI);
    short objRef1ObjectTypeId;
    if (objRef1 == null) {
      objRef1ObjectTypeId = 0;
    } else {
      objRef1ObjectTypeId = 4104;
    }
    _dos.writeShort(objRef1ObjectTypeId);
    if (objRef1 != null) {
      this.dispatchEncode(_dos, objRef1ObjectTypeId, objRef1);
    }
    // The Short fields use id 4097, and decode accepts only that id for them. So calcid, dtype,
    // flags, ts_flag and idx_knum must all be non-null for the output to decode.
    Short objRef2 = (Short) calc_defn_accessor_v1.get_calcid(_CI);
    short objRef2ObjectTypeId;
    if (objRef2 == null) {
      objRef2ObjectTypeId = 0;
    } else {
      objRef2ObjectTypeId = 4097;
    }
    _dos.writeShort(objRef2ObjectTypeId);
    if (objRef2 != null) {
      this.dispatchEncode(_dos, objRef2ObjectTypeId, objRef2);
    }
    Short objRef3 = (Short) calc_defn_accessor_v1.get_dtype(_CI);
    short objRef3ObjectTypeId;
    if (objRef3 == null) {
      objRef3ObjectTypeId = 0;
    } else {
      objRef3ObjectTypeId = 4097;
    }
    _dos.writeShort(objRef3ObjectTypeId);
    if (objRef3 != null) {
      this.dispatchEncode(_dos, objRef3ObjectTypeId, objRef3);
    }
    Short objRef4 = (Short) calc_defn_accessor_v1.get_flags(_CI);
    short objRef4ObjectTypeId;
    if (objRef4 == null) {
      objRef4ObjectTypeId = 0;
    } else {
      objRef4ObjectTypeId = 4097;
    }
    _dos.writeShort(objRef4ObjectTypeId);
    if (objRef4 != null) {
      this.dispatchEncode(_dos, objRef4ObjectTypeId, objRef4);
    }
    Short objRef5 = (Short) calc_defn_accessor_v1.get_ts_flag(_CI);
    short objRef5ObjectTypeId;
    if (objRef5 == null) {
      objRef5ObjectTypeId = 0;
    } else {
      objRef5ObjectTypeId = 4097;
    }
    _dos.writeShort(objRef5ObjectTypeId);
    if (objRef5 != null) {
      this.dispatchEncode(_dos, objRef5ObjectTypeId, objRef5);
    }
    // idx_kname sits between ts_flag and idx_knum in the stream. Because decode reads strictly in
    // this order, moving any block here without the matching change in decode misaligns every
    // later field.
    String objRef6 = (String) calc_defn_accessor_v1.get_idx_kname(_CI);
    short objRef6ObjectTypeId;
    if (objRef6 == null) {
      objRef6ObjectTypeId = 0;
    } else {
      objRef6ObjectTypeId = 4104;
    }
    _dos.writeShort(objRef6ObjectTypeId);
    if (objRef6 != null) {
      this.dispatchEncode(_dos, objRef6ObjectTypeId, objRef6);
    }
    Short objRef7 = (Short) calc_defn_accessor_v1.get_idx_knum(_CI);
    short objRef7ObjectTypeId;
    if (objRef7 == null) {
      objRef7ObjectTypeId = 0;
    } else {
      objRef7ObjectTypeId = 4097;
    }
    _dos.writeShort(objRef7ObjectTypeId);
    if (objRef7 != null) {
      this.dispatchEncode(_dos, objRef7ObjectTypeId, objRef7);
    }
    // args is a col_defn array sent under id 10249, and each element's encoding is left to
    // dispatchEncode for that id.
    col_defn[] objRef8 = (col_defn[]) calc_defn_accessor_v1.get_args(_CI);
    short objRef8ObjectTypeId;
    if (objRef8 == null) {
      objRef8ObjectTypeId = 0;
    } else {
      objRef8ObjectTypeId = 10249;
    }
    _dos.writeShort(objRef8ObjectTypeId);
    if (objRef8 != null) {
      this.dispatchEncode(_dos, objRef8ObjectTypeId, objRef8);
    }
  }
  @Override
  public Object decode(DataInputStream _dis) throws IOException, errobj_exception {
    calc_defn _CI = new calc_defn();
    // Reads the count as an unsigned short. For example, a stream beginning with 9 passes, while
    // one beginning with 4, as access_token_info writes, throws before any field is consumed.
    if (( (int) ((_dis.readShort()) & 0xFFFF)) != 9) {
      throw new errobj_exception(100056);
    }
    short objRef0ObjectTypeId = _dis.readShort();
    String objRef0;
    // For the string fields, 0 gives null and 4104 gives the dispatched text. Any other id, such
    // as the 4111 used by other types, throws.
    if (objRef0ObjectTypeId == 0 || objRef0ObjectTypeId == 4104) {
      if (objRef0ObjectTypeId == 0) {
        objRef0 = null;
      } else {
        objRef0 = (String) this.dispatchDecode(_dis, objRef0ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    calc_defn_accessor_v1.set_defn(_CI, objRef0);
    short objRef1ObjectTypeId = _dis.readShort();
    String objRef1;
    if (objRef1ObjectTypeId == 0 || objRef1ObjectTypeId == 4104) {
      if (objRef1ObjectTypeId == 0) {
        objRef1 = null;
      } else {
        objRef1 = (String) this.dispatchDecode(_dis, objRef1ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    calc_defn_accessor_v1.set_name(_CI, objRef1);
    short objRef2ObjectTypeId = _dis.readShort();
    Short objRef2;
    if (objRef2ObjectTypeId == 0 || objRef2ObjectTypeId == 4097) {
      // A 0 id for calcid throws rather than yielding null, so a missing calcid fails the whole
      // decode.
      if (objRef2ObjectTypeId == 0) {
        throw new errobj_exception(100056);
      } else {
        objRef2 = (Short) this.dispatchDecode(_dis, objRef2ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    calc_defn_accessor_v1.set_calcid(_CI, objRef2);
    short objRef3ObjectTypeId = _dis.readShort();
    Short objRef3;
    if (objRef3ObjectTypeId == 0 || objRef3ObjectTypeId == 4097) {
      if (objRef3ObjectTypeId == 0) {
        throw new errobj_exception(100056);
      } else {
        objRef3 = (Short) this.dispatchDecode(_dis, objRef3ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    calc_defn_accessor_v1.set_dtype(_CI, objRef3);
    short objRef4ObjectTypeId = _dis.readShort();
    Short objRef4;
    if (objRef4ObjectTypeId == 0 || objRef4ObjectTypeId == 4097) {
      // flags and the other Short fields in this method follow the same rule: 4097 is the only
      // accepted id.
      if (objRef4ObjectTypeId == 0) {
        throw new errobj_exception(100056);
      } else {
        objRef4 = (Short) this.dispatchDecode(_dis, objRef4ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    calc_defn_accessor_v1.set_flags(_CI, objRef4);
    short objRef5ObjectTypeId = _dis.readShort();
    Short objRef5;
    if (objRef5ObjectTypeId == 0 || objRef5ObjectTypeId == 4097) {
      if (objRef5ObjectTypeId == 0) {
        throw new errobj_exception(100056);
      } else {
        objRef5 = (Short) this.dispatchDecode(_dis, objRef5ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    calc_defn_accessor_v1.set_ts_flag(_CI, objRef5);
    short objRef6ObjectTypeId = _dis.readShort();
    String objRef6;
    if (objRef6ObjectTypeId == 0 || objRef6ObjectTypeId == 4104) {
      // idx_kname is optional like defn and name, so 0 restores null here.
      if (objRef6ObjectTypeId == 0) {
        objRef6 = null;
      } else {
        objRef6 = (String) this.dispatchDecode(_dis, objRef6ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    calc_defn_accessor_v1.set_idx_kname(_CI, objRef6);
    short objRef7ObjectTypeId = _dis.readShort();
    Short objRef7;
    if (objRef7ObjectTypeId == 0 || objRef7ObjectTypeId == 4097) {
      if (objRef7ObjectTypeId == 0) {
        throw new errobj_exception(100056);
      } else {
        objRef7 = (Short) this.dispatchDecode(_dis, objRef7ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    calc_defn_accessor_v1.set_idx_knum(_CI, objRef7);
    short objRef8ObjectTypeId = _dis.readShort();
    col_defn[] objRef8;
    if (objRef8ObjectTypeId == 0 || objRef8ObjectTypeId == 10249) {
      // args may be null. Id 10249 decodes through dispatchDecode and the result is cast to
      // col_defn[].
      if (objRef8ObjectTypeId == 0) {
        objRef8 = null;
      } else {
        objRef8 = (col_defn[]) this.dispatchDecode(_dis, objRef8ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    calc_defn_accessor_v1.set_args(_CI, objRef8);
    // Reached only when every check above passed. On any failure an exception propagates instead,
    // so no partly filled calc_defn is returned.
    return _CI;
  }
}
