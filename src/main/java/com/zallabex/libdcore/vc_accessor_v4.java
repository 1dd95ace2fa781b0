/*
 * Each method reads or assigns one field of the vc passed in, with no checks, conversion or effect
 * on any other field, and a null vc fails on the field access. The class holds no state, so calls
 * may come in any order, and arrays and objects pass by reference in both directions.
 */
package com.zallabex.libdcore;

public class vc_accessor_v4 {

	//------------------------------------------------------------------------------------------
	public static String get_name(vc vc) {
		return vc.name;
	}
	public static void set_name(vc vc, String name) {
		vc.name = name;
	}

	//------------------------------------------------------------------------------------------
	public static String get_label(vc vc) {
		return vc.label;
	}
	public static void set_label(vc vc, String label) {
		vc.label = label;
	}

	//------------------------------------------------------------------------------------------
	public static String get_col_type_str(vc vc) {
		return vc.col_type_str;
	}
	public static void set_col_type_str(vc vc, String col_type_str) {
		vc.col_type_str = col_type_str;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_col_type(vc vc) {
		return vc.col_type;
	}
	public static void set_col_type(vc vc, Integer col_type) {
		vc.col_type = col_type;
	}

	//------------------------------------------------------------------------------------------
	public static Short get_dtype(vc vc) {
		return vc.dtype;
	}
	public static void set_dtype(vc vc, Short dtype) {
		vc.dtype = dtype;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_colid(vc vc) {
		return vc.colid;
	}
	public static void set_colid(vc vc, Integer colid) {
		vc.colid = colid;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_color(vc vc) {
		return vc.color;
	}
	public static void set_color(vc vc, Integer color) {
		vc.color = color;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_font(vc vc) {
		return vc.font;
	}
	public static void set_font(vc vc, Integer font) {
		vc.font = font;
	}

	//------------------------------------------------------------------------------------------
	public static Short get_fontsize(vc vc) {
		return vc.fontsize;
	}
	public static void set_fontsize(vc vc, Short fontsize) {
		vc.fontsize = fontsize;
	}

	//------------------------------------------------------------------------------------------
	public static String get_format_string(vc vc) {
		return vc.format_string;
	}
	public static void set_format_string(vc vc, String format_string) {
		vc.format_string = format_string;
	}

	//------------------------------------------------------------------------------------------
	public static Short get_dec_places(vc vc) {
		return vc.dec_places;
	}
	public static void set_dec_places(vc vc, Short dec_places) {
		vc.dec_places = dec_places;
	}

	//------------------------------------------------------------------------------------------
	public static Short get_flags(vc vc) {
		return vc.flags;
	}
	public static void set_flags(vc vc, Short flags) {
		vc.flags = flags;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_col_width(vc vc) {
		return vc.col_width;
	}
	public static void set_col_width(vc vc, Integer col_width) {
		vc.col_width = col_width;
	}

	//------------------------------------------------------------------------------------------
	public static String get_ext_name(vc vc) {
		return vc.ext_name;
	}
	public static void set_ext_name(vc vc, String ext_name) {
		vc.ext_name = ext_name;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_ext_coltype(vc vc) {
		return vc.ext_coltype;
	}
	public static void set_ext_coltype(vc vc, Integer ext_coltype) {
		vc.ext_coltype = ext_coltype;
	}

	//------------------------------------------------------------------------------------------
	public static col_defn get_cdef(vc vc) {
		return vc.cdef;
	}
	public static void set_cdef(vc vc, col_defn cdef) {
		vc.cdef = cdef;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_required_dims_type(vc vc) {
		return vc.required_dims_type;
	}
	public static void set_required_dims_type(vc vc, Integer required_dims_type) {
		vc.required_dims_type = required_dims_type;
	}

	//------------------------------------------------------------------------------------------
	public static String[] get_required_dims(vc vc) {
		return vc.required_dims;
	}
	public static void set_required_dims(vc vc, String[] required_dims) {
		vc.required_dims = required_dims;
	}

	//------------------------------------------------------------------------------------------
	public static int[] get_required_dim_nums(vc vc) {
		return vc.required_dim_nums;
	}
	public static void set_required_dim_nums(vc vc, int[] required_dim_nums) {
		vc.required_dim_nums = required_dim_nums;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_output_type(vc vc) {
		return vc.output_type;
	}
	public static void set_output_type(vc vc, Integer output_type) {
		vc.output_type = output_type;
	}

	//------------------------------------------------------------------------------------------
	public static String get_ts_name(vc vc) {
		return vc.ts_name;
	}
	public static void set_ts_name(vc vc, String ts_name) {
		vc.ts_name = ts_name;
	}

	//------------------------------------------------------------------------------------------
	public static Integer get_wrap_nospace(vc vc) {
		// wrap_nospace is stored as given; no range check is applied to the Integer.
		return vc.wrap_nospace;
	}
	public static void set_wrap_nospace(vc vc, Integer wrap_nospace) {
		vc.wrap_nospace = wrap_nospace;
	}

}
