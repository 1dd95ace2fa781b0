package com.zallabex.libclient;

import java.util.Arrays;

public class probe_param {

	String	name;		// Name of probe param
    String  value;		// Current selected value of probe param
	String	key_name;  	// Key name for probe param values
	boolean	allvals_selected;  // True if all values are selected
	String[] values;    // Set of values for a probe param

    /**
     * Arrays.toString lists each element of values, and prints "null" when values was never set.
     */
    @Override
    public String toString() { return "probe_param name: " + name + " value: " + value + " key_name: " + key_name + " allvalues: " + allvals_selected
    		+ " values: " + Arrays.toString(values); }
}
