/*
 * Serialises a dbset as type code 10 and reads it back through dbset_accessor_v2. The first four
 * fields match the type-4 layout: uid, counts, values and num_recs. They are followed by the
 * Integer kn, four Boolean flags tagged 4107, and the String key_value_desc tagged 4111. encode
 * writes tag 0 for any null. decode allows 0 only for the two int arrays and the string, and
 * throws errobj_exception 100056 for any other unexpected tag. The sequence must match in both
 * methods because fields are identified only by position.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.dbset;
import com.zallabex.libclient.dbset_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_dbset_encoding_v2 extends rpcdl_datatype_encoding {
	/**
	 * State lives in the superclass; this constructor only forwards owner and schema.
	 */
	public didp_dbset_encoding_v2(rpcdl p_owner, int p_schema) {
		super(p_owner, p_schema);
	}

	@Override
	public void encode(DataOutputStream p_out, Object p_obj) throws IOException, errobj_exception{
		// Passing anything but a dbset throws ClassCastException before output starts.
		dbset obj=(dbset)p_obj;
		// Code 10 separates this ten-field layout from the four-field one written with 4, so
		// neither decoder accepts the other's bytes.
		p_out.writeShort(10);
		Integer of_uid=dbset_accessor_v2.get_uid(obj);
		int tag_uid;
		// Null becomes tag 0 with no value; a present uid, even 0, writes 4098 and then
		// dispatches.
		if (of_uid==null)
			tag_uid=0;
		else
			tag_uid=4098;
		p_out.writeShort(tag_uid);
		if (tag_uid!=0) {
			this.dispatchEncode(p_out, tag_uid, of_uid);
		}
		// Arrays use 6146; an empty array is non-null and still dispatched, unlike null, which
		// writes only the 0 tag.
		int[] of_counts=dbset_accessor_v2.get_counts(obj);
		int tag_counts;
		if (of_counts==null)
			tag_counts=0;
		else
			tag_counts=6146;
		p_out.writeShort(tag_counts);
		if (tag_counts!=0) {
			this.dispatchEncode(p_out, tag_counts, of_counts);
		}
		int[] of_values=dbset_accessor_v2.get_values(obj);
		int tag_values;
		if (of_values==null)
			tag_values=0;
		else
			tag_values=6146;
		p_out.writeShort(tag_values);
		if (tag_values!=0) {
			this.dispatchEncode(p_out, tag_values, of_values);
		}
		Integer of_num_recs=dbset_accessor_v2.get_num_recs(obj);
		int tag_num_recs;
		if (of_num_recs==null)
			tag_num_recs=0;
		else
			tag_num_recs=4098;
		p_out.writeShort(tag_num_recs);
		if (tag_num_recs!=0) {
			this.dispatchEncode(p_out, tag_num_recs, of_num_recs);
		}
		// kn is an Integer like uid and follows num_recs; its position after the v1 fields must
		// match decode.
		Integer of_kn=dbset_accessor_v2.get_kn(obj);
		int tag_kn;
		if (of_kn==null)
			tag_kn=0;
		else
			tag_kn=4098;
		p_out.writeShort(tag_kn);
		if (tag_kn!=0) {
			this.dispatchEncode(p_out, tag_kn, of_kn);
		}
		// Boolean fields use tag 4107; Boolean.FALSE is non-null, so it is written with its value
		// rather than as 0.
		Boolean of_recorded_dive=dbset_accessor_v2.get_recorded_dive(obj);
		int tag_recorded_dive;
		if (of_recorded_dive==null)
			tag_recorded_dive=0;
		else
			tag_recorded_dive=4107;
		p_out.writeShort(tag_recorded_dive);
		if (tag_recorded_dive!=0) {
			this.dispatchEncode(p_out, tag_recorded_dive, of_recorded_dive);
		}
		Boolean of_dive_on_group=dbset_accessor_v2.get_dive_on_group(obj);
		int tag_dive_on_group;
		if (of_dive_on_group==null)
			tag_dive_on_group=0;
		else
			tag_dive_on_group=4107;
		p_out.writeShort(tag_dive_on_group);
		if (tag_dive_on_group!=0) {
			this.dispatchEncode(p_out, tag_dive_on_group, of_dive_on_group);
		}
		Boolean of_dive_on_others=dbset_accessor_v2.get_dive_on_others(obj);
		int tag_dive_on_others;
		if (of_dive_on_others==null)
			tag_dive_on_others=0;
		else
			tag_dive_on_others=4107;
		p_out.writeShort(tag_dive_on_others);
		if (tag_dive_on_others!=0) {
			this.dispatchEncode(p_out, tag_dive_on_others, of_dive_on_others);
		}
		// The fourth flag, group_on_mtab, closes the Boolean run that decode reads in this same
		// order.
		Boolean of_group_on_mtab=dbset_accessor_v2.get_group_on_mtab(obj);
		int tag_group_on_mtab;
		if (of_group_on_mtab==null)
			tag_group_on_mtab=0;
		else
			tag_group_on_mtab=4107;
		p_out.writeShort(tag_group_on_mtab);
		if (tag_group_on_mtab!=0) {
			this.dispatchEncode(p_out, tag_group_on_mtab, of_group_on_mtab);
		}
		// The string is the last field and uses tag 4111; an empty string is non-null, so it gets
		// 4111 and is dispatched, while only null yields 0.
		String of_key_value_desc=dbset_accessor_v2.get_key_value_desc(obj);
		int tag_key_value_desc;
		if (of_key_value_desc==null)
			tag_key_value_desc=0;
		else
			tag_key_value_desc=4111;
		p_out.writeShort(tag_key_value_desc);
		if (tag_key_value_desc!=0) {
			this.dispatchEncode(p_out, tag_key_value_desc, of_key_value_desc);
		}
	}

	@Override
	public Object decode(DataInputStream p_in) throws IOException, errobj_exception {
		dbset obj=new dbset();
		// Masking to 16 bits compares the unsigned value of the short with 10.
		int type=p_in.readShort();
		if ((type&0xffff)!=10) {
			throw new errobj_exception(100056);
		}
		short tag;
		tag=p_in.readShort();
		// uid must be present with 4098; tag 0 or anything else throws 100056.
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_uid=(Integer)this.dispatchDecode(p_in, tag);
		dbset_accessor_v2.set_uid(obj, of_uid);
		tag=p_in.readShort();
		// Optional int array: 0 stores null and reads nothing more, and 6146 dispatches.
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
		dbset_accessor_v2.set_counts(obj, of_counts);
		tag=p_in.readShort();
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
		dbset_accessor_v2.set_values(obj, of_values);
		tag=p_in.readShort();
		// num_recs and kn that follow are both required Integers with tag 4098.
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_num_recs=(Integer)this.dispatchDecode(p_in, tag);
		dbset_accessor_v2.set_num_recs(obj, of_num_recs);
		tag=p_in.readShort();
		if ((tag)!=(4098)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Integer of_kn=(Integer)this.dispatchDecode(p_in, tag);
		dbset_accessor_v2.set_kn(obj, of_kn);
		tag=p_in.readShort();
		// Each Boolean tag must be exactly 4107, so a flag written as null, which is tag 0, stops
		// decoding here.
		if ((tag)!=(4107)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		// The Boolean cast assumes dispatchDecode returns a Boolean for 4107.
		Boolean of_recorded_dive=(Boolean)this.dispatchDecode(p_in, tag);
		dbset_accessor_v2.set_recorded_dive(obj, of_recorded_dive);
		tag=p_in.readShort();
		if ((tag)!=(4107)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Boolean of_dive_on_group=(Boolean)this.dispatchDecode(p_in, tag);
		dbset_accessor_v2.set_dive_on_group(obj, of_dive_on_group);
		tag=p_in.readShort();
		if ((tag)!=(4107)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Boolean of_dive_on_others=(Boolean)this.dispatchDecode(p_in, tag);
		dbset_accessor_v2.set_dive_on_others(obj, of_dive_on_others);
		tag=p_in.readShort();
		if ((tag)!=(4107)) {
			throw new errobj_exception(100056);
		}
		if (tag==0) {
			throw new errobj_exception(100056);
		}
		Boolean of_group_on_mtab=(Boolean)this.dispatchDecode(p_in, tag);
		dbset_accessor_v2.set_group_on_mtab(obj, of_group_on_mtab);
		tag=p_in.readShort();
		// The string is optional: 0 gives null and reads no value, 4111 dispatches, and any other
		// tag throws.
		if (
			(tag!=0) && (tag!=4111)
		) {
			throw new errobj_exception(100056);
		}
		String of_key_value_desc;
		if (tag==0) {
			of_key_value_desc=null;
		} else {
			of_key_value_desc=(String)this.dispatchDecode(p_in, tag);
		}
		dbset_accessor_v2.set_key_value_desc(obj, of_key_value_desc);
		// The stream is left just after key_value_desc, the tenth field.
		return obj ;
	}
}
