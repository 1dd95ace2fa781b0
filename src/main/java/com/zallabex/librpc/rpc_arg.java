/*
 * Builds rpc_arg values that tie a parameter name and a payload to a fixed short type code, and
 * passes all three, in that order, to the rpc_arg_base constructor. Each factory is static and
 * keeps no state. The only per-type work is boxing the primitive kinds (byte, short, int, long,
 * float, double, boolean) with valueOf, so the payload can be held as an Object. Codes fall into
 * bands: 1 for rpc_error and 4 for rpc_type_encoding_data, 4096 upward for scalars and strings,
 * 8192 upward for the libclient, libcolset, libdcore, libmap and related structures, 16384 upward
 * for SCH_day and SCH_clientinfo, and 28672 for ProjectDescription. Several factories accept the
 * same Java type but send different codes, so the method a caller picks decides how the payload is
 * tagged.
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
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.widget.TSQVType;

// Factory methods pairing a named value with its wire type code; array codes are the element code plus 0x800.
public class rpc_arg extends rpc_arg_base
{
	/**
	 * Public, so a caller can pair any code with any payload directly. Nothing here checks that
	 * type_ matches the runtime class of dta_. The factories below keep the two consistent by
	 * fixing one code per payload type.
	 */
	public rpc_arg(String name_, short type_, Object dta_)
	{
		// Hands the three values to rpc_arg_base unchanged and in the same order. This class
		// declares no fields of its own.
		super(name_, type_, dta_);
	}
	
	/**
	 * Byte opens the scalar band at 4096 (0x1000). Its array sibling below is 4096 + 2048 = 6144.
	 */
	public static rpc_arg wrap_byte(String name_, byte dta_)
	{
		// Byte.valueOf boxes the value so it can be stored as the Object payload. It returns a
		// cached instance for every possible byte.
		Byte itm = Byte.valueOf(dta_);
		// The literal is an int, so it must be cast to short for the constructor. Every code in
		// this class is below 32768, so the cast keeps each value exactly.
		return new rpc_arg(name_, (short) 4096, itm);
	}
	
	/**
	 * The primitive array is passed as is, not boxed element by element. The payload paired with
	 * code 6144 is therefore a byte[], not a Byte[]. A null array is not rejected here.
	 */
	public static rpc_arg wrap_byte_array(String name_, byte[] dta_)
	{
		return new rpc_arg(name_, (short) 6144, dta_);
	}
	
	/**
	 * The integer codes step one per width after byte: 4097 for 16-bit, 4098 for 32-bit and 4099
	 * for 64-bit values.
	 */
	public static rpc_arg wrap_int16(String name_, short dta_)
	{
		Short itm = Short.valueOf(dta_);
		return new rpc_arg(name_, (short) 4097, itm);
	}
	
	/**
	 * The array keeps its primitive short[] class. 4097 + 2048 gives the 6145 used here.
	 */
	public static rpc_arg wrap_int16_array(String name_, short[] dta_)
	{
		return new rpc_arg(name_, (short) 6145, dta_);
	}
	
	/**
	 * Boxed with Integer.valueOf before it becomes the payload. The array form below sends the
	 * unboxed int[] under 4098 + 2048 = 6146.
	 */
	public static rpc_arg wrap_int32(String name_, int dta_)
	{
		Integer itm = Integer.valueOf(dta_);
		return new rpc_arg(name_, (short) 4098, itm);
	}
	
	/**
	 * wrap_int_arr_zero also takes an int[], but it tags it 4110 as a single element. Only this
	 * method sends an int[] as an array of 4098 values.
	 */
	public static rpc_arg wrap_int32_array(String name_, int[] dta_)
	{
		return new rpc_arg(name_, (short) 6146, dta_);
	}
	
	/**
	 * 64-bit values are boxed as Long under 4099. Their array form, long[], goes under 6147.
	 */
	public static rpc_arg wrap_int64(String name_, long dta_)
	{
		Long itm = Long.valueOf(dta_);
		return new rpc_arg(name_, (short) 4099, itm);
	}
	
	public static rpc_arg wrap_int64_array(String name_, long[] dta_)
	{
		return new rpc_arg(name_, (short) 6147, dta_);
	}
	
	/**
	 * A float is boxed as Float, not widened to double, so the payload class for 4100 stays
	 * different from the Double sent under 4101.
	 */
	public static rpc_arg wrap_float(String name_, float dta_)
	{
		Float itm = Float.valueOf(dta_);
		return new rpc_arg(name_, (short) 4100, itm);
	}
	
	public static rpc_arg wrap_float_array(String name_, float[] dta_)
	{
		return new rpc_arg(name_, (short) 6148, dta_);
	}
	
	public static rpc_arg wrap_double(String name_, double dta_)
	{
		Double itm = Double.valueOf(dta_);
		return new rpc_arg(name_, (short) 4101, itm);
	}
	
	public static rpc_arg wrap_double_array(String name_, double[] dta_)
	{
		return new rpc_arg(name_, (short) 6149, dta_);
	}
	
	/**
	 * obj (4102) and ofile (4103) payloads are references and need no boxing. A null dta_ is
	 * accepted and stored as null.
	 */
	public static rpc_arg wrap_obj(String name_, obj dta_)
	{
		return new rpc_arg(name_, (short) 4102, dta_);
	}
	
	public static rpc_arg wrap_obj_array(String name_, obj[] dta_)
	{
		return new rpc_arg(name_, (short) 6150, dta_);
	}
	
	public static rpc_arg wrap_ofile(String name_, ofile dta_)
	{
		return new rpc_arg(name_, (short) 4103, dta_);
	}
	
	public static rpc_arg wrap_ofile_array(String name_, ofile[] dta_)
	{
		return new rpc_arg(name_, (short) 6151, dta_);
	}
	
	/**
	 * 4104 is the plain String code. The same Java type is also sent as 4109 by
	 * wrap_password_string and as 4111 by wrap_utf8string, so only the code distinguishes the
	 * three on the wire.
	 */
	public static rpc_arg wrap_string(String name_, String dta_)
	{
		return new rpc_arg(name_, (short) 4104, dta_);
	}
	
	/**
	 * Tags a String[] as an array of 4104 elements: 4104 + 2048 = 6152.
	 */
	public static rpc_arg wrap_string_array(String name_, String[] dta_)
	{
		return new rpc_arg(name_, (short) 6152, dta_);
	}
	
	/**
	 * rpc_error uses code 1, far below the scalar band. Its array, 1 + 2048 = 2049, still follows
	 * the same offset rule.
	 */
	public static rpc_arg wrap_error(String name_, rpc_error dta_)
	{
		return new rpc_arg(name_, (short) 1, dta_);
	}
	
	public static rpc_arg wrap_error_array(String name_, rpc_error[] dta_)
	{
		return new rpc_arg(name_, (short) 2049, dta_);
	}
	
	/**
	 * bcol takes 4105, between String's 4104 and the 4106 of wrap_str_arr. Its array is 6153.
	 */
	public static rpc_arg wrap_bcol(String name_, bcol dta_)
	{
		return new rpc_arg(name_, (short) 4105, dta_);
	}
	
	public static rpc_arg wrap_bcol_array(String name_, bcol[] dta_)
	{
		return new rpc_arg(name_, (short) 6153, dta_);
	}
	
	/**
	 * Here a whole String[] is one element tagged 4106. wrap_string_array tags the same Java type
	 * 6152 as an array of 4104 strings.
	 */
	public static rpc_arg wrap_str_arr(String name_, String[] dta_)
	{
		return new rpc_arg(name_, (short) 4106, dta_);
	}
	
	/**
	 * The array form of the 4106 element takes String[][] under 6154. wrap_utf8stringtable also
	 * takes String[][] but sends 4112, so the two are not interchangeable.
	 */
	public static rpc_arg wrap_str_arr_array(String name_, String[][] dta_)
	{
		return new rpc_arg(name_, (short) 6154, dta_);
	}
	
	/**
	 * Boolean.valueOf returns one of the two shared instances, TRUE or FALSE, sent under 4107. The
	 * boolean[] array below goes under 6155.
	 */
	public static rpc_arg wrap_boolean(String name_, boolean dta_)
	{
		Boolean itm = Boolean.valueOf(dta_);
		return new rpc_arg(name_, (short) 4107, itm);
	}
	
	public static rpc_arg wrap_boolean_array(String name_, boolean[] dta_)
	{
		return new rpc_arg(name_, (short) 6155, dta_);
	}
	
	/**
	 * rpc_type_encoding_data takes code 4, the only code in this class besides rpc_error's 1 that
	 * lies below 4096. Its array form is 2052.
	 */
	public static rpc_arg wrap_librpc_type_encoding_data(String name_, rpc_type_encoding_data dta_)
	{
		return new rpc_arg(name_, (short) 4, dta_);
	}
	
	public static rpc_arg wrap_librpc_type_encoding_data_array(String name_, rpc_type_encoding_data[] dta_)
	{
		return new rpc_arg(name_, (short) 2052, dta_);
	}
	
	/**
	 * Sends a String under 4109, after boolean's 4107. No factory in this class uses 4108, so the
	 * codes are not contiguous, and a new code has to be checked against every value here rather
	 * than taken as the last one plus one.
	 */
	public static rpc_arg wrap_password_string(String name_, String dta_)
	{
		return new rpc_arg(name_, (short) 4109, dta_);
	}
	
	public static rpc_arg wrap_password_string_array(String name_, String[] dta_)
	{
		return new rpc_arg(name_, (short) 6157, dta_);
	}
	
	/**
	 * An int[] counted as a single element under 4110. Its array form takes int[][] under 6158.
	 */
	public static rpc_arg wrap_int_arr_zero(String name_, int[] dta_)
	{
		return new rpc_arg(name_, (short) 4110, dta_);
	}
	
	public static rpc_arg wrap_int_arr_zero_array(String name_, int[][] dta_)
	{
		return new rpc_arg(name_, (short) 6158, dta_);
	}
	
	/**
	 * Takes the same String parameter as wrap_string but sends 4111. Nothing here encodes the
	 * text; the String goes into the payload unchanged.
	 */
	public static rpc_arg wrap_utf8string(String name_, String dta_)
	{
		return new rpc_arg(name_, (short) 4111, dta_);
	}
	
	public static rpc_arg wrap_utf8string_array(String name_, String[] dta_)
	{
		return new rpc_arg(name_, (short) 6159, dta_);
	}
	
	/**
	 * A String[][] table counts as one element here, and 4112 is the highest code in the scalar
	 * band. Its array form nests one level deeper, String[][][], under 6160.
	 */
	public static rpc_arg wrap_utf8stringtable(String name_, String[][] dta_)
	{
		return new rpc_arg(name_, (short) 4112, dta_);
	}
	
	public static rpc_arg wrap_utf8stringtable_array(String name_, String[][][] dta_)
	{
		return new rpc_arg(name_, (short) 6160, dta_);
	}
	
	/**
	 * SCH_day opens a separate band at 16384 (0x4000). Its array form is 16384 + 2048 = 18432.
	 */
	public static rpc_arg wrap_day(String name_, SCH_day dta_)
	{
		return new rpc_arg(name_, (short) 16384, dta_);
	}
	
	public static rpc_arg wrap_day_array(String name_, SCH_day[] dta_)
	{
		return new rpc_arg(name_, (short) 18432, dta_);
	}
	
	/**
	 * 16396 sits 12 above SCH_day's code, and its array, 18444, keeps the 2048 offset.
	 */
	public static rpc_arg wrap_scheduler_client_info(String name_, SCH_clientinfo dta_)
	{
		return new rpc_arg(name_, (short) 16396, dta_);
	}
	
	public static rpc_arg wrap_scheduler_client_info_array(String name_, SCH_clientinfo[] dta_)
	{
		return new rpc_arg(name_, (short) 18444, dta_);
	}
	
	/**
	 * The structure band begins with model at 8192 (0x2000). Its array form is 10240.
	 */
	public static rpc_arg wrap_model(String name_, model dta_)
	{
		return new rpc_arg(name_, (short) 8192, dta_);
	}
	
	public static rpc_arg wrap_model_array(String name_, model[] dta_)
	{
		return new rpc_arg(name_, (short) 10240, dta_);
	}
	
	public static rpc_arg wrap_dbset(String name_, dbset dta_)
	{
		return new rpc_arg(name_, (short) 8193, dta_);
	}
	
	public static rpc_arg wrap_dbset_array(String name_, dbset[] dta_)
	{
		return new rpc_arg(name_, (short) 10241, dta_);
	}
	
	public static rpc_arg wrap_field_info(String name_, c_fldinfo dta_)
	{
		return new rpc_arg(name_, (short) 8194, dta_);
	}
	
	public static rpc_arg wrap_field_info_array(String name_, c_fldinfo[] dta_)
	{
		return new rpc_arg(name_, (short) 10242, dta_);
	}
	
	public static rpc_arg wrap_cs_param(String name_, cs_param dta_)
	{
		return new rpc_arg(name_, (short) 8195, dta_);
	}
	
	public static rpc_arg wrap_cs_param_array(String name_, cs_param[] dta_)
	{
		return new rpc_arg(name_, (short) 10243, dta_);
	}
	
	/**
	 * wrap_view and wrap_view_sub both take a view, yet they send 8196 and 8197. The payload
	 * object alone does not show which factory built the argument.
	 */
	public static rpc_arg wrap_view(String name_, view dta_)
	{
		return new rpc_arg(name_, (short) 8196, dta_);
	}
	
	public static rpc_arg wrap_view_array(String name_, view[] dta_)
	{
		return new rpc_arg(name_, (short) 10244, dta_);
	}
	
	public static rpc_arg wrap_view_sub(String name_, view dta_)
	{
		return new rpc_arg(name_, (short) 8197, dta_);
	}
	
	public static rpc_arg wrap_view_sub_array(String name_, view[] dta_)
	{
		return new rpc_arg(name_, (short) 10245, dta_);
	}
	
	/**
	 * Codes do not follow declaration order strictly. col_defn gets 8201, while the vc and td_list
	 * factories after it take 8198 and 8199, and calc_defn takes 8200.
	 */
	public static rpc_arg wrap_column_definition(String name_, col_defn dta_)
	{
		return new rpc_arg(name_, (short) 8201, dta_);
	}
	
	public static rpc_arg wrap_column_definition_array(String name_, col_defn[] dta_)
	{
		return new rpc_arg(name_, (short) 10249, dta_);
	}
	
	/**
	 * Takes a vc under 8198. Its array form is 10246.
	 */
	public static rpc_arg wrap_viewcol(String name_, vc dta_)
	{
		return new rpc_arg(name_, (short) 8198, dta_);
	}
	
	public static rpc_arg wrap_viewcol_array(String name_, vc[] dta_)
	{
		return new rpc_arg(name_, (short) 10246, dta_);
	}
	
	public static rpc_arg wrap_td_list(String name_, td_list dta_)
	{
		return new rpc_arg(name_, (short) 8199, dta_);
	}
	
	public static rpc_arg wrap_td_list_array(String name_, td_list[] dta_)
	{
		return new rpc_arg(name_, (short) 10247, dta_);
	}
	
	public static rpc_arg wrap_calc_defn(String name_, calc_defn dta_)
	{
		return new rpc_arg(name_, (short) 8200, dta_);
	}
	
	public static rpc_arg wrap_calc_defn_array(String name_, calc_defn[] dta_)
	{
		return new rpc_arg(name_, (short) 10248, dta_);
	}
	
	/**
	 * wrap_colset takes a csclient and tags it 8202. Its array form is 10250.
	 */
	public static rpc_arg wrap_colset(String name_, csclient dta_)
	{
		return new rpc_arg(name_, (short) 8202, dta_);
	}
	
	public static rpc_arg wrap_colset_array(String name_, csclient[] dta_)
	{
		return new rpc_arg(name_, (short) 10250, dta_);
	}
	
	/**
	 * The palette types take three consecutive codes: palette 8203, palinfo 8204 and palresult
	 * 8205, with arrays 10251 to 10253.
	 */
	public static rpc_arg wrap_palette(String name_, palette dta_)
	{
		return new rpc_arg(name_, (short) 8203, dta_);
	}
	
	public static rpc_arg wrap_palette_array(String name_, palette[] dta_)
	{
		return new rpc_arg(name_, (short) 10251, dta_);
	}
	
	public static rpc_arg wrap_palette_cell_info(String name_, palinfo dta_)
	{
		return new rpc_arg(name_, (short) 8204, dta_);
	}
	
	public static rpc_arg wrap_palette_cell_info_array(String name_, palinfo[] dta_)
	{
		return new rpc_arg(name_, (short) 10252, dta_);
	}
	
	public static rpc_arg wrap_palette_cell_result(String name_, palresult dta_)
	{
		return new rpc_arg(name_, (short) 8205, dta_);
	}
	
	public static rpc_arg wrap_palette_cell_result_array(String name_, palresult[] dta_)
	{
		return new rpc_arg(name_, (short) 10253, dta_);
	}
	
	public static rpc_arg wrap_number_format(String name_, numformat dta_)
	{
		return new rpc_arg(name_, (short) 8206, dta_);
	}
	
	public static rpc_arg wrap_number_format_array(String name_, numformat[] dta_)
	{
		return new rpc_arg(name_, (short) 10254, dta_);
	}
	
	public static rpc_arg wrap_wcdef(String name_, wcdef dta_)
	{
		return new rpc_arg(name_, (short) 8207, dta_);
	}
	
	public static rpc_arg wrap_wcdef_array(String name_, wcdef[] dta_)
	{
		return new rpc_arg(name_, (short) 10255, dta_);
	}
	
	/**
	 * col and typed_data come from the col package and take 8208 and 8209. This sits between
	 * wcdef's 8207 and wcol's 8210.
	 */
	public static rpc_arg wrap_column(String name_, col dta_)
	{
		return new rpc_arg(name_, (short) 8208, dta_);
	}
	
	public static rpc_arg wrap_column_array(String name_, col[] dta_)
	{
		return new rpc_arg(name_, (short) 10256, dta_);
	}
	
	public static rpc_arg wrap_typed_data(String name_, typed_data dta_)
	{
		return new rpc_arg(name_, (short) 8209, dta_);
	}
	
	public static rpc_arg wrap_typed_data_array(String name_, typed_data[] dta_)
	{
		return new rpc_arg(name_, (short) 10257, dta_);
	}
	
	public static rpc_arg wrap_wcol(String name_, wcol dta_)
	{
		return new rpc_arg(name_, (short) 8210, dta_);
	}
	
	public static rpc_arg wrap_wcol_array(String name_, wcol[] dta_)
	{
		return new rpc_arg(name_, (short) 10258, dta_);
	}
	
	public static rpc_arg wrap_file_name_info(String name_, file_name_info dta_)
	{
		return new rpc_arg(name_, (short) 8211, dta_);
	}
	
	public static rpc_arg wrap_file_name_info_array(String name_, file_name_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10259, dta_);
	}
	
	public static rpc_arg wrap_wcol_num_data_pair(String name_, wcol_num_data_pair dta_)
	{
		return new rpc_arg(name_, (short) 8212, dta_);
	}
	
	public static rpc_arg wrap_wcol_num_data_pair_array(String name_, wcol_num_data_pair[] dta_)
	{
		return new rpc_arg(name_, (short) 10260, dta_);
	}
	
	public static rpc_arg wrap_name_grp(String name_, name_grp dta_)
	{
		return new rpc_arg(name_, (short) 8213, dta_);
	}
	
	public static rpc_arg wrap_name_grp_array(String name_, name_grp[] dta_)
	{
		return new rpc_arg(name_, (short) 10261, dta_);
	}
	
	public static rpc_arg wrap_attrlist(String name_, AttributeList dta_)
	{
		return new rpc_arg(name_, (short) 8214, dta_);
	}
	
	public static rpc_arg wrap_attrlist_array(String name_, AttributeList[] dta_)
	{
		return new rpc_arg(name_, (short) 10262, dta_);
	}
	
	public static rpc_arg wrap_attrinfo(String name_, AttributeInfo dta_)
	{
		return new rpc_arg(name_, (short) 8215, dta_);
	}
	
	public static rpc_arg wrap_attrinfo_array(String name_, AttributeInfo[] dta_)
	{
		return new rpc_arg(name_, (short) 10263, dta_);
	}
	
	/**
	 * Like the view pair, wrap_ts_list and wrap_ts_list_sub both take a TSList, and only their
	 * codes, 8216 and 8217, tell them apart.
	 */
	public static rpc_arg wrap_ts_list(String name_, TSList dta_)
	{
		return new rpc_arg(name_, (short) 8216, dta_);
	}
	
	public static rpc_arg wrap_ts_list_array(String name_, TSList[] dta_)
	{
		return new rpc_arg(name_, (short) 10264, dta_);
	}
	
	public static rpc_arg wrap_ts_list_sub(String name_, TSList dta_)
	{
		return new rpc_arg(name_, (short) 8217, dta_);
	}
	
	public static rpc_arg wrap_ts_list_sub_array(String name_, TSList[] dta_)
	{
		return new rpc_arg(name_, (short) 10265, dta_);
	}
	
	/**
	 * The TS object types occupy 8218 through 8222 in order: TSObject, TSVarObject,
	 * TSPeriodObject, TSFromToObject and TSViewedColumnObject.
	 */
	public static rpc_arg wrap_ts_obj(String name_, TSObject dta_)
	{
		return new rpc_arg(name_, (short) 8218, dta_);
	}
	
	public static rpc_arg wrap_ts_obj_array(String name_, TSObject[] dta_)
	{
		return new rpc_arg(name_, (short) 10266, dta_);
	}
	
	public static rpc_arg wrap_ts_var_obj(String name_, TSVarObject dta_)
	{
		return new rpc_arg(name_, (short) 8219, dta_);
	}
	
	public static rpc_arg wrap_ts_var_obj_array(String name_, TSVarObject[] dta_)
	{
		return new rpc_arg(name_, (short) 10267, dta_);
	}
	
	public static rpc_arg wrap_ts_per_obj(String name_, TSPeriodObject dta_)
	{
		return new rpc_arg(name_, (short) 8220, dta_);
	}
	
	public static rpc_arg wrap_ts_per_obj_array(String name_, TSPeriodObject[] dta_)
	{
		return new rpc_arg(name_, (short) 10268, dta_);
	}
	
	public static rpc_arg wrap_ts_fromto_obj(String name_, TSFromToObject dta_)
	{
		return new rpc_arg(name_, (short) 8221, dta_);
	}
	
	public static rpc_arg wrap_ts_fromto_obj_array(String name_, TSFromToObject[] dta_)
	{
		return new rpc_arg(name_, (short) 10269, dta_);
	}
	
	public static rpc_arg wrap_ts_vcol_obj(String name_, TSViewedColumnObject dta_)
	{
		return new rpc_arg(name_, (short) 8222, dta_);
	}
	
	public static rpc_arg wrap_ts_vcol_obj_array(String name_, TSViewedColumnObject[] dta_)
	{
		return new rpc_arg(name_, (short) 10270, dta_);
	}
	
	public static rpc_arg wrap_vcat_info(String name_, vcat_info dta_)
	{
		return new rpc_arg(name_, (short) 8223, dta_);
	}
	
	public static rpc_arg wrap_vcat_info_array(String name_, vcat_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10271, dta_);
	}
	
	public static rpc_arg wrap_colgroup(String name_, colgroup dta_)
	{
		return new rpc_arg(name_, (short) 8224, dta_);
	}
	
	public static rpc_arg wrap_colgroup_array(String name_, colgroup[] dta_)
	{
		return new rpc_arg(name_, (short) 10272, dta_);
	}
	
	public static rpc_arg wrap_detail_field_map(String name_, DetailFieldMap dta_)
	{
		return new rpc_arg(name_, (short) 8225, dta_);
	}
	
	public static rpc_arg wrap_detail_field_map_array(String name_, DetailFieldMap[] dta_)
	{
		return new rpc_arg(name_, (short) 10273, dta_);
	}
	
	public static rpc_arg wrap_detail_info(String name_, DetailInfo dta_)
	{
		return new rpc_arg(name_, (short) 8226, dta_);
	}
	
	public static rpc_arg wrap_detail_info_array(String name_, DetailInfo[] dta_)
	{
		return new rpc_arg(name_, (short) 10274, dta_);
	}
	
	/**
	 * vmerge takes 8227 and lookup jumps to 8229. No factory in this class sends 8228.
	 */
	public static rpc_arg wrap_vmerge(String name_, vmerge dta_)
	{
		return new rpc_arg(name_, (short) 8227, dta_);
	}
	
	public static rpc_arg wrap_vmerge_array(String name_, vmerge[] dta_)
	{
		return new rpc_arg(name_, (short) 10275, dta_);
	}
	
	public static rpc_arg wrap_lookup(String name_, lookup dta_)
	{
		return new rpc_arg(name_, (short) 8229, dta_);
	}
	
	public static rpc_arg wrap_lookup_array(String name_, lookup[] dta_)
	{
		return new rpc_arg(name_, (short) 10277, dta_);
	}
	
	/**
	 * Takes a bluebook, not a type named after the method. The receiver sees only code 8230.
	 */
	public static rpc_arg wrap_divebook(String name_, bluebook dta_)
	{
		return new rpc_arg(name_, (short) 8230, dta_);
	}
	
	public static rpc_arg wrap_divebook_array(String name_, bluebook[] dta_)
	{
		return new rpc_arg(name_, (short) 10278, dta_);
	}
	
	public static rpc_arg wrap_divebook_area(String name_, divebook_area dta_)
	{
		return new rpc_arg(name_, (short) 8231, dta_);
	}
	
	public static rpc_arg wrap_divebook_area_array(String name_, divebook_area[] dta_)
	{
		return new rpc_arg(name_, (short) 10279, dta_);
	}
	
	public static rpc_arg wrap_divebook_topic(String name_, divebook_topic dta_)
	{
		return new rpc_arg(name_, (short) 8232, dta_);
	}
	
	public static rpc_arg wrap_divebook_topic_array(String name_, divebook_topic[] dta_)
	{
		return new rpc_arg(name_, (short) 10280, dta_);
	}
	
	public static rpc_arg wrap_divebook_metadata(String name_, meta_bluebook dta_)
	{
		return new rpc_arg(name_, (short) 8233, dta_);
	}
	
	public static rpc_arg wrap_divebook_metadata_array(String name_, meta_bluebook[] dta_)
	{
		return new rpc_arg(name_, (short) 10281, dta_);
	}
	
	public static rpc_arg wrap_divebook_meta_area(String name_, meta_area dta_)
	{
		return new rpc_arg(name_, (short) 8234, dta_);
	}
	
	public static rpc_arg wrap_divebook_meta_area_array(String name_, meta_area[] dta_)
	{
		return new rpc_arg(name_, (short) 10282, dta_);
	}
	
	public static rpc_arg wrap_divebook_meta_topic(String name_, meta_topic dta_)
	{
		return new rpc_arg(name_, (short) 8235, dta_);
	}
	
	public static rpc_arg wrap_divebook_meta_topic_array(String name_, meta_topic[] dta_)
	{
		return new rpc_arg(name_, (short) 10283, dta_);
	}
	
	/**
	 * diveline_user_info takes 8237, one past meta_topic's 8235 plus a gap. Its array form is
	 * 10285.
	 */
	public static rpc_arg wrap_diveline_user_info(String name_, diveline_user_info dta_)
	{
		return new rpc_arg(name_, (short) 8237, dta_);
	}
	
	public static rpc_arg wrap_diveline_user_info_array(String name_, diveline_user_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10285, dta_);
	}
	
	public static rpc_arg wrap_diveline_group_info(String name_, diveline_group_info dta_)
	{
		return new rpc_arg(name_, (short) 8238, dta_);
	}
	
	public static rpc_arg wrap_diveline_group_info_array(String name_, diveline_group_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10286, dta_);
	}
	
	public static rpc_arg wrap_calendar(String name_, calendar dta_)
	{
		return new rpc_arg(name_, (short) 8239, dta_);
	}
	
	public static rpc_arg wrap_calendar_array(String name_, calendar[] dta_)
	{
		return new rpc_arg(name_, (short) 10287, dta_);
	}
	
	public static rpc_arg wrap_rollup_request(String name_, rollup_request dta_)
	{
		return new rpc_arg(name_, (short) 8240, dta_);
	}
	
	public static rpc_arg wrap_rollup_request_array(String name_, rollup_request[] dta_)
	{
		return new rpc_arg(name_, (short) 10288, dta_);
	}
	
	public static rpc_arg wrap_fromto_data(String name_, fromto_data dta_)
	{
		return new rpc_arg(name_, (short) 8241, dta_);
	}
	
	public static rpc_arg wrap_fromto_data_array(String name_, fromto_data[] dta_)
	{
		return new rpc_arg(name_, (short) 10289, dta_);
	}
	
	/**
	 * probe_param takes 8243 and TSQVType takes 8245. No factory here uses 8242 or 8244.
	 */
	public static rpc_arg wrap_probe_param(String name_, probe_param dta_)
	{
		return new rpc_arg(name_, (short) 8243, dta_);
	}
	
	public static rpc_arg wrap_probe_param_array(String name_, probe_param[] dta_)
	{
		return new rpc_arg(name_, (short) 10291, dta_);
	}
	
	/**
	 * TSQVType comes from the widget package but still uses the 8192 band. Its array form is
	 * 10293.
	 */
	public static rpc_arg wrap_tsqvtype(String name_, TSQVType dta_)
	{
		return new rpc_arg(name_, (short) 8245, dta_);
	}
	
	public static rpc_arg wrap_tsqvtype_array(String name_, TSQVType[] dta_)
	{
		return new rpc_arg(name_, (short) 10293, dta_);
	}
	
	public static rpc_arg wrap_diveline_user_meta_info(String name_, dlUserMetaInfo dta_)
	{
		return new rpc_arg(name_, (short) 8246, dta_);
	}
	
	public static rpc_arg wrap_diveline_user_meta_info_array(String name_, dlUserMetaInfo[] dta_)
	{
		return new rpc_arg(name_, (short) 10294, dta_);
	}
	
	/**
	 * MDLWRAP takes 8247, and the FILTERPAR, FILTERSET and FILTERPOP factories follow at 8248
	 * through 8250.
	 */
	public static rpc_arg wrap_mdlwrap(String name_, MDLWRAP dta_)
	{
		return new rpc_arg(name_, (short) 8247, dta_);
	}
	
	public static rpc_arg wrap_mdlwrap_array(String name_, MDLWRAP[] dta_)
	{
		return new rpc_arg(name_, (short) 10295, dta_);
	}
	
	public static rpc_arg wrap_filterpar(String name_, FILTERPAR dta_)
	{
		return new rpc_arg(name_, (short) 8248, dta_);
	}
	
	public static rpc_arg wrap_filterpar_array(String name_, FILTERPAR[] dta_)
	{
		return new rpc_arg(name_, (short) 10296, dta_);
	}
	
	public static rpc_arg wrap_filterset(String name_, FILTERSET dta_)
	{
		return new rpc_arg(name_, (short) 8249, dta_);
	}
	
	public static rpc_arg wrap_filterset_array(String name_, FILTERSET[] dta_)
	{
		return new rpc_arg(name_, (short) 10297, dta_);
	}
	
	public static rpc_arg wrap_filterpop(String name_, FILTERPOP dta_)
	{
		return new rpc_arg(name_, (short) 8250, dta_);
	}
	
	public static rpc_arg wrap_filterpop_array(String name_, FILTERPOP[] dta_)
	{
		return new rpc_arg(name_, (short) 10298, dta_);
	}
	
	public static rpc_arg wrap_colsetpar(String name_, COLSETPAR dta_)
	{
		return new rpc_arg(name_, (short) 8251, dta_);
	}
	
	public static rpc_arg wrap_colsetpar_array(String name_, COLSETPAR[] dta_)
	{
		return new rpc_arg(name_, (short) 10299, dta_);
	}
	
	/**
	 * flatcol and flatdata take 8252 and 8253. The next code used in this class is userdim_pair's
	 * 8275.
	 */
	public static rpc_arg wrap_flatcol(String name_, flatcol dta_)
	{
		return new rpc_arg(name_, (short) 8252, dta_);
	}
	
	public static rpc_arg wrap_flatcol_array(String name_, flatcol[] dta_)
	{
		return new rpc_arg(name_, (short) 10300, dta_);
	}
	
	public static rpc_arg wrap_flatdata(String name_, flatdata dta_)
	{
		return new rpc_arg(name_, (short) 8253, dta_);
	}
	
	public static rpc_arg wrap_flatdata_array(String name_, flatdata[] dta_)
	{
		return new rpc_arg(name_, (short) 10301, dta_);
	}
	
	/**
	 * After the jump from 8253, userdim_pair, userdim_info, colset_freshness and TSQVREQ take 8275
	 * through 8278.
	 */
	public static rpc_arg wrap_userdim_pair(String name_, userdim_pair dta_)
	{
		return new rpc_arg(name_, (short) 8275, dta_);
	}
	
	public static rpc_arg wrap_userdim_pair_array(String name_, userdim_pair[] dta_)
	{
		return new rpc_arg(name_, (short) 10323, dta_);
	}
	
	public static rpc_arg wrap_userdim(String name_, userdim_info dta_)
	{
		return new rpc_arg(name_, (short) 8276, dta_);
	}
	
	public static rpc_arg wrap_userdim_array(String name_, userdim_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10324, dta_);
	}
	
	public static rpc_arg wrap_colset_freshness(String name_, colset_freshness dta_)
	{
		return new rpc_arg(name_, (short) 8277, dta_);
	}
	
	public static rpc_arg wrap_colset_freshness_array(String name_, colset_freshness[] dta_)
	{
		return new rpc_arg(name_, (short) 10325, dta_);
	}
	
	public static rpc_arg wrap_tsqvreq(String name_, TSQVREQ dta_)
	{
		return new rpc_arg(name_, (short) 8278, dta_);
	}
	
	public static rpc_arg wrap_tsqvreq_array(String name_, TSQVREQ[] dta_)
	{
		return new rpc_arg(name_, (short) 10326, dta_);
	}
	
	/**
	 * The libmap types take 8279 through 8286: fPOINT, geoindex, graph_mapgeocode, fRECT,
	 * graph_map_dbobj, graph_map_layer, graph_map_db and map_env_info.
	 */
	public static rpc_arg wrap_fpoint(String name_, fPOINT dta_)
	{
		return new rpc_arg(name_, (short) 8279, dta_);
	}
	
	public static rpc_arg wrap_fpoint_array(String name_, fPOINT[] dta_)
	{
		return new rpc_arg(name_, (short) 10327, dta_);
	}
	
	public static rpc_arg wrap_geoindex(String name_, geoindex dta_)
	{
		return new rpc_arg(name_, (short) 8280, dta_);
	}
	
	public static rpc_arg wrap_geoindex_array(String name_, geoindex[] dta_)
	{
		return new rpc_arg(name_, (short) 10328, dta_);
	}
	
	public static rpc_arg wrap_graph_mapgeocode(String name_, graph_mapgeocode dta_)
	{
		return new rpc_arg(name_, (short) 8281, dta_);
	}
	
	public static rpc_arg wrap_graph_mapgeocode_array(String name_, graph_mapgeocode[] dta_)
	{
		return new rpc_arg(name_, (short) 10329, dta_);
	}
	
	public static rpc_arg wrap_frect(String name_, fRECT dta_)
	{
		return new rpc_arg(name_, (short) 8282, dta_);
	}
	
	public static rpc_arg wrap_frect_array(String name_, fRECT[] dta_)
	{
		return new rpc_arg(name_, (short) 10330, dta_);
	}
	
	public static rpc_arg wrap_graph_map_dbobj(String name_, graph_map_dbobj dta_)
	{
		return new rpc_arg(name_, (short) 8283, dta_);
	}
	
	public static rpc_arg wrap_graph_map_dbobj_array(String name_, graph_map_dbobj[] dta_)
	{
		return new rpc_arg(name_, (short) 10331, dta_);
	}
	
	public static rpc_arg wrap_graph_map_layer(String name_, graph_map_layer dta_)
	{
		return new rpc_arg(name_, (short) 8284, dta_);
	}
	
	public static rpc_arg wrap_graph_map_layer_array(String name_, graph_map_layer[] dta_)
	{
		return new rpc_arg(name_, (short) 10332, dta_);
	}
	
	public static rpc_arg wrap_graph_map_db(String name_, graph_map_db dta_)
	{
		return new rpc_arg(name_, (short) 8285, dta_);
	}
	
	public static rpc_arg wrap_graph_map_db_array(String name_, graph_map_db[] dta_)
	{
		return new rpc_arg(name_, (short) 10333, dta_);
	}
	
	public static rpc_arg wrap_map_env_info(String name_, map_env_info dta_)
	{
		return new rpc_arg(name_, (short) 8286, dta_);
	}
	
	public static rpc_arg wrap_map_env_info_array(String name_, map_env_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10334, dta_);
	}
	
	/**
	 * LicenseInfo takes 8287. The libclient types after it continue one code each up to 8293.
	 */
	public static rpc_arg wrap_license_info(String name_, LicenseInfo dta_)
	{
		return new rpc_arg(name_, (short) 8287, dta_);
	}
	
	public static rpc_arg wrap_license_info_array(String name_, LicenseInfo[] dta_)
	{
		return new rpc_arg(name_, (short) 10335, dta_);
	}
	
	public static rpc_arg wrap_spectre_property(String name_, spectre_property dta_)
	{
		return new rpc_arg(name_, (short) 8288, dta_);
	}
	
	public static rpc_arg wrap_spectre_property_array(String name_, spectre_property[] dta_)
	{
		return new rpc_arg(name_, (short) 10336, dta_);
	}
	
	public static rpc_arg wrap_spectre_calc_info(String name_, spectre_calc_info dta_)
	{
		return new rpc_arg(name_, (short) 8289, dta_);
	}
	
	public static rpc_arg wrap_spectre_calc_info_array(String name_, spectre_calc_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10337, dta_);
	}
	
	public static rpc_arg wrap_last_login_info(String name_, last_login_info dta_)
	{
		return new rpc_arg(name_, (short) 8290, dta_);
	}
	
	public static rpc_arg wrap_last_login_info_array(String name_, last_login_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10338, dta_);
	}
	
	public static rpc_arg wrap_auth_state(String name_, auth_state dta_)
	{
		return new rpc_arg(name_, (short) 8291, dta_);
	}
	
	public static rpc_arg wrap_auth_state_array(String name_, auth_state[] dta_)
	{
		return new rpc_arg(name_, (short) 10339, dta_);
	}
	
	public static rpc_arg wrap_access_token_info(String name_, access_token_info dta_)
	{
		return new rpc_arg(name_, (short) 8292, dta_);
	}
	
	public static rpc_arg wrap_access_token_info_array(String name_, access_token_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10340, dta_);
	}
	
	/**
	 * At 8293 this is the highest code in the 8192 band. Its array form is 10341.
	 */
	public static rpc_arg wrap_published_table_info(String name_, published_table_info dta_)
	{
		return new rpc_arg(name_, (short) 8293, dta_);
	}
	
	public static rpc_arg wrap_published_table_info_array(String name_, published_table_info[] dta_)
	{
		return new rpc_arg(name_, (short) 10341, dta_);
	}
	
	/**
	 * 28672 (0x7000) is the largest element code here. Its array form, 30720, is the largest value
	 * this class casts to short.
	 */
	public static rpc_arg wrap_projectdesc(String name_, ProjectDescription dta_)
	{
		return new rpc_arg(name_, (short) 28672, dta_);
	}
	
	/**
	 * A short holds at most 32767, so an element code above 30719 would give an array code past
	 * that limit. The (short) cast would then wrap it negative; for example, 32768 becomes -32768.
	 */
	public static rpc_arg wrap_projectdesc_array(String name_, ProjectDescription[] dta_)
	{
		return new rpc_arg(name_, (short) 30720, dta_);
	}
}
