/*
 * Wider static accessor set for FILTERPAR, covering filter_type, dim_name, tsqvtype,
 * desired_values, set_value, fixed_bool, skip_allvals and needs_prompt. Each method reads or
 * writes the public field directly: arrays and the TSQVType are shared, not copied. Boxed Integer
 * and Boolean arguments are unboxed into primitive fields, so they must not be null.
 */
package com.zallabex.libcolset;

import com.zallabex.widget.TSQVType;

/***
 * Static methods class used to work with accessors for just a
 * couple of the object's components.
 */

public class FILTERPAR_accessor_v2 {

	public static Integer get_filter_type(FILTERPAR filterpar) {
		return filterpar.filter_type;
	}
	/**
	 * Any int is stored unchecked; the factories only use CSFILTER_DIMENSION (0) and CSFILTER_TS
	 * (1).
	 */
	public static void set_filter_type(FILTERPAR filterpar, Integer filter_type) {
		filterpar.filter_type = filter_type;
	}
	
	public static String get_dim_name(FILTERPAR filterpar) {
		return filterpar.dim_name;
	}
	public static void set_dim_name(FILTERPAR filterpar, String dim_name) {
		filterpar.dim_name = dim_name;
	}
	
	public static TSQVType get_tsqvtype(FILTERPAR filterpar) {
		return filterpar.tsqvtype;
	}
	/**
	 * Stores the caller's TSQVType itself, whereas createByTsqv stores tsqv_type.copy().
	 */
	public static void set_tsqvtype(FILTERPAR filterpar, TSQVType tsqvtype) {
		filterpar.tsqvtype = tsqvtype;
	}
	
	public static String[] get_desired_values(FILTERPAR filterpar) {
		return filterpar.desired_values;
	}
	public static void set_desired_values(FILTERPAR filterpar, String[] desired_values) {
		filterpar.desired_values = desired_values;
	}
	
	public static String get_set_value(FILTERPAR filterpar) {
		return filterpar.set_value;
	}
	public static void set_set_value(FILTERPAR filterpar, String set_value) {
		filterpar.set_value = set_value;
	}

	public static Boolean get_fixed_bool(FILTERPAR filterpar) {
		return filterpar.fixed_bool;
	}
	public static void set_fixed_bool(FILTERPAR filterpar, Boolean fixed_bool) {
		filterpar.fixed_bool = fixed_bool;
	}
	
	public static Boolean get_skip_allvals(FILTERPAR filterpar) {
		return filterpar.skip_allvals;
	}
	public static void set_skip_allvals(FILTERPAR filterpar, Boolean skip_allvals) {
		filterpar.skip_allvals = skip_allvals;
	}
	
	public static Boolean get_needs_prompt(FILTERPAR filterpar) {
		return filterpar.needs_prompt;
	}
	public static void set_needs_prompt(FILTERPAR filterpar, Boolean needs_prompt) {
		filterpar.needs_prompt = needs_prompt;
	}
	
}
