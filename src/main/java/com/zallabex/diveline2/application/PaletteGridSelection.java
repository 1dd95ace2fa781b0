/*
 * Reads and changes the single selected cell of the colset behind a palette grid, using -1 in
 * either coordinate to mean no selection.
 */
package com.zallabex.diveline2.application;

import com.zallabex.libcolset.colset;

import java.awt.Point;

public class PaletteGridSelection {
	// internal state
	private PaletteGrid grid;
	private colset coreColset;

	// internal construction
	public PaletteGridSelection(PaletteGrid grid) {
		this.grid = grid;
		coreColset = this.grid.getCoreColset();
	}

	// object methods
	@Override
	public String toString() {
		Point point = getSelectedCell();
		return "PaletteGridSelection[" + (point == null ? "none" : point.x + "," + point.y) + "]";
	}

	// new methods
	public void unselect() {
		coreColset.select_cell(-1, -1);
	}

	public void selectCell(int rowNum, int colNum) {
		coreColset.select_cell(rowNum, colNum);
	}

	public Point getSelectedCell() {
		Point point = coreColset.selected_cell();
		// Either coordinate at -1 means nothing is selected, which is reported as null.
		if (point.x == -1 || point.y == -1)
			return null;
		return point;
	}

	public boolean isCellSelected(int rowNum, int colNum) {
		Point point = coreColset.selected_cell();
		// Compares x with the row and y with the column, in the same order as the arguments passed
		// to select_cell.
		return point.x == rowNum && point.y == colNum;
	}
}
