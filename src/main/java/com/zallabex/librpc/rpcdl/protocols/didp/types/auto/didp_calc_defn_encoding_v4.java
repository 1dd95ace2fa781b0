package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.calc_defn;
import com.zallabex.libdcore.calc_defn_accessor_v4;
import com.zallabex.libdcore.col_defn;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;


/**
 * Wire encoding for calc_defn. It writes a version short, then a type tag short for each field,
 * then the value if the tag is nonzero. Fields carry no names on the wire, so encode and decode
 * must walk them in the same order. Adding, removing or reordering a field breaks streams written
 * under the old layout.
 */
public class  didp_calc_defn_encoding_v4 extends rpcdl_datatype_encoding
{

    public  didp_calc_defn_encoding_v4 (rpcdl lower, int protocol_version)

    {
        super(lower,protocol_version);
    }

    /**
     * Throws ClassCastException if obj is not a calc_defn. Any null field is written as tag 0 with
     * nothing after it.
     */
    @Override
    public void encode (DataOutputStream  data_out, Object obj)  throws  IOException, errobj_exception
    {
        calc_defn d = (calc_defn) obj;
        // Decode accepts only 11 here. Change both sides together whenever the field list or any
        // tag changes.
        data_out.writeShort(11);   //encode and save data type encoding version

        short IA_defn;
        String defn = calc_defn_accessor_v4.get_defn(d);
        // Any tag written here must be one that decode accepts for this field, or reading the
        // stream fails.
        if(defn == null) IA_defn = 0;
        else IA_defn = (4096+8);
        data_out.writeShort(IA_defn);  //encode and save just type definition(negative or empty or value
        if(IA_defn != 0)
            this.dispatchEncode(data_out,IA_defn,defn);  //encode and save element


        short IA_name;
        String name = calc_defn_accessor_v4.get_name(d);
        if(name == null) IA_name = 0;
        else IA_name = (4096+8);
        data_out.writeShort(IA_name);  //encode and save just type name(negative or empty or value
        if(IA_name != 0)
            this.dispatchEncode(data_out,IA_name,name);  //encode and save element


        short IA_ts_id;
        String ts_id = calc_defn_accessor_v4.get_ts_id(d);
        if(ts_id == null) IA_ts_id = 0;
        else IA_ts_id = (4096+8);
        data_out.writeShort(IA_ts_id);  //encode and save just type ts_id(negative or empty or value
        if(IA_ts_id != 0)
            this.dispatchEncode(data_out,IA_ts_id,ts_id);  //encode and save element


        short IA_calcid;
        Integer calcid = calc_defn_accessor_v4.get_calcid(d);
        if(calcid == null) IA_calcid = 0;
        else IA_calcid = (4096+2);
        data_out.writeShort(IA_calcid);  //encode and save just type calcid(negative or empty or value
        if(IA_calcid != 0)
            this.dispatchEncode(data_out,IA_calcid,calcid);  //encode and save element


        short IA_dtype;
        Short dtype = calc_defn_accessor_v4.get_dtype(d);
        if(dtype == null) IA_dtype = 0;
        else IA_dtype = (4096+1);
        data_out.writeShort(IA_dtype);  //encode and save just type dtype(negative or empty or value
        if(IA_dtype != 0)
            this.dispatchEncode(data_out,IA_dtype,dtype);  //encode and save element


        short IA_flags;
        Short flags = calc_defn_accessor_v4.get_flags(d);
        if(flags == null) IA_flags = 0;
        else IA_flags = (4096+1);
        data_out.writeShort(IA_flags);  //encode and save just type flags(negative or empty or value
        if(IA_flags != 0)
            this.dispatchEncode(data_out,IA_flags,flags);  //encode and save element


        short IA_ts_flag;
        Short ts_flag = calc_defn_accessor_v4.get_ts_flag(d);
        if(ts_flag == null) IA_ts_flag = 0;
        else IA_ts_flag = (4096+1);
        data_out.writeShort(IA_ts_flag);  //encode and save just type ts_flag(negative or empty or value
        if(IA_ts_flag != 0)
            this.dispatchEncode(data_out,IA_ts_flag,ts_flag);  //encode and save element


        short IA_idx_kname;
        String idx_kname = calc_defn_accessor_v4.get_idx_kname(d);
        if(idx_kname == null) IA_idx_kname = 0;
        else IA_idx_kname = (4096+8);
        data_out.writeShort(IA_idx_kname);  //encode and save just type idx_kname(negative or empty or value
        if(IA_idx_kname != 0)
            this.dispatchEncode(data_out,IA_idx_kname,idx_kname);  //encode and save element


        short IA_idx_knum;
        Short idx_knum = calc_defn_accessor_v4.get_idx_knum(d);
        if(idx_knum == null) IA_idx_knum = 0;
        else IA_idx_knum = (4096+1);
        data_out.writeShort(IA_idx_knum);  //encode and save just type idx_knum(negative or empty or value
        if(IA_idx_knum != 0)
            this.dispatchEncode(data_out,IA_idx_knum,idx_knum);  //encode and save element


        // A null args array is tag 0. An empty array still gets the array tag and goes through
        // dispatchEncode.
        short IA_args;
        col_defn[] args = calc_defn_accessor_v4.get_args(d);
        if(args == null) IA_args = 0;
        else IA_args = (8192+2048+8+1);
        data_out.writeShort(IA_args);  //encode and save just type args(negative or empty or value
        if(IA_args != 0)
            this.dispatchEncode(data_out,IA_args,args);  //encode and save element


        short IA_engine;
        Integer engine = calc_defn_accessor_v4.get_engine(d);
        if(engine == null) IA_engine = 0;
        else IA_engine = (4096+2);
        data_out.writeShort(IA_engine);  //encode and save just type engine(negative or empty or value
        if(IA_engine != 0)
            this.dispatchEncode(data_out,IA_engine,engine);  //encode and save element

    }

    /**
     * Reads fields in the order encode writes them. On a wrong version or any unexpected tag it
     * throws errobj_exception(100056) and returns no partial object.
     */
    @Override
    public Object  decode (DataInputStream data_in) throws  IOException,  errobj_exception
    {
        calc_defn d = new calc_defn();

        short v = data_in.readShort();
        // readShort sign-extends, so the mask compares the unsigned 16-bit value. For example,
        // bytes FF FF read as -1 and mask to 65535.
        if((v & 0x0000ffff) != 11) 	throw  new errobj_exception(100056);


        short IA_defn;
        IA_defn = data_in.readShort();//just element type read
        // String fields accept tag 0, meaning null, or the string tag. Any other tag throws.
        if(IA_defn != 0 && IA_defn!= (4096+8)) throw  new errobj_exception(100056);
        Object defn;
        if(IA_defn==0) defn = ((String) null);
        else defn = (String)this.dispatchDecode( data_in, IA_defn);
        calc_defn_accessor_v4.set_defn(d, ((String) defn));


        short IA_name;
        IA_name = data_in.readShort();//just element type read
        if(IA_name != 0 && IA_name!= (4096+8)) throw  new errobj_exception(100056);
        Object name;
        if(IA_name==0) name = ((String) null);
        else name = (String)this.dispatchDecode( data_in, IA_name);
        calc_defn_accessor_v4.set_name(d, ((String) name));


        short IA_ts_id;
        IA_ts_id = data_in.readShort();//just element type read
        if(IA_ts_id != 0 && IA_ts_id!= (4096+8)) throw  new errobj_exception(100056);
        Object ts_id;
        if(IA_ts_id==0) ts_id = ((String) null);
        else ts_id = (String)this.dispatchDecode( data_in, IA_ts_id);
        calc_defn_accessor_v4.set_ts_id(d, ((String) ts_id));


        short IA_calcid;
        IA_calcid = data_in.readShort();//just element type read
        // Only the exact tag is accepted, so a calcid sent as null (tag 0) makes decode throw. A
        // non-null value is required here.
        if(IA_calcid != (4096+2)) throw  new errobj_exception(100056);
        if(IA_calcid==0) throw  new errobj_exception(100056);
        else calc_defn_accessor_v4.set_calcid(d, ((Integer) this.dispatchDecode( data_in, IA_calcid)));


        short IA_dtype;
        IA_dtype = data_in.readShort();//just element type read
        // The same non-null rule applies to dtype, flags, ts_flag, idx_knum and engine: tag 0
        // throws.
        if(IA_dtype != (4096+1)) throw  new errobj_exception(100056);
        if(IA_dtype==0) throw  new errobj_exception(100056);
        else calc_defn_accessor_v4.set_dtype(d, ((Short) this.dispatchDecode( data_in, IA_dtype)));


        short IA_flags;
        IA_flags = data_in.readShort();//just element type read
        if(IA_flags != (4096+1)) throw  new errobj_exception(100056);
        if(IA_flags==0) throw  new errobj_exception(100056);
        else calc_defn_accessor_v4.set_flags(d, ((Short) this.dispatchDecode( data_in, IA_flags)));


        short IA_ts_flag;
        IA_ts_flag = data_in.readShort();//just element type read
        if(IA_ts_flag != (4096+1)) throw  new errobj_exception(100056);
        if(IA_ts_flag==0) throw  new errobj_exception(100056);
        else calc_defn_accessor_v4.set_ts_flag(d, ((Short) this.dispatchDecode( data_in, IA_ts_flag)));


        short IA_idx_kname;
        IA_idx_kname = data_in.readShort();//just element type read
        if(IA_idx_kname != 0 && IA_idx_kname!= (4096+8)) throw  new errobj_exception(100056);
        Object idx_kname;
        if(IA_idx_kname==0) idx_kname = ((String) null);
        else idx_kname = (String)this.dispatchDecode( data_in, IA_idx_kname);
        calc_defn_accessor_v4.set_idx_kname(d, ((String) idx_kname));


        short IA_idx_knum;
        IA_idx_knum = data_in.readShort();//just element type read
        if(IA_idx_knum != (4096+1)) throw  new errobj_exception(100056);
        if(IA_idx_knum==0) throw  new errobj_exception(100056);
        else calc_defn_accessor_v4.set_idx_knum(d, ((Short) this.dispatchDecode( data_in, IA_idx_knum)));


        short IA_args;
        IA_args = data_in.readShort();//just element type read
        // Tag 0 gives null args. Otherwise the value is read and cast as a col_defn array.
        if(IA_args != 0 && IA_args!= (8192+2048+8+1)) throw  new errobj_exception(100056);
        Object args;
        if(IA_args==0) args = ((col_defn[]) null);
        else args = (col_defn[])this.dispatchDecode( data_in, IA_args);
        calc_defn_accessor_v4.set_args(d, ((col_defn[]) args));


        short IA_engine;
        IA_engine = data_in.readShort();//just element type read
        if(IA_engine != (4096+2)) throw  new errobj_exception(100056);
        if(IA_engine==0) throw  new errobj_exception(100056);
        else calc_defn_accessor_v4.set_engine(d, ((Integer) this.dispatchDecode( data_in, IA_engine)));

        return d;
    }
}
