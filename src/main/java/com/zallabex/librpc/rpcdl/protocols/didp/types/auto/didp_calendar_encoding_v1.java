package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.calendar;
import com.zallabex.libdcore.calendar_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;


/**
 * Wire encoding for calendar. It writes a version short, then for each field a type tag short and
 * the value when the tag is nonzero. Encode and decode must list the fields in the same order.
 */
public class  didp_calendar_encoding_v1 extends rpcdl_datatype_encoding
{

    public  didp_calendar_encoding_v1 (rpcdl lower, int protocol_version)

    {
        super(lower,protocol_version);
    }

    /**
     * Throws ClassCastException if obj is not a calendar. A null field is written as tag 0 with no
     * value.
     */
    @Override
    public void encode (DataOutputStream  data_out, Object obj)  throws  IOException, errobj_exception
    {
        calendar d = (calendar) obj;
        // Decode rejects any version other than 6, so change both sides together.
        data_out.writeShort(6);   //encode and save data type encoding version

        short IA_name;
        String name = calendar_accessor_v1.get_name(d);
        // Decode must accept the tag chosen here for this field, or reading fails.
        if(name == null) IA_name = 0;
        else IA_name = (4096+8);
        data_out.writeShort(IA_name);  //encode and save just type name(negative or empty or value
        if(IA_name != 0)
            this.dispatchEncode(data_out,IA_name,name);  //encode and save element


        short IA_start_day;
        Integer start_day = calendar_accessor_v1.get_start_day(d);
        if(start_day == null) IA_start_day = 0;
        else IA_start_day = (4096+2);
        data_out.writeShort(IA_start_day);  //encode and save just type start_day(negative or empty or value
        if(IA_start_day != 0)
            this.dispatchEncode(data_out,IA_start_day,start_day);  //encode and save element


        short IA_month;
        Integer month = calendar_accessor_v1.get_month(d);
        if(month == null) IA_month = 0;
        else IA_month = (4096+2);
        data_out.writeShort(IA_month);  //encode and save just type month(negative or empty or value
        if(IA_month != 0)
            this.dispatchEncode(data_out,IA_month,month);  //encode and save element


        short IA_date;
        Integer date = calendar_accessor_v1.get_date(d);
        if(date == null) IA_date = 0;
        else IA_date = (4096+2);
        data_out.writeShort(IA_date);  //encode and save just type date(negative or empty or value
        if(IA_date != 0)
            this.dispatchEncode(data_out,IA_date,date);  //encode and save element


        short IA_month_rollup;
        Integer month_rollup = calendar_accessor_v1.get_month_rollup(d);
        if(month_rollup == null) IA_month_rollup = 0;
        else IA_month_rollup = (4096+2);
        data_out.writeShort(IA_month_rollup);  //encode and save just type month_rollup(negative or empty or value
        if(IA_month_rollup != 0)
            this.dispatchEncode(data_out,IA_month_rollup,month_rollup);  //encode and save element


        short IA_start_year;
        Integer start_year = calendar_accessor_v1.get_start_year(d);
        if(start_year == null) IA_start_year = 0;
        else IA_start_year = (4096+2);
        data_out.writeShort(IA_start_year);  //encode and save just type start_year(negative or empty or value
        if(IA_start_year != 0)
            this.dispatchEncode(data_out,IA_start_year,start_year);  //encode and save element

    }

    /**
     * Reads fields in the order encode writes them. A wrong version or tag throws
     * errobj_exception(100056).
     */
    @Override
    public Object  decode (DataInputStream data_in) throws  IOException,  errobj_exception
    {
        calendar d = new calendar();

        short v = data_in.readShort();
        // The mask turns the sign-extended short into its unsigned 16-bit value before comparing.
        if((v & 0x0000ffff) != 6) 	throw  new errobj_exception(100056);


        short IA_name;
        IA_name = data_in.readShort();//just element type read
        // name accepts tag 0 as null or the string tag. Anything else throws.
        if(IA_name != 0 && IA_name!= (4096+8)) throw  new errobj_exception(100056);
        Object name;
        if(IA_name==0) name = ((String) null);
        else name = (String)this.dispatchDecode( data_in, IA_name);
        calendar_accessor_v1.set_name(d, ((String) name));


        short IA_start_day;
        IA_start_day = data_in.readShort();//just element type read
        // Every Integer field from here on requires its exact tag. A field encoded as null (tag 0)
        // makes decode throw.
        if(IA_start_day != (4096+2)) throw  new errobj_exception(100056);
        if(IA_start_day==0) throw  new errobj_exception(100056);
        else calendar_accessor_v1.set_start_day(d, ((Integer) this.dispatchDecode( data_in, IA_start_day)));


        short IA_month;
        IA_month = data_in.readShort();//just element type read
        if(IA_month != (4096+2)) throw  new errobj_exception(100056);
        if(IA_month==0) throw  new errobj_exception(100056);
        else calendar_accessor_v1.set_month(d, ((Integer) this.dispatchDecode( data_in, IA_month)));


        short IA_date;
        IA_date = data_in.readShort();//just element type read
        if(IA_date != (4096+2)) throw  new errobj_exception(100056);
        if(IA_date==0) throw  new errobj_exception(100056);
        else calendar_accessor_v1.set_date(d, ((Integer) this.dispatchDecode( data_in, IA_date)));


        short IA_month_rollup;
        IA_month_rollup = data_in.readShort();//just element type read
        if(IA_month_rollup != (4096+2)) throw  new errobj_exception(100056);
        if(IA_month_rollup==0) throw  new errobj_exception(100056);
        else calendar_accessor_v1.set_month_rollup(d, ((Integer) this.dispatchDecode( data_in, IA_month_rollup)));


        short IA_start_year;
        IA_start_year = data_in.readShort();//just element type read
        if(IA_start_year != (4096+2)) throw  new errobj_exception(100056);
        if(IA_start_year==0) throw  new errobj_exception(100056);
        else calendar_accessor_v1.set_start_year(d, ((Integer) this.dispatchDecode( data_in, IA_start_year)));

        return d;
    }
}
