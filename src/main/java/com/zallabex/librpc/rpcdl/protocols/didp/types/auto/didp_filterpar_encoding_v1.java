/*
 * Converts a FILTERPAR to and from the stream layout marked with version 4. The layout holds four
 * fields in a fixed order: dim_name, skip_allvals, desired_values and fixed_bool. Each field is a
 * short tag, followed by the value through dispatchEncode or dispatchDecode when the tag is
 * non-zero. Values are read and written through FILTERPAR_accessor_v1, and decode throws
 * errobj_exception 100056 on any unexpected version or tag.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.FILTERPAR;
import com.zallabex.libcolset.FILTERPAR_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_filterpar_encoding_v1 extends rpcdl_datatype_encoding
{    
    /**
     * Passes both arguments to the superclass unchanged.
     */
    public didp_filterpar_encoding_v1( rpcdl p_rpcdl, int p_v )
    {
        super( p_rpcdl, p_v );
    }

    @Override
    public void encode( DataOutputStream p_dos, Object p_val ) throws IOException, errobj_exception
    {
    FILTERPAR obj = (FILTERPAR)p_val;
    // Version 4 marks this layout; decode rejects anything else.
    p_dos.writeShort( 4 );

    String obj_field_dim_name = FILTERPAR_accessor_v1.get_dim_name( obj );
    int field_dim_name_fld_pres = 0;
    if( obj_field_dim_name == null )
    field_dim_name_fld_pres = 0;
    else
    field_dim_name_fld_pres = 4104;
    p_dos.writeShort( field_dim_name_fld_pres );
    if( field_dim_name_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_dim_name_fld_pres, obj_field_dim_name );

    // Boolean fields are tagged 4107 when present and 0 when null.
    Boolean obj_field_skip_allvals = FILTERPAR_accessor_v1.get_skip_allvals( obj );
    int field_skip_allvals_fld_pres = 0;
    if( obj_field_skip_allvals == null )
    field_skip_allvals_fld_pres = 0;
    else
    field_skip_allvals_fld_pres = 4107;
    p_dos.writeShort( field_skip_allvals_fld_pres );
    if( field_skip_allvals_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_skip_allvals_fld_pres, obj_field_skip_allvals );

    // The String[] field uses tag 6152; a null array writes only the zero tag.
    String[] obj_field_desired_values = FILTERPAR_accessor_v1.get_desired_values( obj );
    int field_desired_values_fld_pres = 0;
    if( obj_field_desired_values == null )
    field_desired_values_fld_pres = 0;
    else
    field_desired_values_fld_pres = 6152;
    p_dos.writeShort( field_desired_values_fld_pres );
    if( field_desired_values_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_desired_values_fld_pres, obj_field_desired_values );

    Boolean obj_field_fixed_bool = FILTERPAR_accessor_v1.get_fixed_bool( obj );
    int field_fixed_bool_fld_pres = 0;
    if( obj_field_fixed_bool == null )
    field_fixed_bool_fld_pres = 0;
    else
    field_fixed_bool_fld_pres = 4107;
    p_dos.writeShort( field_fixed_bool_fld_pres );
    if( field_fixed_bool_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_fixed_bool_fld_pres, obj_field_fixed_bool );

    }

    @Override
    public Object decode( DataInputStream p_dis ) throws IOException, errobj_exception
    {
    FILTERPAR c = new FILTERPAR  ();
    // The version is compared as an unsigned 16-bit number; only 4 continues.
    int version = (int)p_dis.readShort() & 0xFFFF;
    if( version == 4 )
    {
    
    
    String field_dim_name_obj;
    int field_dim_name_field_pres = p_dis.readShort();
    if( ! (field_dim_name_field_pres == 0 || field_dim_name_field_pres == 4104) )
    throw new errobj_exception( 100056 );
    else if( field_dim_name_field_pres == 0 )
    field_dim_name_obj = null;
    else
    {
    field_dim_name_obj = (String) super.dispatchDecode( p_dis, field_dim_name_field_pres );
    }
    FILTERPAR_accessor_v1.set_dim_name( c, field_dim_name_obj );

    
    // skip_allvals must carry tag 4107. A zero tag throws here rather than leaving the field null.
    int field_skip_allvals_field_pres = p_dis.readShort();
    if( ! (field_skip_allvals_field_pres == 4107) )
    throw new errobj_exception( 100056 );
    if( field_skip_allvals_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    FILTERPAR_accessor_v1.set_skip_allvals( c, (Boolean) super.dispatchDecode( p_dis, field_skip_allvals_field_pres ) );

    
    String[] field_desired_values_obj;
    // desired_values is optional: tag 0 gives a null array and 6152 decodes a String[].
    int field_desired_values_field_pres = p_dis.readShort();
    if( ! (field_desired_values_field_pres == 0 || field_desired_values_field_pres == 6152) )
    throw new errobj_exception( 100056 );
    else if( field_desired_values_field_pres == 0 )
    field_desired_values_obj = null;
    else
    field_desired_values_obj = (String[]) super.dispatchDecode( p_dis, field_desired_values_field_pres );
    FILTERPAR_accessor_v1.set_desired_values( c, field_desired_values_obj );

    
    // fixed_bool, the last field, is mandatory like skip_allvals.
    int field_fixed_bool_field_pres = p_dis.readShort();
    if( ! (field_fixed_bool_field_pres == 4107) )
    throw new errobj_exception( 100056 );
    if( field_fixed_bool_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    FILTERPAR_accessor_v1.set_fixed_bool( c, (Boolean) super.dispatchDecode( p_dis, field_fixed_bool_field_pres ) );

    }
    else throw new errobj_exception( 100056 );
    // The returned FILTERPAR has all four fields set, with dim_name and desired_values possibly
    // null.
    return c;
    }

}
