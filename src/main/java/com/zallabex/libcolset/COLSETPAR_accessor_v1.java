/*
 * Gives static get and set access to the package-private vDims, hDim, xtabBool and summaries
 * fields of COLSETPAR. The fields are read and written directly, with no copying and no null
 * checks, so arrays are shared with the caller.
 */
package com.zallabex.libcolset;

/***
 * Static methods class used to work with accessors for just a
 * couple of the object's components.
 */

public class COLSETPAR_accessor_v1 {

	public static String[] get_v_dims(COLSETPAR colsetparp) {
		return colsetparp.vDims;
	}
	public static void set_v_dims(COLSETPAR colsetparp, String[] value) {
		colsetparp.vDims = value;
	}
	
	public static String get_h_dim(COLSETPAR colsetparp) {
		return colsetparp.hDim;
	}
	public static void set_h_dim(COLSETPAR colsetparp, String value) {
		colsetparp.hDim = value;
	}
	
	public static Boolean get_xtab_bool(COLSETPAR colsetparp) {
		return colsetparp.xtabBool;
	}
	/**
	 * value must not be null, since it is unboxed into the primitive xtabBool field.
	 */
	public static void set_xtab_bool(COLSETPAR colsetparp, Boolean value) {
		colsetparp.xtabBool = value;
	}
	
	public static String[] get_summaries(COLSETPAR colsetparp) {
		return colsetparp.summaries;
	}
	public static void set_summaries(COLSETPAR colsetparp, String[] value) {
		colsetparp.summaries = value;
	}
	
}
