package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.spectre_calc_info;
import com.zallabex.libclient.spectre_calc_info_accessor_v1;
import com.zallabex.libclient.spectre_property;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * Auto-generated encoding, DO NOT EDIT
 */
public class didp_spectre_calc_info_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_spectre_calc_info_encoding_v1(rpcdl rpcdl1, int type_code)
	{
		super(rpcdl1, type_code);
	}
	@Override
	public void encode(DataOutputStream dos, Object obj) throws IOException, errobj_exception
	{
		spectre_calc_info il=(spectre_calc_info)obj;
		{
			dos.writeShort(3);
			int enc1;
			Object o1=spectre_calc_info_accessor_v1.get_name(il);
			enc1 = (o1==null)?0:0x100F;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o1);
			Object o2=spectre_calc_info_accessor_v1.get_system_properties(il);
			enc1 = (o2==null)?0:0x2860;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o2);
			Object o3=spectre_calc_info_accessor_v1.get_custom_properties(il);
			enc1 = (o3==null)?0:0x2860;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o3);
		}
	}
	
	@Override
	public Object decode(DataInputStream dis) throws IOException, errobj_exception
	{
		spectre_calc_info il=new spectre_calc_info();
		{
			int enc1 = dis.readShort() & 0xFFFF;
			if(enc1 != 3)throw new errobj_exception(100056);
			{
				Object o1;
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x100F)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				spectre_calc_info_accessor_v1.set_name(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x2860)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				spectre_calc_info_accessor_v1.set_system_properties(il, (spectre_property [])o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x2860)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				spectre_calc_info_accessor_v1.set_custom_properties(il, (spectre_property [])o1);
			}
		}
		return il;
	}
}
