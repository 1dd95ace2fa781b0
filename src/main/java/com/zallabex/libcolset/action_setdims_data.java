package com.zallabex.libcolset;

/**
 * Package-visible holder for set-dims action state, with no validation.
 */
public class action_setdims_data {
	String[] keyNames;
	String[] keyValues;
	String[] valueIndexes;
	
	boolean rawValues;

	boolean group;
	
}
