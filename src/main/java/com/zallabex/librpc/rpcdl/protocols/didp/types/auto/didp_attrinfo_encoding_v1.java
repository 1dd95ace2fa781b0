/*
 * Serializes an AttributeInfo as two fields, attribute name then values array, and reads them back
 * in the same order. Each field is a short type id, 0 for null, followed by the dispatched payload
 * only when the field is non-null. decode checks the leading count of 2 and each id, and throws
 * errobj_exception(100056) on any mismatch. Both fields may be null in either direction.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.AttributeInfo;
import com.zallabex.libutil.AttributeInfo_accessor_v1;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_attrinfo_encoding_v1 extends rpcdl_datatype_encoding  {
  public didp_attrinfo_encoding_v1(rpcdl _rpcDl, int _version) {
    super(_rpcDl, _version);
  }
  @Override
  public void encode(DataOutputStream _dos,Object _inObj) throws IOException, errobj_exception {
    AttributeInfo _CI = (AttributeInfo) _inObj;
    _dos.writeShort(2);
    String objRef0 = (String) AttributeInfo_accessor_v1.get_attribute_name(_CI);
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
    // The values array is sent under id 6152 rather than the name's 4104, and decode accepts only
    // 6152 or 0 in this position.
    String[] objRef1 = (String[]) AttributeInfo_accessor_v1.get_values(_CI);
    short objRef1ObjectTypeId;
    if (objRef1 == null) {
      objRef1ObjectTypeId = 0;
    } else {
      objRef1ObjectTypeId = 6152;
    }
    _dos.writeShort(objRef1ObjectTypeId);
    if (objRef1 != null) {
      this.dispatchEncode(_dos, objRef1ObjectTypeId, objRef1);
    }
  }
  @Override
  public Object decode(DataInputStream _dis) throws IOException, errobj_exception {
    AttributeInfo _CI = new AttributeInfo();
    // Rejects a stream whose count is not 2, for example one starting with 4 as written for
    // access_token_info, before any field is read.
    if (( (int) ((_dis.readShort()) & 0xFFFF)) != 2) {
      throw new errobj_exception(100056);
    }
    short objRef0ObjectTypeId = _dis.readShort();
    String objRef0;
    if (objRef0ObjectTypeId == 0 || objRef0ObjectTypeId == 4104) {
      if (objRef0ObjectTypeId == 0) {
        objRef0 = null;
      } else {
        objRef0 = (String) this.dispatchDecode(_dis, objRef0ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    AttributeInfo_accessor_v1.set_attribute_name(_CI, objRef0);
    short objRef1ObjectTypeId = _dis.readShort();
    String[] objRef1;
    if (objRef1ObjectTypeId == 0 || objRef1ObjectTypeId == 6152) {
      if (objRef1ObjectTypeId == 0) {
        // A 0 id restores a null values array, so null survives the round trip.
        objRef1 = null;
      } else {
        objRef1 = (String[]) this.dispatchDecode(_dis, objRef1ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    AttributeInfo_accessor_v1.set_values(_CI, objRef1);
    return _CI;
  }
}
