package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSList;
import com.zallabex.libdcore.TSList_accessor_v1;
import com.zallabex.libdcore.TSObject;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Version 1 wire encoding of TSList: the tag 0x0001, then ts_objs as a 16-bit code followed by the
 * array only when the code is not 0. Code 0 means null, and 10266 means a TSObject array.
 */
public class didp_ts_list_sub_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_ts_list_sub_encoding_v1(rpcdl rpcl_middleware, int version)
	{
		super(rpcl_middleware,version);
	}

	@Override
	public void encode(DataOutputStream out, Object _obj) throws IOException, errobj_exception
	{
		TSList obj=(TSList)_obj;
	
		/* Encode data type tag */
		out.writeShort(((short)0x0001));

		TSObject[] ts_objs_v=TSList_accessor_v1.get_ts_objs(obj);
		int ts_objs_app_data_type=(ts_objs_v==null)?0:10266;
		out.writeShort(((short)ts_objs_app_data_type));
		if(ts_objs_app_data_type!=0)
		{
			dispatchEncode(out, ts_objs_app_data_type,ts_objs_v);
		}

	}

	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception
	{
		TSList obj=new TSList();

		/*
		 * We expect the data type to match because we feed the correct encoder by 
		 * examining it. So, we do not expect an encoder with a wrong encoder version
		 * (a wrong data type) to be called
		 */

		if((in.readShort() & 0x0000FFFF)!=0x00000001)
		{
			/* The data type we read  does not match the expected one for the current version */
			throw new errobj_exception(100056);
		}

			// We process field ts_objs in TSList
			short ts_objs_type_flag=in.readShort();
			// 0 is accepted and decodes to null, so a null array survives a round trip. An empty
			// array is still sent under 10266.
			int ts_objs_data_type=(ts_objs_type_flag & 0x0000FFFF);
			if(ts_objs_data_type!=0 && ts_objs_data_type!=10266)
			{
				throw new errobj_exception(100056);
			}

			TSList_accessor_v1.set_ts_objs(obj,(TSObject[])((ts_objs_type_flag==0)?null:dispatchDecode(in, ts_objs_type_flag)));
				

		return obj;
	}


}
