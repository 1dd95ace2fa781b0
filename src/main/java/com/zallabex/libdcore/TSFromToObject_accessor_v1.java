/*
 * Static getters and setters for TSFromToObject's flags, offsets, date string and prompt, with
 * ints boxed as Integer and prompt as Boolean. Getters of primitive fields never return null, and
 * passing null to a setter of a primitive field throws NullPointerException on unboxing.
 */
package com.zallabex.libdcore;

public class TSFromToObject_accessor_v1 {
	
	public static Integer get_FromOrTo  (TSFromToObject t) { return t.fromOrTo; }
	/**
	 * Only 0 and 1 are valid, because alloc_desc indexes a two-entry label table with this value.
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
	/**
	 * Any nonzero value makes resolved_date_obj take the variable date as a whole.
	 */
	public static void set_use_var (TSFromToObject t, Integer useVar) {
		t.useVar = useVar;
	}	
	
	public static Integer get_use_var_period  (TSFromToObject t) { return t.useVarPeriod; }
	public static void set_use_var_period (TSFromToObject t, Integer useVarPeriod) {
		t.useVarPeriod = useVarPeriod;
	}	
	
	public static Integer get_var_period_type  (TSFromToObject t) { return t.varPeriodType; }
	/**
	 * Values 2, 3 and 4 make deltaFromVarPeriod count months, quarters and halves; other values
	 * make it count days.
	 */
	public static void set_var_period_type (TSFromToObject t, Integer varPeriodType) {
		t.varPeriodType = varPeriodType;
	}	
	
	public static Integer get_delta_from_var_period  (TSFromToObject t) { return t.deltaFromVarPeriod; }
	public static void set_delta_from_var_period (TSFromToObject t, Integer deltaFromVarPeriod) {
		t.deltaFromVarPeriod = deltaFromVarPeriod;
	}	
	
	public static Integer get_use_var_year  (TSFromToObject t) { return t.useVarYear; }
	public static void set_use_var_year (TSFromToObject t, Integer useVarYear) {
		// A nonzero value copies the variable's year and turns on the deltaFromVarYear offset,
		// which is counted in years.
		t.useVarYear = useVarYear;
	}	
	
	public static Integer get_delta_from_var_year  (TSFromToObject t) { return t.deltaFromVarYear; }
	public static void set_delta_from_var_year (TSFromToObject t, Integer deltaFromVarYear) {
		t.deltaFromVarYear = deltaFromVarYear;
	}	
	
	public static String get_date_str  (TSFromToObject t) { return t.dateStr; }
	public static void set_date_str (TSFromToObject t, String dateStr) {
		// The new string is parsed on the next get_datenum call.
		t.dateStr = dateStr;
	}	
}
