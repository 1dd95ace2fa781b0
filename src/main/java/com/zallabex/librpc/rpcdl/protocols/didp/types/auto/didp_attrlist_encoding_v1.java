/*
 * Serializes an AttributeList as a single field, its AttributeInfo array, and reads it back.
 * encode writes a count of 1, then either type id 10263 followed by the dispatched array or id 0
 * alone when the array is null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.AttributeInfo;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.AttributeList_accessor_v1;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_attrlist_encoding_v1 extends rpcdl_datatype_encoding  {
  public didp_attrlist_encoding_v1(rpcdl _rpcDl, int _version) {
    super(_rpcDl, _version);
  }
  @Override
  public void encode(DataOutputStream _dos,Object _inObj) throws IOException, errobj_exception {
    AttributeList _CI = (AttributeList) _inObj;
    _dos.writeShort(1);
    AttributeInfo[] objRef0 = (AttributeInfo[]) AttributeList_accessor_v1.get_attr_vals(_CI);
    short objRef0ObjectTypeId;
    if (objRef0 == null) {
      objRef0ObjectTypeId = 0;
    } else {
      objRef0ObjectTypeId = 10263;
    }
    _dos.writeShort(objRef0ObjectTypeId);
    if (objRef0 != null) {
      // The whole array goes through dispatchEncode under id 10263, which decides how its elements
      // are written.
      this.dispatchEncode(_dos, objRef0ObjectTypeId, objRef0);
    }
  }
  @Override
  public Object decode(DataInputStream _dis) throws IOException, errobj_exception {
    AttributeList _CI = new AttributeList();
    if (( (int) ((_dis.readShort()) & 0xFFFF)) != 1) {
      throw new errobj_exception(100056);
    }
    short objRef0ObjectTypeId = _dis.readShort();
    AttributeInfo[] objRef0;
    // A null array round-trips as null. Any id other than 0 or 10263 throws
    // errobj_exception(100056).
    if (objRef0ObjectTypeId == 0 || objRef0ObjectTypeId == 10263) {
      if (objRef0ObjectTypeId == 0) {
        objRef0 = null;
      } else {
        objRef0 = (AttributeInfo[]) this.dispatchDecode(_dis, objRef0ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    AttributeList_accessor_v1.set_attr_vals(_CI, objRef0);
    return _CI;
  }
}
