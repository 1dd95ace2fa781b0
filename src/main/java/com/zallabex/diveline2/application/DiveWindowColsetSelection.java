/*
 * Wraps the row, column, totals and others selection of one window colset, reading and changing
 * selection state that lives in two places: the totals flag on the window and everything else on
 * the core colset. Row and column indices given by callers are indirected (view) positions. Single
 * changes go straight to the core colset, while the batch methods translate each index to its
 * underlying row or column and submit one action_select through process_action. Core
 * errobj_exception failures are rethrown as unchecked exceptions from DiveLineUtil.
 */
package com.zallabex.diveline2.application;

import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes;
import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.libcolset.action_select;
import com.zallabex.libcolset.colset;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.StrBuilder;

public class DiveWindowColsetSelection {

	/**
	 * Taken from the colset at construction and used only for the row-totals flag, which the core
	 * colset does not hold.
	 */
	private DiveWindow window;
	private DiveWindowColset windowColset;
	private colset coreColset;

	public DiveWindowColsetSelection(DiveWindowColset windowColset) {
		this.windowColset = windowColset;
		this.window = this.windowColset.getWindow();
		coreColset = this.windowColset.getCoreColset();
	}

	/**
	 * Lists totals, others, rows and columns in that order, joined by ", "; with more than 10 rows
	 * or columns only the count is shown, so 12 selected rows give "rows=(12 rows)", and with
	 * nothing selected the text is "nothing selected".
	 */
	@Override
	public String toString() {
		StrBuilder sb = new StrBuilder();
		if (isTotalsSelected()) {
			sb.appendSeparator(", ");
			sb.append("totals");
		}
		if (isOthersSelected()) {
			sb.appendSeparator(", ");
			sb.append("others");
		}
		if (getSelectedRowCount() > 10) {
			sb.appendSeparator(", ");
			sb.append("rows=(" + getSelectedRowCount() + " rows)");
		} else if (getSelectedRowCount() > 0) {
			sb.appendSeparator(", ");
			sb.append("rows=[" + StringUtils.join(getSelectedRows(), ", ") + "]");
		}
		if (getSelectedColumnCount() > 10) {
			sb.appendSeparator(", ");
			sb.append("columns=(" + getSelectedColumnCount() + " columns)");
		} else if (getSelectedColumnCount() > 0) {
			StrBuilder cosb = new StrBuilder();
			for (DiveWindowColumn ccw : getSelectedColumns()) {
				cosb.appendSeparator(",");
				cosb.append(ccw.getColumnIndex());
			}
			sb.appendSeparator(", ");
			sb.append("columns=[" + cosb + "]");
		}
		if (sb.isEmpty()) {
			sb.append("nothing selected");
		}
		return "DiveWindowSelection[" + sb + "]";
	}

	public DiveWindowColset getWindowColset() {
		return windowColset;
	}

	public colset getCoreColset() {
		return coreColset;
	}

	/*
	 * whole selection
	 */
	public void unselectAll() {
		unselectAllRows();
		unselectAllColumns();
	}

	/*
	 * totals and others
	 */
	public void unselectAllRows() {
		// The totals flag is kept on the window, so it must be cleared here as well as the core
		// row selection.
		window.setRowTotalSelected(false);
		try {
			coreColset.unselect_rows();
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	public boolean isTotalsSelected() {
		return window.isRowTotalSelected();
	}

	public void selectTotals() {
		selectTotals(true);
	}

	public void selectTotals(boolean selected) {
		window.setRowTotalSelected(selected);
	}

	public void toggleTotals() {
		selectTotals(!isTotalsSelected());
	}

	/**
	 * The others row is read at row -1 through the non-indirected call; without an others row this
	 * is always false.
	 */
	public boolean isOthersSelected() {
		if (!windowColset.hasOthers()) {
			return false;
		}
		return coreColset.is_row_selected_not_indirected(-1);
	}

	public void selectOthers() {
		selectOthers(true);
	}

	/**
	 * Throws when the colset has no others row, so toggleOthers throws in that case too.
	 */
	public void selectOthers(boolean selected) {
		if (!windowColset.hasOthers()) {
			throw new RuntimeException("no others");
		}
		try {
			coreColset.select_row_indirected(coreColset.others_row_indirected(), selected);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	public void toggleOthers() {
		selectOthers(!isOthersSelected());
	}

	/*
	 * rows
	 */
	public boolean isRowSelected(int rowIndex) {
		// Rejects indices outside 0..rowCount-1 instead of passing them to the core colset.
		if (rowIndex < 0 || rowIndex >= windowColset.getRowCount()) {
			throw new IllegalArgumentException("rowIndex out of bounds");
		}
		return coreColset.is_row_selected_indirected(rowIndex);
	}

	/**
	 * The core count includes the others row, so it is subtracted when present and selected: a
	 * core count of 4 with others selected reports 3.
	 */
	public int getSelectedRowCount() {
		return coreColset.num_rows_selected()
				- (windowColset.hasOthers() && coreColset.is_row_selected_not_indirected(-1) ? 1 : 0);
	}

	/**
	 * Asks about every row one by one, so the cost grows with the row count, not with the number
	 * selected.
	 */
	public List<Integer> getSelectedRows() {
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < windowColset.getRowCount(); i++) {
			if (isRowSelected(i)) {
				result.add(i);
			}
		}
		return result;
	}

	public void toggleRow(int rowIndex) {
		selectRow(rowIndex, !isRowSelected(rowIndex));
	}

	public void selectRow(int rowIndex) {
		selectRows(Collections.singletonList(rowIndex), true);
	}

	public void selectRow(int rowIndex, boolean selected) {
		selectRows(Collections.singletonList(rowIndex), selected);
	}

	public void selectRows(List<Integer> rowIndices) {
		selectRows(rowIndices, true);
	}

	/**
	 * Every index is checked and translated before any action runs, so one out-of-range index
	 * throws and leaves the selection unchanged; an empty list still submits an action with no
	 * indices.
	 */
	public void selectRows(List<Integer> rowIndices, boolean selected) {
		mem_col viewArrayIndices = new mem_col(rowIndices.size(), ttypes.TYPE_INT32);
		// viewArrayIndex = indirected row
		int rowCount = windowColset.getRowCount();
		for (int i = 0; i < rowIndices.size(); i++) {
			int rowIndex = rowIndices.get(i);
			if (rowIndex < 0 || rowIndex >= rowCount) {
				throw new IllegalArgumentException("row index out of bounds: " + rowIndex);
			}
			// store the underlying row, not the indirected one
			viewArrayIndices.set_value_int(coreColset.ind_row_to_row(rowIndex), i);
		}
		try {
			// The action code depends only on the selected flag, and the row codes differ from
			// those used for columns below.
			action_select action = new action_select(coreColset, selected ? 0 : 2, viewArrayIndices);
			coreColset.process_action(action);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	/*
	 * columns
	 */
	public void unselectAllColumns() {
		try {
			coreColset.unselect_cols();
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	public int getSelectedColumnCount() {
		return coreColset.num_cols_selected();
	}

	public List<DiveWindowColumn> getSelectedColumns() {
		List<DiveWindowColumn> result = new ArrayList<>();
		for (DiveWindowColumn windowColumn : windowColset.getColumns()) {
			if (isColumnSelected(windowColumn)) {
				result.add(windowColumn);
			}
		}
		return result;
	}

	public boolean isColumnSelected(DiveWindowColumn windowColumn) {
		return coreColset.is_col_selected_indirected(windowColumn.getColumnIndex());
	}

	public void toggleColumn(DiveWindowColumn windowColumn) {
		selectColumn(windowColumn, !isColumnSelected(windowColumn));
	}

	public void selectColumn(DiveWindowColumn windowColumn) {
		selectColumn(windowColumn, true);
	}

	public void selectColumn(DiveWindowColumn windowColumn, boolean selected) {
		try {
			coreColset.select_col_indirected(windowColumn.getColumnIndex(), selected);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	/**
	 * No bounds check is done here; indices come from DiveWindowColumn, whose constructor rejects
	 * only negative values.
	 */
	public void selectColumns(List<DiveWindowColumn> windowColumns, boolean selected) {
		mem_col columnArrayIndices = new mem_col(windowColumns.size(), ttypes.TYPE_INT32);
		// viewArrayIndex = indirected column
		for (int i = 0; i < windowColumns.size(); i++) {
			DiveWindowColumn windowColumn = windowColumns.get(i);
			// store the underlying column, not the indirected one
			columnArrayIndices.set_value_int(coreColset.ind_col_to_col(windowColumn.getColumnIndex()), i);
		}
		try {
			action_select action = new action_select(coreColset, selected ? 1 : 3, columnArrayIndices);
			coreColset.process_action(action);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

}
