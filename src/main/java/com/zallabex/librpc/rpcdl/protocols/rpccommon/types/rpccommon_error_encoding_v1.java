/*
 * Sends an rpc_error by turning its errobj_exception details into an om obj named "error" and
 * passing that obj to the TYPE_OBJ encoding. Decoding reverses the path: it reads that obj through
 * TYPE_OBJ, builds a new errobj_exception from it, and wraps that in an rpc_error. The byte layout
 * is therefore whatever the TYPE_OBJ encoding produces.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpc_error;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.rpccommonConstants;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.zallabex.om.errdefns;

public class rpccommon_error_encoding_v1 extends rpcdl_datatype_encoding {

    public rpccommon_error_encoding_v1(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
       throws IOException, errobj_exception
    {
        rpc_error o = (rpc_error) in;
        errobj_exception details = o.getDetails();
        obj err_obj = details.to_om_obj(null, 0, "error");
        // When the details carry error number 0, the obj is sent with error_number -1 instead, so
        // a receiver never reads 0 in that attribute.
        if (details.number() == 0) {
            err_obj.set_attr_value("error_number", -1);
        }
        dispatchEncode(out, rpccommonConstants.TYPE_OBJ, err_obj);
    }

    public Object decode(DataInputStream in)
        throws IOException, errobj_exception
    {
        Object o = dispatchDecode(in, rpccommonConstants.TYPE_OBJ);
        // A null obj becomes DIERR_RPC_DECODE_FAILURE, rather than an error built from nothing.
        if (o == null)
            throw new errobj_exception(errdefns.DIERR_RPC_DECODE_FAILURE);
        obj om = (obj) o;
        errobj_exception e = new errobj_exception(om);
        rpc_error err = new rpc_error(e, true);
        return err;
    }

}
