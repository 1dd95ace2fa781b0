/*
 * Describes one filter, on either a series dimension or a time-series query variable, as chosen by
 * filter_type. createByDimension requires a dimension name and always leaves desired_values
 * non-null. createByTsqv copies the TSQVType and may leave desired_values null. Further static
 * helpers clear values or selections and tell whether an all-values choice is allowed.
 */
package com.zallabex.libcolset;

import com.zallabex.om.errobj_exception;
import com.zallabex.widget.TSQVType;
import com.zallabex.om.errdefns;

/***
 * FILTERPAR describes a filter on either a series dimension
 * or a timeseries query variable.
 */

public class FILTERPAR {
	
	public int filter_type;
	public String dim_name;
	public TSQVType tsqvtype;
	public String desired_values[];
	public String set_value;
	public boolean fixed_bool;
	public boolean skip_allvals;
	public boolean needs_prompt; /* prompt user at execution time? */
	public String activation_selections[];
	
	/* filter types... */
	public static final int CSFILTER_DIMENSION = 0;
	public static final int CSFILTER_TS = 1; 
	/* filter GUI types... */
	public static final int FILTERGUI_LABELONLY	= 0;
	public static final int FILTERGUI_PULLDOWN	= 1;
	public static final int FILTERGUI_STATIC	= 2;
	public static final int FILTERGUI_EDIT		= 4; 		
	public static final int FILTERGUI_COMBOBOX	= 5;
	
	
	///////////////////////////////////////////////////////
	// Static creator methods
	///////////////////////////////////////////////////////
	
	static FILTERPAR createByDimension(String dim_name, boolean fixed_bool, boolean skip_allvals, boolean needs_prompt, 
			String[] desired_values) throws errobj_exception {
		
		FILTERPAR new_filterp = new FILTERPAR();
		
		new_filterp.filter_type = CSFILTER_DIMENSION;
		
		// A missing name raises DIERR_DIMENSION_MISSING after filter_type is set but before the
		// other fields are filled.
		if (dim_name == null)
			throw new errobj_exception(errdefns.DIERR_DIMENSION_MISSING);
		else
			new_filterp.dim_name = dim_name;
		
		new_filterp.fixed_bool = fixed_bool;
		
		new_filterp.skip_allvals = skip_allvals;
		
		new_filterp.needs_prompt = needs_prompt;
		
		// Null and empty input both give a zero-length array, so desired_values.length can be read
		// without a null check for this kind of filter.
		if (desired_values != null && desired_values.length > 0) { 
			new_filterp.desired_values = new String[desired_values.length];
			System.arraycopy(desired_values, 0, new_filterp.desired_values, 0, desired_values.length);
		} else
			new_filterp.desired_values = new String[0];
		
		new_filterp.activation_selections = null;
		
		return new_filterp;
	}
	
	static FILTERPAR createByTsqv(TSQVType tsqv_type, boolean needs_prompt, String value){
		
		FILTERPAR new_filterp = new FILTERPAR();
		
		new_filterp.filter_type = CSFILTER_TS;
		
		// tsqv_type must not be null, since copy() is called on it.
		new_filterp.tsqvtype = tsqv_type.copy();
		
		new_filterp.needs_prompt = needs_prompt;
		
		// Time-series filters start with no all-values choice: allowsAllVals returns false unless
		// skip_allvals is changed later.
		new_filterp.skip_allvals = true;
		
		// A null value leaves desired_values null, unlike the dimension factory.
		if (value != null)
			new_filterp.desired_values = new String[]{value};
		
		return new_filterp;
	}
	
	/**
	 * Drops the type, desired values and activation selections but keeps filter_type, dim_name,
	 * set_value and the flags.
	 */
	static void clearValues(FILTERPAR filterp) {
		
		filterp.tsqvtype = null;
		filterp.desired_values = null;
		filterp.activation_selections = null;
	}

	static void clearActivationSelections(FILTERPAR filterp) {
		
		filterp.activation_selections = null;
	}
	
	/**
	 * Returns the inverse of skip_allvals: true when choosing all values is allowed.
	 */
	static boolean allowsAllVals(FILTERPAR filterp) {
		
		return !filterp.skip_allvals;
	}

}
