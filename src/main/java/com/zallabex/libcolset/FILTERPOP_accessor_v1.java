package com.zallabex.libcolset;

/***
 * Static methods class used to work with accessors for just a
 * couple of the object's components.
 */

public class FILTERPOP_accessor_v1 {

	/**
	 * Arrays are stored and returned by reference; a null Boolean given to the setter throws on
	 * unboxing.
	 */
	public static String[] get_values(FILTERPOP filterpop) {
		return filterpop.values;
	}
	/**
	 * Replacing values does not rebuild allvals_string.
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
	public static void set_missing_value_bool(FILTERPOP filterpop, Boolean value) {
		filterpop.missing_value_bool = value;
	}
	
}
