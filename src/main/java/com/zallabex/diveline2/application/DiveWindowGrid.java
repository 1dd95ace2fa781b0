/*
 * Presents a DiveWindowTable as a grid, swapping rows and columns when the table is flipped.
 * Unflipped, grid rows are table rows and the fixed rows are header rows; flipped, grid rows are
 * table columns and the fixed rows are dimension columns. A table of 100 rows (2 header) by 8
 * columns (3 dimension) gives a 100 x 8 grid with 2 x 3 fixed, or 8 x 100 with 3 x 2 fixed when
 * flipped. Cell reads swap their arguments the same way before calling the table.
 */
package com.zallabex.diveline2.application;

import com.zallabex.libcolset.colset;

public class DiveWindowGrid implements WindowGrid {
	private DiveWindowTable table;

	public DiveWindowGrid(DiveWindowTable table) {
		this.table = table;
	}

	@Override
	public String toString() {
		return "DiveWindowGrid[" + getRowCount() + " x " + getColumnCount() + ", " + getFixedRowCount() + " x " + getFixedColumnCount() + " fixed]";
	}

	public DiveWindowTable getTable() {
		return table;
	}

	@Override
	public Window getWindow() {
		return table.getWindow();
	}

	@Override
	public colset getCoreColset() {
		return table.getCoreColset();
	}

	public View getView() {
		return table.getView();
	}

	public int getFixedRowCount() {
		if (!table.isFlipped()) {
			return table.getRowCount(DiveWindowTable.RowType.HEADER);
		} else {
			return table.getColumnCount(DiveWindowTable.ColumnType.DIMENSION);
		}
	}

	@Override
	public int getRowCount() {
		if (!table.isFlipped()) {
			return table.getRowCount();
		} else {
			return table.getColumnCount();
		}
	}

	/**
	 * Returns the table row or column behind a grid row, with -1 on the axis that does not apply.
	 */
	public TableIndex getRowTableIndex(int index) {
		if (!table.isFlipped()) {
			return new TableIndex(index, -1);
		} else {
			return new TableIndex(-1, index);
		}
	}

	public int getFixedColumnCount() {
		if (!table.isFlipped()) {
			return table.getColumnCount(DiveWindowTable.ColumnType.DIMENSION);
		} else {
			return table.getRowCount(DiveWindowTable.RowType.HEADER);
		}
	}

	@Override
	public int getColumnCount() {
		if (!table.isFlipped()) {
			return table.getColumnCount();
		} else {
			return table.getRowCount();
		}
	}

	public TableIndex getColumnTableIndex(int index) {
		if (!table.isFlipped()) {
			return new TableIndex(-1, index);
		} else {
			return new TableIndex(index, -1);
		}
	}

	@Override
	public Object getCellObject(int row, int column) {
		if (!table.isFlipped()) {
			return table.getCellObject(row, column);
		} else {
			return table.getCellObject(column, row);
		}
	}

	@Override
	public String getCellString(int row, int column) {
		if (!table.isFlipped()) {
			return table.getCellString(row, column);
		} else {
			return table.getCellString(column, row);
		}
	}

	/**
	 * Names a table row or table column; the unused index holds -1.
	 */
	public static class TableIndex {
		int rowIndex;
		int columnIndex;

		TableIndex(int rowIndex, int columnIndex) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
		}

		public int getRowIndex() {
			return rowIndex;
		}

		public int getColumnIndex() {
			return columnIndex;
		}

	}

}
