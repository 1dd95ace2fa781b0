/*
 * Gives typed read access to the named arguments of an RPC call, which are held in the inherited
 * rpc_arglist_base. Every public method follows one pattern. It calls the inherited findArgument
 * with the argument name and a fixed integer type id. If nothing comes back it throws
 * errobj_exception; otherwise it casts the stored value to the Java type tied to that id, unboxing
 * it for primitive types. The class keeps no state of its own. Whatever fills the list must store
 * each value under the same id and Java type that the caller's unwrap method later asks for.
 */
package com.zallabex.librpc;

import com.zallabex.col.col;
import com.zallabex.col.typed_data;
import com.zallabex.libclient.LicenseInfo;
import com.zallabex.libclient.access_token_info;
import com.zallabex.libclient.auth_state;
import com.zallabex.libclient.bluebook;
import com.zallabex.libclient.c_fldinfo;
import com.zallabex.libclient.dbset;
import com.zallabex.libclient.divebook_area;
import com.zallabex.libclient.divebook_topic;
import com.zallabex.libclient.diveline_group_info;
import com.zallabex.libclient.diveline_user_info;
import com.zallabex.libclient.dlUserMetaInfo;
import com.zallabex.libclient.file_name_info;
import com.zallabex.libclient.last_login_info;
import com.zallabex.libclient.meta_area;
import com.zallabex.libclient.meta_bluebook;
import com.zallabex.libclient.meta_topic;
import com.zallabex.libclient.model;
import com.zallabex.libclient.probe_param;
import com.zallabex.libclient.published_table_info;
import com.zallabex.libclient.spectre_calc_info;
import com.zallabex.libclient.spectre_property;
import com.zallabex.libcolset.COLSETPAR;
import com.zallabex.libcolset.FILTERPAR;
import com.zallabex.libcolset.FILTERPOP;
import com.zallabex.libcolset.FILTERSET;
import com.zallabex.libcolset.colset_freshness;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.flatcol;
import com.zallabex.libcolset.flatdata;
import com.zallabex.libcolset.palette;
import com.zallabex.libcolset.palinfo;
import com.zallabex.libcolset.palresult;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libcolset.wcol;
import com.zallabex.libcolset.wcol_num_data_pair;
import com.zallabex.libdcore.DetailFieldMap;
import com.zallabex.libdcore.DetailInfo;
import com.zallabex.libdcore.TSFromToObject;
import com.zallabex.libdcore.TSList;
import com.zallabex.libdcore.TSObject;
import com.zallabex.libdcore.TSPeriodObject;
import com.zallabex.libdcore.TSVarObject;
import com.zallabex.libdcore.TSViewedColumnObject;
import com.zallabex.libdcore.calc_defn;
import com.zallabex.libdcore.calendar;
import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.colgroup;
import com.zallabex.libdcore.fromto_data;
import com.zallabex.libdcore.lookup;
import com.zallabex.libdcore.name_grp;
import com.zallabex.libdcore.numformat;
import com.zallabex.libdcore.rollup_request;
import com.zallabex.libdcore.td_list;
import com.zallabex.libdcore.userdim_info;
import com.zallabex.libdcore.userdim_pair;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vcat_info;
import com.zallabex.libdcore.view;
import com.zallabex.libdcore.vmerge;
import com.zallabex.libmap.fPOINT;
import com.zallabex.libmap.fRECT;
import com.zallabex.libmap.geoindex;
import com.zallabex.libmap.graph_map_db;
import com.zallabex.libmap.graph_map_dbobj;
import com.zallabex.libmap.graph_map_layer;
import com.zallabex.libmap.graph_mapgeocode;
import com.zallabex.libmap.map_env_info;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.libmdlwrap.TSQVREQ;
import com.zallabex.libproject.ProjectDescription;
import com.zallabex.libutil.AttributeInfo;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.SCH_clientinfo;
import com.zallabex.libutil.SCH_day;
import com.zallabex.libutil.bcol;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.widget.TSQVType;
import com.zallabex.om.errdefns;

/**
 * Declares no fields and reads only through the inherited findArgument. Methods come in pairs: a
 * single-value unwrap and an _array unwrap. The null check on the found argument runs before
 * getValue is called, so a missing argument shows up as errobj_exception and never as a
 * NullPointerException from the lookup itself.
 */
public class rpc_arglist extends rpc_arglist_base {

	// Each unwrap looks up the named argument by its type id (array ids are the
	// element id plus 2048) and throws error 100049 when it is missing.

	public byte unwrap_byte(String name) throws errobj_exception {

		// Reads a single byte stored under id 4096. That id is the lowest of the 4096 to 4112
		// block used by the numeric, string, obj, ofile, bcol, boolean and related unwraps that
		// follow.
		rpc_arg arg = null;
		// The id goes to findArgument along with the name. A value stored under this name with a
		// different id is therefore not what this call asks for.
		arg = this.findArgument(name,4096);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// The stored value must be a Byte; any other boxed type fails the cast with
		// ClassCastException. A null stored value throws NullPointerException on byteValue(), not
		// the missing-argument error above.
		return ( ((Byte)(arg.getValue())) ).byteValue();
	}

	/**
	 * Byte arrays use id 6144 (4096 + 2048). The value is only cast to byte[], with no unboxing,
	 * so a null stored value is returned as null instead of throwing.
	 */
	public byte[] unwrap_byte_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6144);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (byte[])arg.getValue();
	}


	/**
	 * Reads a 16-bit value under id 4097. The stored object must be a Short, because a Java cast
	 * from an Integer or Byte object to Short fails instead of converting.
	 */
	public short unwrap_int16(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4097);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// shortValue() on a null stored value raises NullPointerException, so presence of the
		// argument does not guarantee a usable value.
		return ( ((Short)(arg.getValue())) ).shortValue();
	}

	/**
	 * short[] under 6145, which is 4097 + 2048. No element conversion happens here; the reference
	 * is cast as is.
	 */
	public short[] unwrap_int16_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6145);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (short[])arg.getValue();
	}

	/**
	 * Reads a 32-bit int under id 4098. A value stored as Long or Short fails the Integer cast
	 * with ClassCastException rather than being widened or narrowed.
	 */
	public int unwrap_int32(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4098);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// intValue() on a null stored value throws NullPointerException, so callers see that
		// instead of the missing-argument errobj_exception.
		return ( ((Integer)(arg.getValue())) ).intValue();
	}

	/**
	 * int[] under 6146 (4098 + 2048). unwrap_int_arr_zero also returns int[] but passes id 4110,
	 * so the two are not interchangeable.
	 */
	public int[] unwrap_int32_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6146);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (int[])arg.getValue();
	}



	/**
	 * Reads a 64-bit long under id 4099. The return line succeeds only if the stored object is a
	 * Long; an Integer of the same numeric value still fails the cast.
	 */
	public long unwrap_int64(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4099);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// longValue() is reached only after the Long cast, so a type mismatch shows up as
		// ClassCastException before any unboxing.
		return ( ((Long)(arg.getValue())) ).longValue();
	}

	/**
	 * long[] under 6147, that is 4099 + 2048, returned by a plain reference cast.
	 */
	public long[] unwrap_int64_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6147);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (long[])arg.getValue();
	}




	/**
	 * Reads a float under id 4100. A Double stored there is not narrowed and raises
	 * ClassCastException.
	 */
	public float unwrap_float(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4100);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// floatValue() on a null stored value throws NullPointerException.
		return ( ((Float)(arg.getValue())) ).floatValue();
	}

	/**
	 * float[] under 6148 (4100 + 2048). Elements are not converted, so a stored double[] fails the
	 * cast rather than being narrowed.
	 */
	public float[] unwrap_float_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6148);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (float[])arg.getValue();
	}




	/**
	 * Reads a double under id 4101 by casting to Double and unboxing. A Float stored under this id
	 * fails the cast even though float widens to double for primitives.
	 */
	public double unwrap_double(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4101);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// doubleValue() on a null stored value raises NullPointerException, unlike the object
		// unwraps, which pass null through.
		return ( ((Double)(arg.getValue())) ).doubleValue();
	}

	/**
	 * double[] under 6149, which is 4101 + 2048.
	 */
	public double[] unwrap_double_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6149);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (double[])arg.getValue();
	}



	/**
	 * Returns the stored value as an om obj under id 4102. Unlike the primitive unwraps, a null
	 * stored value passes the cast and reaches the caller as null.
	 */
	public obj unwrap_obj(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4102);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// The cast succeeds for obj and for any subclass of it, so the caller gets the static type
		// obj and may need a further cast.
		return (obj)(arg.getValue());
	}

	/**
	 * obj[] under 6150 (4102 + 2048). Null elements inside the array are passed through as stored.
	 */
	public obj[] unwrap_obj_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6150);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (obj[])arg.getValue();
	}


	/**
	 * ofile under id 4103. Like the other object unwraps, it checks that the argument exists, not
	 * that its value is non-null.
	 */
	public ofile unwrap_ofile(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4103);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (ofile)(arg.getValue());
	}

	/**
	 * ofile[] under 6151, that is 4103 + 2048.
	 */
	public ofile[] unwrap_ofile_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6151);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (ofile[])arg.getValue();
	}


	/**
	 * Plain strings use id 4104. Password strings (4109) and UTF-8 strings (4111) also come back
	 * as String but pass their own ids, so the caller must choose the unwrap that matches how the
	 * argument was stored.
	 */
	public String unwrap_string(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4104);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String)(arg.getValue());
	}

	/**
	 * String[] under 6152 (4104 + 2048). unwrap_str_arr, unwrap_password_string_array and
	 * unwrap_utf8string_array return the same Java type under ids 4106, 6157 and 6159.
	 */
	public String[] unwrap_string_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6152);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String[])arg.getValue();
	}


	@Override
	public rpc_error unwrap_error(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,1);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// A null stored value is returned as null, so a caller that treats a non-null result as
		// "an error occurred" gets null when the argument exists but holds no error.
		return (rpc_error)(arg.getValue());
	}


	/**
	 * rpc_error[] under 2049, which is id 1 plus 2048. These ids sit well below the 4096 block
	 * used by most single-value types.
	 */
	public rpc_error[] unwrap_error_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,2049);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (rpc_error[])(arg.getValue());
	}


	/**
	 * bcol under id 4105, cast without checks beyond the missing-argument test.
	 */
	public bcol unwrap_bcol(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4105);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (bcol)(arg.getValue());
	}


	/**
	 * bcol[] under 6153 (4105 + 2048).
	 */
	public bcol[] unwrap_bcol_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6153);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (bcol[])(arg.getValue());
	}


	/**
	 * A single str_arr argument is already a String[], stored under id 4106, so its array form
	 * below is two-dimensional.
	 */
	public String[] unwrap_str_arr(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4106);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String[])(arg.getValue());
	}


	/**
	 * String[][] under 6154, where each element is one str_arr. For example, two stored lists of
	 * lengths 3 and 5 give a result of length 2 whose rows have lengths 3 and 5.
	 */
	public String[][] unwrap_str_arr_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6154);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String[][])(arg.getValue());
	}


	/**
	 * Reads a boolean under id 4107 by Boolean unboxing. A stored Integer such as 0 or 1 is not
	 * converted and fails the cast.
	 */
	public boolean unwrap_boolean(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4107);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// booleanValue() throws NullPointerException when the stored value is null.
		return ( ((Boolean)(arg.getValue())) ).booleanValue();
	}


	/**
	 * boolean[] under 6155 (4107 + 2048).
	 */
	public boolean[] unwrap_boolean_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,6155);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (boolean[])(arg.getValue());
	}



	/**
	 * Reads an rpc_type_encoding_data under id 4, one of the small ids alongside the error id 1
	 * rather than the 4096 block.
	 */
	public rpc_type_encoding_data unwrap_librpc_type_encoding_data(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,4);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (rpc_type_encoding_data)(arg.getValue());
	}


	/**
	 * Array form under 2052, that is 4 + 2048.
	 */
	public rpc_type_encoding_data[] unwrap_librpc_type_encoding_data_array(String name) throws errobj_exception {

		rpc_arg arg = null;
		arg = this.findArgument(name,2052);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (rpc_type_encoding_data[])(arg.getValue());
	}




	/**
	 * Password strings use id 4109 but come back as an ordinary String. The value is only cast
	 * here, not decoded or transformed.
	 */
	public String unwrap_password_string(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,4109);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String)(arg.getValue());
	}


	/**
	 * String[] under 6157 (4109 + 2048), the array counterpart of the password string id.
	 */
	public String[] unwrap_password_string_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,6157);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String[])(arg.getValue());
	}

	/**
	 * Returns int[] but uses id 4110 for a single value, separate from unwrap_int32_array's 6146.
	 * An argument stored under one id is therefore not read through the other method.
	 */
	public int[] unwrap_int_arr_zero(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,4110);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		// The stored value must already be an int[]; an Integer[] or a list fails this cast.
		return (int[])(arg.getValue());
	}


	/**
	 * int[][] under 6158 (4110 + 2048), where each element is one int_arr_zero array.
	 */
	public int[][] unwrap_int_arr_zero_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,6158);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (int[][])(arg.getValue());
	}


	/**
	 * UTF-8 strings use id 4111 and come back as a Java String. No charset conversion happens in
	 * this method.
	 */
	public String unwrap_utf8string(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,4111);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String)(arg.getValue());
	}


	/**
	 * String[] under 6159 (4111 + 2048).
	 */
	public String[] unwrap_utf8string_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,6159);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String[])(arg.getValue());
	}


	/**
	 * A single utf8stringtable is a String[][] under id 4112, so both its rows and the table
	 * itself are arrays.
	 */
	public String[][] unwrap_utf8stringtable(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,4112);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String[][])(arg.getValue());
	}


	/**
	 * String[][][] under 6160. It is an array of tables, each a String[][] like those returned by
	 * unwrap_utf8stringtable.
	 */
	public String[][][] unwrap_utf8stringtable_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,6160);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (String[][][])(arg.getValue());
	}








	/**
	 * SCH_day under id 16384, which starts a separate block used by the two scheduler unwraps
	 * here.
	 */
	public SCH_day unwrap_day(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 16384);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (SCH_day)(arg.getValue());
	}


	/**
	 * SCH_day[] under 18432, that is 16384 + 2048.
	 */
	public SCH_day[] unwrap_day_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 18432);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (SCH_day[])(arg.getValue());
	}


	/**
	 * SCH_clientinfo under id 16396, twelve above the SCH_day id.
	 */
	public SCH_clientinfo unwrap_scheduler_client_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 16396);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (SCH_clientinfo)(arg.getValue());
	}


	/**
	 * SCH_clientinfo[] under 18444 (16396 + 2048).
	 */
	public SCH_clientinfo[] unwrap_scheduler_client_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 18444);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (SCH_clientinfo[])(arg.getValue());
	}






	/**
	 * model under id 8192, the first id of the block from 8192 to 8293 that covers the libclient,
	 * libdcore, libcolset, libmap and related types below.
	 */
	public model unwrap_model(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8192);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (model)(arg.getValue());
	}

	/**
	 * model[] under 10240 (8192 + 2048). Every array id in this block is likewise its element id
	 * plus 2048, up to 10341.
	 */
	public model[] unwrap_model_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10240);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (model[])(arg.getValue());
	}


	/**
	 * dbset under id 8193.
	 */
	public dbset unwrap_dbset(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8193);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (dbset)(arg.getValue());
	}

	/**
	 * dbset[] under 10241, that is 8193 + 2048.
	 */
	public dbset[] unwrap_dbset_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10241);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (dbset[])(arg.getValue());
	}



	/**
	 * The method name says field_info, but the value is cast to c_fldinfo under id 8194.
	 */
	public c_fldinfo unwrap_field_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8194);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (c_fldinfo)(arg.getValue());
	}


	/**
	 * c_fldinfo[] under 10242 (8194 + 2048).
	 */
	public c_fldinfo[] unwrap_field_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10242);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (c_fldinfo[])(arg.getValue());
	}




	/**
	 * cs_param under id 8195.
	 */
	public cs_param unwrap_cs_param(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8195);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (cs_param)(arg.getValue());
	}


	/**
	 * cs_param[] under 10243 (8195 + 2048).
	 */
	public cs_param[] unwrap_cs_param_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10243);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (cs_param[])(arg.getValue());
	}



	/**
	 * view under id 8196. unwrap_view_sub returns the same view type under 8197, so the right
	 * method depends on which id the argument was stored under.
	 */
	public view unwrap_view(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8196);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (view)(arg.getValue());
	}

	/**
	 * view[] under 10244 (8196 + 2048).
	 */
	public view[] unwrap_view_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10244);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (view[])(arg.getValue());
	}


	/**
	 * view under 8197, a different id from unwrap_view's 8196 although the cast type is the same.
	 */
	public view unwrap_view_sub(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8197);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (view)(arg.getValue());
	}

	/**
	 * view[] under 10245, the array counterpart of 8197.
	 */
	public view[] unwrap_view_sub_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10245);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (view[])(arg.getValue());
	}



	/**
	 * col_defn under 8201. Its id comes after those of viewcol, td_list and calc_defn (8198 to
	 * 8200), although this method appears first in the file.
	 */
	public col_defn unwrap_column_definition(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8201);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (col_defn)(arg.getValue());
	}

	/**
	 * col_defn[] under 10249, that is 8201 + 2048.
	 */
	public col_defn[] unwrap_column_definition_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10249);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (col_defn[])(arg.getValue());
	}


	/**
	 * vc under id 8198, named viewcol in the method.
	 */
	public vc unwrap_viewcol(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8198);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (vc)(arg.getValue());
	}

	public vc[] unwrap_viewcol_array(String name) throws errobj_exception {
		rpc_arg arg = null;

		// vc[] under 10246 (8198 + 2048).
		arg = this.findArgument(name,10246);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (vc[])(arg.getValue());
	}



	/**
	 * td_list under id 8199.
	 */
	public td_list unwrap_td_list(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8199);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (td_list)(arg.getValue());
	}

	/**
	 * td_list[] under 10247 (8199 + 2048).
	 */
	public td_list[] unwrap_td_list_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10247);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (td_list[])(arg.getValue());
	}



	/**
	 * calc_defn under id 8200.
	 */
	public calc_defn unwrap_calc_defn(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8200);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (calc_defn)(arg.getValue());
	}

	/**
	 * calc_defn[] under 10248 (8200 + 2048).
	 */
	public calc_defn[] unwrap_calc_defn_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10248);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (calc_defn[])(arg.getValue());
	}



	/**
	 * The method is named colset, but the value is cast to csclient under id 8202.
	 */
	public csclient unwrap_colset(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8202);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (csclient)(arg.getValue());
	}

	/**
	 * csclient[] under 10250 (8202 + 2048).
	 */
	public csclient[] unwrap_colset_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10250);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (csclient[])(arg.getValue());
	}






	public palette unwrap_palette(String name) throws errobj_exception {
		rpc_arg arg = null;

		// palette under id 8203. A null stored value is returned as null, as with every object
		// unwrap.
		arg = this.findArgument(name,8203);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (palette)(arg.getValue());
	}

	/**
	 * palette[] under 10251 (8203 + 2048).
	 */
	public palette[] unwrap_palette_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10251);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (palette[])(arg.getValue());
	}



	/**
	 * palette_cell_info is read as palinfo under id 8204.
	 */
	public palinfo unwrap_palette_cell_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8204);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (palinfo)(arg.getValue());
	}

	/**
	 * palinfo[] under 10252 (8204 + 2048).
	 */
	public palinfo[] unwrap_palette_cell_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10252);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (palinfo[])(arg.getValue());
	}






	/**
	 * palette_cell_result is read as palresult under id 8205.
	 */
	public palresult unwrap_palette_cell_result(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8205);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (palresult)(arg.getValue());
	}

	/**
	 * palresult[] under 10253 (8205 + 2048).
	 */
	public palresult[] unwrap_palette_cell_result_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10253);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (palresult[])(arg.getValue());
	}




	/**
	 * number_format is read as numformat under id 8206.
	 */
	public numformat unwrap_number_format(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8206);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (numformat)(arg.getValue());
	}

	/**
	 * numformat[] under 10254 (8206 + 2048).
	 */
	public numformat[] unwrap_number_format_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10254);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (numformat[])(arg.getValue());
	}


	/**
	 * wcdef under id 8207.
	 */
	public wcdef unwrap_wcdef(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8207);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (wcdef)(arg.getValue());
	}

	/**
	 * wcdef[] under 10255 (8207 + 2048).
	 */
	public wcdef[] unwrap_wcdef_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10255);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (wcdef[])(arg.getValue());
	}

	/**
	 * unwrap_column reads a com.zallabex.col.col under id 8208. This differs from
	 * unwrap_column_definition (col_defn, 8201) and unwrap_flatcol (8252).
	 */
	public col unwrap_column(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8208);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (col)(arg.getValue());
	}

	/**
	 * col[] under 10256 (8208 + 2048).
	 */
	public col[] unwrap_column_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10256);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (col[])(arg.getValue());
	}







	/**
	 * typed_data under id 8209.
	 */
	public typed_data unwrap_typed_data(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8209);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (typed_data)(arg.getValue());
	}

	/**
	 * typed_data[] under 10257 (8209 + 2048).
	 */
	public typed_data[] unwrap_typed_data_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10257);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (typed_data[])(arg.getValue());
	}


	/**
	 * wcol under id 8210.
	 */
	public wcol unwrap_wcol(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8210);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (wcol)(arg.getValue());
	}

	/**
	 * wcol[] under 10258 (8210 + 2048).
	 */
	public wcol[] unwrap_wcol_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10258);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (wcol[])(arg.getValue());
	}






	/**
	 * file_name_info under id 8211.
	 */
	public file_name_info unwrap_file_name_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8211);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (file_name_info)(arg.getValue());
	}

	/**
	 * file_name_info[] under 10259 (8211 + 2048).
	 */
	public file_name_info[] unwrap_file_name_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10259);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (file_name_info[])(arg.getValue());
	}



	/**
	 * wcol_num_data_pair under id 8212.
	 */
	public wcol_num_data_pair unwrap_wcol_num_data_pair(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8212);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (wcol_num_data_pair)(arg.getValue());
	}

	/**
	 * wcol_num_data_pair[] under 10260 (8212 + 2048).
	 */
	public wcol_num_data_pair[] unwrap_wcol_num_data_pair_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10260);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (wcol_num_data_pair[])(arg.getValue());
	}


	/**
	 * name_grp under id 8213.
	 */
	public name_grp unwrap_name_grp(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8213);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (name_grp)(arg.getValue());
	}

	/**
	 * name_grp[] under 10261 (8213 + 2048).
	 */
	public name_grp[] unwrap_name_grp_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10261);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (name_grp[])(arg.getValue());
	}


	/**
	 * attrlist is read as AttributeList under id 8214.
	 */
	public AttributeList unwrap_attrlist(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8214);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (AttributeList)(arg.getValue());
	}

	/**
	 * AttributeList[] under 10262 (8214 + 2048).
	 */
	public AttributeList[] unwrap_attrlist_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10262);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (AttributeList[])(arg.getValue());
	}

	/**
	 * attrinfo is read as AttributeInfo under id 8215.
	 */
	public AttributeInfo unwrap_attrinfo(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8215);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (AttributeInfo)(arg.getValue());
	}

	/**
	 * AttributeInfo[] under 10263 (8215 + 2048).
	 */
	public AttributeInfo[] unwrap_attrinfo_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10263);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (AttributeInfo[])(arg.getValue());
	}







	/**
	 * TSList under id 8216. unwrap_ts_list_sub casts to the same TSList under 8217, so the two are
	 * told apart only by id.
	 */
	public TSList unwrap_ts_list(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8216);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSList)(arg.getValue());
	}

	/**
	 * TSList[] under 10264 (8216 + 2048).
	 */
	public TSList[] unwrap_ts_list_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10264);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSList[])(arg.getValue());
	}

	/**
	 * TSList under 8217, a different id from unwrap_ts_list's 8216 with an identical cast.
	 */
	public TSList unwrap_ts_list_sub(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8217);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSList)(arg.getValue());
	}

	/**
	 * TSList[] under 10265, the array counterpart of 8217.
	 */
	public TSList[] unwrap_ts_list_sub_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10265);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSList[])(arg.getValue());
	}


	/**
	 * ts_obj is read as TSObject under id 8218.
	 */
	public TSObject unwrap_ts_obj(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8218);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSObject)(arg.getValue());
	}

	/**
	 * TSObject[] under 10266 (8218 + 2048).
	 */
	public TSObject[] unwrap_ts_obj_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10266);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSObject[])(arg.getValue());
	}



	/**
	 * ts_var_obj is read as TSVarObject under id 8219.
	 */
	public TSVarObject unwrap_ts_var_obj(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8219);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSVarObject)(arg.getValue());
	}

	/**
	 * TSVarObject[] under 10267 (8219 + 2048).
	 */
	public TSVarObject[] unwrap_ts_var_obj_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10267);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSVarObject[])(arg.getValue());
	}




	/**
	 * ts_per_obj is read as TSPeriodObject under id 8220.
	 */
	public TSPeriodObject unwrap_ts_per_obj(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8220);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSPeriodObject)(arg.getValue());
	}

	/**
	 * TSPeriodObject[] under 10268 (8220 + 2048).
	 */
	public TSPeriodObject[] unwrap_ts_per_obj_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10268);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSPeriodObject[])(arg.getValue());
	}



	/**
	 * ts_fromto_obj is read as TSFromToObject under id 8221.
	 */
	public TSFromToObject unwrap_ts_fromto_obj(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8221);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSFromToObject)(arg.getValue());
	}

	/**
	 * TSFromToObject[] under 10269 (8221 + 2048).
	 */
	public TSFromToObject[] unwrap_ts_fromto_obj_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10269);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSFromToObject[])(arg.getValue());
	}





	/**
	 * ts_vcol_obj is read as TSViewedColumnObject under id 8222.
	 */
	public TSViewedColumnObject unwrap_ts_vcol_obj(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8222);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSViewedColumnObject)(arg.getValue());
	}

	/**
	 * TSViewedColumnObject[] under 10270 (8222 + 2048).
	 */
	public TSViewedColumnObject[] unwrap_ts_vcol_obj_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10270);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSViewedColumnObject[])(arg.getValue());
	}






	/**
	 * vcat_info under id 8223.
	 */
	public vcat_info unwrap_vcat_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8223);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (vcat_info)(arg.getValue());
	}

	/**
	 * vcat_info[] under 10271 (8223 + 2048).
	 */
	public vcat_info[] unwrap_vcat_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10271);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (vcat_info[])(arg.getValue());
	}



	/**
	 * colgroup under id 8224.
	 */
	public colgroup unwrap_colgroup(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8224);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (colgroup)(arg.getValue());
	}

	/**
	 * colgroup[] under 10272 (8224 + 2048).
	 */
	public colgroup[] unwrap_colgroup_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10272);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (colgroup[])(arg.getValue());
	}



	/**
	 * DetailFieldMap under id 8225.
	 */
	public DetailFieldMap unwrap_detail_field_map(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8225);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (DetailFieldMap)(arg.getValue());
	}

	/**
	 * DetailFieldMap[] under 10273 (8225 + 2048).
	 */
	public DetailFieldMap[] unwrap_detail_field_map_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10273);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (DetailFieldMap[])(arg.getValue());
	}











	/**
	 * DetailInfo under id 8226.
	 */
	public DetailInfo unwrap_detail_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8226);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (DetailInfo)(arg.getValue());
	}

	/**
	 * DetailInfo[] under 10274 (8226 + 2048).
	 */
	public DetailInfo[] unwrap_detail_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10274);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (DetailInfo[])(arg.getValue());
	}






	/**
	 * vmerge under id 8227.
	 */
	public vmerge unwrap_vmerge(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8227);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (vmerge)(arg.getValue());
	}

	/**
	 * vmerge[] under 10275 (8227 + 2048).
	 */
	public vmerge[] unwrap_vmerge_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10275);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (vmerge[])(arg.getValue());
	}













	/**
	 * lookup under id 8229.
	 */
	public lookup unwrap_lookup(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8229);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (lookup)(arg.getValue());
	}

	/**
	 * lookup[] under 10277 (8229 + 2048).
	 */
	public lookup[] unwrap_lookup_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10277);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (lookup[])(arg.getValue());
	}



	/**
	 * The method is named divebook, but the value is cast to bluebook under id 8230.
	 */
	public bluebook unwrap_divebook(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8230);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (bluebook)(arg.getValue());
	}

	/**
	 * bluebook[] under 10278 (8230 + 2048).
	 */
	public bluebook[] unwrap_divebook_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10278);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (bluebook[])(arg.getValue());
	}


	/**
	 * divebook_area under id 8231.
	 */
	public divebook_area unwrap_divebook_area(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8231);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (divebook_area)(arg.getValue());
	}

	/**
	 * divebook_area[] under 10279 (8231 + 2048).
	 */
	public divebook_area[] unwrap_divebook_area_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10279);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (divebook_area[])(arg.getValue());
	}




	/**
	 * divebook_topic under id 8232.
	 */
	public divebook_topic unwrap_divebook_topic(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8232);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (divebook_topic)(arg.getValue());
	}

	/**
	 * divebook_topic[] under 10280 (8232 + 2048).
	 */
	public divebook_topic[] unwrap_divebook_topic_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10280);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (divebook_topic[])(arg.getValue());
	}




	/**
	 * divebook_metadata is read as meta_bluebook under id 8233.
	 */
	public meta_bluebook unwrap_divebook_metadata(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8233);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (meta_bluebook)(arg.getValue());
	}

	/**
	 * meta_bluebook[] under 10281 (8233 + 2048).
	 */
	public meta_bluebook[] unwrap_divebook_metadata_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10281);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (meta_bluebook[])(arg.getValue());
	}




	/**
	 * divebook_meta_area is read as meta_area under id 8234.
	 */
	public meta_area unwrap_divebook_meta_area(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8234);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (meta_area)(arg.getValue());
	}

	/**
	 * meta_area[] under 10282 (8234 + 2048).
	 */
	public meta_area[] unwrap_divebook_meta_area_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10282);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (meta_area[])(arg.getValue());
	}



	/**
	 * divebook_meta_topic is read as meta_topic under id 8235.
	 */
	public meta_topic unwrap_divebook_meta_topic(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8235);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (meta_topic)(arg.getValue());
	}

	/**
	 * meta_topic[] under 10283 (8235 + 2048).
	 */
	public meta_topic[] unwrap_divebook_meta_topic_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10283);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (meta_topic[])(arg.getValue());
	}



	/**
	 * diveline_user_info under id 8237.
	 */
	public diveline_user_info unwrap_diveline_user_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8237);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (diveline_user_info)(arg.getValue());
	}

	/**
	 * diveline_user_info[] under 10285 (8237 + 2048).
	 */
	public diveline_user_info[] unwrap_diveline_user_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10285);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (diveline_user_info[])(arg.getValue());
	}




	/**
	 * diveline_group_info under id 8238.
	 */
	public diveline_group_info unwrap_diveline_group_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8238);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (diveline_group_info)(arg.getValue());
	}

	/**
	 * diveline_group_info[] under 10286 (8238 + 2048).
	 */
	public diveline_group_info[] unwrap_diveline_group_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10286);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (diveline_group_info[])(arg.getValue());
	}














	/**
	 * calendar under id 8239, the libdcore calendar type named in the imports, not
	 * java.util.Calendar.
	 */
	public calendar unwrap_calendar(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8239);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (calendar)(arg.getValue());
	}

	/**
	 * calendar[] under 10287 (8239 + 2048).
	 */
	public calendar[] unwrap_calendar_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10287);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (calendar[])(arg.getValue());
	}






	/**
	 * rollup_request under id 8240.
	 */
	public rollup_request unwrap_rollup_request(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8240);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (rollup_request)(arg.getValue());
	}

	/**
	 * rollup_request[] under 10288 (8240 + 2048).
	 */
	public rollup_request[] unwrap_rollup_request_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10288);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (rollup_request[])(arg.getValue());
	}




	/**
	 * fromto_data under id 8241. It is separate from unwrap_ts_fromto_obj, which reads
	 * TSFromToObject under 8221.
	 */
	public fromto_data unwrap_fromto_data(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8241);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (fromto_data)(arg.getValue());
	}

	/**
	 * fromto_data[] under 10289 (8241 + 2048).
	 */
	public fromto_data[] unwrap_fromto_data_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10289);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (fromto_data[])(arg.getValue());
	}












	/**
	 * probe_param under id 8243.
	 */
	public probe_param unwrap_probe_param(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8243);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (probe_param)(arg.getValue());
	}

	/**
	 * probe_param[] under 10291 (8243 + 2048).
	 */
	public probe_param[] unwrap_probe_param_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10291);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (probe_param[])(arg.getValue());
	}




	/**
	 * TSQVType from the widget package under id 8245. unwrap_tsqvreq reads the separate TSQVREQ
	 * type under 8278.
	 */
	public TSQVType unwrap_tsqvtype(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8245);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSQVType)(arg.getValue());
	}

	/**
	 * TSQVType[] under 10293 (8245 + 2048).
	 */
	public TSQVType[] unwrap_tsqvtype_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10293);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSQVType[])(arg.getValue());
	}




	/**
	 * diveline_user_meta_info is read as dlUserMetaInfo under id 8246.
	 */
	public dlUserMetaInfo unwrap_diveline_user_meta_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8246);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (dlUserMetaInfo)(arg.getValue());
	}

	/**
	 * dlUserMetaInfo[] under 10294 (8246 + 2048).
	 */
	public dlUserMetaInfo[] unwrap_diveline_user_meta_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10294);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (dlUserMetaInfo[])(arg.getValue());
	}




	/**
	 * MDLWRAP under id 8247.
	 */
	public MDLWRAP unwrap_mdlwrap(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8247);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (MDLWRAP)(arg.getValue());
	}

	/**
	 * MDLWRAP[] under 10295 (8247 + 2048).
	 */
	public MDLWRAP[] unwrap_mdlwrap_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10295);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (MDLWRAP[])(arg.getValue());
	}



	/**
	 * FILTERPAR under id 8248, the first of three filter types at 8248 to 8250.
	 */
	public FILTERPAR unwrap_filterpar(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8248);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (FILTERPAR)(arg.getValue());
	}

	/**
	 * FILTERPAR[] under 10296 (8248 + 2048).
	 */
	public FILTERPAR[] unwrap_filterpar_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10296);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (FILTERPAR[])(arg.getValue());
	}






	/**
	 * FILTERSET under id 8249.
	 */
	public FILTERSET unwrap_filterset(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8249);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (FILTERSET)(arg.getValue());
	}

	/**
	 * FILTERSET[] under 10297 (8249 + 2048).
	 */
	public FILTERSET[] unwrap_filterset_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10297);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (FILTERSET[])(arg.getValue());
	}



	/**
	 * FILTERPOP under id 8250.
	 */
	public FILTERPOP unwrap_filterpop(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8250);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (FILTERPOP)(arg.getValue());
	}

	/**
	 * FILTERPOP[] under 10298 (8250 + 2048).
	 */
	public FILTERPOP[] unwrap_filterpop_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10298);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (FILTERPOP[])(arg.getValue());
	}




	/**
	 * COLSETPAR under id 8251.
	 */
	public COLSETPAR unwrap_colsetpar(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8251);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (COLSETPAR)(arg.getValue());
	}

	/**
	 * COLSETPAR[] under 10299 (8251 + 2048).
	 */
	public COLSETPAR[] unwrap_colsetpar_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10299);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (COLSETPAR[])(arg.getValue());
	}



	/**
	 * flatcol under id 8252.
	 */
	public flatcol unwrap_flatcol(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,8252);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (flatcol)(arg.getValue());
	}

	/**
	 * flatcol[] under 10300 (8252 + 2048).
	 */
	public flatcol[] unwrap_flatcol_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,10300);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (flatcol[])(arg.getValue());
	}



	/**
	 * flatdata under id 8253.
	 */
	public flatdata unwrap_flatdata(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8253);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (flatdata)(arg.getValue());
	}

	/**
	 * flatdata[] under 10301 (8253 + 2048).
	 */
	public flatdata[] unwrap_flatdata_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10301);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (flatdata[])(arg.getValue());
	}



	/**
	 * userdim_pair under id 8275, where the ids of this block resume after 8253.
	 */
	public userdim_pair unwrap_userdim_pair(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8275);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (userdim_pair)(arg.getValue());
	}

	/**
	 * userdim_pair[] under 10323 (8275 + 2048).
	 */
	public userdim_pair[] unwrap_userdim_pair_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10323);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (userdim_pair[])(arg.getValue());
	}

	/**
	 * The method is named userdim, but the value is cast to userdim_info under id 8276.
	 */
	public userdim_info unwrap_userdim(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8276);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (userdim_info)(arg.getValue());
	}

	/**
	 * userdim_info[] under 10324 (8276 + 2048).
	 */
	public userdim_info[] unwrap_userdim_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10324);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (userdim_info[])(arg.getValue());
	}

	/**
	 * colset_freshness under id 8277.
	 */
	public colset_freshness unwrap_colset_freshness(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8277);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (colset_freshness)(arg.getValue());
	}

	/**
	 * colset_freshness[] under 10325 (8277 + 2048).
	 */
	public colset_freshness[] unwrap_colset_freshness_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10325);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (colset_freshness[])(arg.getValue());
	}

	/**
	 * TSQVREQ under id 8278.
	 */
	public TSQVREQ unwrap_tsqvreq(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8278);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSQVREQ)(arg.getValue());
	}

	/**
	 * TSQVREQ[] under 10326 (8278 + 2048).
	 */
	public TSQVREQ[] unwrap_tsqvreq_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10326);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (TSQVREQ[])(arg.getValue());
	}

	/**
	 * fPOINT under id 8279, the first of the libmap types at 8279 to 8286.
	 */
	public fPOINT unwrap_fpoint(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8279);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (fPOINT)(arg.getValue());
	}

	/**
	 * fPOINT[] under 10327 (8279 + 2048).
	 */
	public fPOINT[] unwrap_fpoint_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10327);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (fPOINT[])(arg.getValue());
	}

	/**
	 * geoindex under id 8280.
	 */
	public geoindex unwrap_geoindex(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8280);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (geoindex)(arg.getValue());
	}

	/**
	 * geoindex[] under 10328 (8280 + 2048).
	 */
	public geoindex[] unwrap_geoindex_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10328);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (geoindex[])(arg.getValue());
	}

	/**
	 * graph_mapgeocode under id 8281.
	 */
	public graph_mapgeocode unwrap_graph_mapgeocode(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8281);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (graph_mapgeocode)(arg.getValue());
	}

	/**
	 * graph_mapgeocode[] under 10329 (8281 + 2048).
	 */
	public graph_mapgeocode[] unwrap_graph_mapgeocode_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10329);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (graph_mapgeocode[])(arg.getValue());
	}

	/**
	 * fRECT under id 8282.
	 */
	public fRECT unwrap_frect(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8282);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (fRECT)(arg.getValue());
	}

	/**
	 * fRECT[] under 10330 (8282 + 2048).
	 */
	public fRECT[] unwrap_frect_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10330);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (fRECT[])(arg.getValue());
	}

	/**
	 * graph_map_dbobj under id 8283. It is distinct from graph_map_db, which uses 8285.
	 */
	public graph_map_dbobj unwrap_graph_map_dbobj(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8283);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (graph_map_dbobj)(arg.getValue());
	}

	/**
	 * graph_map_dbobj[] under 10331 (8283 + 2048).
	 */
	public graph_map_dbobj[] unwrap_graph_map_dbobj_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10331);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (graph_map_dbobj[])(arg.getValue());
	}

	/**
	 * graph_map_layer under id 8284.
	 */
	public graph_map_layer unwrap_graph_map_layer(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8284);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (graph_map_layer)(arg.getValue());
	}

	/**
	 * graph_map_layer[] under 10332 (8284 + 2048).
	 */
	public graph_map_layer[] unwrap_graph_map_layer_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10332);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (graph_map_layer[])(arg.getValue());
	}

	/**
	 * graph_map_db under id 8285.
	 */
	public graph_map_db unwrap_graph_map_db(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8285);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (graph_map_db)(arg.getValue());
	}

	/**
	 * graph_map_db[] under 10333 (8285 + 2048).
	 */
	public graph_map_db[] unwrap_graph_map_db_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10333);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (graph_map_db[])(arg.getValue());
	}

	/**
	 * map_env_info under id 8286.
	 */
	public map_env_info unwrap_map_env_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8286);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (map_env_info)(arg.getValue());
	}

	/**
	 * map_env_info[] under 10334 (8286 + 2048).
	 */
	public map_env_info[] unwrap_map_env_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10334);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (map_env_info[])(arg.getValue());
	}

	/**
	 * license_info is read as LicenseInfo under id 8287.
	 */
	public LicenseInfo unwrap_license_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8287);
		if (arg == null) throw new errobj_exception(100049);
		return (LicenseInfo)(arg.getValue());
	}

	/**
	 * LicenseInfo[] under 10335 (8287 + 2048).
	 */
	public LicenseInfo[] unwrap_license_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10335);
		if (arg == null) throw new errobj_exception(100049);
		return (LicenseInfo[])(arg.getValue());
	}

	/**
	 * spectre_property under id 8288.
	 */
	public spectre_property unwrap_spectre_property(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8288);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (spectre_property)(arg.getValue());
	}

	/**
	 * spectre_property[] under 10336 (8288 + 2048).
	 */
	public spectre_property[] unwrap_spectre_property_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10336);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (spectre_property[])(arg.getValue());
	}

	/**
	 * spectre_calc_info under id 8289.
	 */
	public spectre_calc_info unwrap_spectre_calc_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8289);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (spectre_calc_info)(arg.getValue());
	}

	/**
	 * spectre_calc_info[] under 10337 (8289 + 2048).
	 */
	public spectre_calc_info[] unwrap_spectre_calc_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10337);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (spectre_calc_info[])(arg.getValue());
	}

	/**
	 * last_login_info under id 8290.
	 */
	public last_login_info unwrap_last_login_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8290);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (last_login_info)(arg.getValue());
	}

	/**
	 * last_login_info[] under 10338 (8290 + 2048).
	 */
	public last_login_info[] unwrap_last_login_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10338);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (last_login_info[])(arg.getValue());
	}

	/**
	 * auth_state under id 8291.
	 */
	public auth_state unwrap_auth_state(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8291);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (auth_state)(arg.getValue());
	}

	/**
	 * auth_state[] under 10339 (8291 + 2048).
	 */
	public auth_state[] unwrap_auth_state_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10339);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (auth_state[])(arg.getValue());
	}

	/**
	 * access_token_info under id 8292.
	 */
	public access_token_info unwrap_access_token_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8292);
		if (arg == null) throw new errobj_exception(100049);
		return (access_token_info)(arg.getValue());
	}

	/**
	 * access_token_info[] under 10340 (8292 + 2048).
	 */
	public access_token_info[] unwrap_access_token_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10340);
		if (arg == null) throw new errobj_exception(100049);
		return (access_token_info[])(arg.getValue());
	}

	/**
	 * published_table_info under id 8293, the highest single-value id in the 8192 block.
	 */
	public published_table_info unwrap_published_table_info(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 8293);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (published_table_info)(arg.getValue());
	}

	/**
	 * published_table_info[] under 10341 (8293 + 2048).
	 */
	public published_table_info[] unwrap_published_table_info_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name, 10341);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (published_table_info[])(arg.getValue());
	}

	/**
	 * projectdesc is read as ProjectDescription under id 28672, a block of its own above the
	 * scheduler ids.
	 */
	public ProjectDescription unwrap_projectdesc(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,28672);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (ProjectDescription)(arg.getValue());
	}


	/**
	 * ProjectDescription[] under 30720, that is 28672 + 2048.
	 */
	public ProjectDescription[] unwrap_projectdesc_array(String name) throws errobj_exception {
		rpc_arg arg = null;
		arg = this.findArgument(name,30720);
		if (arg == null) throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
		return (ProjectDescription[])(arg.getValue());
	}

}
