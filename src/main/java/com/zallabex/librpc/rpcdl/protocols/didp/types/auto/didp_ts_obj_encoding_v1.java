/*
 * Serializes a TSObject to a binary stream and rebuilds it from one, using TSObject_accessor_v1
 * for its thirteen fields. encode writes the object tag 0x000D, then for each field, in a fixed
 * order, a 2-byte type tag and, when the tag is nonzero, the value written by the inherited
 * dispatchEncode. decode reads the same layout back in the same order, checking each tag before
 * handing it to dispatchDecode. Nested values (a TSVarObject and arrays of String, TSPeriodObject
 * and TSViewedColumnObject) are left entirely to that dispatch. String, object and array fields
 * may be absent, while every Boolean and Integer field must be present for decode to succeed.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.TSObject;
import com.zallabex.libdcore.TSObject_accessor_v1;
import com.zallabex.libdcore.TSPeriodObject;
import com.zallabex.libdcore.TSVarObject;
import com.zallabex.libdcore.TSViewedColumnObject;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keeps no fields of its own; all state it uses lives in rpcdl_datatype_encoding, reached through
 * the constructor and the dispatch methods.
 */
public class didp_ts_obj_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_ts_obj_encoding_v1(rpcdl rpcl_middleware, int version)
	{
		super(rpcl_middleware,version);
	}

	@Override
	public void encode(DataOutputStream out, Object _obj) throws IOException, errobj_exception
	{
		// Anything other than a TSObject fails this cast before output starts.
		TSObject obj=(TSObject)_obj;
	
		/* Encode data type tag */
		out.writeShort(((short)0x000D));

		// A null name is written as tag 0 alone; a set name is written as tag 4104 plus its
		// payload, and decode restores either case.
		String name_v=TSObject_accessor_v1.get_name(obj);
		int name_app_data_type=(name_v==null)?0:4104;
		out.writeShort(((short)name_app_data_type));
		if(name_app_data_type!=0)
		{
			dispatchEncode(out, name_app_data_type,name_v);
		}

		// Boolean fields use tag 4107. decode accepts only 4107 for them, so a null here is
		// written as 0 but makes decoding fail.
		Boolean qvbar_label_v=TSObject_accessor_v1.get_qvbar_label(obj);
		int qvbar_label_app_data_type=(qvbar_label_v==null)?0:4107;
		out.writeShort(((short)qvbar_label_app_data_type));
		if(qvbar_label_app_data_type!=0)
		{
			dispatchEncode(out, qvbar_label_app_data_type,qvbar_label_v);
		}

		String time_dim_str_v=TSObject_accessor_v1.get_time_dim_str(obj);
		int time_dim_str_app_data_type=(time_dim_str_v==null)?0:4104;
		out.writeShort(((short)time_dim_str_app_data_type));
		if(time_dim_str_app_data_type!=0)
		{
			dispatchEncode(out, time_dim_str_app_data_type,time_dim_str_v);
		}

		Boolean time_dim_editable_v=TSObject_accessor_v1.get_time_dim_editable(obj);
		int time_dim_editable_app_data_type=(time_dim_editable_v==null)?0:4107;
		out.writeShort(((short)time_dim_editable_app_data_type));
		if(time_dim_editable_app_data_type!=0)
		{
			dispatchEncode(out, time_dim_editable_app_data_type,time_dim_editable_v);
		}

		Boolean time_dim_prompt_v=TSObject_accessor_v1.get_time_dim_prompt(obj);
		int time_dim_prompt_app_data_type=(time_dim_prompt_v==null)?0:4107;
		out.writeShort(((short)time_dim_prompt_app_data_type));
		if(time_dim_prompt_app_data_type!=0)
		{
			dispatchEncode(out, time_dim_prompt_app_data_type,time_dim_prompt_v);
		}

		// Integer fields use tag 4098 and, like the Boolean ones, must be non-null for the object
		// to decode.
		Integer period_type_v=TSObject_accessor_v1.get_period_type(obj);
		int period_type_app_data_type=(period_type_v==null)?0:4098;
		out.writeShort(((short)period_type_app_data_type));
		if(period_type_app_data_type!=0)
		{
			dispatchEncode(out, period_type_app_data_type,period_type_v);
		}

		Integer percomp_type_v=TSObject_accessor_v1.get_percomp_type(obj);
		int percomp_type_app_data_type=(percomp_type_v==null)?0:4098;
		out.writeShort(((short)percomp_type_app_data_type));
		if(percomp_type_app_data_type!=0)
		{
			dispatchEncode(out, percomp_type_app_data_type,percomp_type_v);
		}

		Boolean percomp_rem_cols_v=TSObject_accessor_v1.get_percomp_rem_cols(obj);
		int percomp_rem_cols_app_data_type=(percomp_rem_cols_v==null)?0:4107;
		out.writeShort(((short)percomp_rem_cols_app_data_type));
		if(percomp_rem_cols_app_data_type!=0)
		{
			dispatchEncode(out, percomp_rem_cols_app_data_type,percomp_rem_cols_v);
		}

		// The nested TSVarObject is tagged 8219 and written entirely by dispatchEncode; this class
		// never looks inside it.
		TSVarObject var_obj_v=TSObject_accessor_v1.get_var_obj(obj);
		int var_obj_app_data_type=(var_obj_v==null)?0:8219;
		out.writeShort(((short)var_obj_app_data_type));
		if(var_obj_app_data_type!=0)
		{
			dispatchEncode(out, var_obj_app_data_type,var_obj_v);
		}

		// An empty but non-null array is still tagged 6152 and sent to dispatchEncode, so the tag
		// alone keeps empty and null apart on the wire.
		String[] data_col_strs_v=TSObject_accessor_v1.get_data_col_strs(obj);
		int data_col_strs_app_data_type=(data_col_strs_v==null)?0:6152;
		out.writeShort(((short)data_col_strs_app_data_type));
		if(data_col_strs_app_data_type!=0)
		{
			dispatchEncode(out, data_col_strs_app_data_type,data_col_strs_v);
		}

		// TSPeriodObject arrays are tagged 10268; decode checks for the same value before casting
		// to TSPeriodObject[].
		TSPeriodObject[] per_objs_v=TSObject_accessor_v1.get_per_objs(obj);
		int per_objs_app_data_type=(per_objs_v==null)?0:10268;
		out.writeShort(((short)per_objs_app_data_type));
		if(per_objs_app_data_type!=0)
		{
			dispatchEncode(out, per_objs_app_data_type,per_objs_v);
		}

		TSViewedColumnObject[] vcol_objs_v=TSObject_accessor_v1.get_vcol_objs(obj);
		int vcol_objs_app_data_type=(vcol_objs_v==null)?0:10270;
		out.writeShort(((short)vcol_objs_app_data_type));
		if(vcol_objs_app_data_type!=0)
		{
			dispatchEncode(out, vcol_objs_app_data_type,vcol_objs_v);
		}

		// hidden_columns shares tag 6152 with data_col_strs. Only the position in the sequence
		// tells the two apart, so field order must not change.
		String[] hidden_columns_v=TSObject_accessor_v1.get_hidden_columns(obj);
		int hidden_columns_app_data_type=(hidden_columns_v==null)?0:6152;
		out.writeShort(((short)hidden_columns_app_data_type));
		if(hidden_columns_app_data_type!=0)
		{
			dispatchEncode(out, hidden_columns_app_data_type,hidden_columns_v);
		}

	}

	/**
	 * Creates an empty TSObject and fills it in encode's order. Any tag mismatch throws
	 * errobj_exception(100056) and leaves the stream partway through the object.
	 */
	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception
	{
		TSObject obj=new TSObject();

		/*
		 * We expect the data type to match because we feed the correct encoder by 
		 * examining it. So, we do not expect an encoder with a wrong encoder version
		 * (a wrong data type) to be called
		 */

		if((in.readShort() & 0x0000FFFF)!=0x0000000D)
		{
			/* The data type we read  does not match the expected one for the current version */
			throw new errobj_exception(100056);
		}

			// We process field name in TSObject
			short name_type_flag=in.readShort();
			// The mask turns the signed short into 0..65535. Every tag used here is below 32768,
			// so the value is unchanged; the mask only matters for larger tags.
			int name_data_type=(name_type_flag & 0x0000FFFF);
			// name is optional: tag 0 or 4104 passes.
			if(name_data_type!=0 && name_data_type!=4104)
			{
				throw new errobj_exception(100056);
			}

			// Flag 0 sets name to null without reading a payload; any other accepted flag is
			// passed unmasked to dispatchDecode.
			TSObject_accessor_v1.set_name(obj,(String)((name_type_flag==0)?null:dispatchDecode(in, name_type_flag)));
				
			// We process field qvbar_label in TSObject
			short qvbar_label_type_flag=in.readShort();
			int qvbar_label_data_type=(qvbar_label_type_flag & 0x0000FFFF);
			// Only 4107 is accepted, so a qvbar_label encoded as null fails here.
			if(qvbar_label_data_type!=4107)
			{
				throw new errobj_exception(100056);
			}

			if(qvbar_label_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				// The result of dispatchDecode is cast to Boolean; a value of another type would
				// raise ClassCastException.
				TSObject_accessor_v1.set_qvbar_label(obj,(Boolean)dispatchDecode(in, qvbar_label_type_flag));
				
			}

			// We process field time_dim_str in TSObject
			short time_dim_str_type_flag=in.readShort();
			int time_dim_str_data_type=(time_dim_str_type_flag & 0x0000FFFF);
			if(time_dim_str_data_type!=0 && time_dim_str_data_type!=4104)
			{
				throw new errobj_exception(100056);
			}

			TSObject_accessor_v1.set_time_dim_str(obj,(String)((time_dim_str_type_flag==0)?null:dispatchDecode(in, time_dim_str_type_flag)));
				
			// We process field time_dim_editable in TSObject
			short time_dim_editable_type_flag=in.readShort();
			int time_dim_editable_data_type=(time_dim_editable_type_flag & 0x0000FFFF);
			if(time_dim_editable_data_type!=4107)
			{
				throw new errobj_exception(100056);
			}

			if(time_dim_editable_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSObject_accessor_v1.set_time_dim_editable(obj,(Boolean)dispatchDecode(in, time_dim_editable_type_flag));
				
			}

			// We process field time_dim_prompt in TSObject
			short time_dim_prompt_type_flag=in.readShort();
			int time_dim_prompt_data_type=(time_dim_prompt_type_flag & 0x0000FFFF);
			if(time_dim_prompt_data_type!=4107)
			{
				throw new errobj_exception(100056);
			}

			if(time_dim_prompt_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSObject_accessor_v1.set_time_dim_prompt(obj,(Boolean)dispatchDecode(in, time_dim_prompt_type_flag));
				
			}

			// We process field period_type in TSObject
			short period_type_type_flag=in.readShort();
			int period_type_data_type=(period_type_type_flag & 0x0000FFFF);
			// Integer field: only 4098 passes.
			if(period_type_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(period_type_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSObject_accessor_v1.set_period_type(obj,(Integer)dispatchDecode(in, period_type_type_flag));
				
			}

			// We process field percomp_type in TSObject
			short percomp_type_type_flag=in.readShort();
			int percomp_type_data_type=(percomp_type_type_flag & 0x0000FFFF);
			if(percomp_type_data_type!=4098)
			{
				throw new errobj_exception(100056);
			}

			if(percomp_type_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSObject_accessor_v1.set_percomp_type(obj,(Integer)dispatchDecode(in, percomp_type_type_flag));
				
			}

			// We process field percomp_rem_cols in TSObject
			short percomp_rem_cols_type_flag=in.readShort();
			int percomp_rem_cols_data_type=(percomp_rem_cols_type_flag & 0x0000FFFF);
			if(percomp_rem_cols_data_type!=4107)
			{
				throw new errobj_exception(100056);
			}

			if(percomp_rem_cols_type_flag==0)
			{
				throw new errobj_exception(100056);
			}
			else
			{
				TSObject_accessor_v1.set_percomp_rem_cols(obj,(Boolean)dispatchDecode(in, percomp_rem_cols_type_flag));
				
			}

			// We process field var_obj in TSObject
			short var_obj_type_flag=in.readShort();
			int var_obj_data_type=(var_obj_type_flag & 0x0000FFFF);
			// var_obj may be absent; otherwise its tag must be exactly 8219.
			if(var_obj_data_type!=0 && var_obj_data_type!=8219)
			{
				throw new errobj_exception(100056);
			}

			// A nonzero flag makes dispatchDecode consume the whole nested TSVarObject before the
			// next field's tag is read.
			TSObject_accessor_v1.set_var_obj(obj,(TSVarObject)((var_obj_type_flag==0)?null:dispatchDecode(in, var_obj_type_flag)));
				
			// We process field data_col_strs in TSObject
			short data_col_strs_type_flag=in.readShort();
			int data_col_strs_data_type=(data_col_strs_type_flag & 0x0000FFFF);
			if(data_col_strs_data_type!=0 && data_col_strs_data_type!=6152)
			{
				throw new errobj_exception(100056);
			}

			// Example: for an empty stored list the flag is 6152 and the array comes from
			// dispatchDecode; only flag 0 gives null.
			TSObject_accessor_v1.set_data_col_strs(obj,(String[])((data_col_strs_type_flag==0)?null:dispatchDecode(in, data_col_strs_type_flag)));
				
			// We process field per_objs in TSObject
			short per_objs_type_flag=in.readShort();
			int per_objs_data_type=(per_objs_type_flag & 0x0000FFFF);
			if(per_objs_data_type!=0 && per_objs_data_type!=10268)
			{
				throw new errobj_exception(100056);
			}

			// The cast must agree with the tag 10268 that encode paired with TSPeriodObject[].
			TSObject_accessor_v1.set_per_objs(obj,(TSPeriodObject[])((per_objs_type_flag==0)?null:dispatchDecode(in, per_objs_type_flag)));
				
			// We process field vcol_objs in TSObject
			short vcol_objs_type_flag=in.readShort();
			int vcol_objs_data_type=(vcol_objs_type_flag & 0x0000FFFF);
			if(vcol_objs_data_type!=0 && vcol_objs_data_type!=10270)
			{
				throw new errobj_exception(100056);
			}

			// TSViewedColumnObject arrays travel under tag 10270, checked just above.
			TSObject_accessor_v1.set_vcol_objs(obj,(TSViewedColumnObject[])((vcol_objs_type_flag==0)?null:dispatchDecode(in, vcol_objs_type_flag)));
				
			// We process field hidden_columns in TSObject
			short hidden_columns_type_flag=in.readShort();
			int hidden_columns_data_type=(hidden_columns_type_flag & 0x0000FFFF);
			if(hidden_columns_data_type!=0 && hidden_columns_data_type!=6152)
			{
				throw new errobj_exception(100056);
			}

			// Last field read; it mirrors the last field encode writes, so the stream ends up just
			// past this object.
			TSObject_accessor_v1.set_hidden_columns(obj,(String[])((hidden_columns_type_flag==0)?null:dispatchDecode(in, hidden_columns_type_flag)));
				

		// Reached only when every one of the thirteen field tags passed its check.
		return obj;
	}


}
