/*
 * Static getters and setters for the values, selections, missing_value_bool and selected_text
 * fields of FILTERPOP. They read and write the public fields directly, so arrays are shared with
 * the caller.
 */
package com.zallabex.libcolset;

/***
 * Static methods class used to work with accessors for just a
 * couple of the object's components.
 */

public class FILTERPOP_accessor_v2 {

	public static String[] get_values(FILTERPOP filterpop) {
		return filterpop.values;
	}
	/**
	 * Setting values does not refresh allvals_string; once getAllvalsString has built it, the
	 * count it shows stays as it was.
	 */
	public static void set_values(FILTERPOP filterpop, String[] value) {
		filterpop.values = value;
	}
	
	public static int[] get_selections(FILTERPOP filterpop) {
		return filterpop.selections;
	}
	public static void set_selections(FILTERPOP filterpop, int[] value) {
		filterpop.selections = value;
	}
	
	public static Boolean get_missing_value_bool(FILTERPOP filterpop) {
		return filterpop.missing_value_bool;
	}
	/**
	 * value must not be null, since it is unboxed into the primitive field.
	 */
	public static void set_missing_value_bool(FILTERPOP filterpop, Boolean value) {
		filterpop.missing_value_bool = value;
	}
	
	public static String get_selected_text(FILTERPOP filterpop) {
		return filterpop.selected_text;
	}
	public static void set_selected_text(FILTERPOP filterpop, String value) {
		filterpop.selected_text = value;
	}
	
}
