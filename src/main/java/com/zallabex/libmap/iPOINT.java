/*
 * A mutable pair of integer x and y coordinates.
 */
package com.zallabex.libmap;

public class iPOINT {
	
	public int x;
	
	public int y;
}
