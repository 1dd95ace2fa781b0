/*
 * Two sort directions, each of which can return the other.
 */
package com.zallabex.diveline2.application;

public enum SortDirection {
	UP, DOWN;

	public SortDirection getOpposite() {
		return this == UP ? DOWN : UP;
	}
}
