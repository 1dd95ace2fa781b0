package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.rollup_request;
import com.zallabex.libdcore.rollup_request_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * Auto-generated encoding, DO NOT EDIT
 */
public class didp_rollup_request_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_rollup_request_encoding_v1(rpcdl rpcdl1, int type_code)
	{
		super(rpcdl1, type_code);
	}
	@Override
	public void encode(DataOutputStream dos, Object obj) throws IOException, errobj_exception
	{
		rollup_request il=(rollup_request)obj;
		{
			dos.writeShort(9);
			int enc1;
			Object o1=rollup_request_accessor_v1.get_input_key_name(il);
			enc1 = (o1==null)?0:0x1008;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o1);
			Object o2=rollup_request_accessor_v1.get_input_key(il);
			enc1 = (o2==null)?0:0x1002;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o2);
			Object o3=rollup_request_accessor_v1.get_input_type(il);
			enc1 = (o3==null)?0:0x1002;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o3);
			Object o4=rollup_request_accessor_v1.get_input_format(il);
			enc1 = (o4==null)?0:0x1008;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o4);
			Object o5=rollup_request_accessor_v1.get_output_types(il);
			enc1 = (o5==null)?0:0x1802;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o5);
			Object o6=rollup_request_accessor_v1.get_output_formats(il);
			enc1 = (o6==null)?0:0x1808;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o6);
			Object o7=rollup_request_accessor_v1.get_calendar_type(il);
			enc1 = (o7==null)?0:0x1002;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o7);
			Object o8=rollup_request_accessor_v1.get_calendar_name(il);
			enc1 = (o8==null)?0:0x1008;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o8);
			Object o9=rollup_request_accessor_v1.get_name_prefix(il);
			enc1 = (o9==null)?0:0x1008;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o9);
		}
	}
	
	@Override
	public Object decode(DataInputStream dis) throws IOException, errobj_exception
	{
		rollup_request il=new rollup_request();
		{
			int enc1 = dis.readShort() & 0xFFFF;
			if(enc1 != 9)throw new errobj_exception(100056);
			{
				Object o1;
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x1008)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				rollup_request_accessor_v1.set_input_key_name(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 != 0x1002)throw new errobj_exception(100056);
				if(enc1 != 0)o1=dispatchDecode(dis, enc1);else throw new errobj_exception(100056);
				rollup_request_accessor_v1.set_input_key(il, (Integer)o1);
				enc1 = dis.readShort();
				if(enc1 != 0x1002)throw new errobj_exception(100056);
				if(enc1 != 0)o1=dispatchDecode(dis, enc1);else throw new errobj_exception(100056);
				rollup_request_accessor_v1.set_input_type(il, (Integer)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x1008)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				rollup_request_accessor_v1.set_input_format(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x1802)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				rollup_request_accessor_v1.set_output_types(il, (int [])o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x1808)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				rollup_request_accessor_v1.set_output_formats(il, (String [])o1);
				enc1 = dis.readShort();
				if(enc1 != 0x1002)throw new errobj_exception(100056);
				if(enc1 != 0)o1=dispatchDecode(dis, enc1);else throw new errobj_exception(100056);
				rollup_request_accessor_v1.set_calendar_type(il, (Integer)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x1008)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				rollup_request_accessor_v1.set_calendar_name(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x1008)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				rollup_request_accessor_v1.set_name_prefix(il, (String)o1);
			}
		}
		return il;
	}
}
