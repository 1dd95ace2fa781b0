/*
 * Small event holding a change code and an int value; the constructor stores both exactly as
 * given, without checking the code against the 0–4 constants.
 */
package com.zallabex.mdl;

public class colset_changed_event {
	public static final int NULL = 0;
	public static final int ROW_CHANGED = 1;
	public static final int COLUMN_CHANGED = 2;
	public static final int ORDER_CHANGED = 3;
	public static final int CONTENT_CHANGED = 4;

	public colset_changed_event(int id, int v) {
		this.id = id;
		this.value = v;
	}

	public int id;
	public int value;
}
