/*
 * Writes a model to a binary stream and reads one back. The record is a 16-bit field count of 21,
 * then 21 fields in a fixed order. Each field is a 16-bit tag, which is 0 when the getter's value
 * is null and a fixed per-field constant otherwise; a value follows, written by the inherited
 * dispatchEncode, only when the tag is non-zero. decode walks the same order, checks the count and
 * every tag, rebuilds each value with dispatchDecode and stores it through the matching
 * model_accessor_v2 setter. Nothing on the wire names a field, so encode and decode must keep the
 * same order and tags.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.c_fldinfo;
import com.zallabex.libclient.dbset;
import com.zallabex.libclient.model;
import com.zallabex.libclient.model_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;


/**
 * Declares no fields of its own, so everything it writes or reads comes from the object and stream
 * passed to each call.
 */
public class
 didp_model_encoding_v2 extends rpcdl_datatype_encoding {
	/**
	 * Both arguments go straight to rpcdl_datatype_encoding; this class adds nothing to
	 * construction.
	 */
	public didp_model_encoding_v2(rpcdl rp, int otype) { super(rp,otype);}
	/**
	 * Reads each field through model_accessor_v2 and writes it in place. If a dispatchEncode call
	 * throws part way, the bytes already sent to dos stay there as a partial record.
	 */
	@Override
	public void encode(DataOutputStream dos,Object o) throws IOException, errobj_exception{
			// The object must be a model; any other type throws ClassCastException before a single
			// byte is written.
			model du = (model)o;
			/* number of fields */
			dos.writeShort(21);
			// each field: a type tag (0 when the value is null), then the value itself
			/* name, non mandatory */
			String chain_name = model_accessor_v2.get_name(du);
			// A null name gives just the two bytes of tag 0. A name such as "abc" gives the short
			// 4104 followed by whatever dispatchEncode writes for "abc".
			int chain_name_type = chain_name==null?0:4104;
			// The tag is written even for null, so every field takes at least two bytes and decode
			// can find fields purely by position.
			dos.writeShort(chain_name_type);
			if(chain_name_type!=0)
				dispatchEncode(dos,chain_name_type,chain_name);
			/* full_name, non mandatory */
			String chain_full_name = model_accessor_v2.get_full_name(du);
			int chain_full_name_type = chain_full_name==null?0:4104;
			dos.writeShort(chain_full_name_type);
			if(chain_full_name_type!=0)
				dispatchEncode(dos,chain_full_name_type,chain_full_name);
			/* uid, non mandatory */
			Integer chain_uid = model_accessor_v2.get_uid(du);
			// uid takes tag 4098, which is also the only non-zero tag decode accepts in this
			// position.
			int chain_uid_type = chain_uid==null?0:4098;
			dos.writeShort(chain_uid_type);
			if(chain_uid_type!=0)
				dispatchEncode(dos,chain_uid_type,chain_uid);
			/* top_set, non mandatory */
			dbset chain_top_set = model_accessor_v2.get_top_set(du);
			// How the dbset is laid out after tag 8193 is decided by dispatchEncode for that tag,
			// not by this class.
			int chain_top_set_type = chain_top_set==null?0:8193;
			dos.writeShort(chain_top_set_type);
			if(chain_top_set_type!=0)
				dispatchEncode(dos,chain_top_set_type,chain_top_set);
			/* dim_first, non mandatory */
			Integer chain_dim_first = model_accessor_v2.get_dim_first(du);
			int chain_dim_first_type = chain_dim_first==null?0:4098;
			dos.writeShort(chain_dim_first_type);
			if(chain_dim_first_type!=0)
				dispatchEncode(dos,chain_dim_first_type,chain_dim_first);
			/* dim_last, non mandatory */
			Integer chain_dim_last = model_accessor_v2.get_dim_last(du);
			int chain_dim_last_type = chain_dim_last==null?0:4098;
			dos.writeShort(chain_dim_last_type);
			if(chain_dim_last_type!=0)
				dispatchEncode(dos,chain_dim_last_type,chain_dim_last);
			/* sum_last, non mandatory */
			Integer chain_sum_last = model_accessor_v2.get_sum_last(du);
			int chain_sum_last_type = chain_sum_last==null?0:4098;
			dos.writeShort(chain_sum_last_type);
			if(chain_sum_last_type!=0)
				dispatchEncode(dos,chain_sum_last_type,chain_sum_last);
			/* info_last, non mandatory */
			Integer chain_info_last = model_accessor_v2.get_info_last(du);
			int chain_info_last_type = chain_info_last==null?0:4098;
			dos.writeShort(chain_info_last_type);
			if(chain_info_last_type!=0)
				dispatchEncode(dos,chain_info_last_type,chain_info_last);
			/* fldinfo, non mandatory */
			c_fldinfo[] chain_fldinfo = model_accessor_v2.get_fldinfo(du);
			// Only a null array gives tag 0. An empty array is non-null, so it still gets tag
			// 10242 plus whatever dispatchEncode writes for zero elements.
			int chain_fldinfo_type = chain_fldinfo==null?0:10242;
			dos.writeShort(chain_fldinfo_type);
			if(chain_fldinfo_type!=0)
				dispatchEncode(dos,chain_fldinfo_type,chain_fldinfo);
			/* is_textdb, non mandatory */
			Integer chain_is_textdb = model_accessor_v2.get_is_textdb(du);
			int chain_is_textdb_type = chain_is_textdb==null?0:4098;
			dos.writeShort(chain_is_textdb_type);
			if(chain_is_textdb_type!=0)
				dispatchEncode(dos,chain_is_textdb_type,chain_is_textdb);
			/* is_spectredb, non mandatory */
			Boolean chain_is_spectredb = model_accessor_v2.get_is_spectredb(du);
			// A Boolean false still gets tag 4107 and a payload, so on the wire false stays
			// distinct from an absent value.
			int chain_is_spectredb_type = chain_is_spectredb==null?0:4107;
			dos.writeShort(chain_is_spectredb_type);
			if(chain_is_spectredb_type!=0)
				dispatchEncode(dos,chain_is_spectredb_type,chain_is_spectredb);
			/* dtl_dim, non mandatory */
			Integer chain_dtl_dim = model_accessor_v2.get_dtl_dim(du);
			// The dtl_ integer fields from here on share tag 4098, so only their position in the
			// stream tells them apart.
			int chain_dtl_dim_type = chain_dtl_dim==null?0:4098;
			dos.writeShort(chain_dtl_dim_type);
			if(chain_dtl_dim_type!=0)
				dispatchEncode(dos,chain_dtl_dim_type,chain_dtl_dim);
			/* dtl_dim_first, non mandatory */
			Integer chain_dtl_dim_first = model_accessor_v2.get_dtl_dim_first(du);
			int chain_dtl_dim_first_type = chain_dtl_dim_first==null?0:4098;
			dos.writeShort(chain_dtl_dim_first_type);
			if(chain_dtl_dim_first_type!=0)
				dispatchEncode(dos,chain_dtl_dim_first_type,chain_dtl_dim_first);
			/* dtl_dim_last, non mandatory */
			Integer chain_dtl_dim_last = model_accessor_v2.get_dtl_dim_last(du);
			int chain_dtl_dim_last_type = chain_dtl_dim_last==null?0:4098;
			dos.writeShort(chain_dtl_dim_last_type);
			if(chain_dtl_dim_last_type!=0)
				dispatchEncode(dos,chain_dtl_dim_last_type,chain_dtl_dim_last);
			/* dtl_sum_first, non mandatory */
			Integer chain_dtl_sum_first = model_accessor_v2.get_dtl_sum_first(du);
			int chain_dtl_sum_first_type = chain_dtl_sum_first==null?0:4098;
			dos.writeShort(chain_dtl_sum_first_type);
			if(chain_dtl_sum_first_type!=0)
				dispatchEncode(dos,chain_dtl_sum_first_type,chain_dtl_sum_first);
			/* dtl_sum_last, non mandatory */
			Integer chain_dtl_sum_last = model_accessor_v2.get_dtl_sum_last(du);
			int chain_dtl_sum_last_type = chain_dtl_sum_last==null?0:4098;
			dos.writeShort(chain_dtl_sum_last_type);
			if(chain_dtl_sum_last_type!=0)
				dispatchEncode(dos,chain_dtl_sum_last_type,chain_dtl_sum_last);
			/* dtl_info_first, non mandatory */
			Integer chain_dtl_info_first = model_accessor_v2.get_dtl_info_first(du);
			int chain_dtl_info_first_type = chain_dtl_info_first==null?0:4098;
			dos.writeShort(chain_dtl_info_first_type);
			if(chain_dtl_info_first_type!=0)
				dispatchEncode(dos,chain_dtl_info_first_type,chain_dtl_info_first);
			/* dtl_info_last, non mandatory */
			Integer chain_dtl_info_last = model_accessor_v2.get_dtl_info_last(du);
			int chain_dtl_info_last_type = chain_dtl_info_last==null?0:4098;
			dos.writeShort(chain_dtl_info_last_type);
			if(chain_dtl_info_last_type!=0)
				dispatchEncode(dos,chain_dtl_info_last_type,chain_dtl_info_last);
			/* dtl_fld_name, non mandatory */
			String[] chain_dtl_fld_name = model_accessor_v2.get_dtl_fld_name(du);
			// As with fldinfo, an empty String[] is written with its tag and an empty payload,
			// while only null collapses to tag 0.
			int chain_dtl_fld_name_type = chain_dtl_fld_name==null?0:6152;
			dos.writeShort(chain_dtl_fld_name_type);
			if(chain_dtl_fld_name_type!=0)
				dispatchEncode(dos,chain_dtl_fld_name_type,chain_dtl_fld_name);
			/* dtl_info_key, non mandatory */
			int[] chain_dtl_info_key = model_accessor_v2.get_dtl_info_key(du);
			// dtl_info_key and the following dtl_key_type both use tag 6146; swapping the two
			// blocks would silently swap the values on decode.
			int chain_dtl_info_key_type = chain_dtl_info_key==null?0:6146;
			dos.writeShort(chain_dtl_info_key_type);
			if(chain_dtl_info_key_type!=0)
				dispatchEncode(dos,chain_dtl_info_key_type,chain_dtl_info_key);
			/* dtl_key_type, non mandatory */
			int[] chain_dtl_key_type = model_accessor_v2.get_dtl_key_type(du);
			// This is the 21st and last field written, matching the count sent at the start;
			// adding a field means changing that count here and in decode.
			int chain_dtl_key_type_type = chain_dtl_key_type==null?0:6146;
			dos.writeShort(chain_dtl_key_type_type);
			if(chain_dtl_key_type_type!=0)
				dispatchEncode(dos,chain_dtl_key_type_type,chain_dtl_key_type);
	}
	
	
	/**
	 * Builds a fresh model and fills it one field at a time. Any count or tag mismatch throws
	 * errobj_exception(100056) at once, leaving the stream positioned inside the record.
	 */
	@Override
	public Object decode(DataInputStream dis) throws IOException, errobj_exception{
		model du  = new model();
		// One variable is reused for every field. Each check assigns it from readShort inside its
		// condition, so each tag is read exactly once.
		short chain_type = 0;
		// The count is masked to an unsigned value before the compare. The bytes 00 15 give 21 and
		// pass; anything else throws before any field is read.
		if(((((int)dis.readShort()))&0xFFFF) != (21))
		 throw new errobj_exception(100056);
		/* name, non mandatory */
		Object chain_name_object;
		// A non-zero tag must equal the one encode writes here. All the constants are below 32768,
		// so comparing the signed short with them needs no mask.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4104)){
			throw new errobj_exception(100056);
		}
		// For an optional field, tag 0 means no payload follows, so nothing more is read and the
		// setter receives null.
		if(chain_type == 0)
			chain_name_object = null;
		else
			chain_name_object = dispatchDecode(dis,chain_type);
		// Casting null succeeds, so an absent name is stored as null rather than failing.
		model_accessor_v2.set_name(du,(String)chain_name_object);
		/* full_name, non mandatory */
		Object chain_full_name_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4104)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_full_name_object = null;
		else
			chain_full_name_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_full_name(du,(String)chain_full_name_object);
		/* uid, mandatory */
		Object chain_uid_object;
		// For a required field, two checks together admit only tag 4098: this condition rejects a
		// wrong non-zero tag, and the branch below rejects 0.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		// Because 0 throws here, this method never sets uid to null.
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_uid_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_uid(du,(Integer)chain_uid_object);
		/* top_set, non mandatory */
		Object chain_top_set_object;
		// top_set stays optional, so a 0 tag yields a null dbset, as it does for name.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (8193)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_top_set_object = null;
		else
			chain_top_set_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_top_set(du,(dbset)chain_top_set_object);
		/* dim_first, mandatory */
		Object chain_dim_first_object;
		// dim_first through info_last, and later is_textdb through dtl_info_last, all follow the
		// required pattern, and each must arrive non-null in exactly this order.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dim_first_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dim_first(du,(Integer)chain_dim_first_object);
		/* dim_last, mandatory */
		Object chain_dim_last_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dim_last_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dim_last(du,(Integer)chain_dim_last_object);
		/* sum_last, mandatory */
		Object chain_sum_last_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_sum_last_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_sum_last(du,(Integer)chain_sum_last_object);
		/* info_last, mandatory */
		Object chain_info_last_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_info_last_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_info_last(du,(Integer)chain_info_last_object);
		/* fldinfo, non mandatory */
		Object chain_fldinfo_object;
		// fldinfo is optional; whatever dispatchDecode returns for tag 10242 is cast to
		// c_fldinfo[].
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (10242)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_fldinfo_object = null;
		else
			chain_fldinfo_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_fldinfo(du,(c_fldinfo[])chain_fldinfo_object);
		/* is_textdb, mandatory */
		Object chain_is_textdb_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_is_textdb_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_is_textdb(du,(Integer)chain_is_textdb_object);
		/* is_spectredb, mandatory */
		Object chain_is_spectredb_object;
		// Only tag 4107 is accepted here; a 0 tag throws rather than defaulting the flag to false.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4107)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_is_spectredb_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_is_spectredb(du,(Boolean)chain_is_spectredb_object);
		/* dtl_dim, mandatory */
		Object chain_dtl_dim_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dtl_dim_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_dim(du,(Integer)chain_dtl_dim_object);
		/* dtl_dim_first, mandatory */
		Object chain_dtl_dim_first_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dtl_dim_first_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_dim_first(du,(Integer)chain_dtl_dim_first_object);
		/* dtl_dim_last, mandatory */
		Object chain_dtl_dim_last_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dtl_dim_last_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_dim_last(du,(Integer)chain_dtl_dim_last_object);
		/* dtl_sum_first, mandatory */
		Object chain_dtl_sum_first_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dtl_sum_first_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_sum_first(du,(Integer)chain_dtl_sum_first_object);
		/* dtl_sum_last, mandatory */
		Object chain_dtl_sum_last_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dtl_sum_last_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_sum_last(du,(Integer)chain_dtl_sum_last_object);
		/* dtl_info_first, mandatory */
		Object chain_dtl_info_first_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dtl_info_first_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_info_first(du,(Integer)chain_dtl_info_first_object);
		/* dtl_info_last, mandatory */
		Object chain_dtl_info_last_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (4098)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			throw new errobj_exception(100056);
		else
			chain_dtl_info_last_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_info_last(du,(Integer)chain_dtl_info_last_object);
		/* dtl_fld_name, non mandatory */
		Object chain_dtl_fld_name_object;
		// The last three fields are optional again, so each may come back as a null array.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (6152)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_dtl_fld_name_object = null;
		else
			chain_dtl_fld_name_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_fld_name(du,(String[])chain_dtl_fld_name_object);
		/* dtl_info_key, non mandatory */
		Object chain_dtl_info_key_object;
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (6146)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_dtl_info_key_object = null;
		else
			chain_dtl_info_key_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_info_key(du,(int[])chain_dtl_info_key_object);
		/* dtl_key_type, non mandatory */
		Object chain_dtl_key_type_object;
		// This is the same tag as dtl_info_key; only the order of the two reads decides which
		// setter receives which array.
		if(((chain_type = (dis.readShort()))!=0) && chain_type != (6146)){
			throw new errobj_exception(100056);
		}
		if(chain_type == 0)
			chain_dtl_key_type_object = null;
		else
			chain_dtl_key_type_object = dispatchDecode(dis,chain_type);
		model_accessor_v2.set_dtl_key_type(du,(int[])chain_dtl_key_type_object);
		// No trailing bytes are checked, so after the 21st field the stream is left at whatever
		// follows this record.
		return (Object)du;	
	}

}
