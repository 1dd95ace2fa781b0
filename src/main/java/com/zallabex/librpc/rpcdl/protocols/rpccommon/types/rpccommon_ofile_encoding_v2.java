/*
 * Encodes like v1, but with the charset prefix turned on. It decodes the whole run of objs with
 * ofile.parse_stream_limited, capped at the received count.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.protocols.rpccommon.rpccommonConstants;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class rpccommon_ofile_encoding_v2 extends rpccommon_ofile_encoding_v1 {

    public rpccommon_ofile_encoding_v2(rpcdl owner, int encoding_version) {
        super(owner, encoding_version);
    }

    public void encode(DataOutputStream out, Object in)
        throws IOException, errobj_exception
    {
        // Passing true makes v1 write obj 0's charset description after the count.
        super.encode(out, in, true);
    }

    public Object decode(DataInputStream in)
    throws IOException, errobj_exception
    {
	Object o = dispatchDecode(in, rpccommonConstants.TYPE_INT32);

        ofile file_obj = null;
	int objs_to_read = ((Integer) o).intValue();
	// A count of 0 or less returns null, not an empty ofile; in that case nothing follows the
	// count on the wire.
	if (objs_to_read > 0) {
	    file_obj = ofile.parse_stream_limited(new objInputStream(in), objs_to_read);
	}
	return file_obj;
    }
}
