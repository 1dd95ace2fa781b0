/*
 * Serializes a LicenseInfo to a DataOutputStream and rebuilds one from a DataInputStream, reading
 * and writing every field through LicenseInfo_accessor_v2 instead of touching the object directly.
 * encode writes a leading 19. It then writes nineteen fields in a fixed order, each as a 16-bit
 * selector followed by the value, which it hands to the inherited dispatchEncode keyed by that
 * selector. decode repeats the steps in the same order: it checks the leading 19, checks each
 * selector against the single value allowed for that slot, calls dispatchDecode, casts the result
 * and stores it with the matching setter. No field carries a name on the wire, so position alone
 * identifies a field, and both methods must list the fields identically.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.LicenseInfo;
import com.zallabex.libclient.LicenseInfo_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.SCH_day;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Declares no fields of its own, so encode and decode work only from their arguments and the
 * inherited dispatch methods.
 */
public class didp_license_info_encoding_v2 extends rpcdl_datatype_encoding {

	public didp_license_info_encoding_v2(rpcdl RPC, int type_id) {
		super(RPC, type_id);
	}
	
	/**
	 * Casts o to LicenseInfo before writing anything, so an argument of another type throws
	 * ClassCastException with nothing yet on the stream.
	 */
	@Override
	public void encode(DataOutputStream os, Object o) throws IOException, errobj_exception {
		int fld_selector;
		LicenseInfo obj;
		
		obj = (LicenseInfo)o;
		// decode requires exactly this value. It equals the number of fields written below, so
		// adding or removing a field means changing this constant and the check in decode
		// together.
		os.writeShort(19);
		// each field: a type selector (0 when absent), then the encoded value
		String tLicensee = LicenseInfo_accessor_v2.get_licensee(obj);
		if(tLicensee != null)
		{
		     // Every String field in this encoder uses selector 4111. fld_selector is an int, but
		     // writeShort keeps only its low 16 bits, which hold 4111 unchanged.
		     fld_selector = 4111;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tLicensee);
		}
		else
		{
		     // A null field costs two bytes: the 0 selector and no value after it. decode turns
		     // that back into null, so nulls survive a round trip.
		     os.writeShort(0);
		}
		String tLicensee_Contact = LicenseInfo_accessor_v2.get_licensee_contact(obj);
		if(tLicensee_Contact != null)
		{
		     fld_selector = 4111;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tLicensee_Contact);
		}
		else
		{
		     os.writeShort(0);
		}
		// Fields are written strictly in this order: licensee, contact, product, class, type,
		// platform, machine name, comment, then dates, category arrays, attribute lists,
		// description and guest level.
		String tProduct = LicenseInfo_accessor_v2.get_product(obj);
		if(tProduct != null)
		{
		     fld_selector = 4111;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tProduct);
		}
		else
		{
		     os.writeShort(0);
		}
		String tLicense_Class = LicenseInfo_accessor_v2.get_license_class(obj);
		if(tLicense_Class != null)
		{
		     fld_selector = 4111;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tLicense_Class);
		}
		else
		{
		     os.writeShort(0);
		}
		String tLicense_Type = LicenseInfo_accessor_v2.get_license_type(obj);
		if(tLicense_Type != null)
		{
		     fld_selector = 4111;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tLicense_Type);
		}
		else
		{
		     os.writeShort(0);
		}
		String tPlatform = LicenseInfo_accessor_v2.get_platform(obj);
		if(tPlatform != null)
		{
		     fld_selector = 4111;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tPlatform);
		}
		else
		{
		     os.writeShort(0);
		}
		String tMachine_Name = LicenseInfo_accessor_v2.get_machine_name(obj);
		if(tMachine_Name != null)
		{
		     fld_selector = 4111;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tMachine_Name);
		}
		else
		{
		     os.writeShort(0);
		}
		String tComment = LicenseInfo_accessor_v2.get_comment(obj);
		if(tComment != null)
		{
		     fld_selector = 4111;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tComment);
		}
		else
		{
		     os.writeShort(0);
		}
		SCH_day tExpiration_Date = LicenseInfo_accessor_v2.get_expiration_date(obj);
		if(tExpiration_Date != null)
		{
		     // Both SCH_day fields use selector 16384, and decode accepts only 0 or 16384 in these
		     // two slots.
		     fld_selector = 16384;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tExpiration_Date);
		}
		else
		{
		     os.writeShort(0);
		}
		SCH_day tMaintenance_Date = LicenseInfo_accessor_v2.get_maintenance_date(obj);
		if(tMaintenance_Date != null)
		{
		     fld_selector = 16384;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tMaintenance_Date);
		}
		else
		{
		     os.writeShort(0);
		}
		String [] tUser_Category_Names = LicenseInfo_accessor_v2.get_user_category_names(obj);
		if(tUser_Category_Names != null)
		{
		     // The array goes out whole under one selector. A null array writes 0, while an empty
		     // non-null array still writes 6159 and is passed to dispatchEncode.
		     fld_selector = 6159;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tUser_Category_Names);
		}
		else
		{
		     os.writeShort(0);
		}
		// The names and counts arrays are fetched and written independently; nothing here compares
		// their lengths, so each is written as given.
		int [] tUser_Category_Counts = LicenseInfo_accessor_v2.get_user_category_counts(obj);
		if(tUser_Category_Counts != null)
		{
		     // int arrays use 6146, unlike the 6159 of the String arrays, so decode can tell the
		     // two kinds of slot apart by selector.
		     fld_selector = 6146;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tUser_Category_Counts);
		}
		else
		{
		     os.writeShort(0);
		}
		String [] tConcurrent_User_Category_Names = LicenseInfo_accessor_v2.get_concurrent_user_category_names(obj);
		if(tConcurrent_User_Category_Names != null)
		{
		     fld_selector = 6159;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tConcurrent_User_Category_Names);
		}
		else
		{
		     os.writeShort(0);
		}
		int [] tConcurrent_User_Category_Counts = LicenseInfo_accessor_v2.get_concurrent_user_category_counts(obj);
		if(tConcurrent_User_Category_Counts != null)
		{
		     fld_selector = 6146;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tConcurrent_User_Category_Counts);
		}
		else
		{
		     os.writeShort(0);
		}
		AttributeList tCategory_Implications = LicenseInfo_accessor_v2.get_category_implications(obj);
		if(tCategory_Implications != null)
		{
		     // Both AttributeList fields, this one and extended attributes below, use selector
		     // 8214.
		     fld_selector = 8214;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tCategory_Implications);
		}
		else
		{
		     os.writeShort(0);
		}
		String [] tFeatures = LicenseInfo_accessor_v2.get_features(obj);
		if(tFeatures != null)
		{
		     fld_selector = 6159;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tFeatures);
		}
		else
		{
		     os.writeShort(0);
		}
		AttributeList tExtended_Attributes = LicenseInfo_accessor_v2.get_extended_attributes(obj);
		if(tExtended_Attributes != null)
		{
		     fld_selector = 8214;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tExtended_Attributes);
		}
		else
		{
		     os.writeShort(0);
		}
		String tFormatted_Description = LicenseInfo_accessor_v2.get_formatted_description(obj);
		if(tFormatted_Description != null)
		{
		     fld_selector = 4111;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tFormatted_Description);
		}
		else
		{
		     os.writeShort(0);
		}
		Integer tGuest_Fake_User_Level = LicenseInfo_accessor_v2.get_guest_fake_user_level(obj);
		if(tGuest_Fake_User_Level != null)
		{
		     // 4098 is the only selector decode accepts for this final slot.
		     fld_selector = 4098;
		     os.writeShort(fld_selector);
		     dispatchEncode(os, fld_selector, tGuest_Fake_User_Level);
		}
		else
		{
		     os.writeShort(0);
		}
		// Nothing follows the last field, so the record ends right after the guest level value.
		return;
	}
	
	/**
	 * Builds the result in a fresh LicenseInfo, reading from the stream parameter named os. An
	 * IOException from a short stream propagates. Any errobj_exception leaves the stream partway
	 * through the record, and the half-filled object is dropped.
	 */
	@Override
	public Object decode(DataInputStream os) throws IOException, errobj_exception {
		
		short fld_selector;
		int fld_cd_ver;
		LicenseInfo ret_obj_;
		
		ret_obj_ = new LicenseInfo();
		// readShort is signed, so masking with 0xFFFF compares the header as an unsigned value
		// from 0 to 65535. The expected 19 reads the same either way.
		fld_cd_ver = (os.readShort() & 0xFFFF);
		if(fld_cd_ver != 19)
		{
		    // Every format error in this decoder throws with the same code, 100056, so the code
		    // alone does not show which check failed.
		    throw new errobj_exception(100056); 
		}
		String tLicensee;
		// Selectors are compared as signed shorts. Every expected value here is below 32768, so
		// each matches the encoder's write without masking.
		fld_selector = os.readShort();
		// Only 0 or the selector the encoder uses for this slot is accepted. Checking first means
		// dispatchDecode never receives a selector meant for another type.
		if((fld_selector != 0) && (fld_selector != 4111))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tLicensee = null;
		}
		else
		{
		    // The selector picks the decoder inside dispatchDecode, and its Object result is cast
		    // to String for this slot.
		    Object tmp = dispatchDecode(os, fld_selector);
		    tLicensee = (String)tmp;
		}
		// Each value is stored as soon as it is read, null included, so setters run in wire order.
		LicenseInfo_accessor_v2.set_licensee(ret_obj_, tLicensee);
		String tLicensee_Contact;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4111))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tLicensee_Contact = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tLicensee_Contact = (String)tmp;
		}
		LicenseInfo_accessor_v2.set_licensee_contact(ret_obj_, tLicensee_Contact);
		String tProduct;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4111))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tProduct = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tProduct = (String)tmp;
		}
		LicenseInfo_accessor_v2.set_product(ret_obj_, tProduct);
		String tLicense_Class;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4111))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tLicense_Class = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tLicense_Class = (String)tmp;
		}
		LicenseInfo_accessor_v2.set_license_class(ret_obj_, tLicense_Class);
		String tLicense_Type;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4111))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tLicense_Type = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tLicense_Type = (String)tmp;
		}
		LicenseInfo_accessor_v2.set_license_type(ret_obj_, tLicense_Type);
		String tPlatform;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4111))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tPlatform = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tPlatform = (String)tmp;
		}
		LicenseInfo_accessor_v2.set_platform(ret_obj_, tPlatform);
		String tMachine_Name;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4111))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tMachine_Name = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tMachine_Name = (String)tmp;
		}
		LicenseInfo_accessor_v2.set_machine_name(ret_obj_, tMachine_Name);
		String tComment;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4111))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tComment = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tComment = (String)tmp;
		}
		LicenseInfo_accessor_v2.set_comment(ret_obj_, tComment);
		SCH_day tExpiration_Date;
		fld_selector = os.readShort();
		// Date slots accept 16384, matching the encoder.
		if((fld_selector != 0) && (fld_selector != 16384))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tExpiration_Date = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tExpiration_Date = (SCH_day)tmp;
		}
		LicenseInfo_accessor_v2.set_expiration_date(ret_obj_, tExpiration_Date);
		SCH_day tMaintenance_Date;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 16384))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tMaintenance_Date = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tMaintenance_Date = (SCH_day)tmp;
		}
		LicenseInfo_accessor_v2.set_maintenance_date(ret_obj_, tMaintenance_Date);
		String [] tUser_Category_Names;
		fld_selector = os.readShort();
		// String-array slots accept 6159 and int-array slots accept 6146. Swapping a names slot
		// with a counts slot in either method makes these checks throw.
		if((fld_selector != 0) && (fld_selector != 6159))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tUser_Category_Names = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tUser_Category_Names = (String[])tmp;
		}
		LicenseInfo_accessor_v2.set_user_category_names(ret_obj_, tUser_Category_Names);
		int [] tUser_Category_Counts;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 6146))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tUser_Category_Counts = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tUser_Category_Counts = (int[])tmp;
		}
		LicenseInfo_accessor_v2.set_user_category_counts(ret_obj_, tUser_Category_Counts);
		String [] tConcurrent_User_Category_Names;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 6159))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tConcurrent_User_Category_Names = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tConcurrent_User_Category_Names = (String[])tmp;
		}
		LicenseInfo_accessor_v2.set_concurrent_user_category_names(ret_obj_, tConcurrent_User_Category_Names);
		int [] tConcurrent_User_Category_Counts;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 6146))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tConcurrent_User_Category_Counts = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tConcurrent_User_Category_Counts = (int[])tmp;
		}
		LicenseInfo_accessor_v2.set_concurrent_user_category_counts(ret_obj_, tConcurrent_User_Category_Counts);
		AttributeList tCategory_Implications;
		fld_selector = os.readShort();
		// AttributeList slots accept 8214.
		if((fld_selector != 0) && (fld_selector != 8214))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tCategory_Implications = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tCategory_Implications = (AttributeList)tmp;
		}
		LicenseInfo_accessor_v2.set_category_implications(ret_obj_, tCategory_Implications);
		String [] tFeatures;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 6159))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tFeatures = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tFeatures = (String[])tmp;
		}
		LicenseInfo_accessor_v2.set_features(ret_obj_, tFeatures);
		AttributeList tExtended_Attributes;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 8214))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tExtended_Attributes = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tExtended_Attributes = (AttributeList)tmp;
		}
		LicenseInfo_accessor_v2.set_extended_attributes(ret_obj_, tExtended_Attributes);
		String tFormatted_Description;
		fld_selector = os.readShort();
		if((fld_selector != 0) && (fld_selector != 4111))
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    tFormatted_Description = null;
		}
		else
		{
		    Object tmp = dispatchDecode(os, fld_selector);
		    tFormatted_Description = (String)tmp;
		}
		LicenseInfo_accessor_v2.set_formatted_description(ret_obj_, tFormatted_Description);
		// required field: an absent value is an error
		fld_selector = os.readShort();
		// Anything but 4098 throws, 0 included. By then all eighteen earlier fields have already
		// been stored in the object.
		if(fld_selector != 4098)
		    throw new errobj_exception(100056);
		if(fld_selector == 0)
		{
		    throw new errobj_exception(100056);
		}
		// The decoded value is cast straight to Integer and set without a null check.
		LicenseInfo_accessor_v2.set_guest_fake_user_level(ret_obj_, (Integer)dispatchDecode(os, fld_selector));
		// Reached only when all nineteen slots decode without error.
		return ret_obj_;
	}
	
}
