/*
 * Serialises a dbset as type code 4 followed by uid, counts, values and num_recs, and reads it
 * back in that order through dbset_accessor_v1. Each field is a short tag, plus a value dispatched
 * through the superclass when the tag is non-zero. The two int arrays share tag 6146 and may be
 * absent. On decode, uid and num_recs must carry 4098. Any other tag or type code throws
 * errobj_exception 100056.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.dbset;
import com.zallabex.libclient.dbset_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_dbset_encoding_v1 extends rpcdl_datatype_encoding {
	public didp_dbset_encoding_v1(rpcdl p_owner, int p_schema) {
		super(p_owner, p_schema);
	}

	@Override
	public void encode(DataOutputStream p_out, Object p_obj) throws IOException, errobj_exception{
		dbset obj=(dbset)p_obj;
		// Type code 4 is checked first by decode and must stay in step with it.
		p_out.writeShort(4);
		Integer of_uid=dbset_accessor_v1.get_uid(obj);
		int tag_uid;
		if (of_uid==null)
			tag_uid=0;
		else
			tag_uid=4098;
		p_out.writeShort(tag_uid);
		if (tag_uid!=0) {
			this.dispatchEncode(p_out, tag_uid, of_uid);
		}
		// counts and values both use 6146; null writes only 0, while an empty int[] is non-null
		// and is dispatched.
		int[] of_counts=dbset_accessor_v1.get_counts(obj);
		int tag_counts;
		if (of_counts==null)
			tag_counts=0;
		else
			tag_counts=6146;
		p_out.writeShort(tag_counts);
		if (tag_counts!=0) {
			this.dispatchEncode(p_out, tag_counts, of_counts);
		}
		int[] of_values=dbset_accessor_v1.get_values(obj);
		int tag_values;
		if (of_values==null)
			tag_values=0;
		else
			tag_values=6146;
		p_out.writeShort(tag_values);
		if (tag_values!=0) {
			this.dispatchEncode(p_out, tag_values, of_values);
		}
		Integer of_num_recs=dbset_accessor_v1.get_num_recs(obj);
		int tag_num_recs;
		if (of_num_recs==null)
			tag_num_recs=0;
		else
			tag_num_recs=4098;
		p_out.writeShort(tag_num_recs);
		if (tag_num_recs!=0) {
			this.dispatchEncode(p_out, tag_num_recs, of_num_recs);
		}
	}

	@Override
	public Object decode(DataInputStream p_in) throws IOException, errobj_exception {
		dbset obj=new dbset();
		int type=p_in.readShort();
		// The mask undoes readShort's sign extension before comparing with 4.
		if ((type&0xffff)!=4) {
			throw new errobj_exception(100056);
		}
		short tag;
		tag=p_in.readShort();
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_uid=(Integer)this.dispatchDecode(p_in, tag);
		dbset_accessor_v1.set_uid(obj, of_uid);
		tag=p_in.readShort();
		// Optional array: tag 0 leaves counts null without consuming value bytes.
		if (
			(tag!=0) && (tag!=6146)
		) {
			throw new errobj_exception(100056);
		}
		int[] of_counts;
		if (tag==0) {
			of_counts=null;
		} else {
			of_counts=(int[])this.dispatchDecode(p_in, tag);
		}
		dbset_accessor_v1.set_counts(obj, of_counts);
		tag=p_in.readShort();
		// values follows the same rule, and because it shares a tag with counts, only position
		// tells the two apart.
		if (
			(tag!=0) && (tag!=6146)
		) {
			throw new errobj_exception(100056);
		}
		int[] of_values;
		if (tag==0) {
			of_values=null;
		} else {
			of_values=(int[])this.dispatchDecode(p_in, tag);
		}
		dbset_accessor_v1.set_values(obj, of_values);
		tag=p_in.readShort();
		// num_recs is required, so a 0 tag for a null value throws 100056.
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_num_recs=(Integer)this.dispatchDecode(p_in, tag);
		dbset_accessor_v1.set_num_recs(obj, of_num_recs);
		// Nothing after num_recs is read.
		return obj ;
	}
}
