/*
 * Public-field holder with no behavior, so nothing orders the edges.
 */
package com.zallabex.libutil;

/**
 * A rectangle by its edges, as stored in a marker (top, left, bottom, right).
 */
public class Rect
{
	public int top;
	public int left;
	public int bottom;
	public int right;
}
