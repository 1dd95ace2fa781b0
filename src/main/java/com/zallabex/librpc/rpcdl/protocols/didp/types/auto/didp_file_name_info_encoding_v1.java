/*
 * Converts a file_name_info record to and from a tagged binary stream that starts with version 5.
 * encode writes five fields in a fixed order (str_name, n_is_dir, str_ftype, n_size_kb, date_mod),
 * each as a short tag followed by the value when the tag is non-zero. decode reads them back in
 * the same order through file_name_info_accessor_v1 into a new file_name_info. Both methods must
 * keep this order and these tags in step, and decode throws errobj_exception 100056 on any
 * mismatch.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.file_name_info;
import com.zallabex.libclient.file_name_info_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_file_name_info_encoding_v1 extends rpcdl_datatype_encoding
{    
    /**
     * The arguments go straight to the superclass; no per-instance state is kept here.
     */
    public didp_file_name_info_encoding_v1( rpcdl p_rpcdl, int p_v )
    {
        super( p_rpcdl, p_v );
    }

    @Override
    public void encode( DataOutputStream p_dos, Object p_val ) throws IOException, errobj_exception
    {
    file_name_info obj = (file_name_info)p_val;
    // Version 5 is the only value decode accepts for this record.
    p_dos.writeShort( 5 );

    String obj_field_str_name = file_name_info_accessor_v1.get_str_name( obj );
    // A null string writes tag 0 with no payload; a non-null string writes 4104 and then the value
    // through dispatchEncode.
    int field_str_name_fld_pres = 0;
    if( obj_field_str_name == null )
    field_str_name_fld_pres = 0;
    else
    field_str_name_fld_pres = 4104;
    p_dos.writeShort( field_str_name_fld_pres );
    if( field_str_name_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_str_name_fld_pres, obj_field_str_name );

    // Integer fields use tag 4098 whenever their value is present.
    Integer obj_field_n_is_dir = file_name_info_accessor_v1.get_n_is_dir( obj );
    int field_n_is_dir_fld_pres = 0;
    if( obj_field_n_is_dir == null )
    field_n_is_dir_fld_pres = 0;
    else
    field_n_is_dir_fld_pres = 4098;
    p_dos.writeShort( field_n_is_dir_fld_pres );
    if( field_n_is_dir_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_n_is_dir_fld_pres, obj_field_n_is_dir );

    String obj_field_str_ftype = file_name_info_accessor_v1.get_str_ftype( obj );
    int field_str_ftype_fld_pres = 0;
    if( obj_field_str_ftype == null )
    field_str_ftype_fld_pres = 0;
    else
    field_str_ftype_fld_pres = 4104;
    p_dos.writeShort( field_str_ftype_fld_pres );
    if( field_str_ftype_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_str_ftype_fld_pres, obj_field_str_ftype );

    Integer obj_field_n_size_kb = file_name_info_accessor_v1.get_n_size_kb( obj );
    int field_n_size_kb_fld_pres = 0;
    if( obj_field_n_size_kb == null )
    field_n_size_kb_fld_pres = 0;
    else
    field_n_size_kb_fld_pres = 4098;
    p_dos.writeShort( field_n_size_kb_fld_pres );
    if( field_n_size_kb_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_n_size_kb_fld_pres, obj_field_n_size_kb );

    Integer obj_field_date_mod = file_name_info_accessor_v1.get_date_mod( obj );
    int field_date_mod_fld_pres = 0;
    if( obj_field_date_mod == null )
    field_date_mod_fld_pres = 0;
    else
    field_date_mod_fld_pres = 4098;
    p_dos.writeShort( field_date_mod_fld_pres );
    if( field_date_mod_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_date_mod_fld_pres, obj_field_date_mod );

    }

    @Override
    public Object decode( DataInputStream p_dis ) throws IOException, errobj_exception
    {
    file_name_info c = new file_name_info  ();
    // The masked read treats the version as unsigned, so a leading byte pair other than 0x00 0x05
    // goes to the final throw.
    int version = (int)p_dis.readShort() & 0xFFFF;
    if( version == 5 )
    {
    
    
    String field_str_name_obj;
    // The string name accepts only tag 0 (null) or 4104. Any other short throws before value bytes
    // are consumed.
    int field_str_name_field_pres = p_dis.readShort();
    if( ! (field_str_name_field_pres == 0 || field_str_name_field_pres == 4104) )
    throw new errobj_exception( 100056 );
    else if( field_str_name_field_pres == 0 )
    field_str_name_obj = null;
    else
    {
    field_str_name_obj = (String) super.dispatchDecode( p_dis, field_str_name_field_pres );
    }
    file_name_info_accessor_v1.set_str_name( c, field_str_name_obj );

    
    // Only 4098 passes, so n_is_dir is required on read, and a zero tag makes decode throw.
    int field_n_is_dir_field_pres = p_dis.readShort();
    if( ! (field_n_is_dir_field_pres == 4098) )
    throw new errobj_exception( 100056 );
    if( field_n_is_dir_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    file_name_info_accessor_v1.set_n_is_dir( c, (Integer) super.dispatchDecode( p_dis, field_n_is_dir_field_pres ) );

    
    // The file type string follows the same optional rule as the name.
    String field_str_ftype_obj;
    int field_str_ftype_field_pres = p_dis.readShort();
    if( ! (field_str_ftype_field_pres == 0 || field_str_ftype_field_pres == 4104) )
    throw new errobj_exception( 100056 );
    else if( field_str_ftype_field_pres == 0 )
    field_str_ftype_obj = null;
    else
    field_str_ftype_obj = (String) super.dispatchDecode( p_dis, field_str_ftype_field_pres );
    file_name_info_accessor_v1.set_str_ftype( c, field_str_ftype_obj );

    
    // Size and modification date, read next, are both mandatory Integer fields with tag 4098.
    int field_n_size_kb_field_pres = p_dis.readShort();
    if( ! (field_n_size_kb_field_pres == 4098) )
    throw new errobj_exception( 100056 );
    if( field_n_size_kb_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    file_name_info_accessor_v1.set_n_size_kb( c, (Integer) super.dispatchDecode( p_dis, field_n_size_kb_field_pres ) );

    
    int field_date_mod_field_pres = p_dis.readShort();
    if( ! (field_date_mod_field_pres == 4098) )
    throw new errobj_exception( 100056 );
    if( field_date_mod_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    file_name_info_accessor_v1.set_date_mod( c, (Integer) super.dispatchDecode( p_dis, field_date_mod_field_pres ) );

    }
    else throw new errobj_exception( 100056 );
    // A record is returned only when all five fields decoded; otherwise an errobj_exception or
    // IOException propagates.
    return c;
    }

}
