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

	/** key names of the vertical and horizontal dimensions, and the cell columns as wcdef text */
	String[] vDims;
	String[] hDims;
	String[] columns;

	boolean xtab;

	boolean flip;

}
