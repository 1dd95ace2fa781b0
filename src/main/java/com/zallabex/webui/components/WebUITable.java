/*
 * Table contract that asks a DataCallback for each cell's text, justification and color by row and
 * column instead of taking a data array, while setData gives the grid its size and its fixed rows
 * and columns. The selection is read as arrays of row and column indexes, and a Listener hears
 * selection changes and double clicks on a given cell.
 */
package com.zallabex.webui.components;

import com.zallabex.graphics.DiColor;
import com.zallabex.webui.WebUIComponent;

public interface WebUITable extends WebUIComponent {

	public interface DataCallback {
		public String getValue(int row, int col);
		public String getJustify(int row, int col);
		public DiColor getColor(int row, int col);
	}

	public interface Listener {
		public void onSelectionChanged();
		public void onDoubleClick(int row, int col);
	}
	
	/**
	 * This overload has no selectedColumns or colWidths; the next overload adds them before
	 * dataCallback.
	 */
	void setData(int rows, int cols, int fixedRows, int fixedColumns, int[] selectedRows, DataCallback dataCallback);
	void setData(int rows, int cols, int fixedRows, int fixedColumns, int[] selectedRows, int[] selectedColumns, int[] colWidths, DataCallback dataCallback);
	int[] getSelectedRows();
	int[] getSelectedColumns();
	/**
	 * Rows and columns are selected together in one call.
	 */
	void setSelection(int[] rows, int[] col);
	void setLastSelectedRowLabel(String label);
	void setColumnWidths(int[] widths);
	void setListener(WebUITable.Listener listener);
	void setHeadersSelectable(boolean headersSelectable);
	void setIsDiveWindow(boolean isDiveWindow);
	void setTotalsRowText(String text);
	void setRowWords(String singular, String plural);
	void doClose();
	void setSingleColumn(boolean singleColumn);
	String getLastSelectedRowLabel();
}
