/*
 * Immutable table block given as first column and row plus column and row counts; a negative count
 * leaves that axis unfiltered in TableComposer.
 */
package com.zallabex.springboard.compose.table;

import org.json.JSONObject;

public class TableRange {
    public final int firstColumn;
    public final int firstRow;
    public final int columnCount;
    public final int rowCount;

    public TableRange(int firstColumn, int firstRow, int columnCount, int rowCount) {
        this.firstColumn = firstColumn;
        this.firstRow = firstRow;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    public RowRange getRowRange() {
        return new RowRange(firstRow, rowCount);
    }

    public ColumnRange getColumnRange() {
        return new ColumnRange(firstColumn, columnCount);
    }

    /**
     * Missing keys start at 0 with counts of -1; e.g. {"firstRow": 20, "rowCount": 10} selects
     * rows 20 to 29 across all columns.
     */
    public static TableRange fromJson(JSONObject json) {
        int firstColumn = json.optInt("firstColumn", 0);
        int firstRow = json.optInt("firstRow", 0);
        int columnCount = json.optInt("columnCount", -1);
        int rowCount = json.optInt("rowCount", -1);
        return new TableRange(firstColumn, firstRow, columnCount, rowCount);
    }
}
