/*
 * Encodes a lookup as the value 3 followed by three String fields, and decodes it back in the same
 * order through lookup_accessor_v1. Each field is the selector 4104 plus its value, or a 0 with
 * nothing after it for null. decode rejects any header other than 3 and any selector other than 0
 * or 4104, so both methods must keep the same field order and selector.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.lookup;
import com.zallabex.libdcore.lookup_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_lookup_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_lookup_encoding_v1(rpcdl RPC, int type_id) {
		super(RPC, type_id);
	}
	
	@Override
	public void encode(DataOutputStream os, Object o) throws IOException, errobj_exception {
		int fld_selector;
		lookup obj;
		
		obj = (lookup)o;
		// decode compares this value with 3 after masking it to unsigned. Changing the field list
		// means changing the constant in both methods.
		os.writeShort(3);
		// each field: a type selector (0 when absent), then the encoded value
		String tLookup_File_Name = lookup_accessor_v1.get_lookup_file_name(obj);
		if(tLookup_File_Name != null)
		{
		     // All three String fields here use 4104, not the 4111 the LicenseInfo encoder uses
		     // for its strings.
		     fld_selector = 4104;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tLookup_File_Name);
		}
		else
		{
		     os.writeShort(0);
		}
		String tLocal_Lookup_File_Name = lookup_accessor_v1.get_local_lookup_file_name(obj);
		if(tLocal_Lookup_File_Name != null)
		{
		     fld_selector = 4104;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tLocal_Lookup_File_Name);
		}
		else
		{
		     os.writeShort(0);
		}
		String tDimension_Name = lookup_accessor_v1.get_dimension_name(obj);
		if(tDimension_Name != null)
		{
		     fld_selector = 4104;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tDimension_Name);
		}
		else
		{
		     os.writeShort(0);
		}
		return;
	}
	
	@Override
	public Object decode(DataInputStream os) throws IOException, errobj_exception {
		
		short fld_selector;
		int fld_cd_ver;
		lookup ret_obj_;
		
		ret_obj_ = new lookup();
		// The header is masked to unsigned before the check, so any value other than 3, including
		// a negative short, is rejected.
		fld_cd_ver = (os.readShort() & 0xFFFF);
		if(fld_cd_ver != 3)
		{
		    throw new errobj_exception(100056); 
		}
		String tLookup_File_Name;
		fld_selector = os.readShort();
		// Every field in this type may be absent, and a 0 selector decodes to null.
		if((fld_selector != 0) && (fld_selector != 4104))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tLookup_File_Name = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tLookup_File_Name = (String)tmp;
		}
		lookup_accessor_v1.set_lookup_file_name(ret_obj_, tLookup_File_Name);
		String tLocal_Lookup_File_Name;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4104))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tLocal_Lookup_File_Name = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tLocal_Lookup_File_Name = (String)tmp;
		}
		lookup_accessor_v1.set_local_lookup_file_name(ret_obj_, tLocal_Lookup_File_Name);
		String tDimension_Name;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4104))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tDimension_Name = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tDimension_Name = (String)tmp;
		}
		lookup_accessor_v1.set_dimension_name(ret_obj_, tDimension_Name);
		// Returned with all three fields set in order, any of them possibly null.
		return ret_obj_;
	}
	
}
