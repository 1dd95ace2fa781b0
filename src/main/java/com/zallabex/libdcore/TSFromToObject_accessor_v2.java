/*
 * Static getters and setters for TSFromToObject's flags, offsets, date string, prompt, and default
 * type and offset, with ints boxed as Integer and prompt as Boolean. Passing null to any of these
 * setters throws NullPointerException on unboxing, except for the date string.
 */
package com.zallabex.libdcore;

public class TSFromToObject_accessor_v2 {
	
	public static Integer get_FromOrTo  (TSFromToObject t) { return t.fromOrTo; }
	/**
	 * alloc_desc uses this as an index into a two-label table, so it must be 0 or 1.
	 */
	public static void set_FromOrTo (TSFromToObject t, Integer fromOrTo) {
		t.fromOrTo = fromOrTo;
	}
	
	public static Integer get_editable (TSFromToObject t) { return t.editable; }
	public static void set_editable (TSFromToObject t, Integer editable) {
		t.editable = editable;
	}
	
	public static Boolean get_prompt (TSFromToObject t) { return t.prompt; }
	public static void set_prompt (TSFromToObject t, Boolean prompt) {
		t.prompt = prompt;
	}

	
	public static Integer get_use_var  (TSFromToObject t) { return t.useVar; }
	public static void set_use_var (TSFromToObject t, Integer useVar) {
		t.useVar = useVar;
	}	
	
	public static Integer get_use_var_period  (TSFromToObject t) { return t.useVarPeriod; }
	/**
	 * A nonzero value copies the parts of the variable date chosen by varPeriodType and turns on
	 * the period offset.
	 */
	public static void set_use_var_period (TSFromToObject t, Integer useVarPeriod) {
		t.useVarPeriod = useVarPeriod;
	}	
	
	public static Integer get_var_period_type  (TSFromToObject t) { return t.varPeriodType; }
	public static void set_var_period_type (TSFromToObject t, Integer varPeriodType) {
		t.varPeriodType = varPeriodType;
	}	
	
	public static Integer get_delta_from_var_period  (TSFromToObject t) { return t.deltaFromVarPeriod; }
	/**
	 * Counted in months, quarters or halves for period types 2, 3 and 4, and in days for any other
	 * type.
	 */
	public static void set_delta_from_var_period (TSFromToObject t, Integer deltaFromVarPeriod) {
		t.deltaFromVarPeriod = deltaFromVarPeriod;
	}	
	
	public static Integer get_use_var_year  (TSFromToObject t) { return t.useVarYear; }
	public static void set_use_var_year (TSFromToObject t, Integer useVarYear) {
		t.useVarYear = useVarYear;
	}	
	
	public static Integer get_delta_from_var_year  (TSFromToObject t) { return t.deltaFromVarYear; }
	/**
	 * Counted in years and applied only when useVarYear or useVar is nonzero.
	 */
	public static void set_delta_from_var_year (TSFromToObject t, Integer deltaFromVarYear) {
		t.deltaFromVarYear = deltaFromVarYear;
	}	
	
	public static String get_date_str  (TSFromToObject t) { return t.dateStr; }
	/**
	 * resolved_date_obj ignores this string while useVar is nonzero.
	 */
	public static void set_date_str (TSFromToObject t, String dateStr) {
		t.dateStr = dateStr;
	}	
	
	public static Integer get_default_type (TSFromToObject t) { return t.defaultType; }
	public static void set_default_type (TSFromToObject t, Integer defaultType) {
		t.defaultType = defaultType;
	}
	
	public static Integer get_default_offset (TSFromToObject t) { return t.defaultOffset; }
	public static void set_default_offset (TSFromToObject t, Integer defaultOffset) {
		t.defaultOffset = defaultOffset;
	}
}
