/*
 * Serializes a colgroup to the binary stream and reads one back. The stream starts with a layout
 * version short, 3. Then come three fields in a fixed order: name, col_types and col_type_strs.
 * Each field is a short type tag followed by its payload, which is written or read by the
 * inherited dispatch methods for that tag. Encode and decode must walk the fields in the same
 * order, because the stream carries no field names.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.colgroup;
import com.zallabex.libdcore.colgroup_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;


public class  didp_colgroup_encoding_v1 extends rpcdl_datatype_encoding
{

    public  didp_colgroup_encoding_v1 (rpcdl lower, int protocol_version)

    {
        super(lower,protocol_version);
    }

    @Override
    public void encode (DataOutputStream  data_out, Object obj)  throws  IOException, errobj_exception
    {
        colgroup d = (colgroup) obj;
        // Decode rejects any version other than 3, so a change to this layout must change both
        // methods together.
        data_out.writeShort(3);   //encode and save data type encoding version

        short IA_name;
        String name = colgroup_accessor_v1.get_name(d);
        // A null field is written as tag 0 with no payload, and decode turns it back into null.
        if(name == null) IA_name = 0;
        else IA_name = (4096+8);
        data_out.writeShort(IA_name);  //encode and save just type name(negative or empty or value
        if(IA_name != 0)
            this.dispatchEncode(data_out,IA_name,name);  //encode and save element


        short IA_col_types;
        int[] col_types = colgroup_accessor_v1.get_col_types(d);
        // The non-null tag for col_types is 4096+2048+2 = 6146, and for col_type_strs it is 6152,
        // so each array gets a tag distinct from the name's 4104.
        if(col_types == null) IA_col_types = 0;
        else IA_col_types = (4096+2048+2);
        data_out.writeShort(IA_col_types);  //encode and save just type col_types(negative or empty or value
        if(IA_col_types != 0)
            this.dispatchEncode(data_out,IA_col_types,col_types);  //encode and save element


        short IA_col_type_strs;
        String[] col_type_strs = colgroup_accessor_v1.get_col_type_strs(d);
        if(col_type_strs == null) IA_col_type_strs = 0;
        else IA_col_type_strs = (4096+2048+8);
        data_out.writeShort(IA_col_type_strs);  //encode and save just type col_type_strs(negative or empty or value
        if(IA_col_type_strs != 0)
            this.dispatchEncode(data_out,IA_col_type_strs,col_type_strs);  //encode and save element

    }

    @Override
    public Object  decode (DataInputStream data_in) throws  IOException,  errobj_exception
    {
        colgroup d = new colgroup();

        short v = data_in.readShort();
        // The mask reads the short as unsigned, so a stored 0xFFFF compares as 65535, not as -1.
        if((v & 0x0000ffff) != 3) 	throw  new errobj_exception(100056);


        short IA_name;
        IA_name = data_in.readShort();//just element type read
        // Any tag other than 0 or the expected code throws error 100056 before any payload bytes
        // are read.
        if(IA_name != 0 && IA_name!= (4096+8)) throw  new errobj_exception(100056);
        Object name;
        if(IA_name==0) name = ((String) null);
        else name = (String)this.dispatchDecode( data_in, IA_name);
        colgroup_accessor_v1.set_name(d, ((String) name));


        short IA_col_types;
        IA_col_types = data_in.readShort();//just element type read
        if(IA_col_types != 0 && IA_col_types!= (4096+2048+2)) throw  new errobj_exception(100056);
        Object col_types;
        // If dispatchDecode returns something other than an int[] for tag 6146, this cast throws
        // ClassCastException.
        if(IA_col_types==0) col_types = ((int[]) null);
        else col_types = (int[])this.dispatchDecode( data_in, IA_col_types);
        colgroup_accessor_v1.set_col_types(d, ((int[]) col_types));


        short IA_col_type_strs;
        IA_col_type_strs = data_in.readShort();//just element type read
        if(IA_col_type_strs != 0 && IA_col_type_strs!= (4096+2048+8)) throw  new errobj_exception(100056);
        Object col_type_strs;
        if(IA_col_type_strs==0) col_type_strs = ((String[]) null);
        else col_type_strs = (String[])this.dispatchDecode( data_in, IA_col_type_strs);
        colgroup_accessor_v1.set_col_type_strs(d, ((String[]) col_type_strs));

        // Each of the three fields has been set here, and a field is null wherever its tag was 0.
        return d;
    }
}
