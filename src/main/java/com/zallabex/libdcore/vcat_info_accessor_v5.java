/*
 * Static get/set pairs that read and replace a vcat_info's category name and its dimension-name
 * array; the array is handed over by reference, not copied.
 */
package com.zallabex.libdcore;

public class vcat_info_accessor_v5 {

	//------------------------------------------------------------------------------------------
	public static String get_name(vcat_info vc_info) {
		return vc_info.name;
	}
	public static void set_name(vcat_info vc_info, String name) {
		vc_info.name = name;
	}
	
	//------------------------------------------------------------------------------------------
	public static String[] get_dimension_strs(vcat_info vc_info) {
		return vc_info.dimensionStrs;
	}
	public static void set_dimension_strs(vcat_info vc_info, String[] dimension_strs) {
		vc_info.dimensionStrs = dimension_strs;
	}

}
