/*
 * Converts a FILTERPAR using the version 8 layout through FILTERPAR_accessor_v2. The layout has
 * eight fields in a fixed order: filter_type, dim_name, tsqvtype, desired_values, set_value,
 * fixed_bool, skip_allvals and needs_prompt. Each field is a short tag, with the value following
 * through the inherited dispatch methods when the tag is non-zero. The layout differs from the
 * version 4 one in its field set and order, and this decoder accepts only version 8, so a version
 * 4 stream read here throws errobj_exception 100056. encode and decode must move in lockstep
 * whenever a field is added or reordered.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.FILTERPAR;
import com.zallabex.libcolset.FILTERPAR_accessor_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.TSQVType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_filterpar_encoding_v2 extends rpcdl_datatype_encoding
{    
    /**
     * The constructor only forwards to the superclass.
     */
    public didp_filterpar_encoding_v2( rpcdl p_rpcdl, int p_v )
    {
        super( p_rpcdl, p_v );
    }

    @Override
    public void encode( DataOutputStream p_dos, Object p_val ) throws IOException, errobj_exception
    {
    FILTERPAR obj = (FILTERPAR)p_val;
    // Version 8 identifies this layout, and decode checks for exactly this value.
    p_dos.writeShort( 8 );

    // filter_type is the first field in this layout. It is an Integer tagged 4098 when present.
    Integer obj_field_filter_type = FILTERPAR_accessor_v2.get_filter_type( obj );
    int field_filter_type_fld_pres = 0;
    if( obj_field_filter_type == null )
    field_filter_type_fld_pres = 0;
    else
    field_filter_type_fld_pres = 4098;
    p_dos.writeShort( field_filter_type_fld_pres );
    if( field_filter_type_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_filter_type_fld_pres, obj_field_filter_type );

    String obj_field_dim_name = FILTERPAR_accessor_v2.get_dim_name( obj );
    int field_dim_name_fld_pres = 0;
    if( obj_field_dim_name == null )
    field_dim_name_fld_pres = 0;
    else
    field_dim_name_fld_pres = 4104;
    p_dos.writeShort( field_dim_name_fld_pres );
    if( field_dim_name_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_dim_name_fld_pres, obj_field_dim_name );

    // The TSQVType field is tagged 8245. Its bytes are produced by whatever dispatchEncode selects
    // for that tag.
    TSQVType obj_field_tsqvtype = FILTERPAR_accessor_v2.get_tsqvtype( obj );
    int field_tsqvtype_fld_pres = 0;
    if( obj_field_tsqvtype == null )
    field_tsqvtype_fld_pres = 0;
    else
    field_tsqvtype_fld_pres = 8245;
    p_dos.writeShort( field_tsqvtype_fld_pres );
    if( field_tsqvtype_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_tsqvtype_fld_pres, obj_field_tsqvtype );

    String[] obj_field_desired_values = FILTERPAR_accessor_v2.get_desired_values( obj );
    int field_desired_values_fld_pres = 0;
    if( obj_field_desired_values == null )
    field_desired_values_fld_pres = 0;
    else
    field_desired_values_fld_pres = 6152;
    p_dos.writeShort( field_desired_values_fld_pres );
    if( field_desired_values_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_desired_values_fld_pres, obj_field_desired_values );

    // set_value is a second optional String, also tagged 4104.
    String obj_field_set_value = FILTERPAR_accessor_v2.get_set_value( obj );
    int field_set_value_fld_pres = 0;
    if( obj_field_set_value == null )
    field_set_value_fld_pres = 0;
    else
    field_set_value_fld_pres = 4104;
    p_dos.writeShort( field_set_value_fld_pres );
    if( field_set_value_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_set_value_fld_pres, obj_field_set_value );

    // The three Booleans are written in the order fixed_bool, skip_allvals, needs_prompt, which
    // differs from the version 4 layout, and decode expects this same order.
    Boolean obj_field_fixed_bool = FILTERPAR_accessor_v2.get_fixed_bool( obj );
    int field_fixed_bool_fld_pres = 0;
    if( obj_field_fixed_bool == null )
    field_fixed_bool_fld_pres = 0;
    else
    field_fixed_bool_fld_pres = 4107;
    p_dos.writeShort( field_fixed_bool_fld_pres );
    if( field_fixed_bool_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_fixed_bool_fld_pres, obj_field_fixed_bool );

    Boolean obj_field_skip_allvals = FILTERPAR_accessor_v2.get_skip_allvals( obj );
    int field_skip_allvals_fld_pres = 0;
    if( obj_field_skip_allvals == null )
    field_skip_allvals_fld_pres = 0;
    else
    field_skip_allvals_fld_pres = 4107;
    p_dos.writeShort( field_skip_allvals_fld_pres );
    if( field_skip_allvals_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_skip_allvals_fld_pres, obj_field_skip_allvals );

    Boolean obj_field_needs_prompt = FILTERPAR_accessor_v2.get_needs_prompt( obj );
    int field_needs_prompt_fld_pres = 0;
    if( obj_field_needs_prompt == null )
    field_needs_prompt_fld_pres = 0;
    else
    field_needs_prompt_fld_pres = 4107;
    p_dos.writeShort( field_needs_prompt_fld_pres );
    if( field_needs_prompt_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_needs_prompt_fld_pres, obj_field_needs_prompt );

    }

    @Override
    public Object decode( DataInputStream p_dis ) throws IOException, errobj_exception
    {
    FILTERPAR c = new FILTERPAR  ();
    // The version is masked to unsigned 16 bits before the check, so only 8 continues.
    int version = (int)p_dis.readShort() & 0xFFFF;
    if( version == 8 )
    {
    
    
    // filter_type must carry tag 4098; a zero tag or any other tag throws.
    int field_filter_type_field_pres = p_dis.readShort();
    if( ! (field_filter_type_field_pres == 4098) )
    throw new errobj_exception( 100056 );
    if( field_filter_type_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    FILTERPAR_accessor_v2.set_filter_type( c, (Integer) super.dispatchDecode( p_dis, field_filter_type_field_pres ) );

    
    String field_dim_name_obj;
    int field_dim_name_field_pres = p_dis.readShort();
    // dim_name may be absent: tag 0 gives null, and 4104 decodes a String.
    if( ! (field_dim_name_field_pres == 0 || field_dim_name_field_pres == 4104) )
    throw new errobj_exception( 100056 );
    else if( field_dim_name_field_pres == 0 )
    field_dim_name_obj = null;
    else
    {
    field_dim_name_obj = (String) super.dispatchDecode( p_dis, field_dim_name_field_pres );
    }
    FILTERPAR_accessor_v2.set_dim_name( c, field_dim_name_obj );

    
    TSQVType field_tsqvtype_obj;
    // tsqvtype accepts 0 for null or 8245, and the decoded object is cast to TSQVType.
    int field_tsqvtype_field_pres = p_dis.readShort();
    if( ! (field_tsqvtype_field_pres == 0 || field_tsqvtype_field_pres == 8245) )
    throw new errobj_exception( 100056 );
    else if( field_tsqvtype_field_pres == 0 )
    field_tsqvtype_obj = null;
    else
    field_tsqvtype_obj = (TSQVType) super.dispatchDecode( p_dis, field_tsqvtype_field_pres );
    FILTERPAR_accessor_v2.set_tsqvtype( c, field_tsqvtype_obj );

    
    String[] field_desired_values_obj;
    // desired_values accepts only 0 or 6152.
    int field_desired_values_field_pres = p_dis.readShort();
    if( ! (field_desired_values_field_pres == 0 || field_desired_values_field_pres == 6152) )
    throw new errobj_exception( 100056 );
    else if( field_desired_values_field_pres == 0 )
    field_desired_values_obj = null;
    else
    field_desired_values_obj = (String[]) super.dispatchDecode( p_dis, field_desired_values_field_pres );
    FILTERPAR_accessor_v2.set_desired_values( c, field_desired_values_obj );

    
    String field_set_value_obj;
    // set_value follows the same optional String rule as dim_name.
    int field_set_value_field_pres = p_dis.readShort();
    if( ! (field_set_value_field_pres == 0 || field_set_value_field_pres == 4104) )
    throw new errobj_exception( 100056 );
    else if( field_set_value_field_pres == 0 )
    field_set_value_obj = null;
    else
    field_set_value_obj = (String) super.dispatchDecode( p_dis, field_set_value_field_pres );
    FILTERPAR_accessor_v2.set_set_value( c, field_set_value_obj );

    
    // fixed_bool, skip_allvals and needs_prompt are each required on read, with tag 4107.
    int field_fixed_bool_field_pres = p_dis.readShort();
    if( ! (field_fixed_bool_field_pres == 4107) )
    throw new errobj_exception( 100056 );
    if( field_fixed_bool_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    FILTERPAR_accessor_v2.set_fixed_bool( c, (Boolean) super.dispatchDecode( p_dis, field_fixed_bool_field_pres ) );

    
    int field_skip_allvals_field_pres = p_dis.readShort();
    if( ! (field_skip_allvals_field_pres == 4107) )
    throw new errobj_exception( 100056 );
    if( field_skip_allvals_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    FILTERPAR_accessor_v2.set_skip_allvals( c, (Boolean) super.dispatchDecode( p_dis, field_skip_allvals_field_pres ) );

    
    int field_needs_prompt_field_pres = p_dis.readShort();
    if( ! (field_needs_prompt_field_pres == 4107) )
    throw new errobj_exception( 100056 );
    if( field_needs_prompt_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    FILTERPAR_accessor_v2.set_needs_prompt( c, (Boolean) super.dispatchDecode( p_dis, field_needs_prompt_field_pres ) );

    }
    else throw new errobj_exception( 100056 );
    // Returned only after all eight fields decoded. The optional String, TSQVType and array fields
    // may still be null.
    return c;
    }

}
