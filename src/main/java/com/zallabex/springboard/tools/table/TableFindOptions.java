/*
 * Search settings; by default only body rows are searched, ignoring case.
 */
package com.zallabex.springboard.tools.table;

public class TableFindOptions {
	public boolean bodyRowsOnly = true;
	public boolean caseSensitive = false;
}
