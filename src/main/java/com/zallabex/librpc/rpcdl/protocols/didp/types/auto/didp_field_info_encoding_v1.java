/*
 * Converts a c_fldinfo record to and from a versioned, tagged binary stream. encode writes the
 * version short 6, then six fields in a fixed order: name, dtype, flags, num_kvalues, info_key and
 * format. Each field is a short tag followed, when the tag is non-zero, by the value, which goes
 * through the inherited dispatchEncode. decode reads the same sequence in the same order and fills
 * a new c_fldinfo through c_fldinfo_accessor_v1, throwing errobj_exception 100056 on an unexpected
 * version or tag. The field order is the wire contract, so reordering fields in one method without
 * the other breaks reading.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libclient.c_fldinfo;
import com.zallabex.libclient.c_fldinfo_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_field_info_encoding_v1 extends rpcdl_datatype_encoding
{    
    /**
     * Passes both arguments to rpcdl_datatype_encoding unchanged; this class adds no state, so one
     * instance can serve any number of records.
     */
    public didp_field_info_encoding_v1( rpcdl p_rpcdl, int p_v )
    {
        super( p_rpcdl, p_v );
    }

    @Override
    public void encode( DataOutputStream p_dos, Object p_val ) throws IOException, errobj_exception
    {
    // The cast throws ClassCastException for any value that is not a c_fldinfo, before anything is
    // written.
    c_fldinfo obj = (c_fldinfo)p_val;
    // The version marker must equal the one decode checks for; if a field is added or moved, this
    // number has to change in both methods together.
    p_dos.writeShort( 6 );

    String obj_field_name = c_fldinfo_accessor_v1.get_name( obj );
    // Every field below follows the same rule: a null value writes tag 0 and nothing else, while a
    // non-null value writes its type's tag and then the value.
    int field_name_fld_pres = 0;
    if( obj_field_name == null )
    field_name_fld_pres = 0;
    else
    field_name_fld_pres = 4104;
    p_dos.writeShort( field_name_fld_pres );
    if( field_name_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_name_fld_pres, obj_field_name );

    // Integer fields are tagged 4098 and string fields 4104; the tag passed here is the same one
    // decode hands to dispatchDecode, so the two must stay matched.
    Integer obj_field_dtype = c_fldinfo_accessor_v1.get_dtype( obj );
    int field_dtype_fld_pres = 0;
    if( obj_field_dtype == null )
    field_dtype_fld_pres = 0;
    else
    field_dtype_fld_pres = 4098;
    p_dos.writeShort( field_dtype_fld_pres );
    if( field_dtype_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_dtype_fld_pres, obj_field_dtype );

    Integer obj_field_flags = c_fldinfo_accessor_v1.get_flags( obj );
    int field_flags_fld_pres = 0;
    if( obj_field_flags == null )
    field_flags_fld_pres = 0;
    else
    field_flags_fld_pres = 4098;
    p_dos.writeShort( field_flags_fld_pres );
    if( field_flags_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_flags_fld_pres, obj_field_flags );

    Integer obj_field_num_kvalues = c_fldinfo_accessor_v1.get_num_kvalues( obj );
    int field_num_kvalues_fld_pres = 0;
    if( obj_field_num_kvalues == null )
    field_num_kvalues_fld_pres = 0;
    else
    field_num_kvalues_fld_pres = 4098;
    p_dos.writeShort( field_num_kvalues_fld_pres );
    if( field_num_kvalues_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_num_kvalues_fld_pres, obj_field_num_kvalues );

    Integer obj_field_info_key = c_fldinfo_accessor_v1.get_info_key( obj );
    int field_info_key_fld_pres = 0;
    if( obj_field_info_key == null )
    field_info_key_fld_pres = 0;
    else
    field_info_key_fld_pres = 4098;
    p_dos.writeShort( field_info_key_fld_pres );
    if( field_info_key_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_info_key_fld_pres, obj_field_info_key );

    String obj_field_format = c_fldinfo_accessor_v1.get_format( obj );
    int field_format_fld_pres = 0;
    if( obj_field_format == null )
    field_format_fld_pres = 0;
    else
    field_format_fld_pres = 4104;
    p_dos.writeShort( field_format_fld_pres );
    if( field_format_fld_pres != 0 )
    super.dispatchEncode( p_dos, field_format_fld_pres, obj_field_format );

    }

    @Override
    public Object decode( DataInputStream p_dis ) throws IOException, errobj_exception
    {
    c_fldinfo c = new c_fldinfo  ();
    // The version is masked to an unsigned 16-bit value. For example, bytes 0x00 0x06 give 6 and
    // decoding continues, while any other value goes to the throw at the end.
    int version = (int)p_dis.readShort() & 0xFFFF;
    if( version == 6 )
    {
    
    
    String field_name_obj;
    // Name is optional: tag 0 sets it to null, 4104 decodes a String, and any other tag, such as
    // 4098, throws 100056 before any value bytes are read.
    int field_name_field_pres = p_dis.readShort();
    if( ! (field_name_field_pres == 0 || field_name_field_pres == 4104) )
    throw new errobj_exception( 100056 );
    else if( field_name_field_pres == 0 )
    field_name_obj = null;
    else
    {
    field_name_obj = (String) super.dispatchDecode( p_dis, field_name_field_pres );
    }
    c_fldinfo_accessor_v1.set_name( c, field_name_obj );

    
    // The Integer fields are mandatory on read, because only tag 4098 passes this check. A zero
    // tag throws instead of producing null.
    int field_dtype_field_pres = p_dis.readShort();
    if( ! (field_dtype_field_pres == 4098) )
    throw new errobj_exception( 100056 );
    if( field_dtype_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    c_fldinfo_accessor_v1.set_dtype( c, (Integer) super.dispatchDecode( p_dis, field_dtype_field_pres ) );

    
    int field_flags_field_pres = p_dis.readShort();
    if( ! (field_flags_field_pres == 4098) )
    throw new errobj_exception( 100056 );
    if( field_flags_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    c_fldinfo_accessor_v1.set_flags( c, (Integer) super.dispatchDecode( p_dis, field_flags_field_pres ) );

    
    int field_num_kvalues_field_pres = p_dis.readShort();
    if( ! (field_num_kvalues_field_pres == 4098) )
    throw new errobj_exception( 100056 );
    if( field_num_kvalues_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    c_fldinfo_accessor_v1.set_num_kvalues( c, (Integer) super.dispatchDecode( p_dis, field_num_kvalues_field_pres ) );

    
    int field_info_key_field_pres = p_dis.readShort();
    if( ! (field_info_key_field_pres == 4098) )
    throw new errobj_exception( 100056 );
    if( field_info_key_field_pres == 0 ) 
    throw new errobj_exception( 100056 );
    else
    c_fldinfo_accessor_v1.set_info_key( c, (Integer) super.dispatchDecode( p_dis, field_info_key_field_pres ) );

    
    // Format is optional like name, and becomes null when its tag is 0.
    String field_format_obj;
    int field_format_field_pres = p_dis.readShort();
    if( ! (field_format_field_pres == 0 || field_format_field_pres == 4104) )
    throw new errobj_exception( 100056 );
    else if( field_format_field_pres == 0 )
    field_format_obj = null;
    else
    field_format_obj = (String) super.dispatchDecode( p_dis, field_format_field_pres );
    c_fldinfo_accessor_v1.set_format( c, field_format_obj );

    }
    else throw new errobj_exception( 100056 );
    // Reached only after all six fields were read. A throw partway through leaves the stream
    // positioned inside the record.
    return c;
    }

}
