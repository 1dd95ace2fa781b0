/*
 * Sends an om obj as its charset id, encoded as an int32, followed by the obj's text. Decoding
 * reads the id first and passes it to read_obj, so the text is parsed with that charset.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.protocols.rpccommon.rpccommonConstants;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class rpccommon_obj_encoding_v2 extends rpcdl_datatype_encoding {

	public rpccommon_obj_encoding_v2(rpcdl owner, int encoding_version) {
		super(owner, encoding_version);
	}

	public void encode(DataOutputStream out, Object in)
		throws IOException, errobj_exception
	{
		obj o = (obj)in;
		PrintWriter pw = new PrintWriter(out);
		// The id is written straight to out before the PrintWriter has written anything. It
		// therefore precedes the text on the wire. If the obj text were written first, the id
		// could land after text that had already been flushed.
		dispatchEncode(out, rpccommonConstants.TYPE_INT32, new Integer(o.get_charset()));
		o.write(pw, o.get_encoding(), obj.OWEX_OMIT_FINAL_NEWLINE);
		// checkError also flushes the buffered obj text into out, so this call must stay after the
		// write.
		if (pw.checkError()) throw new IOException("PrintWriter checkError");
	}

	public Object decode(DataInputStream in)
		throws IOException, errobj_exception
	{
		// Get the charset id from the input stream
		Object o = dispatchDecode(in, rpccommonConstants.TYPE_INT32);
		
		// The cast relies on TYPE_INT32 decoding to an Integer, and the same charset id is then
		// used to parse the text.
		return obj.read_obj(new objInputStream(in), ((Integer) o).intValue());
	}

}
