/*
 * Static getters and setters for four FILTERPAR fields: dim_name, skip_allvals, desired_values and
 * fixed_bool. They work on the public fields directly, without copying arrays or checking for
 * null.
 */
package com.zallabex.libcolset;

/***
 * Static methods class used to work with accessors for just a
 * couple of the object's components.
 */

public class FILTERPAR_accessor_v1 {

	public static String get_dim_name(FILTERPAR filterpar) {
		return filterpar.dim_name;
	}
	public static void set_dim_name(FILTERPAR filterpar, String dim_name) {
		filterpar.dim_name = dim_name;
	}
	
	public static Boolean get_skip_allvals(FILTERPAR filterpar) {
		return filterpar.skip_allvals;
	}
	/**
	 * A null Boolean cannot be stored here, because unboxing it into the primitive field throws
	 * NullPointerException.
	 */
	public static void set_skip_allvals(FILTERPAR filterpar, Boolean skip_allvals) {
		filterpar.skip_allvals = skip_allvals;
	}
	
	public static String[] get_desired_values(FILTERPAR filterpar) {
		return filterpar.desired_values;
	}
	public static void set_desired_values(FILTERPAR filterpar, String[] desired_values) {
		filterpar.desired_values = desired_values;
	}
	
	public static Boolean get_fixed_bool(FILTERPAR filterpar) {
		return filterpar.fixed_bool;
	}
	public static void set_fixed_bool(FILTERPAR filterpar, Boolean fixed_bool) {
		filterpar.fixed_bool = fixed_bool;
	}
	
}
