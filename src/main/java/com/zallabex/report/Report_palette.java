/*
 * Builds the visible-row index column for a palette colset. Each row is scanned across the
 * columns, and the scan stops early when a column's palette item rules the row out; only rows
 * scanned to the end are recorded, together with the running count of kept rows. Cell items are
 * per-row copies of a column's positional palette item, made on first use.
 */
package com.zallabex.report;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.cspal;
import com.zallabex.libcolset.palresult;
import com.zallabex.om.errobj_exception;

public class Report_palette {

	public static void calc_ind_colp(Report_data data) throws errobj_exception {
		colset	cp = data.colset;
		if (!cp.is_palette()) return;
		int num_rows = cp.num_rows();
		col vprows = new mem_col(num_rows,(byte) 3);
		int valid_count = 0;
		int num_columns = cp.num_columns();
		// skipRowType 2 drops the row outright, and 1 drops it only when the cell's palette result
		// has a non-zero error_num. Other values, or a column with no palette item, let the scan
		// go on. With three columns and an error in column 1 under type 1, j stops at 1 and the
		// row is left out.
		for (int i = 0; i < num_rows; i++) {
			int j = 0;
			while (j < num_columns) {
				Report_item cell_item = find_cell_item(data,j,i);
				if (cell_item == null) j++;
				else {
					if (cell_item.skipRowType == 0) j++;
					else if (cell_item.skipRowType == 2) 
						break;		// force skip
					else if (cell_item.skipRowType == 1) {
						palresult	pr = cspal.get_cell_result(cp, j, i);
						if (pr != null 
							&& pr.error_num != 0)
							break;  	// if there is an entry in one suppressed
										// column. Suppress row.
						else j++;
					}
					else j++;
				}
			}
			if (j >= num_columns) 
				vprows.set_value_int(i,valid_count++);
		}
		vprows.set_num_rows(valid_count);
		cp.set_vind_col(vprows);
		return;
	}

	//********************************************************************
	//	Returns the row item of the positional item for the given cell,
	//	creating it if the row is not yet present.
	//********************************************************************
	private static Report_item find_cell_item(
		Report_data data,
 int colInd,
		int rowInd
	) {
		Report_item item = find_positional_item(data, colInd);
		if (item == null) {
			return null;
		}
		// A missing row entry is filled with a copy of the positional item stripped of its row
		// items, so each row starts from its column's settings.
		if (rowInd >= item.num_row_items()) {
			Report_item rowi = item.copy();
			rowi.rowItems = null;
			item.setRowItem(rowInd, rowi);
		}
		return item.rowItems[rowInd];
	}
	private static Report_item find_positional_item(Report_data data,int colInd) {
		for (Report_item item : data.items) {
			if (item.type == Report_item.VALUE_PALETTE_COL) {
				if (item.positional_col == colInd)
					return item;
			}
		}
		return null;
	}

}
