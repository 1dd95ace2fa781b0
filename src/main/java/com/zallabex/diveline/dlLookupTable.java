/*
 * Named table of string rows, built either from tab-separated lines whose first line holds the
 * column names, or from ready-made names and row arrays. The iterator yields one String[] per data
 * row, splitting tab lines as it goes or returning the stored arrays.
 */
package com.zallabex.diveline;

import java.util.Iterator;

public class dlLookupTable implements Iterable<String[]> {

    private String tableName;
    private String[] columnNames;
    private String[] tabRows;
    private String[][] rowData;

    public dlLookupTable(String tableName, String[] tabRows) {
        this.tableName = tableName;
        // Null or empty input gives no columns and an empty line array, so iteration yields
        // nothing.
        if (tabRows == null || tabRows.length == 0) {
            this.columnNames = new String[0];
        } else {
            // String.split drops trailing empty fields, so a header ending in a tab gives no last
            // empty name, and data rows can come out shorter than the header.
            this.columnNames = tabRows[0].split("\t");
        }
        this.tabRows = tabRows == null ? new String[0] : tabRows;
    }

    public dlLookupTable(String tableName, String[] columnNames, String[][] rowData) {
        this.tableName = tableName;
        this.columnNames = columnNames;
        this.rowData = rowData;
    }

    public String[] getColumnNames() {
        return this.columnNames;
    }

    public String getTableName() {
        return this.tableName;
    }

    public Iterator<String[]> iterator() {
        // tabRows is non-null only after the first constructor, which selects the splitting
        // iterator.
        if (tabRows != null) {
            return new Iterator<String[]>() {
                // Starts at 1 to skip the header line; for lines "id<TAB>name" and "7<TAB>x" it
                // returns one row, {7, x}.
                private int index = 1;

                public boolean hasNext() {
                    return index < tabRows.length;
                }

                public String[] nextRow() {
                    String rowValue = tabRows[index++];
                    return rowValue.split("\t");
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }

                public String[] next() {
                    return nextRow();
                }
            };
        } else {
            return new Iterator<String[]>() {
                private int index = 0;

                public boolean hasNext() {
                    return index < rowData.length;
                }

                public String[] nextRow() {
                    return rowData[index++];
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }

                public String[] next() {
                    return nextRow();
                }
            };
        }
    }
}
