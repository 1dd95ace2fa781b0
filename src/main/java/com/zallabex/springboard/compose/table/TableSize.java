/*
 * Counts from measuring or composing a table; rowCount covers header, body and footer rows
 * together, while headerRowCount and footerRowCount give the section sizes.
 */
package com.zallabex.springboard.compose.table;

public class TableSize {
    public final int columnCount;
    public final int rowCount;
    public final int headerRowCount;
    public final int footerRowCount;

    public TableSize(int columnCount, int rowCount, int headerRowCount, int footerRowCount) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.headerRowCount = headerRowCount;
        this.footerRowCount = footerRowCount;
    }
}
