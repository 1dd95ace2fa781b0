/*
 * Exposes a window's contents as a row-and-column grid of cells, with its window and core colset.
 */
package com.zallabex.diveline2.application;

import com.zallabex.libcolset.colset;

public interface WindowGrid {
	Window getWindow();
	colset getCoreColset();
	int getRowCount();
	int getColumnCount();
	Object getCellObject(int row, int column);
	String getCellString(int row, int column);
}
