/*
 * Wraps a core view and exposes its name, id and columns as ViewColumn objects that share that
 * core view. Column lookups and lists query the core view again on each call, and checked
 * errobj_exception failures are rethrown unchecked through DiveLineUtil. Dimension columns come
 * first from the database keys and then from the view's info dimensions.
 */
package com.zallabex.diveline2.application;

import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class View {
	// internal state
	private view coreView;

	// internal construction
	public View(view coreView) {
		this.coreView = coreView;
	}

	// object methods
	@Override
	public String toString() {
		return "View[\"" + StringEscapeUtils.escapeJava(getName()) + "\""
				+ " " + getDimensionColumnCount() + " dimension(s),"
				+ " " + getAvailableColumnCount() + " available column(s),"
				+ " " + getSelectedColumnCount() + " selected column(s)"
				+ "]";
	}

	// new methods
	public view getCoreView() {
		return coreView;
	}

	public String getName() {
		return coreView.logical_or_db_name();
	}

	public int getViewid() {
		return coreView.viewid();
	}

	/**
	 * Scans the available column ids in order and returns the first whose name equals the given
	 * name exactly. It returns -1 when nothing matches or the list is empty.
	 */
	private int findColumnId(String columnName) {
		try {
			for (int colId : coreView.avail_cols())
				if (coreView.colname(colId).equals(columnName))
					return colId;
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		return -1;
	}

	public ViewColumn getColumn(String columnName) {
		int colId = findColumnId(columnName);
		// An unknown name gives null rather than an exception.
		if (colId < 0)
			return null;
		return new ViewColumn(coreView, colId);
	}

	public int getAvailableColumnCount() {
		try {
			return coreView.avail_cols().length;
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	public List<ViewColumn> getAvailableColumns() {
		int[] colIds;
		try {
			colIds = coreView.avail_cols();
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		List<ViewColumn> list = new ArrayList<ViewColumn>(colIds.length);
		for (int index = 0; index < colIds.length; index++)
			list.add(new ViewColumn(coreView, colIds[index]));
		return list;
	}

	public int getSelectedColumnCount() {
		try {
			return coreView.selected_cols().length;
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	public List<ViewColumn> getSelectedColumns() {
		int[] colIds;
		try {
			colIds = coreView.selected_cols();
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		List<ViewColumn> list = new ArrayList<ViewColumn>(colIds.length);
		for (int index = 0; index < colIds.length; index++)
			list.add(new ViewColumn(coreView, colIds[index]));
		return list;
	}

	public void selectColumns(List<String> columnNames) {
		// A null name list passes a null id array to select_cols, and an empty list passes an
		// empty array.
		int[] columnIds = null;
		if (columnNames != null) {
			int count = columnNames.size();
			columnIds = new int[count];
			for (int index = 0; index < count; index++) {
				// Any unknown name throws before select_cols runs, so no partial selection is
				// applied.
				columnIds[index] = coreView.parse_column(columnNames.get(index));
				// parse_column yields 0 for an unknown column
				if (columnIds[index] == 0)
					throw new IllegalArgumentException("column not found: " + columnNames.get(index));
			}
		}
		try {
			coreView.select_cols(columnIds);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	public int getDimensionColumnCount() {
		return coreView.num_keys();
	}

	public List<ViewColumn> getDimensionColumns() {
		int count = coreView.num_keys();
		List<ViewColumn> list = new ArrayList<ViewColumn>(count);
		for (int index = 0; index < count; index++) {
			int columnIndex;
			// The first db().num_keys() positions map to consecutive key indexes starting at
			// key_start, and later positions come from info_dim. For example, with two database
			// keys starting at 5 and three view keys, positions 0 and 1 give 5 and 6, and position
			// 2 gives info_dim(0).
			if (index < coreView.db().num_keys())
				columnIndex = coreView.db().key_start() + index;
			else
				columnIndex = coreView.info_dim(index - coreView.db().num_keys());
			int colId;
			try {
				colId = coreView.find_key_colid(columnIndex);
			} catch (errobj_exception e) {
				throw DiveLineUtil.newUnhandledException(e);
			}
			// An id of zero or less means the key has no column in this view, which is treated as
			// an illegal state.
			if (colId <= 0)
				throw new IllegalStateException("can't find dimension column " + index);
			list.add(new ViewColumn(coreView, colId));
		}
		return list;
	}
}
