/*
 * Describes one column of a window colset by its indirected index and reads its cells, totals,
 * others value and labels from the core colset. The index is split into consecutive bands:
 * vertical dimension columns first, then one totals column per cross summary, then cross columns,
 * then data columns. With 2 dimensions, 3 cross summaries and 6 cross columns, indices 0-1 are
 * dimensions, 2-4 totals, 5-10 cross and 11 onward data, so index 7 is cross column 2. Each value
 * comes as an Object or as a display String, and every core error is rethrown unchecked.
 */
package com.zallabex.diveline2.application;

import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.wcdef;
import com.zallabex.om.errobj_exception;

import org.apache.commons.lang3.StringUtils;

public class DiveWindowColumn {
	private DiveWindowColset windowColset;
	private int columnIndex;

	/**
	 * Only negative indices are rejected; an index past every band is accepted and gets "???" from
	 * toString and null from the band name getters.
	 */
	DiveWindowColumn(DiveWindowColset windowColset, int columnIndex) {
		if (columnIndex < 0) {
			throw new IllegalArgumentException("columnIndex is negative");
		}
		this.windowColset = windowColset;
		this.columnIndex = columnIndex;
	}

	/**
	 * getTotalString throws when the core colset returns no display value, so this method can
	 * throw too.
	 */
	@Override
	public String toString() {
		String s;
		if (isDimensionColumn()) {
			s = "dimension-column, dimension=" + getDimensionColumnDimensionName();
		} else if (isTotalsColumn()) {
			s = "totals-column, cross-summary=" + getTotalsColumnCrossSummaryName();
		} else if (isCrossColumn()) {
			s = "cross-column, horizontal-dimension-values=[" + StringUtils.join(getCrossColumnHorizontalDimensionValues(), ",") + "], cross-summary="
					+ getCrossColumnCrossSummaryName() + "]";
		} else if (isDataColumn()) {
			s = "data-column, name=" + getDataColumnName();
		} else {
			s = "???";
		}
		return "DiveWindowColumn[" + columnIndex + " " + s + ", total=" + getTotalString() + "]";
	}

	public DiveWindowColset getWindowColset() {
		return windowColset;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public wcdef getCoreWcdef() {
		return windowColset.getCoreColset().get_col_wcdef_indirected(columnIndex);
	}

	public int getCoreColid() {
		return windowColset.getCoreColset().get_col_colid_indirected(columnIndex);
	}

	/**
	 * Dimension columns come first, so the column index is used as the dimension index unchanged.
	 */
	private int getDimensionIndex() {
		return columnIndex;
	}

	public boolean isDimensionColumn() {
		int dimensionIndex = getDimensionIndex();
		return dimensionIndex >= 0 && dimensionIndex < windowColset.getVerticalDimensionCount();
	}

	public String getDimensionColumnDimensionName() {
		if (!isDimensionColumn()) {
			return null;
		}
		int dimensionIndex = getDimensionIndex();
		return windowColset.getVerticalDimensionName(dimensionIndex);
	}

	/**
	 * Subtracts the dimension band; negative for dimension columns, which isTotalsColumn then
	 * rejects.
	 */
	private int getTotalsIndex() {
		return columnIndex - windowColset.getVerticalDimensionCount();
	}

	public boolean isTotalsColumn() {
		int totalsIndex = getTotalsIndex();
		return totalsIndex >= 0 && totalsIndex < windowColset.getCrossSummaryCount();
	}

	public String getTotalsColumnCrossSummaryName() {
		if (!isTotalsColumn()) {
			return null;
		}
		int totalsIndex = getTotalsIndex();
		return windowColset.getCrossSummaryName(totalsIndex);
	}

	/**
	 * Subtracts the dimension and totals bands; the result indexes both the cross column labels
	 * and the cross summary label.
	 */
	private int getCrossIndex() {
		return columnIndex - windowColset.getVerticalDimensionCount() - windowColset.getCrossSummaryCount();
	}

	public boolean isCrossColumn() {
		int crossIndex = getCrossIndex();
		return crossIndex >= 0 && crossIndex < windowColset.getCrossColumnCount();
	}

	public String[] getCrossColumnHorizontalDimensionValues() {
		if (!isCrossColumn()) {
			return null;
		}
		int crossIndex = getCrossIndex();
		return windowColset.getCrossColumnLabels(crossIndex);
	}

	public String getCrossColumnCrossSummaryName() {
		if (!isCrossColumn()) {
			return null;
		}
		int crossIndex = getCrossIndex();
		return windowColset.getCrossSummaryLabel(crossIndex);
	}

	/**
	 * Subtracts all three earlier bands, so with 2, 3 and 6 columns in them, index 11 is data
	 * column 0.
	 */
	private int getDataIndex() {
		return columnIndex - windowColset.getVerticalDimensionCount() - windowColset.getCrossSummaryCount() - windowColset.getCrossColumnCount();
	}

	public boolean isDataColumn() {
		int dataIndex = getDataIndex();
		return dataIndex >= 0 && dataIndex < windowColset.getDataColumnCount();
	}

	public String getDataColumnName() {
		if (!isDataColumn()) {
			return null;
		}
		int dataIndex = getDataIndex();
		return windowColset.getDataColumnName(dataIndex);
	}

	public int getRowCount() {
		return windowColset.getRowCount();
	}

	/**
	 * Columns below the core colset's vertical dimension count are read as strings and the rest as
	 * data; a NaN Double becomes null so callers see no value.
	 */
	public Object getRowObject(int rowIndex) {
		colset coreColset = windowColset.getCoreColset();
		try {
			Object o;
			if (columnIndex < coreColset.get_num_v_dims()) {
				o = coreColset.column_string_indirected(coreColset.get_envp(), columnIndex, rowIndex, null);
			} else {
				o = coreColset.column_data_indirected(columnIndex, rowIndex);
			}
			return (o instanceof Double && Double.isNaN((Double) o)) ? null : o;
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	/**
	 * Asks for the display string for any column type and throws rather than return null.
	 */
	public String getRowString(int rowIndex) {
		colset coreColset = windowColset.getCoreColset();
		String s;
		try {
			s = coreColset.column_string_indirected(coreColset.get_envp(), columnIndex, rowIndex, null);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		if (s == null) {
			throw new IllegalStateException("null display value");
		}
		return s;
	}

	/**
	 * Same as getTotalObject except that true is passed to column_total_string for dimension
	 * columns; the string call takes the underlying column, while col_total_indirected takes the
	 * indirected index.
	 */
	public Object getUnfocussedTotalObject() {
		colset coreColset = windowColset.getCoreColset();
		try {
			Object o;
			if (columnIndex < coreColset.get_num_v_dims()) {
				o = coreColset.column_total_string(coreColset.ind_col_to_col(columnIndex), true, null);
			} else {
				o = coreColset.col_total_indirected(columnIndex);
			}
			return o;
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	public String getUnfocussedTotalString() {
		colset coreColset = windowColset.getCoreColset();
		String s;
		try {
			s = coreColset.column_total_string(coreColset.ind_col_to_col(columnIndex), true, null);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		if (s == null) {
			throw new IllegalStateException("null display value");
		}
		return s;
	}

	public Object getTotalObject() {
		colset coreColset = windowColset.getCoreColset();
		try {
			Object o;
			if (columnIndex < coreColset.get_num_v_dims()) {
				o = coreColset.column_total_string(coreColset.ind_col_to_col(columnIndex), null);
			} else {
				o = coreColset.col_total_indirected(columnIndex);
			}
			return o;
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	public String getTotalString() {
		colset coreColset = windowColset.getCoreColset();
		String s;
		try {
			s = coreColset.column_total_string(coreColset.ind_col_to_col(columnIndex), null);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		if (s == null) {
			throw new IllegalStateException("null display value");
		}
		return s;
	}

	/**
	 * Row -1 is passed for data columns, the same index isOthersSelected uses for the others row.
	 */
	public Object getOthersObject() {
		colset coreColset = windowColset.getCoreColset();
		try {
			Object o;
			if (columnIndex < coreColset.get_num_v_dims()) {
				o = coreColset.column_others_string_indirected(coreColset.get_envp(), columnIndex, null);
			} else {
				o = coreColset.column_data_indirected(columnIndex, -1);
			}
			return o;
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	public String getOthersString() {
		colset coreColset = windowColset.getCoreColset();
		String s;
		try {
			s = coreColset.column_others_string_indirected(coreColset.get_envp(), columnIndex, null);
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		if (s == null) {
			throw new IllegalStateException("null display value");
		}
		return s;
	}

	/**
	 * Returns one label for each label level reported by num_col_labels, read for this column in
	 * level order.
	 */
	public String[] getLabels() {
		colset coreColset = windowColset.getCoreColset();
		String[] labels = new String[coreColset.num_col_labels()];
		try {
			for (int j = 0; j < labels.length; j++) {
				labels[j] = coreColset.col_label_indirected(coreColset.get_envp(), columnIndex, j);
			}
			return labels;
		} catch (errobj_exception e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

}
