/*
 * Static getters and setters for a wcol_num_data_pair's column number and wcol.
 */
package com.zallabex.libcolset;

public class wcol_num_data_pair_accessor_v1 {
	// accessors

	public static Integer get_col_num(wcol_num_data_pair p) {
		return p.colNum;
	}

	/**
	 * A null num throws NullPointerException when unboxed.
	 */
	public static void set_col_num(wcol_num_data_pair p, Integer num) {
		p.colNum = num;
	}

	public static wcol get_data(wcol_num_data_pair p) {
		return p.data;
	}

	public static void set_data(wcol_num_data_pair p, wcol data) {
		p.data = data;
	}
}
