package com.zallabex.diveline;

/**
 * Directions are compared by reference against these two constants, since the class defines no
 * equals.
 */
public final class dlSortDirection {
	/**
	 * Sort in ascending order.
	 */
	public static final dlSortDirection ASCENDING = new dlSortDirection();
	/**
	 * Sort in descending order.
	 */
	public static final dlSortDirection DESCENDING = new dlSortDirection();
}
