package com.zallabex.analysis.convert;

import java.util.OptionalInt;

/**
 * Optional settings for table and window conversion.
 */
public class TableConverterOptions {

	/** Whether to include all possible dimension count expand columns for preloading */
	public boolean preloadDimensionCountColumns = false;
	
	/** Whether to include all applicable expand columns for preloading */
	public boolean preloadColumnExpands = false;
	
	/** Whether to skip creation of dimension expand count column */
	public boolean noDimensionCountExpandColumn = false;
	
	/** Whether to hide dimension expand count column if no dimension counts are enabled for a window */
	public boolean hideDimensionCountExpandColumnIfNoDimensionCounts = false;

	/** Index of table window to use for conversion */
	public OptionalInt windowIndex = OptionalInt.empty();
}
