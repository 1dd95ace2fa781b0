package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.published_table_info;
import com.zallabex.libclient.published_table_info_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * Auto-generated encoding, DO NOT EDIT
 */
public class didp_published_table_info_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_published_table_info_encoding_v1(rpcdl rpcdl1, int type_code)
	{
		super(rpcdl1, type_code);
	}
	@Override
	public void encode(DataOutputStream dos, Object obj) throws IOException, errobj_exception
	{
		published_table_info il=(published_table_info)obj;
		{
			dos.writeShort(5);
			int enc1;
			Object o1=published_table_info_accessor_v1.get_catalog(il);
			enc1 = (o1==null)?0:0x100F;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o1);
			Object o2=published_table_info_accessor_v1.get_schema(il);
			enc1 = (o2==null)?0:0x100F;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o2);
			Object o3=published_table_info_accessor_v1.get_table(il);
			enc1 = (o3==null)?0:0x100F;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o3);
			Object o4=published_table_info_accessor_v1.get_project(il);
			enc1 = (o4==null)?0:0x100F;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o4);
			Object o5=published_table_info_accessor_v1.get_path(il);
			enc1 = (o5==null)?0:0x100F;
			dos.writeShort(enc1);
			if(enc1 != 0)
				dispatchEncode(dos, enc1, o5);
		}
	}
	
	@Override
	public Object decode(DataInputStream dis) throws IOException, errobj_exception
	{
		published_table_info il=new published_table_info();
		{
			int enc1 = dis.readShort() & 0xFFFF;
			if(enc1 != 5)throw new errobj_exception(100056);
			{
				Object o1;
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x100F)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				published_table_info_accessor_v1.set_catalog(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x100F)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				published_table_info_accessor_v1.set_schema(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x100F)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				published_table_info_accessor_v1.set_table(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x100F)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				published_table_info_accessor_v1.set_project(il, (String)o1);
				enc1 = dis.readShort();
				if(enc1 !=0 && enc1 != 0x100F)throw new errobj_exception(100056);
				o1=(enc1==0)?null:dispatchDecode(dis, enc1);
				published_table_info_accessor_v1.set_path(il, (String)o1);
			}
		}
		return il;
	}
}
