/*
 * Converts a LicenseInfo record to and from a binary stream as a fixed sequence of 17 tagged
 * fields. encode reads each field through a LicenseInfo_accessor_v1 getter and writes a tag for
 * it, passing non-null values to dispatchEncode. decode reads the stream back in the same order,
 * checks the count and each tag against the tag expected at that position, and stores each value
 * with the matching setter. Nothing in the stream names a field, so the two methods must keep the
 * same order and tags. Any mismatch aborts with errobj_exception 100056.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.LicenseInfo;
import com.zallabex.libclient.LicenseInfo_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.SCH_day;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds no state of its own. Turning a tag and value into bytes and back is left to dispatchEncode
 * and dispatchDecode, which this class calls but does not define.
 */
public class didp_license_info_encoding_v1 extends rpcdl_datatype_encoding
{
	/**
	 * Hands the rpcdl instance and encoding id to the superclass unchanged.
	 */
	public didp_license_info_encoding_v1(rpcdl r,int encid) {
		super(r,encid);
	}
	
	// Each field is written as its encoding tag (0 when the value is null) followed by the value.
	@Override
	public   void   encode(DataOutputStream o,Object obj) throws IOException,errobj_exception {
		// An argument of any other class fails this cast with ClassCastException.
		LicenseInfo e = (LicenseInfo)obj;
		// This is a constant, not a count of non-null fields. A null field still takes a slot,
		// with tag 0, so decode can always expect exactly 17.
		int fields_present =  17;
		o.writeShort(fields_present);
		{
			// Each block writes one field. The order of the blocks is the wire order, and it must
			// match the blocks in decode one for one.
			Object o2 = LicenseInfo_accessor_v1.get_licensee(e);
			int    k=0;
			if (o2!=null) k= 4111;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_licensee_contact(e);
			int    k=0;
			if (o2!=null) k= 4111;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_product(e);
			int    k=0;
			if (o2!=null) k= 4111;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_license_class(e);
			int    k=0;
			if (o2!=null) k= 4111;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_license_type(e);
			int    k=0;
			if (o2!=null) k= 4111;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_platform(e);
			int    k=0;
			if (o2!=null) k= 4111;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_machine_name(e);
			int    k=0;
			if (o2!=null) k= 4111;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_comment(e);
			int    k=0;
			if (o2!=null) k= 4111;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			// Both date fields use tag 16384, and decode reads them back as SCH_day.
			Object o2 = LicenseInfo_accessor_v1.get_expiration_date(e);
			int    k=0;
			if (o2!=null) k= 16384;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_maintenance_date(e);
			int    k=0;
			if (o2!=null) k= 16384;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			// The two String[] fields, user category names and features, share tag 6159.
			Object o2 = LicenseInfo_accessor_v1.get_user_category_names(e);
			int    k=0;
			if (o2!=null) k= 6159;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			// The counts use tag 6146, and decode reads them back as int[].
			Object o2 = LicenseInfo_accessor_v1.get_user_category_counts(e);
			int    k=0;
			if (o2!=null) k= 6146;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			// The two AttributeList fields, category implications and extended attributes, share
			// tag 8214.
			Object o2 = LicenseInfo_accessor_v1.get_category_implications(e);
			int    k=0;
			if (o2!=null) k= 8214;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_features(e);
			int    k=0;
			if (o2!=null) k= 6159;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_extended_attributes(e);
			int    k=0;
			if (o2!=null) k= 8214;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			Object o2 = LicenseInfo_accessor_v1.get_formatted_description(e);
			int    k=0;
			if (o2!=null) k= 4111;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
		{
			// The last field uses tag 4098, and decode reads it back as an Integer.
			Object o2 = LicenseInfo_accessor_v1.get_guest_fake_user_level(e);
			int    k=0;
			if (o2!=null) k= 4098;
			o.writeShort(k);
			if(k!=0) dispatchEncode(o,k,o2);
		}
	}

	@Override
	public   Object  decode(DataInputStream i) throws IOException,errobj_exception {
		LicenseInfo e = new LicenseInfo();
		// Masking with 0xFFFF reads the count as unsigned. Any value other than 17 stops decoding
		// before a single field is read.
		int fields_present = i.readShort()&0xFFFF;
		if (fields_present!=17) {
			throw new errobj_exception(100056);
		}
		{
			// The tag is read as a signed short. Every expected tag is below 32768, so the
			// comparisons work. For example, tag 0 leaves the field null, tag 4111 decodes a
			// value, and any other tag, such as 6159 here, throws 100056.
			int k = i.readShort();
			if (k!=4111) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			// dispatchDecode is called only for a nonzero tag, so a null field consumes no bytes
			// beyond its tag.
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			// The cast assumes dispatchDecode returns a String for tag 4111. Any other type would
			// throw ClassCastException here.
			LicenseInfo_accessor_v1.set_licensee(e,(String)o2);
		}
		{
			int k = i.readShort();
			if (k!=4111) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_licensee_contact(e,(String)o2);
		}
		{
			int k = i.readShort();
			if (k!=4111) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_product(e,(String)o2);
		}
		{
			int k = i.readShort();
			if (k!=4111) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_license_class(e,(String)o2);
		}
		{
			int k = i.readShort();
			if (k!=4111) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_license_type(e,(String)o2);
		}
		{
			int k = i.readShort();
			if (k!=4111) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_platform(e,(String)o2);
		}
		{
			int k = i.readShort();
			if (k!=4111) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_machine_name(e,(String)o2);
		}
		{
			int k = i.readShort();
			if (k!=4111) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_comment(e,(String)o2);
		}
		{
			// Dates accept only tag 16384 or 0, matching the tag encode writes for them.
			int k = i.readShort();
			if (k!=16384) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_expiration_date(e,(SCH_day)o2);
		}
		{
			int k = i.readShort();
			if (k!=16384) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_maintenance_date(e,(SCH_day)o2);
		}
		{
			int k = i.readShort();
			if (k!=6159) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			// A non-null value for tag 6159 is cast to String[]. The features field decodes the
			// same way further down.
			LicenseInfo_accessor_v1.set_user_category_names(e,(String[])o2);
		}
		{
			int k = i.readShort();
			if (k!=6146) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			// A non-null value for tag 6146 is cast to int[].
			LicenseInfo_accessor_v1.set_user_category_counts(e,(int[])o2);
		}
		{
			int k = i.readShort();
			if (k!=8214) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			// A non-null value for tag 8214 is cast to AttributeList, as it is for extended
			// attributes.
			LicenseInfo_accessor_v1.set_category_implications(e,(AttributeList)o2);
		}
		{
			int k = i.readShort();
			if (k!=6159) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_features(e,(String[])o2);
		}
		{
			int k = i.readShort();
			if (k!=8214) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_extended_attributes(e,(AttributeList)o2);
		}
		{
			int k = i.readShort();
			if (k!=4111) {
				if (k!=0) {
					throw new errobj_exception(100056);
				}
			}
			Object o2;
			if(k!=0)
				o2 = dispatchDecode(i,k);
			else
				o2 = null;
			LicenseInfo_accessor_v1.set_formatted_description(e,(String)o2);
		}
		{
			// Unlike the fields before it, this field has no null form. Only tag 4098 is accepted,
			// so tag 0 is rejected here as well.
			int k = i.readShort();
			if (k!=4098) {
				throw new errobj_exception(100056);
			}
			if (k==0) {
				throw new errobj_exception(100056);
			}
			// The value decoded for tag 4098 is cast to Integer before it is stored.
			LicenseInfo_accessor_v1.set_guest_fake_user_level(e,(Integer)dispatchDecode(i,k));
		}
		// The record is returned only after all 17 fields are read. If an exception is thrown
		// partway, the partly filled LicenseInfo is never returned.
		return e;
	}
}
