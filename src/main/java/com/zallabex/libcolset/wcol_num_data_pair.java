/*
 * Pairs a column number with its wcol data in package-private fields.
 */
package com.zallabex.libcolset;

public class wcol_num_data_pair {
	
	int	colNum;
	wcol	data;
}
