/*
 * Serializes a vc object to a DataOutputStream and rebuilds one from a DataInputStream, using the
 * vc_accessor_v4 getters and setters for its 22 members. The stream starts with a two-byte member
 * count. Then, for each member in a fixed order, it holds a two-byte type tag and, unless the tag
 * is 0x0000, the payload written by dispatchEncode. decode reads the same sequence in the same
 * order, so encode and decode must change together. String, String[], int[] and col_defn members
 * may be absent (tag 0x0000), but decode requires every Integer and Short member to carry its type
 * tag.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vc_accessor_v4;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_viewcol_encoding_v4 extends rpcdl_datatype_encoding {

	/**
	 * Passes the protocol definition and version to rpcdl_datatype_encoding unchanged; this class
	 * declares no fields of its own.
	 */
	public didp_viewcol_encoding_v4(rpcdl _rpcdef, int _version) {
		super(_rpcdef, _version);
	}

	@Override
	public void encode(DataOutputStream dos, Object s)
			throws IOException, errobj_exception {
		// The cast throws ClassCastException when s is not a vc, before any byte reaches dos.
		vc v = (vc)s;
		
		// The count written first must equal the number of tag/value pairs that follow, 22, and it
		// is the value decode checks for.
		short memcount = 22;
		dos.writeShort(memcount);
		
		Object val;
		//required variables
		int tag;
		
		// Each member follows the same pattern: read it through the accessor, choose 0x0000 for
		// null or the member's type tag otherwise, write the tag, and write the payload only for a
		// non-zero tag. A null name costs just the two bytes 00 00, while a non-null one is 10 08
		// followed by its payload.
		val = vc_accessor_v4.get_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_label(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_col_type_str(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		// Integer members use tag 0x1002; decode accepts only 0x1002 for col_type, so this member
		// must be non-null for the output to decode.
		val = vc_accessor_v4.get_col_type(v);
		
		if((Integer)val == null)
			tag = 0x0000;
		else
			tag = 0x1002;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		// Short members use tag 0x1001 and, like the Integer members, must be non-null for decode
		// to accept the stream.
		val = vc_accessor_v4.get_dtype(v);
		
		if((Short)val == null)
			tag = 0x0000;
		else
			tag = 0x1001;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_colid(v);
		
		if((Integer)val == null)
			tag = 0x0000;
		else
			tag = 0x1002;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_color(v);
		
		if((Integer)val == null)
			tag = 0x0000;
		else
			tag = 0x1002;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_font(v);
		
		if((Integer)val == null)
			tag = 0x0000;
		else
			tag = 0x1002;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_fontsize(v);
		
		if((Short)val == null)
			tag = 0x0000;
		else
			tag = 0x1001;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_format_string(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_dec_places(v);
		
		if((Short)val == null)
			tag = 0x0000;
		else
			tag = 0x1001;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_flags(v);
		
		if((Short)val == null)
			tag = 0x0000;
		else
			tag = 0x1001;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_col_width(v);
		
		if((Integer)val == null)
			tag = 0x0000;
		else
			tag = 0x1002;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_ext_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_ext_coltype(v);
		
		if((Integer)val == null)
			tag = 0x0000;
		else
			tag = 0x1002;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		// The nested col_defn uses tag 0x2009, and dispatchEncode writes its payload for that tag.
		val = vc_accessor_v4.get_cdef(v);
		
		if((col_defn)val == null)
			tag = 0x0000;
		else
			tag = 0x2009;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_required_dims_type(v);
		
		if((Integer)val == null)
			tag = 0x0000;
		else
			tag = 0x1002;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		// Arrays have their own tags, 0x100a for this String[] and 0x1802 for the int[] that
		// follows. An empty array is not null, so it still gets its tag and payload, while a null
		// array is written as 0x0000 alone.
		val = vc_accessor_v4.get_required_dims(v);
		
		if((String[])val == null)
			tag = 0x0000;
		else
			tag = 0x100a;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_required_dim_nums(v);
		
		if((int[])val == null)
			tag = 0x0000;
		else
			tag = 0x1802;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_output_type(v);
		
		if((Integer)val == null)
			tag = 0x0000;
		else
			tag = 0x1002;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		val = vc_accessor_v4.get_ts_name(v);
		
		if((String)val == null)
			tag = 0x0000;
		else
			tag = 0x1008;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
		// wrap_nospace is the 22nd and last pair. Adding a member means appending a block after
		// it, raising memcount, and adding the matching read at the same position in decode.
		val = vc_accessor_v4.get_wrap_nospace(v);
		
		if((Integer)val == null)
			tag = 0x0000;
		else
			tag = 0x1002;
		dos.writeShort(tag);
		if (tag != 0){
			dispatchEncode(dos,tag, val);
		}
	}

	/**
	 * Builds a fresh vc and fills it member by member. It throws errobj_exception(100056) as soon
	 * as the count or any tag falls outside this layout, and IOException if the stream ends early;
	 * in either case the partly filled object is not returned.
	 */
	@Override
	public Object decode(DataInputStream dis) throws IOException,
			errobj_exception {

		vc v = new vc();
		
		Object val;
		
		short memcount;
		
		memcount = dis.readShort();
		memcount = (short) (memcount & 0xFFFF);
		// Any count other than 22 is rejected before a member is read; for instance, the 4 that
		// starts a vmerge v1 stream fails here.
		if(memcount != 22)
			throw new errobj_exception(100056);
		
		short tag;
		
		tag = dis.readShort();
		// Optional members accept either 0x0000, which sets the member to null without reading a
		// payload, or their single type tag; any other value aborts. Tags are read as signed
		// shorts, and every tag in this layout is below 0x8000, so they compare equal to the int
		// literals.
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_name(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_label(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_col_type_str(v,(String)val);
		tag = dis.readShort();
		// Required members accept only their type tag. A 0x0000 tag, which marks a null, is
		// rejected here just like an unknown tag.
		if(tag != 0x1002)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		// The cast means dispatchDecode must yield an Integer for tag 0x1002; any other object
		// raises ClassCastException.
		vc_accessor_v4.set_col_type(v,(Integer)val);
		tag = dis.readShort();
		if(tag != 0x1001)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_dtype(v,(Short)val);
		tag = dis.readShort();
		if(tag != 0x1002)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_colid(v,(Integer)val);
		tag = dis.readShort();
		if(tag != 0x1002)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_color(v,(Integer)val);
		tag = dis.readShort();
		if(tag != 0x1002)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_font(v,(Integer)val);
		tag = dis.readShort();
		if(tag != 0x1001)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_fontsize(v,(Short)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_format_string(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x1001)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_dec_places(v,(Short)val);
		tag = dis.readShort();
		if(tag != 0x1001)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_flags(v,(Short)val);
		tag = dis.readShort();
		if(tag != 0x1002)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_col_width(v,(Integer)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_ext_name(v,(String)val);
		tag = dis.readShort();
		if(tag != 0x1002)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_ext_coltype(v,(Integer)val);
		tag = dis.readShort();
		// The nested col_defn may be null; otherwise dispatchDecode reads its payload for tag
		// 0x2009.
		if(tag != 0x0000 && tag != 0x2009)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (col_defn) null;
		else
			val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_cdef(v,(col_defn)val);
		tag = dis.readShort();
		if(tag != 0x1002)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_required_dims_type(v,(Integer)val);
		tag = dis.readShort();
		// Both array members are optional, and a 0x0000 tag yields a null array rather than an
		// empty one.
		if(tag != 0x0000 && tag != 0x100a)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String[]) null;
		else
			val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_required_dims(v,(String[])val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1802)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (int[]) null;
		else
			val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_required_dim_nums(v,(int[])val);
		tag = dis.readShort();
		if(tag != 0x1002)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_output_type(v,(Integer)val);
		tag = dis.readShort();
		if(tag != 0x0000 && tag != 0x1008)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			val = (String) null;
		else
			val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_ts_name(v,(String)val);
		tag = dis.readShort();
		// The last tag must be 0x1002 for wrap_nospace; bytes after its payload stay in dis for
		// the caller.
		if(tag != 0x1002)
			throw new errobj_exception(100056);
		if(tag == 0x0000)
			throw new errobj_exception(100056);
		val = dispatchDecode(dis,tag);
		vc_accessor_v4.set_wrap_nospace(v,(Integer)val);

		// Reached only when all 22 members were read in order with acceptable tags.
		return v;
	}
	
}
