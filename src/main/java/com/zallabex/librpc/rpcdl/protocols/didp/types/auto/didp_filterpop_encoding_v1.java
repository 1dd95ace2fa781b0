/*
 * Converts a FILTERPOP to and from a tagged stream with version 3. The record holds three fields
 * in a fixed order: values (String[]), selections (int[]) and missing_value_bool. Each field is
 * written as a short tag, 0 for null, followed by the value through dispatchEncode. decode reads
 * the fields back in the same order through FILTERPOP_accessor_v1 and throws errobj_exception
 * 100056 on an unexpected version or tag.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.FILTERPOP;
import com.zallabex.libcolset.FILTERPOP_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_filterpop_encoding_v1 extends rpcdl_datatype_encoding
{    
    /**
     * Forwards both arguments to the superclass; no state is held here.
     */
    public didp_filterpop_encoding_v1( rpcdl p_rpcdl, int p_v )
    {
        super( p_rpcdl, p_v );
    }

    @Override
    public void encode( DataOutputStream p_dos, Object p_val ) throws IOException, errobj_exception
    {
    FILTERPOP obj = (FILTERPOP)p_val;
    // Version 3 is the only value the matching decode accepts.
    p_dos.writeShort( 3 );

    String[] obj_field_values = FILTERPOP_accessor_v1.get_values( obj );
    int field_values_fld_pres = 0;
    if( obj_field_values == null )
    field_values_fld_pres = 0;
    else
    field_values_fld_pres = 6152;
    p_dos.writeShort( field_values_fld_pres );
    if( field_values_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_values_fld_pres, obj_field_values );

    // The int[] field is tagged 6146, which is different from the 6152 tag used for the String[]
    // field above.
    int[] obj_field_selections = FILTERPOP_accessor_v1.get_selections( obj );
    int field_selections_fld_pres = 0;
    if( obj_field_selections == null )
    field_selections_fld_pres = 0;
    else
    field_selections_fld_pres = 6146;
    p_dos.writeShort( field_selections_fld_pres );
    if( field_selections_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_selections_fld_pres, obj_field_selections );

    // The Boolean is tagged 4107 when present.
    Boolean obj_field_missing_value_bool = FILTERPOP_accessor_v1.get_missing_value_bool( obj );
    int field_missing_value_bool_fld_pres = 0;
    if( obj_field_missing_value_bool == null )
    field_missing_value_bool_fld_pres = 0;
    else
    field_missing_value_bool_fld_pres = 4107;
    p_dos.writeShort( field_missing_value_bool_fld_pres );
    if( field_missing_value_bool_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_missing_value_bool_fld_pres, obj_field_missing_value_bool );

    }

    @Override
    public Object decode( DataInputStream p_dis ) throws IOException, errobj_exception
    {
    FILTERPOP c = new FILTERPOP  ();
    // The unsigned masked version must be 3, otherwise decoding stops at the final throw.
    int version = (int)p_dis.readShort() & 0xFFFF;
    if( version == 3 )
    {
    
    
    String[] field_values_obj;
    // values may be null (tag 0) or a String[] (tag 6152).
    int field_values_field_pres = p_dis.readShort();
    if( ! (field_values_field_pres == 0 || field_values_field_pres == 6152) )
    throw new errobj_exception( 100056 );
    else if( field_values_field_pres == 0 )
    field_values_obj = null;
    else
    field_values_obj = (String[]) super.dispatchDecode( p_dis, field_values_field_pres );
    FILTERPOP_accessor_v1.set_values( c, field_values_obj );

    
    int[] field_selections_obj;
    int field_selections_field_pres = p_dis.readShort();
    // selections may be null (tag 0) or an int[] (tag 6146). Nothing here checks that its length
    // matches values.
    if( ! (field_selections_field_pres == 0 || field_selections_field_pres == 6146) )
    throw new errobj_exception( 100056 );
    else if( field_selections_field_pres == 0 )
    field_selections_obj = null;
    else
    field_selections_obj = (int[]) super.dispatchDecode( p_dis, field_selections_field_pres );
    FILTERPOP_accessor_v1.set_selections( c, field_selections_obj );

    
    // missing_value_bool is required: only tag 4107 passes, so a zero tag throws.
    int field_missing_value_bool_field_pres = p_dis.readShort();
    if( ! (field_missing_value_bool_field_pres == 4107) )
    throw new errobj_exception( 100056 );
    if( field_missing_value_bool_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    FILTERPOP_accessor_v1.set_missing_value_bool( c, (Boolean) super.dispatchDecode( p_dis, field_missing_value_bool_field_pres ) );

    }
    else throw new errobj_exception( 100056 );
    // The FILTERPOP is returned only after all three fields were read in order.
    return c;
    }

}
