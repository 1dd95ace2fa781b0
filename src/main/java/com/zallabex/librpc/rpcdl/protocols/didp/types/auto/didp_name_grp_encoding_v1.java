/*
 * Serializes a name_grp as a 16-bit count of 7, then seven fields in a fixed order. Each field is
 * a 16-bit tag, which is 0 for a null value; otherwise the field's fixed tag is followed by the
 * value written through dispatchEncode. decode reads the fields back in the same order and fills a
 * new name_grp through name_grp_accessor_v1's setters. It rejects a wrong count or tag with
 * errobj_exception(100056).
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.name_grp;
import com.zallabex.libdcore.name_grp_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;


public class
 didp_name_grp_encoding_v1 extends rpcdl_datatype_encoding {
	public didp_name_grp_encoding_v1(rpcdl rp, int otype) { super(rp,otype);}
	@Override
	public void encode(DataOutputStream dos,Object o) throws IOException, errobj_exception{
			// A non-name_grp argument throws ClassCastException before anything is written.
			name_grp du = (name_grp)o;
			/* number of fields */
			dos.writeShort(7);
			// each field: a type tag (0 when the value is null), then the value itself
			/* grp_name, non mandatory */
			String chain_grp_name = name_grp_accessor_v1.get_grp_name(du);
			// A null grp_name writes only tag 0. Otherwise 4104 is followed by dispatchEncode's
			// bytes for the string.
			int chain_grp_name_type = chain_grp_name==null?0:4104;
			dos.writeShort(chain_grp_name_type);
			if(chain_grp_name_type!=0)
				dispatchEncode(dos,chain_grp_name_type,chain_grp_name);
			/* dim_num, non mandatory */
			Integer chain_dim_num = name_grp_accessor_v1.get_dim_num(du);
			int chain_dim_num_type = chain_dim_num==null?0:4098;
			dos.writeShort(chain_dim_num_type);
			if(chain_dim_num_type!=0)
				dispatchEncode(dos,chain_dim_num_type,chain_dim_num);
			/* grp_value, non mandatory */
			Integer chain_grp_value = name_grp_accessor_v1.get_grp_value(du);
			int chain_grp_value_type = chain_grp_value==null?0:4098;
			dos.writeShort(chain_grp_value_type);
			if(chain_grp_value_type!=0)
				dispatchEncode(dos,chain_grp_value_type,chain_grp_value);
			/* dim_values, non mandatory */
			String[] chain_dim_values = name_grp_accessor_v1.get_dim_values(du);
			// Tags are fixed per field rather than derived from the Java type: this String[] uses
			// 4106, and only a null array, not an empty one, gives 0.
			int chain_dim_values_type = chain_dim_values==null?0:4106;
			dos.writeShort(chain_dim_values_type);
			if(chain_dim_values_type!=0)
				dispatchEncode(dos,chain_dim_values_type,chain_dim_values);
			/* defn, non mandatory */
			obj chain_defn = name_grp_accessor_v1.get_defn(du);
			// defn is written as a generic obj under tag 4102, and its content is left entirely to
			// dispatchEncode.
			int chain_defn_type = chain_defn==null?0:4102;
			dos.writeShort(chain_defn_type);
			if(chain_defn_type!=0)
				dispatchEncode(dos,chain_defn_type,chain_defn);
			/* dim_name, non mandatory */
			String chain_dim_name = name_grp_accessor_v1.get_dim_name(du);
			int chain_dim_name_type = chain_dim_name==null?0:4104;
			dos.writeShort(chain_dim_name_type);
			if(chain_dim_name_type!=0)
				dispatchEncode(dos,chain_dim_name_type,chain_dim_name);
			/* exclude_flag, non mandatory */
			Integer chain_exclude_flag = name_grp_accessor_v1.get_exclude_flag(du);
			// exclude_flag is the seventh and last field, matching the count written first.
			int chain_exclude_flag_type = chain_exclude_flag==null?0:4098;
			dos.writeShort(chain_exclude_flag_type);
			if(chain_exclude_flag_type!=0)
				dispatchEncode(dos,chain_exclude_flag_type,chain_exclude_flag);
	}
	
	
	/**
	 * Each field's tag is read once and checked against the expected constant, and the payload is
	 * read only for a non-zero tag.
	 */
	@Override
	public Object decode(DataInputStream dis) throws IOException, errobj_exception{
		name_grp du  = new name_grp();
		short chain_type = 0;
		// Masking makes the count unsigned; the bytes 00 07 pass, and any other count throws
		// before a field is read.
		if(((((int)dis.readShort()))&0xFFFF) != (7))
		 throw new errobj_exception(100056);
		/* grp_name, non mandatory */
		Object chain_grp_name_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4104)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_grp_name_object = null;
		else
			chain_grp_name_object = dispatchDecode(dis,chain_type);
		name_grp_accessor_v1.set_grp_name(du,(String)chain_grp_name_object);
		/* dim_num, mandatory */
		Object chain_dim_num_object;
		// dim_num is required: a wrong tag throws here and a 0 tag throws below, so it is never
		// set to null.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dim_num_object = dispatchDecode(dis,chain_type);
		name_grp_accessor_v1.set_dim_num(du,(Integer)chain_dim_num_object);
		/* grp_value, mandatory */
		Object chain_grp_value_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_grp_value_object = dispatchDecode(dis,chain_type);
		name_grp_accessor_v1.set_grp_value(du,(Integer)chain_grp_value_object);
		/* dim_values, non mandatory */
		Object chain_dim_values_object;
		// dim_values is optional, so a 0 tag stores a null array and reads no payload.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4106)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_dim_values_object = null;
		else
			chain_dim_values_object = dispatchDecode(dis,chain_type);
		name_grp_accessor_v1.set_dim_values(du,(String[])chain_dim_values_object);
		/* defn, non mandatory */
		Object chain_defn_object;
		// Whatever dispatchDecode returns for tag 4102 must be an obj, or the cast below fails.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4102)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_defn_object = null;
		else
			chain_defn_object = dispatchDecode(dis,chain_type);
		name_grp_accessor_v1.set_defn(du,(obj)chain_defn_object);
		/* dim_name, non mandatory */
		Object chain_dim_name_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4104)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_dim_name_object = null;
		else
			chain_dim_name_object = dispatchDecode(dis,chain_type);
		name_grp_accessor_v1.set_dim_name(du,(String)chain_dim_name_object);
		/* exclude_flag, mandatory */
		Object chain_exclude_flag_object;
		// exclude_flag is required in the same way as dim_num and grp_value.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_exclude_flag_object = dispatchDecode(dis,chain_type);
		name_grp_accessor_v1.set_exclude_flag(du,(Integer)chain_exclude_flag_object);
		// No bytes past the seventh field are read or checked.
		return (Object)du;	
	}

}
