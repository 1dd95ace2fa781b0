/*
 * Serializes a TSFromToObject to a binary stream and rebuilds it from one, reaching its fourteen
 * fields through TSFromToObject_accessor_v3. encode writes the object tag 0x000E, then for each
 * field, in a fixed order, a 2-byte type tag followed by the value when the tag is nonzero. The
 * value is written by the inherited dispatchEncode. decode reads the same sequence in the same
 * order and checks each tag before handing it to dispatchDecode, so both methods must list the
 * fields identically. The date_str, period_value and period_format fields may be absent; every
 * Integer and Boolean field must be present for decode to succeed.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSFromToObject;
import com.zallabex.libdcore.TSFromToObject_accessor_v3;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds no state of its own: the middleware and version go to rpcdl_datatype_encoding, which also
 * supplies the dispatchEncode and dispatchDecode calls used for every field value.
 */
public class didp_ts_fromto_obj_encoding_v3 extends rpcdl_datatype_encoding {

	public didp_ts_fromto_obj_encoding_v3(rpcdl rpcl_middleware, int version)
	{
		super(rpcl_middleware,version);
	}

	@Override
	public void encode(DataOutputStream out, Object _obj) throws IOException, errobj_exception
	{
		// The caller must pass a TSFromToObject; any other type fails this cast with
		// ClassCastException before a single byte is written.
		TSFromToObject obj=(TSFromToObject)_obj;
	
		/* Encode data type tag */
		out.writeShort(((short)0x000E));

		// Every field follows one pattern: a null value is written as the lone tag 0 with no
		// payload, otherwise as its type tag followed by the payload. For example, a set FromOrTo
		// costs 2 tag bytes plus whatever dispatchEncode writes for tag 4098.
		Integer FromOrTo_v=TSFromToObject_accessor_v3.get_FromOrTo(obj);
		// Integer fields are tagged 4098 here, and decode accepts only 4098 for them, so a null
		// Integer is written as 0 but cannot be read back.
		int FromOrTo_app_data_type=(FromOrTo_v==null)?0:4098;
		// The narrowing cast keeps the value unchanged, since every tag used in this method is
		// below 32768.
		out.writeShort(((short)FromOrTo_app_data_type));
		// Skipping the payload for tag 0 is what lets decode read the next field's tag immediately
		// after this one.
		if(FromOrTo_app_data_type!=0)
		{
			dispatchEncode(out, FromOrTo_app_data_type,FromOrTo_v);
		}

		Integer editable_v=TSFromToObject_accessor_v3.get_editable(obj);
		int editable_app_data_type=(editable_v==null)?0:4098;
		out.writeShort(((short)editable_app_data_type));
		if(editable_app_data_type!=0)
		{
			dispatchEncode(out, editable_app_data_type,editable_v);
		}

		// prompt is the only Boolean field and uses tag 4107, which decode likewise requires to be
		// present.
		Boolean prompt_v=TSFromToObject_accessor_v3.get_prompt(obj);
		int prompt_app_data_type=(prompt_v==null)?0:4107;
		out.writeShort(((short)prompt_app_data_type));
		if(prompt_app_data_type!=0)
		{
			dispatchEncode(out, prompt_app_data_type,prompt_v);
		}

		Integer use_var_v=TSFromToObject_accessor_v3.get_use_var(obj);
		int use_var_app_data_type=(use_var_v==null)?0:4098;
		out.writeShort(((short)use_var_app_data_type));
		if(use_var_app_data_type!=0)
		{
			dispatchEncode(out, use_var_app_data_type,use_var_v);
		}

		Integer use_var_period_v=TSFromToObject_accessor_v3.get_use_var_period(obj);
		int use_var_period_app_data_type=(use_var_period_v==null)?0:4098;
		out.writeShort(((short)use_var_period_app_data_type));
		if(use_var_period_app_data_type!=0)
		{
			dispatchEncode(out, use_var_period_app_data_type,use_var_period_v);
		}

		Integer var_period_type_v=TSFromToObject_accessor_v3.get_var_period_type(obj);
		int var_period_type_app_data_type=(var_period_type_v==null)?0:4098;
		out.writeShort(((short)var_period_type_app_data_type));
		if(var_period_type_app_data_type!=0)
		{
			dispatchEncode(out, var_period_type_app_data_type,var_period_type_v);
		}

		Integer delta_from_var_period_v=TSFromToObject_accessor_v3.get_delta_from_var_period(obj);
		int delta_from_var_period_app_data_type=(delta_from_var_period_v==null)?0:4098;
		out.writeShort(((short)delta_from_var_period_app_data_type));
		if(delta_from_var_period_app_data_type!=0)
		{
			dispatchEncode(out, delta_from_var_period_app_data_type,delta_from_var_period_v);
		}

		Integer use_var_year_v=TSFromToObject_accessor_v3.get_use_var_year(obj);
		int use_var_year_app_data_type=(use_var_year_v==null)?0:4098;
		out.writeShort(((short)use_var_year_app_data_type));
		if(use_var_year_app_data_type!=0)
		{
			dispatchEncode(out, use_var_year_app_data_type,use_var_year_v);
		}

		Integer delta_from_var_year_v=TSFromToObject_accessor_v3.get_delta_from_var_year(obj);
		int delta_from_var_year_app_data_type=(delta_from_var_year_v==null)?0:4098;
		out.writeShort(((short)delta_from_var_year_app_data_type));
		if(delta_from_var_year_app_data_type!=0)
		{
			dispatchEncode(out, delta_from_var_year_app_data_type,delta_from_var_year_v);
		}

		// String fields use tag 4104, and unlike the Integer fields their null case survives a
		// round trip, because decode also accepts tag 0 for them.
		String date_str_v=TSFromToObject_accessor_v3.get_date_str(obj);
		int date_str_app_data_type=(date_str_v==null)?0:4104;
		out.writeShort(((short)date_str_app_data_type));
		if(date_str_app_data_type!=0)
		{
			dispatchEncode(out, date_str_app_data_type,date_str_v);
		}

		// Field order must stay identical to decode: moving this block would make decode read
		// default_type's tag where it expects another field's.
		Integer default_type_v=TSFromToObject_accessor_v3.get_default_type(obj);
		int default_type_app_data_type=(default_type_v==null)?0:4098;
		out.writeShort(((short)default_type_app_data_type));
		if(default_type_app_data_type!=0)
		{
			dispatchEncode(out, default_type_app_data_type,default_type_v);
		}

		Integer default_offset_v=TSFromToObject_accessor_v3.get_default_offset(obj);
		int default_offset_app_data_type=(default_offset_v==null)?0:4098;
		out.writeShort(((short)default_offset_app_data_type));
		if(default_offset_app_data_type!=0)
		{
			dispatchEncode(out, default_offset_app_data_type,default_offset_v);
		}

		String period_value_v=TSFromToObject_accessor_v3.get_period_value(obj);
		int period_value_app_data_type=(period_value_v==null)?0:4104;
		out.writeShort(((short)period_value_app_data_type));
		if(period_value_app_data_type!=0)
		{
			dispatchEncode(out, period_value_app_data_type,period_value_v);
		}

		// Last field: after its payload the stream sits just past this object, where the caller's
		// next value begins.
		String period_format_v=TSFromToObject_accessor_v3.get_period_format(obj);
		int period_format_app_data_type=(period_format_v==null)?0:4104;
		out.writeShort(((short)period_format_app_data_type));
		if(period_format_app_data_type!=0)
		{
			dispatchEncode(out, period_format_app_data_type,period_format_v);
		}

	}

	/**
	 * Builds a fresh TSFromToObject and fills it in the exact order encode wrote the fields. Any
	 * unexpected tag throws errobj_exception(100056), and the partly filled object is never
	 * returned.
	 */
	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception
	{
		TSFromToObject obj=new TSFromToObject();

		/*
		 * We expect the data type to match because we feed the correct encoder by 
		 * examining it. So, we do not expect an encoder with a wrong encoder version
		 * (a wrong data type) to be called
		 */

		if((in.readShort() & 0x0000FFFF)!=0x0000000E)
		{
			/* The data type we read  does not match the expected one for the current version */
			throw new errobj_exception(100056);
		}

			// We process field FromOrTo in TSFromToObject
			short FromOrTo_type_flag=in.readShort();
			// readShort yields a signed value, so the mask maps it into 0..65535 before comparing.
			// For 4098 both forms are equal, but a tag of 0x8000 or above would otherwise read as
			// negative and never match.
			int FromOrTo_data_type=(FromOrTo_type_flag & 0x0000FFFF);
			// Only 4098 is allowed, so a FromOrTo encoded as null (tag 0) fails at this check.
			if(FromOrTo_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(FromOrTo_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				// dispatchDecode receives the raw short flag rather than the masked int. If it
				// returned anything other than an Integer, this cast would throw
				// ClassCastException.
				TSFromToObject_accessor_v3.set_FromOrTo(obj,(Integer)dispatchDecode(in, FromOrTo_type_flag));
				
			}

			// We process field editable in TSFromToObject
			short editable_type_flag=in.readShort();
			int editable_data_type=(editable_type_flag & 0x0000FFFF);
			if(editable_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(editable_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSFromToObject_accessor_v3.set_editable(obj,(Integer)dispatchDecode(in, editable_type_flag));
				
			}

			// We process field prompt in TSFromToObject
			short prompt_type_flag=in.readShort();
			int prompt_data_type=(prompt_type_flag & 0x0000FFFF);
			// Boolean field: only tag 4107 is accepted.
			if(prompt_data_type!=4107)
			{
				throw new errobj_exception(100056);
			}

			if(prompt_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				// The decoded value is cast to Boolean to match the tag 4107 that encode wrote for
				// prompt.
				TSFromToObject_accessor_v3.set_prompt(obj,(Boolean)dispatchDecode(in, prompt_type_flag));
				
			}

			// We process field use_var in TSFromToObject
			short use_var_type_flag=in.readShort();
			int use_var_data_type=(use_var_type_flag & 0x0000FFFF);
			if(use_var_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(use_var_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSFromToObject_accessor_v3.set_use_var(obj,(Integer)dispatchDecode(in, use_var_type_flag));
				
			}

			// We process field use_var_period in TSFromToObject
			short use_var_period_type_flag=in.readShort();
			int use_var_period_data_type=(use_var_period_type_flag & 0x0000FFFF);
			if(use_var_period_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(use_var_period_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSFromToObject_accessor_v3.set_use_var_period(obj,(Integer)dispatchDecode(in, use_var_period_type_flag));
				
			}

			// We process field var_period_type in TSFromToObject
			short var_period_type_type_flag=in.readShort();
			int var_period_type_data_type=(var_period_type_type_flag & 0x0000FFFF);
			if(var_period_type_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(var_period_type_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSFromToObject_accessor_v3.set_var_period_type(obj,(Integer)dispatchDecode(in, var_period_type_type_flag));
				
			}

			// We process field delta_from_var_period in TSFromToObject
			short delta_from_var_period_type_flag=in.readShort();
			int delta_from_var_period_data_type=(delta_from_var_period_type_flag & 0x0000FFFF);
			if(delta_from_var_period_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(delta_from_var_period_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSFromToObject_accessor_v3.set_delta_from_var_period(obj,(Integer)dispatchDecode(in, delta_from_var_period_type_flag));
				
			}

			// We process field use_var_year in TSFromToObject
			short use_var_year_type_flag=in.readShort();
			int use_var_year_data_type=(use_var_year_type_flag & 0x0000FFFF);
			if(use_var_year_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(use_var_year_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSFromToObject_accessor_v3.set_use_var_year(obj,(Integer)dispatchDecode(in, use_var_year_type_flag));
				
			}

			// We process field delta_from_var_year in TSFromToObject
			short delta_from_var_year_type_flag=in.readShort();
			int delta_from_var_year_data_type=(delta_from_var_year_type_flag & 0x0000FFFF);
			if(delta_from_var_year_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(delta_from_var_year_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSFromToObject_accessor_v3.set_delta_from_var_year(obj,(Integer)dispatchDecode(in, delta_from_var_year_type_flag));
				
			}

			// We process field date_str in TSFromToObject
			short date_str_type_flag=in.readShort();
			int date_str_data_type=(date_str_type_flag & 0x0000FFFF);
			// date_str is one of the optional fields, so both 0 and 4104 pass this check.
			if(date_str_data_type!=0 && date_str_data_type!=4104)
			{
				throw new errobj_exception(100056);
			}

			// A zero flag yields null without reading any payload bytes. For example, with flag 0
			// date_str becomes null and the next readShort returns default_type's tag.
			TSFromToObject_accessor_v3.set_date_str(obj,(String)((date_str_type_flag==0)?null:dispatchDecode(in, date_str_type_flag)));
				
			// We process field default_type in TSFromToObject
			short default_type_type_flag=in.readShort();
			int default_type_data_type=(default_type_type_flag & 0x0000FFFF);
			if(default_type_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(default_type_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				// Reached only when the flag passed the 4098 check above, so the payload is always
				// decoded as an Integer value.
				TSFromToObject_accessor_v3.set_default_type(obj,(Integer)dispatchDecode(in, default_type_type_flag));
				
			}

			// We process field default_offset in TSFromToObject
			short default_offset_type_flag=in.readShort();
			int default_offset_data_type=(default_offset_type_flag & 0x0000FFFF);
			if(default_offset_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(default_offset_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSFromToObject_accessor_v3.set_default_offset(obj,(Integer)dispatchDecode(in, default_offset_type_flag));
				
			}

			// We process field period_value in TSFromToObject
			short period_value_type_flag=in.readShort();
			int period_value_data_type=(period_value_type_flag & 0x0000FFFF);
			// Optional String field: 0 and 4104 are both valid.
			if(period_value_data_type!=0 && period_value_data_type!=4104)
			{
				throw new errobj_exception(100056);
			}

			// As with date_str, a zero flag maps straight to null and consumes no further bytes.
			TSFromToObject_accessor_v3.set_period_value(obj,(String)((period_value_type_flag==0)?null:dispatchDecode(in, period_value_type_flag)));
				
			// We process field period_format in TSFromToObject
			short period_format_type_flag=in.readShort();
			int period_format_data_type=(period_format_type_flag & 0x0000FFFF);
			if(period_format_data_type!=0 && period_format_data_type!=4104)
			{
				throw new errobj_exception(100056);
			}

			// Last field read. It mirrors the last field encode writes, so after this the stream
			// is positioned at the end of this object's bytes.
			TSFromToObject_accessor_v3.set_period_format(obj,(String)((period_format_type_flag==0)?null:dispatchDecode(in, period_format_type_flag)));
				

		// Returned only after all fourteen fields have been read and set; an earlier failure
		// leaves the stream partway through the object.
		return obj;
	}


}
