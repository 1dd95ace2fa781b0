/*
 * Serializes an access_token_info to a data stream and rebuilds it from one, as four fields in
 * fixed order: name, comment, created and expires. encode writes a short field count of 4. Then,
 * for each field, it writes a short type id, which is 0 when the field is null, followed by the
 * value through the inherited dispatchEncode only when the field is non-null. decode reads the
 * same layout in the same order, checks the count and each type id, and fills a new object through
 * the accessor setters. Any mismatch throws errobj_exception(100056). On decode, name and comment
 * may be null, but created and expires must be present.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.access_token_info;
import com.zallabex.libclient.access_token_info_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_access_token_info_encoding_v1 extends rpcdl_datatype_encoding  {
  public didp_access_token_info_encoding_v1(rpcdl _rpcDl, int _version) {
    super(_rpcDl, _version);
  }
  @Override
  public void encode(DataOutputStream _dos,Object _inObj) throws IOException, errobj_exception {
    access_token_info _CI = (access_token_info) _inObj;
    // Field count header that decode checks against exactly 4, so it must change whenever a field
    // block is added or removed below.
    _dos.writeShort(4);
    String objRef0 = (String) access_token_info_accessor_v1.get_name(_CI);
    short objRef0ObjectTypeId;
    // A null field is written as type id 0 alone with no payload bytes, which is how decode tells
    // an absent value from a present one.
    if (objRef0 == null) {
      objRef0ObjectTypeId = 0;
    } else {
      objRef0ObjectTypeId = 4111;
    }
    _dos.writeShort(objRef0ObjectTypeId);
    if (objRef0 != null) {
      this.dispatchEncode(_dos, objRef0ObjectTypeId, objRef0);
    }
    String objRef1 = (String) access_token_info_accessor_v1.get_comment(_CI);
    short objRef1ObjectTypeId;
    if (objRef1 == null) {
      objRef1ObjectTypeId = 0;
    } else {
      objRef1ObjectTypeId = 4111;
    }
    _dos.writeShort(objRef1ObjectTypeId);
    if (objRef1 != null) {
      this.dispatchEncode(_dos, objRef1ObjectTypeId, objRef1);
    }
    // created and expires are written like the strings, but decode accepts only id 4098 for them,
    // so both must be non-null for the output to decode.
    Integer objRef2 = (Integer) access_token_info_accessor_v1.get_created(_CI);
    short objRef2ObjectTypeId;
    if (objRef2 == null) {
      objRef2ObjectTypeId = 0;
    } else {
      objRef2ObjectTypeId = 4098;
    }
    _dos.writeShort(objRef2ObjectTypeId);
    if (objRef2 != null) {
      this.dispatchEncode(_dos, objRef2ObjectTypeId, objRef2);
    }
    Integer objRef3 = (Integer) access_token_info_accessor_v1.get_expires(_CI);
    short objRef3ObjectTypeId;
    if (objRef3 == null) {
      objRef3ObjectTypeId = 0;
    } else {
      objRef3ObjectTypeId = 4098;
    }
    _dos.writeShort(objRef3ObjectTypeId);
    if (objRef3 != null) {
      this.dispatchEncode(_dos, objRef3ObjectTypeId, objRef3);
    }
  }
  @Override
  public Object decode(DataInputStream _dis) throws IOException, errobj_exception {
    access_token_info _CI = new access_token_info();
    // Masking with 0xFFFF reads the count as unsigned. It is read before any field so that the
    // field reads below line up with the order encode wrote them.
    if (( (int) ((_dis.readShort()) & 0xFFFF)) != 4) {
      throw new errobj_exception(100056);
    }
    short objRef0ObjectTypeId = _dis.readShort();
    String objRef0;
    // Only 0 (null) or 4111 is accepted here; any other id throws before a payload is consumed.
    if (objRef0ObjectTypeId == 0 || objRef0ObjectTypeId == 4111) {
      if (objRef0ObjectTypeId == 0) {
        objRef0 = null;
      } else {
        objRef0 = (String) this.dispatchDecode(_dis, objRef0ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    access_token_info_accessor_v1.set_name(_CI, objRef0);
    short objRef1ObjectTypeId = _dis.readShort();
    String objRef1;
    if (objRef1ObjectTypeId == 0 || objRef1ObjectTypeId == 4111) {
      if (objRef1ObjectTypeId == 0) {
        objRef1 = null;
      } else {
        objRef1 = (String) this.dispatchDecode(_dis, objRef1ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    access_token_info_accessor_v1.set_comment(_CI, objRef1);
    short objRef2ObjectTypeId = _dis.readShort();
    Integer objRef2;
    if (objRef2ObjectTypeId == 0 || objRef2ObjectTypeId == 4098) {
      // A 0 id is an error for created, unlike name and comment, so a missing created fails the
      // whole decode.
      if (objRef2ObjectTypeId == 0) {
        throw new errobj_exception(100056);
      } else {
        objRef2 = (Integer) this.dispatchDecode(_dis, objRef2ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    access_token_info_accessor_v1.set_created(_CI, objRef2);
    short objRef3ObjectTypeId = _dis.readShort();
    Integer objRef3;
    if (objRef3ObjectTypeId == 0 || objRef3ObjectTypeId == 4098) {
      if (objRef3ObjectTypeId == 0) {
        throw new errobj_exception(100056);
      } else {
        objRef3 = (Integer) this.dispatchDecode(_dis, objRef3ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    access_token_info_accessor_v1.set_expires(_CI, objRef3);
    return _CI;
  }
}
