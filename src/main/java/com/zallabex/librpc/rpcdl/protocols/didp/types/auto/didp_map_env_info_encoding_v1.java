/*
 * Encodes a map_env_info as the value 3, then a graph_map_db array under selector 10333 and two
 * Integer counts under 4098, and decodes them back in that order through map_env_info_accessor_v1.
 * On decode the array may be absent and becomes null, but both counts must carry selector 4098.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libmap.graph_map_db;
import com.zallabex.libmap.map_env_info;
import com.zallabex.libmap.map_env_info_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_map_env_info_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_map_env_info_encoding_v1(rpcdl RPC, int type_id) {
		super(RPC, type_id);
	}
	
	@Override
	public void encode(DataOutputStream os, Object o) throws IOException, errobj_exception {
		int fld_selector;
		map_env_info obj;
		
		obj = (map_env_info)o;
		os.writeShort(3);
		// each field: a type selector (0 when absent), then the encoded value
		graph_map_db [] tMap_Dbs = map_env_info_accessor_v1.get_map_dbs(obj);
		if(tMap_Dbs != null)
		{
		     // The whole graph_map_db array goes to dispatchEncode under one selector; how its
		     // elements are written is left to the dispatcher.
		     fld_selector = 10333;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tMap_Dbs);
		}
		else
		{
		     os.writeShort(0);
		}
		// The count comes from its own accessor, not from the array's length, and nothing here
		// checks the two against each other.
		Integer tNum_Map_Dbs = map_env_info_accessor_v1.get_num_map_dbs(obj);
		if(tNum_Map_Dbs != null)
		{
		     fld_selector = 4098;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tNum_Map_Dbs);
		}
		else
		{
		     os.writeShort(0);
		}
		Integer tNum_Map_Dbs_Alloced = map_env_info_accessor_v1.get_num_map_dbs_alloced(obj);
		if(tNum_Map_Dbs_Alloced != null)
		{
		     fld_selector = 4098;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tNum_Map_Dbs_Alloced);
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
		map_env_info ret_obj_;
		
		ret_obj_ = new map_env_info();
		// The header is masked to unsigned before the check, and anything other than 3 stops
		// decoding before any field is read.
		fld_cd_ver = (os.readShort() & 0xFFFF);
		if(fld_cd_ver != 3)
		{
		    throw new errobj_exception(100056); 
		}
		graph_map_db [] tMap_Dbs;
		fld_selector = os.readShort();
		// Only 0 or 10333 is accepted for the array slot; a 0 stores null.
		if((fld_selector != 0) && (fld_selector != 10333))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tMap_Dbs = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tMap_Dbs = (graph_map_db[])tmp;
		}
		map_env_info_accessor_v1.set_map_dbs(ret_obj_, tMap_Dbs);
		// required fields: an absent value is an error
		fld_selector = os.readShort();
		if(fld_selector != 4098)
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    throw new errobj_exception(100056);
		}
		// Cast straight to Integer and stored. num_map_dbs is set before num_map_dbs_alloced,
		// matching the order encode writes them.
		map_env_info_accessor_v1.set_num_map_dbs(ret_obj_, (Integer)dispatchDecode(os, fld_selector));
		fld_selector = os.readShort();
		if(fld_selector != 4098)
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    throw new errobj_exception(100056);
		}
		map_env_info_accessor_v1.set_num_map_dbs_alloced(ret_obj_, (Integer)dispatchDecode(os, fld_selector));
		// Reached only after the array and both counts have been read and stored.
		return ret_obj_;
	}
	
}
