package com.zallabex.widget;

/**
 * Numeric codes describing why a widget is blank.
 */
public class WidgetBlankReason {

	/**
	 * Callers compare these integers, so the codes 0 to 4 must stay stable.
	 */
	public static int NoWindows() {
		return 0;
	}

	public static int MissingDependency() {
		return 1;
	}
	
	public static int NoValues() {
		return 2;
	}

	public static int Prompt() {
		return 3;
	}
	
	public static int UnknownDimension() {
		return 4;
	}
}
