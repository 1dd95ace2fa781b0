package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.probe_param;
import com.zallabex.libclient.probe_param_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * Auto-generated encoding, DO NOT EDIT
 */
public class didp_probe_param_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_probe_param_encoding_v1(rpcdl rpcdl1, int type_code)
	{
		super(rpcdl1, type_code);
	}
	@Override
	public void encode(DataOutputStream dos, Object obj) throws IOException, errobj_exception
	{
		probe_param il=(probe_param)obj;
		{
			dos.writeShort(4);
			int enc1;
			Object o1=probe_param_accessor_v1.get_name(il);
			enc1 = (o1==null)?0:0x1008;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o1);
			Object o2=probe_param_accessor_v1.get_value(il);
			enc1 = (o2==null)?0:0x1008;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o2);
			Object o3=probe_param_accessor_v1.get_key_name(il);
			enc1 = (o3==null)?0:0x1008;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o3);
			Object o4=probe_param_accessor_v1.get_allvals_selected(il);
			enc1 = (o4==null)?0:0x100B;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o4);
		}
	}
	
	@Override
	public Object decode(DataInputStream dis) throws IOException, errobj_exception
	{
		probe_param il=new probe_param();
		{
			int enc1 = dis.readShort() & 0xFFFF;
			if(enc1 != 4)throw new errobj_exception(100056);
			{
				Object o1;
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x1008)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				probe_param_accessor_v1.set_name(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x1008)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				probe_param_accessor_v1.set_value(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x1008)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				probe_param_accessor_v1.set_key_name(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 != 0x100B)throw new errobj_exception(100056);
				if(enc1 != 0)o1=dispatchDecode(dis, enc1);else throw new errobj_exception(100056);
				probe_param_accessor_v1.set_allvals_selected(il, (Boolean)o1);
			}
		}
		return il;
	}
}
