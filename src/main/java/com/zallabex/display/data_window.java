package com.zallabex.display;

/**
 * static class to hold data window constants
 *
 */

public abstract class data_window 
{
	/**
	 * tabular window
	 */
	public static final int TABULAR_WINDOW		= 0;
	/**
	 * report window
	 */
	public static final int REPORT_WINDOW		= 4;
	/**
	 * map window
	 */
	public static final int MAP_WINDOW			= 5;
	/**
	 * info window
	 */
	public static final int INFO_WINDOW			= 6;
	/**
	 * blank window
	 */
	public static final int BLANK_WINDOW		= 8;
	
	/**
	 * split window
	 */
	public static final int SPLIT_WINDOW = 9;
	   
	/** generic graph window type */
	public static final int GRAPH_WINDOW       = 10;
}
