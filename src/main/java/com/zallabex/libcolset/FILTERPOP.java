/*
 * Holds the values and selections of a filter's choice list, with static helpers for counting and
 * indexing values that tolerate a null object or value array. The all-values label is built
 * lazily.
 */
package com.zallabex.libcolset;

import com.zallabex.i18n.Messages;

public class FILTERPOP {
	public String[] values;
	public int[] selections;
	public String allvals_string; /* (nnn) count info */
	public boolean missing_value_bool; /* include missing values */
	public String selected_text;

	static void reset(FILTERPOP filterp) {
		filterp.values = null;
		// allvals_string, missing_value_bool and selected_text keep their values across a reset.
		filterp.selections = null;
	}
	
	static int valueCount(FILTERPOP filterp) {
		if (filterp == null || filterp.values == null)
			return 0;
		else
			return filterp.values.length;
	}
	
	/**
	 * Any position outside 0 to length-1 gives null, as does a null object or value array; with 3
	 * values, pos 3 returns null.
	 */
	static String valueAt(FILTERPOP filterp, int pos) {
		if (filterp == null || filterp.values == null)
			return null;
		else 
			if (pos >= 0 && pos < filterp.values.length) 
				return filterp.values[pos];
			else
				return null;
	}
	
	static String getAllvalsString(FILTERPOP filterp) {
		
		// The label is built once from the localised widget_all_values text and the value count,
		// so 3 values give that text followed by " (3)". Later changes to values leave the stored
		// count as it was.
		if (filterp.allvals_string == null)	/* lazy init */
			filterp.allvals_string = Messages.getString("widget_all_values") + " (" + (filterp.values == null ? 0 : filterp.values.length) + ")";			
				
		 return filterp.allvals_string;
	}
}
