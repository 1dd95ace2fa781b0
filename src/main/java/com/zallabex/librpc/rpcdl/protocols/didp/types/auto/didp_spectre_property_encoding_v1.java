/*
 * Serializes a spectre_property to a DataOutputStream and rebuilds one from a DataInputStream, one
 * field at a time, through spectre_property_accessor_v1. encode writes a field count of 2. It then
 * writes name and then value, each as a short type tag followed by the payload that the superclass
 * dispatchEncode writes for that tag. A null string is written as tag 0 with no payload, and a
 * non-null one as tag 4111. decode reads the same layout in the same order, checking the count and
 * each tag before dispatchDecode reads a payload, and throws errobj_exception on the first
 * mismatch.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.spectre_property_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
Class that encodes/decodes a class of <code>com.zallabex.libclient.spectre_property</code> type
<code>
<pre>
struct spectre_property {
	string name;
	string value;
};
</pre>
</code>
*/

public class didp_spectre_property_encoding_v1 extends rpcdl_datatype_encoding {
   public didp_spectre_property_encoding_v1(rpcdl rpc, int size) {
	 super(rpc, size);
   }

   @Override
   public void encode(DataOutputStream d, Object o) throws IOException, errobj_exception {
	com.zallabex.libclient.spectre_property p = (com.zallabex.libclient.spectre_property) o;
	// This header is what decode compares against, so it has to change together with the number of
	// fields written below.
	d.writeShort(2);
	String str = null;

	str = spectre_property_accessor_v1.get_name(p);
	// Worked example: name "a" and value null are written as 2, 4111, the payload for "a", then 0
	// with nothing after it.
	int type_of_str = (str == null) ? (0) : ( 4111 ); 
	d.writeShort(type_of_str);
	if(type_of_str != 0) {
		super.dispatchEncode(d, type_of_str, str);
	}

	str = spectre_property_accessor_v1.get_value(p);
	type_of_str = (str == null) ? (0) : ( 4111 ); 
	d.writeShort(type_of_str);
	if(type_of_str != 0) {
		super.dispatchEncode(d, type_of_str, str);
	}

   }

   @Override
   public Object decode(DataInputStream d) throws IOException, errobj_exception {
	com.zallabex.libclient.spectre_property p = new com.zallabex.libclient.spectre_property();
	int dp;
	String str = null;
	
	// Masking with 0xFFFF reads the count as unsigned, so a header of 0xFFFF gives 65535 rather
	// than -1 and fails the check below.
	dp = (int) (d.readShort() & 0xFFFF);

	if(dp != 2) {
		throw new errobj_exception(100056); /*Encoding Error */
	}

	short str_type = d.readShort();
	if((str_type != 0) && (str_type != 4111)) {
		throw new errobj_exception(100056); /*Encoding Error */
	}
	// Tag 0 means no payload follows, so nothing more is read and the field is set to null.
	str = (str_type == 0) ? (null) : ((String) super.dispatchDecode(d, str_type));
	spectre_property_accessor_v1.set_name(p, str);

	str_type = d.readShort();
	if((str_type != 0) && (str_type != 4111)) {
		throw new errobj_exception(100056); /*Encoding Error */
	}
	str = (str_type == 0) ? (null) : ((String) super.dispatchDecode(d, str_type));
	spectre_property_accessor_v1.set_value(p, str);

	return p;
   }
}
