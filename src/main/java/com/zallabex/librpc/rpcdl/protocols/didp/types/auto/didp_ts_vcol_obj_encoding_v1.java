/*
 * Converts a TSViewedColumnObject to and from a binary record on data streams. The record holds a
 * member count of 2, then a 16-bit tag for each of the two fields. When a tag is non-zero, the
 * field's value follows it, written by the inherited dispatchEncode and read back by
 * dispatchDecode. Encode and decode must visit the fields in the same order, type then item_strs,
 * because the record carries no field names.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSViewedColumnObject;
import com.zallabex.libdcore.TSViewedColumnObject_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class didp_ts_vcol_obj_encoding_v1 extends rpcdl_datatype_encoding
{

   public didp_ts_vcol_obj_encoding_v1( rpcdl new_rpc, int new_version )
    {
       super( new_rpc, new_version );
       
    } 
   
   
   @Override
   public void encode( DataOutputStream    new_os, Object new_obj )
          throws java.io.IOException, errobj_exception
   {
     TSViewedColumnObject  obj = (TSViewedColumnObject )new_obj;
   
     // This count must match the number of fields written below, and decode rejects any record
     // whose count differs.
     new_os.writeShort( 2 ); // members value       
     int flag;
   
          Integer type = TSViewedColumnObject_accessor_v1.get_type( obj );
      // A null field is sent as tag 0 with no value bytes after it. Otherwise tag 4098 is handed
      // to dispatchEncode with the Integer.
      if( type == null ) flag = 0;
      else flag = 4098;
      new_os.writeShort( flag );   
      if( flag != 0 ) dispatchEncode( new_os, flag, type );
          
          String[] item_strs = TSViewedColumnObject_accessor_v1.get_item_strs( obj );
      if( item_strs == null ) flag = 0;
      else flag = 6152;
      new_os.writeShort( flag );   
      if( flag != 0 ) dispatchEncode( new_os, flag, item_strs );
          
   }
  
  //decode object value of the type
   @Override
   public Object decode( DataInputStream new_is )
         throws java.io.IOException, errobj_exception
   {
    TSViewedColumnObject obj=new TSViewedColumnObject();
    // Masking with 0xFFFF reads the count as unsigned, so bytes FF FF give 65535 rather than -1,
    // and that value fails the check below.
    int new_members =  ( ( ( int ) new_is.readShort() ) & 0xFFFF );

    if( new_members != 2 ) throw new errobj_exception( 100056 );
    short flag0 = new_is.readShort();
    //IntergerType
    { short flag = flag0;
    // Only tag 4098 is accepted here, so the type field must be present for decode to succeed.
    if( flag != 4098 ) throw new errobj_exception( 100056 );
    if( flag == 0 ) throw new errobj_exception( 100056 );

    TSViewedColumnObject_accessor_v1.set_type( obj, (Integer)dispatchDecode( new_is, flag ) );
    }

     { 
      short flag = new_is.readShort();
      // Tag 0 sets item_strs back to null. Any tag other than 0 or 6152 aborts with code 100056.
      if( flag != 0 && flag != 6152 ) throw new errobj_exception( 100056 );

      Object buffer;
      if( flag == 0 ) buffer = null;
      else buffer = dispatchDecode( new_is, flag );

      TSViewedColumnObject_accessor_v1.set_item_strs( obj, (String[])buffer );
      }

	return obj;
      
   }
      
  
   }
