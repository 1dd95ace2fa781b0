package com.zallabex.diveline2.application;

import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.special_pars;
import com.zallabex.om.errobj_exception;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.text.StrBuilder;

/**
 * The data elements (columns) of a DiveWindow represented as a rectangular grid of cells.
 * Each DiveWindowTable refers to the {@link DiveWindowColset colset} used to create the grid
 * and is used to access the values or apply a selection.
 * <p>The rows of the grid are described by {@link #getRowTypes()} and the columns of the grid are described by
 * {@link #getColumnTypes()}.
 * <p>The values are accessed by row and column index, see {@link #getCellObject(int, int)} and
 * {@link #getCellString(int, int)}.
 */
public class DiveWindowTable {
    /**
     * Rows are laid out in blocks, one block per type, in the order of the rowTypes array rather
     * than the order declared here.
     */
    public enum RowType {
        /** Header rows showing the column labels, one row per label. */
        HEADER,
        /** The grid contains one totals row containing one cell per column showing column totals. */
        TOTALS,
        /** The grid contains at most one "others" row containing one cell per column showing any data aggregated into an "others" row. */
        OTHERS,
        /** Rows of data, each containing one cell per column showing element data values. */
        DATA
    }

    /**
     * Columns are laid out in blocks, one block per type, in the order of the columnTypes array.
     */
    public enum ColumnType {
        /** Columns with data values representing vertical dimension values. */
        DIMENSION,
        /** Columns with summary data values representing cross summaries. */
        TOTALS,
        /** Columns representing cross columns. */
        CROSS,
        /** Columns with data values representing data fields. */
        DATA
    }

    /** The fixed column type order used by the underlying colset. */
    private static final ColumnType[] columnTypeOrder = new ColumnType[] {
        ColumnType.DIMENSION, ColumnType.TOTALS, ColumnType.CROSS, ColumnType.DATA
    };

    /** The colset that this table was derived from. */
    private DiveWindowColset colset;
    /** The row types in top-down order that appear in this table. */
    private RowType[] rowTypes;
    /** The column types in left-right order that appear in this table. */
    private ColumnType[] columnTypes;

    /**
     * Creates a grid of columns based on the given colset.
     * <p>The initial grid ordering of rows and columns is reported in {@link #getRowTypes()} and
     * {@link #getColumnTypes()}.
     * @param colset the table of row x column data.
     */
    public DiveWindowTable(DiveWindowColset colset) {
        this.colset = colset;
        // Totals come before data and others after it, so row indexes follow this array order, not
        // the enum declaration order.
        rowTypes = new RowType[] {
            RowType.HEADER, RowType.TOTALS, RowType.DATA, RowType.OTHERS
        };
        // Cloned so that reordering this table's columns can never change the shared
        // columnTypeOrder, which toTableColumnIndex relies on as the colset numbering.
        columnTypes = columnTypeOrder.clone();
    }

    /**
     * Returns a debug string describing this table.
     * @return an informal string representation.
     */
    @Override
    public String toString() {
        StrBuilder rowStr = new StrBuilder();
        for (RowType type : rowTypes)
            rowStr.appendSeparator(", ").append(getRowCount(type) + " " + type.toString().toLowerCase());
        StrBuilder columnStr = new StrBuilder();
        for (ColumnType type : columnTypes)
            columnStr.appendSeparator(", ").append(getColumnCount(type) + " " + type.toString().toLowerCase());
        // Counts are read from the colset on every call, so the string reflects the colset's
        // current state.
        return "DiveWindowTable[" + getRowCount() + " x " + getColumnCount() + " rows=[" + rowStr + "] columns=[" + columnStr + "]" +
                (isFlipped() ? ", flipped" : "") + "]";
    }

    /**
     * Returns the colset that this table was built from.
     * @return the colset that was passed into the constructor.
     */
    public DiveWindowColset getColset() {
        return colset;
    }

    /**
     * Returns the DiveLine window that this table was derived from.
     * @return the window that created the colset.
     */
    public DiveWindow getWindow() {
        return colset.getWindow();
    }

    /**
     * Returns the core libcolset.colset this table was built from.
     * @return the core colset that this table was built from.
     */
    public colset getCoreColset() {
        return colset.getCoreColset();
    }

    /**
     * Returns the core colset "view" providing access to the data within this table.
     * @return the core "view".
     */
    public View getView() {
        return colset.getView();
    }

    /**
     * Returns <code>true</code> if the data should be displayed in "flipped" format.
     * @return <code>view_flipped</code> value from tabpar for this window.
     */
    public boolean isFlipped() {
        special_pars coreSpecialPars = getWindow().getCoreSpecialPars();
        // A missing tabpar means not flipped.
        return (coreSpecialPars.tabpar != null && coreSpecialPars.tabpar.view_flipped);
    }

    /*
     * Rows...
     */

    /**
     * Returns the row types of this table in the order in which they are arranged.
     * @return the order of row types (top to bottom) as currently arranged in this table.
     */
    RowType[] getRowTypes() {
        // Returns the live array, not a copy, so changing it changes the row order seen by every
        // index lookup.
        return rowTypes;
    }

    /**
     * Returns <code>true</code> if the row type has at least one row.
     * @param type the row type to check.
     * @return whether the row type has at least one row.
     */
    public boolean hasRowType(RowType type) {
        return (getRowCount(type) > 0);
    }

    /**
     * Returns the total number of rows in the table.
     * @return the sum of all row type counts.
     */
    public int getRowCount() {
        // Example: 2 labels, 1 totals row, 5 data rows and no others row give 8.
        int result = 0;
        for (RowType rowType : rowTypes)
            result += getRowCount(rowType);
        return result;
    }

    /**
     * Returns the count of rows of the given type.
     * @param type the row type to count.
     * @return 0 or more rows of the specified type (of the underlying data).
     */
    public int getRowCount(RowType type) {
        // A type absent from rowTypes counts as zero rows, so index arithmetic skips it.
        if (ArrayUtils.indexOf(rowTypes, type) < 0) {
            return 0;
        }
        switch (type) {
        case HEADER:
            return colset.getColumnLabelCount();
        case DATA:
            return colset.getRowCount();
        case TOTALS:
            // Totals always takes exactly one row while TOTALS is in rowTypes.
            return 1;
        case OTHERS:
            // The others row exists only when the colset reports one.
            return (colset.hasOthers() ? 1 : 0);
        default:
            throw new IllegalStateException("unexpected row type " + type);
        }
    }

    /**
     * Returns the row index of the first row of the specified row type (the row type must exist).
     * @param type one of the row types on this table.
     * @return the row index of the first row with the given type.
     * @see #getRowCount(com.zallabex.diveline2.application.DiveWindowTable.RowType)
     * @see #getRowTypes()
     */
    public int getRowIndex(RowType type) {
        return getRowIndex(type, 0);
    }

    /**
     * Returns the row index of the ith row of the specified row type (row type must exist).
     * @param type one of the row types on this table.
     * @param index the ith row of the row type to find.
     * @return the row index of the ith row with the given row type.
     * @throws IllegalArgumentException if either argument is out of bounds.
     * @see #getRowCount(com.zallabex.diveline2.application.DiveWindowTable.RowType)
     * @see #getRowTypes()
     */
    public int getRowIndex(RowType type, int index) {
        if (index < 0 || index > getRowCount(type)) {
            throw new IllegalArgumentException("index out of bounds");
        }
        // Adds the sizes of all blocks before the requested type. Example: with 2 header rows and
        // 1 totals row, DATA row 3 is table row 2 + 1 + 3 = 6.
        for (RowType rowType : rowTypes) {
            if (type == rowType)
                return index;
            index += getRowCount(rowType);
        }
        // Reached only when the type is not in rowTypes.
        throw new IllegalStateException("rowType not present");
    }

    /**
     * Uses the one-element array as an in/out value. Returns true when the remainder falls inside
     * this block; otherwise subtracts the block size so the next block can be tested. An empty
     * block never matches, because 0 < 0 is false.
     */
    private static boolean consumeRows(int[] rowIndex, int rows) {
        if (rowIndex[0] < rows)
            return true;
        rowIndex[0] -= rows;
        return false;
    }

    /**
     * Returns RowType and RowTypeIndex describing the row.
     * @param rowIndex the 0-based row index in this table.
     * @throws IllegalArgumentException if rowIndex is out of bounds.
     * @return the row type and the index of the row within that type.
     */
    public RowInfo getRowInfo(int rowIndex) {
        if (rowIndex < 0) {
            throw new IllegalArgumentException("rowIndex out of bounds");
        }
        int[] rowIndexRemainder = new int[] { rowIndex };
        // Example: row 4 with 2 header rows and 1 totals row gives 4 - 2 = 2, then 2 - 1 = 1,
        // which is DATA row 1.
        for (RowType rowType : rowTypes) {
            if (consumeRows(rowIndexRemainder, getRowCount(rowType)))
                return new RowInfo(rowType, rowIndexRemainder[0]);
        }
        // The index is at or past the total row count.
        throw new IllegalArgumentException("rowIndex out of bounds");
    }

    /**
     * A row type paired with the row's position inside that type's block.
     */
    public static class RowInfo {
        private RowType type;
        private int index;

        RowInfo(RowType type, int index) {
            this.type = type;
            this.index = index;
        }

        public RowType getType() {
            return type;
        }

        public int getIndex() {
            return index;
        }
    }

    /*
     * Columns...
     */

    /**
     * Returns the column types of this table in the order in which they are arranged.
     * @return the order of column types (left to right) as currently arranged in this table.
     */
    ColumnType[] getColumnTypes() {
        return columnTypes;
    }

    /**
     * Returns <code>true</code> if the column type has at least one column.
     * @param type the column type to check.
     * @return whether the column type has at least one column.
     */
    public boolean hasColumnType(ColumnType type) {
        return (getColumnCount(type) > 0);
    }

    /**
     * Returns the total number of columns in the table.
     * @return the sum of all column type counts.
     */
    public int getColumnCount() {
        int result = 0;
        for (ColumnType columnType : columnTypes)
            result += getColumnCount(columnType);
        return result;
    }

    /**
     * Returns the count of columns of the given type.
     * @param type the column type to count.
     * @return 0 or more columns of the specified type (of the underlying data).
     */
    public int getColumnCount(ColumnType type) {
        // A type absent from columnTypes counts as zero columns.
        if (ArrayUtils.indexOf(columnTypes, type) < 0)
            return 0;
        switch (type) {
        case DIMENSION:
            return colset.getVerticalDimensionCount();
        case DATA:
            return colset.getDataColumnCount();
        case CROSS:
            return colset.getCrossColumnCount();
        case TOTALS:
            return colset.getCrossSummaryCount();
        default:
            throw new IllegalStateException("unexpected column type " + type);
        }
    }

    /**
     * Returns the column index of the first column of the specified column type (the column type must exist).
     * @param type one of the column types on this table.
     * @return the column index of the first column with the given type.
     * @see #getColumnCount(com.zallabex.diveline2.application.DiveWindowTable.ColumnType)
     * @see #getColumnTypes()
     */
    public int getColumnIndex(ColumnType type) {
        return getColumnIndex(type, 0);
    }

    /**
     * Returns the column index of the ith column of the specified column type (the column type must exist).
     * @param type one of the column types on this table.
     * @param index the ith column of the column type to find.
     * @return the column index of the ith column with the given column type.
     * @throws IllegalArgumentException if either argument is out of bounds.
     * @see #getColumnCount(com.zallabex.diveline2.application.DiveWindowTable.ColumnType)
     * @see #getColumnTypes()
     */
    public int getColumnIndex(ColumnType type, int index) {
        if (index < 0 || index > getColumnCount(type)) {
            throw new IllegalArgumentException("index out of bounds");
        }
        // Adds the sizes of all column blocks before the requested type. Example: 2 dimension
        // columns and 1 totals column put CROSS column 0 at table index 3.
        for (ColumnType columnType : columnTypes) {
            if (type == columnType)
                return index;
            index += getColumnCount(columnType);
        }
        throw new IllegalStateException("columnType not present");
    }

    /**
     * Same in/out remainder rule as consumeRows, applied to column blocks.
     */
    private static boolean consumeColumns(int[] columnIndex, int columns) {
        if (columnIndex[0] < columns)
            return true;
        columnIndex[0] -= columns;
        return false;
    }

    /**
     * Returns ColumnType and ColumnTypeIndex describing the column.
     * @param columnIndex the 0-based column index in this table.
     * @throws IllegalArgumentException if columnIndex is out of bounds.
     * @return a concrete column reference.
     */
    public ColumnInfo getColumnInfo(int columnIndex) {
        if (columnIndex < 0) {
            throw new IllegalArgumentException("columnIndex out of bounds");
        }
        int[] columnIndexRemainder = new int[] { columnIndex };
        for (ColumnType columnType : columnTypes) {
            if (consumeColumns(columnIndexRemainder, getColumnCount(columnType)))
                return new ColumnInfo(columnType, columnIndexRemainder[0]);
        }
        throw new IllegalArgumentException("columnIndex out of bounds");
    }

    /**
     * The colset numbers columns in columnTypeOrder. This maps that number to the same column's
     * index in this table. While columnTypes keeps the constructor's order, the result equals the
     * input. Example: with 2 dimension columns, colset column 2 is TOTALS 0.
     */
    int toTableColumnIndex(int columnIndex) {
        // translate column index from the fixed column type order to the order of this table.
        if (columnIndex < 0) {
            throw new IllegalArgumentException("columnIndex out of bounds");
        }
        int[] columnIndexRemainder = new int[] { columnIndex };
        for (ColumnType columnType : columnTypeOrder) {
            if (consumeColumns(columnIndexRemainder, getColumnCount(columnType)))
                return getColumnIndex(columnType, columnIndexRemainder[0]);
        }
        throw new IllegalArgumentException("columnIndex out of bounds");
    }

    public static class ColumnInfo {
        private ColumnType type;
        private int index;

        ColumnInfo(ColumnType type, int index) {
            this.type = type;
            this.index = index;
        }

        public ColumnType getType() {
            return type;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Returns the value of a table cell given by rowIndex and columnIndex as an object.
     * @param rowIndex the row index of the cell.
     * @param columnIndex the column index of the cell.
     * @return the data element e.g. Integer, String, etc.
     */
    public Object getCellObject(int rowIndex, int columnIndex) {

        // The table column index goes to DiveWindowColumn unchanged, so it matches the colset's
        // numbering only while columnTypes keeps the fixed order.
        DiveWindowColumn column = new DiveWindowColumn(colset, columnIndex);

        // Throws IllegalArgumentException for a negative row or one past the end.
        RowInfo rowInfo = getRowInfo(rowIndex);

        switch (rowInfo.getType()) {
        case HEADER:
            // Each header row shows one of the column's labels, picked by the row's index within
            // the header block.
            return column.getLabels()[rowInfo.getIndex()];
        case TOTALS:
            return column.getTotalObject();
        case OTHERS:
            return column.getOthersObject();
        case DATA:
            return column.getRowObject(rowInfo.getIndex());
        }

        // Required because the switch has no default; no current RowType reaches it.
        throw new IllegalStateException("unknown RowType");
    }

    /**
     * Returns the value of a table cell given by rowIndex and columnIndex as a displayable string.
     * @param rowIndex the row index of the cell.
     * @param columnIndex the column index of the cell.
     * @return a non-null string value.
     */
    public String getCellString(int rowIndex, int columnIndex) {

        DiveWindowColumn column = new DiveWindowColumn(colset, columnIndex);

        RowInfo rowInfo = getRowInfo(rowIndex);

        String result = null;

        switch (rowInfo.getType()) {
        case HEADER:
            result = column.getLabels()[rowInfo.getIndex()];
            // Only a missing header label becomes an empty string; a null from any other row type
            // throws below.
            if (result == null)
                result = "";
            break;
        case TOTALS:
            result = column.getTotalString();
            break;
        case OTHERS:
            result = column.getOthersString();
            break;
        case DATA:
            result = column.getRowString(rowInfo.getIndex());
            break;
        }

        // Guarantees the method never returns null.
        if (result == null) {
            throw new RuntimeException("null display value");
        }

        return result;
    }

    /*
     * Selection...
     */

    /**
     * Creates an interface for testing and manipulating the row and column selection states.
     * <p>The rows and columns are accessed using the index values of the {@link DiveWindowTable}.
     * @return a new {@link DiveWindowTableSelection} instance.
     */
    public DiveWindowTableSelection getSelection() {
        // Each call builds a new wrapper, but all wrappers read and write the same colset
        // selection.
        return new DiveWindowTableSelection(this);
    }

    /*
     * Sort...
     */

    /**
     * Sorts the rows of this table based on the values of the given column. The sort order is one
     * of the {@link SortDirection SortDirection} values.
     * <p>Multiple columns can be specified using {@link #sort(int[], com.zallabex.diveline2.application.SortDirection[])
     * sort(int[], SortDirection[])}.
     * @param columnIndex the index in this table of the column to sort.
     * @param direction the order in which to sort the column.
     * @throws errobj_exception if a hard abort occurs.
     * @see #sort(int[], com.zallabex.diveline2.application.SortDirection[])
     */
    public void sort(int columnIndex, SortDirection direction) throws errobj_exception {
        sort(new int[] { columnIndex }, new SortDirection[] { direction });
    }

    /**
     * Sorts the rows of this table based on the given columns and order. The order of the columns
     * is specified using a parallel array.
     * @param colIndexes the ordered array of column indexes to sort.
     * @param order the order by corresponding column in colIndexes.
     * @throws errobj_exception if a hard abort occurs.
     * @see #sort(int, com.zallabex.diveline2.application.SortDirection)
    */
    public void sort(int[] colIndexes, SortDirection[] order) throws errobj_exception {
        // All three checks run before any column is built, so an invalid request leaves the sort
        // untouched.
        if (ArrayUtils.isEmpty(colIndexes)) {
            throw new IllegalArgumentException("columnIndexes is empty");
        }
        else if (ArrayUtils.isEmpty(order)) {
            throw new IllegalArgumentException("directions is empty");
        }
        else if (colIndexes.length != order.length) {
            throw new IllegalArgumentException("array length mismatch");
        }

        DiveWindowColumn[] columns = new DiveWindowColumn[colIndexes.length];
        for (int i = 0; i < columns.length; i++) {
            // Every index is checked before colset.sort is called, so one bad index aborts the
            // whole sort.
            if (colIndexes[i] < 0 || colIndexes[i] > getColumnCount()) {
                throw new IllegalArgumentException("columnIndex out of bounds");
            }
            columns[i] = new DiveWindowColumn(colset, colIndexes[i]);
        }
        colset.sort(columns, order);
    }

    /**
     * A sort key given as a table column index and its direction.
     */
    public static class SortInfo {
        private int columnIndex;
        private SortDirection direction;

        public SortInfo(int column, SortDirection order) {
            columnIndex = column;
            direction = order;
        }

        public int getColumnIndex() {
            return columnIndex;
        }

        public SortDirection getDirection() {
            return direction;
        }
    }

    /**
     * Returns the sort order of this table as a list, one entry per column
     * in the order that the columns appear in the sort. If no columns have a sort order
     * then the method returns an empty list, but not null.
     * @return the sort order (if any) on this table
     */
    public List<SortInfo> getSort() {
        // An empty colset sort gives an empty list, never null.
        List<DiveWindowColset.SortInfo> sortInfo = colset.getSort();
        List<SortInfo> result = new ArrayList<SortInfo>();
        for (DiveWindowColset.SortInfo i : sortInfo) {
            // The colset reports colset column numbers. These are translated so they compare
            // directly with the indexes passed to sort and toggleSort.
            SortInfo j = new SortInfo(toTableColumnIndex(i.getColumn().getColumnIndex()), i.getDirection());
            result.add(j);
        }
        return result;
    }

    /**
     * Toggles the sort order for the specified column.
     * <p>If the specified column is not the first sort column then it will be set to sort up.
     * If it is the first sort column then its sort order will be reversed.
     * All other columns will be removed from the sort in all cases.
     * @param columnIndex the column index on which to toggle the sort direction.
     * @throws errobj_exception if a hard abort occurs.
     */
    public void toggleSort(int columnIndex) throws errobj_exception {
        List<SortInfo> sort = getSort();
        // Only the first sort key is checked. Example: with sort [3 UP, 1 DOWN], toggling 3 sorts
        // 3 DOWN, while toggling 1 sorts 1 UP.
        if (sort.size() > 0 && sort.get(0).getColumnIndex() == columnIndex) {
            // column is first in sort - reverse order.
            sort(columnIndex, sort.get(0).getDirection().getOpposite());
        }
        else {
            // column is not first in sort (or no sort) - set to ascending.
            sort(columnIndex, SortDirection.UP);
        }
    }

}
