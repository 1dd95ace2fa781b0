/*
 * One flat column: its name, row values, type code and total.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;

public class flatcol {
	String           name;
	col         rowData;
	int                colType;
	int                totalCalculated;
	double          total;
}
