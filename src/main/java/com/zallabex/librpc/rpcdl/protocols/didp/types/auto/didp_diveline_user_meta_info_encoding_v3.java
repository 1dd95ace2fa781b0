/*
 * Serializes a dlUserMetaInfo to a binary stream and rebuilds one from it, reading and writing
 * every field through dlUserMetaInfo_accessor_v3. encode first writes the short 13, which equals
 * the number of fields that follow. For each field, in a fixed order, it then writes a short type
 * id and, when that id is non-zero, hands the value to dispatchEncode. decode reads the same
 * sequence back in the same order and fills a new dlUserMetaInfo through the accessor setters. It
 * throws errobj_exception(100056) on a header other than 13 or on an unexpected type id, and since
 * the stream carries no field names, both methods must keep the same field order and ids.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.dlUserMetaInfo;
import com.zallabex.libclient.dlUserMetaInfo_accessor_v3;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encoding for the 13-field layout; the constructor only forwards rpcdl and option to
 * rpcdl_datatype_encoding.
 */
public class didp_diveline_user_meta_info_encoding_v3 extends rpcdl_datatype_encoding 

{

  public 

  didp_diveline_user_meta_info_encoding_v3(rpcdl rpcdl, int option)

  {

    super(rpcdl, option);

  }

  /**
   * objo must be a dlUserMetaInfo: the cast below runs before any byte is written, so a wrong type
   * fails with ClassCastException and leaves the stream untouched. Each field becomes a two-byte
   * type id, followed by the encoded value only when that id is non-zero, so a null field costs
   * exactly two zero bytes.
   */
  public void

  encode(DataOutputStream stream, Object objo)

    throws IOException, errobj_exception

  {

    dlUserMetaInfo         obj  = (dlUserMetaInfo)objo;

    
    // The header 13 matches the count of field blocks written below, and decode compares against
    // the same constant, so adding or removing a field means changing both numbers.
    stream.writeShort(13);
    
    String _usr_fullname = dlUserMetaInfo_accessor_v3.get_fullname(obj);
    
    // Id 0 marks an absent value; a non-null String is tagged 4104, the only non-zero id decode
    // accepts for this field.
    int _usr_fullname_typeid;
    

 
  if(_usr_fullname == null)

  {

    _usr_fullname_typeid = 0x0000;

  }

  else

  {

    _usr_fullname_typeid = 4104;

  }



    
    stream.writeShort(_usr_fullname_typeid);
    

 

	  // Only non-null values reach dispatchEncode; for a null field the zero id alone tells decode
	  // to restore null.
	  if(_usr_fullname_typeid != 0)
      
      dispatchEncode(stream, _usr_fullname_typeid, _usr_fullname);
      

    String _usr_shortname = dlUserMetaInfo_accessor_v3.get_shortname(obj);
    
    int _usr_shortname_typeid;
    

 
  if(_usr_shortname == null)

  {

    _usr_shortname_typeid = 0x0000;

  }

  else

  {

    _usr_shortname_typeid = 4104;

  }



    
    stream.writeShort(_usr_shortname_typeid);
    

 

	  if(_usr_shortname_typeid != 0)
      
      dispatchEncode(stream, _usr_shortname_typeid, _usr_shortname);
      

    String _usr_description = dlUserMetaInfo_accessor_v3.get_description(obj);
    
    int _usr_description_typeid;
    

 
  if(_usr_description == null)

  {

    _usr_description_typeid = 0x0000;

  }

  else

  {

    _usr_description_typeid = 4104;

  }



    
    stream.writeShort(_usr_description_typeid);
    

 

	  if(_usr_description_typeid != 0)
      
      dispatchEncode(stream, _usr_description_typeid, _usr_description);
      

    String _usr_email = dlUserMetaInfo_accessor_v3.get_email(obj);
    
    int _usr_email_typeid;
    

 
  if(_usr_email == null)

  {

    _usr_email_typeid = 0x0000;

  }

  else

  {

    _usr_email_typeid = 4104;

  }



    
    stream.writeShort(_usr_email_typeid);
    

 

	  if(_usr_email_typeid != 0)
      
      dispatchEncode(stream, _usr_email_typeid, _usr_email);
      

    // Boolean fields are tagged 4107 when present. decode accepts only that id for them and throws
    // when it reads 0, so reading needs every Boolean field to carry a value.
    Boolean _usr_allow_pc = dlUserMetaInfo_accessor_v3.get_allow_password_change(obj);
    
    int _usr_allow_pc_typeid;
    

 
  if(_usr_allow_pc == null)

  {

    _usr_allow_pc_typeid = 0x0000;

  }

  else

{

    _usr_allow_pc_typeid = 4107;

  }

    
    stream.writeShort(_usr_allow_pc_typeid);

	  if(_usr_allow_pc_typeid != 0)
      
      dispatchEncode(stream, _usr_allow_pc_typeid, _usr_allow_pc);
      

    Boolean _usr_disable_netdiver = dlUserMetaInfo_accessor_v3.get_disable_netdiver(obj);
    
    int _usr_disable_netdiver_typeid;
    

 
  if(_usr_disable_netdiver == null)

  {

    _usr_disable_netdiver_typeid = 0x0000;

  }

  else

{

    _usr_disable_netdiver_typeid = 4107;

  }

    
    stream.writeShort(_usr_disable_netdiver_typeid);

	  if(_usr_disable_netdiver_typeid != 0)
      
      dispatchEncode(stream, _usr_disable_netdiver_typeid, _usr_disable_netdiver);
      

    // homedir, default_divebook and app_template are Strings like fullname, but they are tagged
    // 4111 instead of 4104; decode checks for 4111 on exactly these three.
    String _usr_homedir = dlUserMetaInfo_accessor_v3.get_homedir(obj);
    
    int _usr_homedir_typeid;
    

 
  if(_usr_homedir == null)

  {

    _usr_homedir_typeid = 0x0000;

  }

  else

  {

    _usr_homedir_typeid = 4111;

  }



    
    stream.writeShort(_usr_homedir_typeid);
    

 

	  if(_usr_homedir_typeid != 0)
      
      dispatchEncode(stream, _usr_homedir_typeid, _usr_homedir);
      

    String _usr_defaultbook = dlUserMetaInfo_accessor_v3.get_default_divebook(obj);
    
    int _usr_defaultbook_typeid;
    

 
  if(_usr_defaultbook == null)

  {

    _usr_defaultbook_typeid = 0x0000;

  }

  else

  {

    _usr_defaultbook_typeid = 4111;

  }



    
    stream.writeShort(_usr_defaultbook_typeid);
    

 

	  if(_usr_defaultbook_typeid != 0)
      
      dispatchEncode(stream, _usr_defaultbook_typeid, _usr_defaultbook);
      

    String _usr_app_template = dlUserMetaInfo_accessor_v3.get_app_template(obj);
    
    int _usr_app_template_typeid;
    

 
  if(_usr_app_template == null)

  {

    _usr_app_template_typeid = 0x0000;

  }

  else

  {

    _usr_app_template_typeid = 4111;

  }



    
    stream.writeShort(_usr_app_template_typeid);
    

 

	  if(_usr_app_template_typeid != 0)
      
      dispatchEncode(stream, _usr_app_template_typeid, _usr_app_template);
      

    Boolean _usr_admin = dlUserMetaInfo_accessor_v3.get_is_admin(obj);
    
    int _usr_admin_typeid;
    

 
  if(_usr_admin == null)

  {

    _usr_admin_typeid = 0x0000;

  }

  else

{

    _usr_admin_typeid = 4107;

  }

    
    stream.writeShort(_usr_admin_typeid);

	  if(_usr_admin_typeid != 0)
      
      dispatchEncode(stream, _usr_admin_typeid, _usr_admin);
      

    Boolean _usr_sub_admin = dlUserMetaInfo_accessor_v3.get_is_subadmin(obj);
    
    int _usr_sub_admin_typeid;
    

 
  if(_usr_sub_admin == null)

  {

    _usr_sub_admin_typeid = 0x0000;

  }

  else

{

    _usr_sub_admin_typeid = 4107;

  }

    
    stream.writeShort(_usr_sub_admin_typeid);

	  if(_usr_sub_admin_typeid != 0)
      
      dispatchEncode(stream, _usr_sub_admin_typeid, _usr_sub_admin);
      

    // The categories array goes out under id 4106. A null array writes only the zero id, while an
    // empty array is non-null and so is still tagged and dispatched.
    String[] _usr_categories = dlUserMetaInfo_accessor_v3.get_user_categories(obj);
    
    int _usr_categories_typeid;
    

 
  if(_usr_categories == null)

  {

    _usr_categories_typeid = 0x0000;

  }

  else

  {

    _usr_categories_typeid = 4106;

  }



    
    stream.writeShort(_usr_categories_typeid);
    

 

	  if(_usr_categories_typeid != 0)
      
      dispatchEncode(stream, _usr_categories_typeid, _usr_categories);
      

    // The Integer level uses id 4098 and, like the Boolean fields, must carry a value for decode
    // to accept it.
    Integer _usr_fake_level = dlUserMetaInfo_accessor_v3.get_fake_user_level(obj);
    
    int _usr_fake_level_typeid;
    

 
  if(_usr_fake_level == null)

  {

    _usr_fake_level_typeid = 0x0000;

  }

  else

{

    _usr_fake_level_typeid = 4098;

  }

    
    stream.writeShort(_usr_fake_level_typeid);

	  if(_usr_fake_level_typeid != 0)
      
      dispatchEncode(stream, _usr_fake_level_typeid, _usr_fake_level);
      

 



  }

  /**
   * Reads the fields in exactly the order encode wrote them. A stream that ends early surfaces as
   * the IOException thrown by DataInputStream, and any header or id mismatch surfaces as
   * errobj_exception(100056); either way the partly filled object is dropped.
   */
  public Object

  decode(DataInputStream stream)

    throws IOException, errobj_exception

  {

    dlUserMetaInfo obj = new dlUserMetaInfo();

    
    // Masking with 0xFFFF reads the header as unsigned, so the bytes 0x00 0x0D give 13, and any
    // other value, such as 14, is rejected.
    int optid = stream.readShort() & 0xFFFF;

    if(optid != 13) throw new errobj_exception(100056);
    
    

 // Unlike the header, type ids are read signed: the bytes 0x80 0x00 give -32768, which is neither
 // 0 nor an expected id, so they also throw.
 int _usr_fullname_typeid = stream.readShort();

 

  // A zero id is allowed and yields null; any other id must be exactly 4104.
  if(_usr_fullname_typeid != 0)

  {

    if(_usr_fullname_typeid != 4104) throw new errobj_exception(100056);

  }



    

        // dispatchDecode runs only for a non-zero id, because a zero id has no value bytes after
        // it to consume.
        String _usr_fullname = (String)(_usr_fullname_typeid == 0?null:dispatchDecode(stream, _usr_fullname_typeid));

        dlUserMetaInfo_accessor_v3.set_fullname(obj, _usr_fullname);


     int _usr_shortname_typeid = stream.readShort();

 

  if(_usr_shortname_typeid != 0)

  {

    if(_usr_shortname_typeid != 4104) throw new errobj_exception(100056);

  }



    

        String _usr_shortname = (String)(_usr_shortname_typeid == 0?null:dispatchDecode(stream, _usr_shortname_typeid));

        dlUserMetaInfo_accessor_v3.set_shortname(obj, _usr_shortname);


     int _usr_description_typeid = stream.readShort();

 

  if(_usr_description_typeid != 0)

  {

    if(_usr_description_typeid != 4104) throw new errobj_exception(100056);

  }



    

        String _usr_description = (String)(_usr_description_typeid == 0?null:dispatchDecode(stream, _usr_description_typeid));

        dlUserMetaInfo_accessor_v3.set_description(obj, _usr_description);


     int _usr_email_typeid = stream.readShort();

 

  if(_usr_email_typeid != 0)

  {

    if(_usr_email_typeid != 4104) throw new errobj_exception(100056);

  }



    

        String _usr_email = (String)(_usr_email_typeid == 0?null:dispatchDecode(stream, _usr_email_typeid));

        dlUserMetaInfo_accessor_v3.set_email(obj, _usr_email);


     int _usr_allow_pc_typeid = stream.readShort();

 

  if(_usr_allow_pc_typeid != 0)

{

    // This check and the next one together accept only 4107: another non-zero id fails here, and 0
    // fails below, so this Boolean never decodes to null.
    if(_usr_allow_pc_typeid != 4107) throw new errobj_exception(100056);

  }

        if(_usr_allow_pc_typeid == 0) throw new errobj_exception(100056);

        Boolean _usr_allow_pc = (Boolean)dispatchDecode(stream, _usr_allow_pc_typeid);

        dlUserMetaInfo_accessor_v3.set_allow_password_change(obj, _usr_allow_pc);


     int _usr_disable_netdiver_typeid = stream.readShort();

 

  if(_usr_disable_netdiver_typeid != 0)

{

    if(_usr_disable_netdiver_typeid != 4107) throw new errobj_exception(100056);

  }

        if(_usr_disable_netdiver_typeid == 0) throw new errobj_exception(100056);

        Boolean _usr_disable_netdiver = (Boolean)dispatchDecode(stream, _usr_disable_netdiver_typeid);

        dlUserMetaInfo_accessor_v3.set_disable_netdiver(obj, _usr_disable_netdiver);


     int _usr_homedir_typeid = stream.readShort();

 

  if(_usr_homedir_typeid != 0)

  {

    // These three path-like fields must carry 4111, matching encode; a 4104 here throws even
    // though both ids hold a String.
    if(_usr_homedir_typeid != 4111) throw new errobj_exception(100056);

  }



    

        String _usr_homedir = (String)(_usr_homedir_typeid == 0?null:dispatchDecode(stream, _usr_homedir_typeid));

        dlUserMetaInfo_accessor_v3.set_homedir(obj, _usr_homedir);


     int _usr_defaultbook_typeid = stream.readShort();

 

  if(_usr_defaultbook_typeid != 0)

  {

    if(_usr_defaultbook_typeid != 4111) throw new errobj_exception(100056);

  }



    

        String _usr_defaultbook = (String)(_usr_defaultbook_typeid == 0?null:dispatchDecode(stream, _usr_defaultbook_typeid));

        dlUserMetaInfo_accessor_v3.set_default_divebook(obj, _usr_defaultbook);


     int _usr_app_template_typeid = stream.readShort();

 

  if(_usr_app_template_typeid != 0)

  {

    if(_usr_app_template_typeid != 4111) throw new errobj_exception(100056);

  }



    

        String _usr_app_template = (String)(_usr_app_template_typeid == 0?null:dispatchDecode(stream, _usr_app_template_typeid));

        dlUserMetaInfo_accessor_v3.set_app_template(obj, _usr_app_template);


     int _usr_admin_typeid = stream.readShort();

 

  if(_usr_admin_typeid != 0)

{

    if(_usr_admin_typeid != 4107) throw new errobj_exception(100056);

  }

        if(_usr_admin_typeid == 0) throw new errobj_exception(100056);

        Boolean _usr_admin = (Boolean)dispatchDecode(stream, _usr_admin_typeid);

        dlUserMetaInfo_accessor_v3.set_is_admin(obj, _usr_admin);


     int _usr_sub_admin_typeid = stream.readShort();

 

  if(_usr_sub_admin_typeid != 0)

{

    if(_usr_sub_admin_typeid != 4107) throw new errobj_exception(100056);

  }

        if(_usr_sub_admin_typeid == 0) throw new errobj_exception(100056);

        Boolean _usr_sub_admin = (Boolean)dispatchDecode(stream, _usr_sub_admin_typeid);

        dlUserMetaInfo_accessor_v3.set_is_subadmin(obj, _usr_sub_admin);


     int _usr_categories_typeid = stream.readShort();

 

  if(_usr_categories_typeid != 0)

  {

    if(_usr_categories_typeid != 4106) throw new errobj_exception(100056);

  }



    

        // A zero id restores a null array; otherwise the object from dispatchDecode is cast to
        // String[].
        String[] _usr_categories = (String[])(_usr_categories_typeid == 0?null:dispatchDecode(stream, _usr_categories_typeid));

        dlUserMetaInfo_accessor_v3.set_user_categories(obj, _usr_categories);


     int _usr_fake_level_typeid = stream.readShort();

 

  if(_usr_fake_level_typeid != 0)

{

    if(_usr_fake_level_typeid != 4098) throw new errobj_exception(100056);

  }

        // The last field accepts only 4098 and requires a value.
        if(_usr_fake_level_typeid == 0) throw new errobj_exception(100056);

        Integer _usr_fake_level = (Integer)dispatchDecode(stream, _usr_fake_level_typeid);

        dlUserMetaInfo_accessor_v3.set_fake_user_level(obj, _usr_fake_level);



    // The object is returned as soon as the thirteenth field is read; any bytes left in the stream
    // are not checked here.
    return obj;

  }

}
