package com.zallabex.springboard.tools.table;

import org.json.JSONObject;

/**
 * in the case that one of row or column is -1, the other should be treated as a row, column,
 * or table selection. if both are specified, it is a selection of the specific cell.
 */
public final class TableFindResult {
	public final int row;
	public final int column;
	
	public TableFindResult(int row, int column) {
		this.row = row;
		this.column = column;
	}
	
	/**
	 * The -1 sentinel is written unchanged, so JSON readers must treat it the same way.
	 */
	public JSONObject toJson() {
		return new JSONObject()
				.put("row", this.row)
				.put("column", this.column);
	}
}
