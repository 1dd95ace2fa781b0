/*
 * Serializes an auth_state as five fields in fixed order: state, password reset flag, OTP issuer,
 * proposed OTP secret and details. encode writes the count 5, then for each field a short type id,
 * or 0 for null, followed by the dispatched value only when the field is present. decode reads
 * them back in the same order into a new auth_state through the accessor setters. It throws
 * errobj_exception(100056) on a wrong count or id. State and the reset flag must be present on
 * decode, while the two strings and details may be null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.auth_state;
import com.zallabex.libclient.auth_state_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_auth_state_encoding_v1 extends rpcdl_datatype_encoding  {
  public didp_auth_state_encoding_v1(rpcdl _rpcDl, int _version) {
    super(_rpcDl, _version);
  }
  @Override
  public void encode(DataOutputStream _dos,Object _inObj) throws IOException, errobj_exception {
    auth_state _CI = (auth_state) _inObj;
    _dos.writeShort(5);
    // state goes out under id 4098. decode refuses a 0 id here, so state must be set before
    // encoding for the result to decode.
    Integer objRef0 = (Integer) auth_state_accessor_v1.get_state(_CI);
    short objRef0ObjectTypeId;
    if (objRef0 == null) {
      objRef0ObjectTypeId = 0;
    } else {
      objRef0ObjectTypeId = 4098;
    }
    _dos.writeShort(objRef0ObjectTypeId);
    if (objRef0 != null) {
      this.dispatchEncode(_dos, objRef0ObjectTypeId, objRef0);
    }
    // The Boolean flag uses id 4107 and, like state, is required by decode.
    Boolean objRef1 = (Boolean) auth_state_accessor_v1.get_password_reset_requested(_CI);
    short objRef1ObjectTypeId;
    if (objRef1 == null) {
      objRef1ObjectTypeId = 0;
    } else {
      objRef1ObjectTypeId = 4107;
    }
    _dos.writeShort(objRef1ObjectTypeId);
    if (objRef1 != null) {
      this.dispatchEncode(_dos, objRef1ObjectTypeId, objRef1);
    }
    String objRef2 = (String) auth_state_accessor_v1.get_otp_issuer(_CI);
    short objRef2ObjectTypeId;
    if (objRef2 == null) {
      objRef2ObjectTypeId = 0;
    } else {
      objRef2ObjectTypeId = 4111;
    }
    _dos.writeShort(objRef2ObjectTypeId);
    if (objRef2 != null) {
      this.dispatchEncode(_dos, objRef2ObjectTypeId, objRef2);
    }
    String objRef3 = (String) auth_state_accessor_v1.get_otp_proposed_secret_base32(_CI);
    short objRef3ObjectTypeId;
    if (objRef3 == null) {
      objRef3ObjectTypeId = 0;
    } else {
      objRef3ObjectTypeId = 4111;
    }
    _dos.writeShort(objRef3ObjectTypeId);
    if (objRef3 != null) {
      this.dispatchEncode(_dos, objRef3ObjectTypeId, objRef3);
    }
    // details is typed as obj and sent under id 4102, and its contents are written by whatever
    // dispatchEncode does for that id.
    obj objRef4 = (obj) auth_state_accessor_v1.get_details(_CI);
    short objRef4ObjectTypeId;
    if (objRef4 == null) {
      objRef4ObjectTypeId = 0;
    } else {
      objRef4ObjectTypeId = 4102;
    }
    _dos.writeShort(objRef4ObjectTypeId);
    if (objRef4 != null) {
      this.dispatchEncode(_dos, objRef4ObjectTypeId, objRef4);
    }
  }
  @Override
  public Object decode(DataInputStream _dis) throws IOException, errobj_exception {
    auth_state _CI = new auth_state();
    // Rejects any count other than 5 before reading fields, so the per-field reads below stay
    // aligned with the order encode wrote them.
    if (( (int) ((_dis.readShort()) & 0xFFFF)) != 5) {
      throw new errobj_exception(100056);
    }
    short objRef0ObjectTypeId = _dis.readShort();
    Integer objRef0;
    if (objRef0ObjectTypeId == 0 || objRef0ObjectTypeId == 4098) {
      // A 0 id means state was null when encoded, and it is treated as an error rather than
      // decoded to null.
      if (objRef0ObjectTypeId == 0) {
        throw new errobj_exception(100056);
      } else {
        objRef0 = (Integer) this.dispatchDecode(_dis, objRef0ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    auth_state_accessor_v1.set_state(_CI, objRef0);
    short objRef1ObjectTypeId = _dis.readShort();
    Boolean objRef1;
    if (objRef1ObjectTypeId == 0 || objRef1ObjectTypeId == 4107) {
      if (objRef1ObjectTypeId == 0) {
        throw new errobj_exception(100056);
      } else {
        objRef1 = (Boolean) this.dispatchDecode(_dis, objRef1ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    auth_state_accessor_v1.set_password_reset_requested(_CI, objRef1);
    short objRef2ObjectTypeId = _dis.readShort();
    String objRef2;
    // The OTP strings are optional: 0 decodes to null, and 4111 decodes to the dispatched string.
    if (objRef2ObjectTypeId == 0 || objRef2ObjectTypeId == 4111) {
      if (objRef2ObjectTypeId == 0) {
        objRef2 = null;
      } else {
        objRef2 = (String) this.dispatchDecode(_dis, objRef2ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    auth_state_accessor_v1.set_otp_issuer(_CI, objRef2);
    short objRef3ObjectTypeId = _dis.readShort();
    String objRef3;
    if (objRef3ObjectTypeId == 0 || objRef3ObjectTypeId == 4111) {
      if (objRef3ObjectTypeId == 0) {
        objRef3 = null;
      } else {
        objRef3 = (String) this.dispatchDecode(_dis, objRef3ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    auth_state_accessor_v1.set_otp_proposed_secret_base32(_CI, objRef3);
    short objRef4ObjectTypeId = _dis.readShort();
    obj objRef4;
    // details is optional as well, and a non-zero id must be exactly 4102.
    if (objRef4ObjectTypeId == 0 || objRef4ObjectTypeId == 4102) {
      if (objRef4ObjectTypeId == 0) {
        objRef4 = null;
      } else {
        objRef4 = (obj) this.dispatchDecode(_dis, objRef4ObjectTypeId);
      }
    } else {
      throw new errobj_exception(100056);
    }
    auth_state_accessor_v1.set_details(_CI, objRef4);
    return _CI;
  }
}
