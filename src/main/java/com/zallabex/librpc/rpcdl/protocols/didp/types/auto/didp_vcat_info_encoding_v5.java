/*
 * Converts vcat_info to and from the stream as a count of 2, then name and dimension_strs. Each
 * field is a 16-bit tag followed by the value when the tag is non-zero. name uses tag 4104 and
 * dimension_strs uses 6152. Either may be null, which travels as tag 0 alone, and decode restores
 * null in that case. Getters and setters come from vcat_info_accessor_v5, and the fields are
 * written and read in the same fixed order.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.vcat_info;
import com.zallabex.libdcore.vcat_info_accessor_v5;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_vcat_info_encoding_v5 extends rpcdl_datatype_encoding
{

 public didp_vcat_info_encoding_v5( rpcdl new_rpc, int new_version )
 {
   super( new_rpc, new_version );
   
}

   
   
   @Override
   public void encode( DataOutputStream    new_os, Object new_obj )
          throws java.io.IOException, errobj_exception
   {
     vcat_info  obj = (vcat_info )new_obj;
   
     new_os.writeShort( 2 ); // members value       
     int flag;
   
          String name = vcat_info_accessor_v5.get_name( obj );
      if( name == null ) flag = 0;
      else flag = 4104;
      new_os.writeShort( flag );   
      if( flag != 0 ) dispatchEncode( new_os, flag, name );
          
          String[] dimension_strs = vcat_info_accessor_v5.get_dimension_strs( obj );
      // An empty array is non-null, so it is sent with tag 6152 rather than 0.
      if( dimension_strs == null ) flag = 0;
      else flag = 6152;
      new_os.writeShort( flag );   
      if( flag != 0 ) dispatchEncode( new_os, flag, dimension_strs );
          
   }
  
  //decode object value of the type
   @Override
   public Object decode( DataInputStream new_is )
         throws java.io.IOException, errobj_exception
   {
    vcat_info obj=new vcat_info();
    // Masking yields an unsigned count, so bytes FF FF become 65535 and fail the check below.
    int new_members =  ( ( ( int ) new_is.readShort() ) & 0xFFFF );

    if( new_members != 2 ) throw new errobj_exception( 100056 );

     { 
      short flag = new_is.readShort();
      if( flag != 0 && flag != 4104 ) throw new errobj_exception( 100056 );

      Object buffer;
      if( flag == 0 ) buffer = null;
      else buffer = dispatchDecode( new_is, flag );

      vcat_info_accessor_v5.set_name( obj, (String)buffer );
      }

     { 
      short flag = new_is.readShort();
      // Any tag besides 0 or 6152 throws code 100056. The String[] cast assumes dispatchDecode
      // returns that type for 6152.
      if( flag != 0 && flag != 6152 ) throw new errobj_exception( 100056 );

      Object buffer;
      if( flag == 0 ) buffer = null;
      else buffer = dispatchDecode( new_is, flag );

      vcat_info_accessor_v5.set_dimension_strs( obj, (String[])buffer );
      }

	return obj;
      
   }
      
  
   
  
}
