/*
 * Converts a td_list to and from a binary stream through td_list_accessor_v1. The layout is a
 * count header of 2, then td_knum and then selected_colids, each as a short type tag followed by
 * its payload. encode writes tag 0 and no payload for a null value. Otherwise it writes the tag
 * (4098 for the Integer td_knum, 6146 for the int array) and lets dispatchEncode write the
 * payload. decode reads the fields in the same order and throws errobj_exception when the count is
 * not 2 or a tag is one it does not accept.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.td_list_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
Class that encodes/decodes a class of <code>com.zallabex.libdcore.td_list</code> type
<code>
<pre>
struct td_list {
	int td_knum;
	int selected_colids[];
};
</pre>
</code>
*/

public class didp_td_list_encoding_v1 extends rpcdl_datatype_encoding {
   public didp_td_list_encoding_v1(rpcdl rpc, int size) {
	 super(rpc, size);
   }

   @Override
   public void encode(DataOutputStream d, Object o) throws IOException, errobj_exception {
	com.zallabex.libdcore.td_list p = (com.zallabex.libdcore.td_list) o;
	d.writeShort(2);
	Integer intv = null;
	int selected_colids[] = null;
	
	intv = td_list_accessor_v1.get_td_knum(p);
	int type_of_intv = (intv == null) ? (0) : ( 4098 ); 
	d.writeShort(type_of_intv);
	if(type_of_intv != 0) super.dispatchEncode(d, type_of_intv, intv);
	selected_colids = td_list_accessor_v1.get_selected_colids(p);
	// Worked example: td_knum 5 with a null array is written as 2, 4098, the payload for 5, then 0
	// and nothing more.
	int type_of_selected_colids = (selected_colids == null) ? (0) : (6146); 
	d.writeShort(type_of_selected_colids);
	if(type_of_selected_colids != 0) super.dispatchEncode(d, type_of_selected_colids, selected_colids);
   }

   @Override
   public Object decode(DataInputStream d) throws IOException, errobj_exception {
	com.zallabex.libdcore.td_list p = new com.zallabex.libdcore.td_list();
	int dp;
	
	// The count is read as unsigned through the mask, so the check compares against 0 to 65535.
	dp = (int) (d.readShort() & 0xFFFF);

	if(dp != 2) {
		throw new errobj_exception(100056); /*Encoding Error */
	}

	int intv_type = d.readShort();
	// Only tag 4098 is accepted for td_knum, and the check runs before dispatchDecode, so a wrong
	// tag fails without consuming any payload bytes.
	if(intv_type != 4098) throw new errobj_exception(100056); /*Encoding Error */
	if(intv_type == 0) throw new errobj_exception(100056); /*Encoding Error */
	else {
		Integer intv_v = (Integer) super.dispatchDecode(d, intv_type);
		td_list_accessor_v1.set_td_knum(p, intv_v);
	}

	int selected_colids_type = d.readShort();
	// The array may be absent. Tag 0 sets selected_colids to null and reads nothing further, 6146
	// reads the array, and any other tag throws.
	if((selected_colids_type != 0) && (selected_colids_type != 6146)) throw new errobj_exception(100056); /*Encoding Error */
	if(selected_colids_type == 0) {
		int selected_colids_v[] = null;
		td_list_accessor_v1.set_selected_colids(p, selected_colids_v);
	}
	else {
		int selected_colids_v[] = (int[]) super.dispatchDecode(d, selected_colids_type);
		td_list_accessor_v1.set_selected_colids(p, selected_colids_v);
	}

	return p;
   }
}
