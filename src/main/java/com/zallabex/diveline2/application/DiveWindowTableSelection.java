package com.zallabex.diveline2.application;

import com.zallabex.diveline2.application.DiveWindowTable.ColumnInfo;
import com.zallabex.diveline2.application.DiveWindowTable.RowInfo;
import com.zallabex.diveline2.application.DiveWindowTable.RowType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.StrBuilder;

/**
 * Describes the selected rows and columns in a {@link DiveWindowTable}.
 * <p>It is used to inspect and update the table selection. The rows and columns refer to the
 * index values within the associated DiveWindowTable.
 * <p>Header rows cannot be selected.
 */
public class DiveWindowTableSelection {
    /**
     * Every query and change is delegated to the colset selection captured here. Table indexes are
     * translated through the table on each call.
     */
    private DiveWindowTable table;
    private DiveWindowColset colset;
    private DiveWindowColsetSelection colsetSelection;

    /**
     * Creates an interface for testing and manipulating the row and column selection states.
     * <p>The rows and columns are accessed using the index values of the {@link DiveWindowTable}.
     * @param t the table which defines the row and column index values.
     */
    public DiveWindowTableSelection(DiveWindowTable t) {
        table = t;
        colset = table.getColset();
        colsetSelection = colset.getSelection();
    }

    /**
     * Returns a debug string describing the selection.
     * @return an informal string representation.
     */
    @Override
    public String toString() {
        StrBuilder result = new StrBuilder();
        // Above 10 selected rows, only the count is printed, to keep the string short.
        if (getSelectedRowCount() > 10) {
            result.appendSeparator(", ").append("rows=(" + getSelectedRowCount() + " rows)");
        }
        else if (getSelectedRowCount() > 0) {
            result.appendSeparator(", ").append("rows=[" + new StrBuilder().appendWithSeparators(getSelectedRows(), ",") + "]");
        }
        if (getSelectedColumnCount() > 10) {
            result.appendSeparator(", ").append("columns=(" + getSelectedColumnCount() + " columns)");
        }
        else if (getSelectedColumnCount() > 0) {
            result.appendSeparator(", ").append("columns=[" + new StrBuilder().appendWithSeparators(getSelectedColumns(), ",") + "]");
        }
        // Both parts are empty only when no row and no column is selected.
        if (result.isEmpty()) {
            result.append("nothing selected");
        }
        return "WindowTableSelection[" + result + "]";
    }

    /*
     * Select rows...
     */

    /**
     * Clears any selected rows.
     */
    public void unselectAllRows() {
        colsetSelection.unselectAllRows();
    }

    /**
     * Returns the number of rows of the given type that are selected.
     * @param type the row type to inspect.
     * @return the number of rows in the given type that are selected.
     * @see #toggleRow(int)
     */
    public int getSelectedRowCount(RowType type) {
        // Header rows are never selectable. Totals and others contribute 0 or 1, and data rows
        // come from the colset selection.
        switch (type) {
        case HEADER:
            return 0;
        case TOTALS:
            return (colsetSelection.isTotalsSelected() ? 1 : 0);
        case OTHERS:
            return (colsetSelection.isOthersSelected() ? 1 : 0);
        case DATA:
            return colsetSelection.getSelectedRowCount();
        }

        throw new IllegalStateException("unexpected row type");
    }

    /**
     * Returns the total number of rows selected in the table.
     * @return the sum of the number of selected rows of each type.
     */
    public int getSelectedRowCount() {
        int result = 0;
        // Only row types present in the table are counted, so a totals or others selection in the
        // colset adds nothing if that type is absent here.
        for (RowType rowType : table.getRowTypes()) {
            result += getSelectedRowCount(rowType);
        }
        return result;
    }

    /**
     * Returns the indexes of all rows in the table that are currently selected. If no rows are selected,
     * the method returns an ArrayList&lt;Integer&gt; with no elements.
     * <p>The returned ArrayList may be empty but never <code>null</code>.
     * @return the list of row numbers that were selected.
     */
    public List<Integer> getSelectedRows() {
        // Results follow the table's row order, with each block's local index shifted by that
        // block's offset. Example: 2 header rows plus 1 totals row put selected data row 0 at
        // table row 3.
        List<Integer> result = new ArrayList<Integer>();
        for (RowType rowType : table.getRowTypes()) {
            if (rowType == RowType.DATA) {
                // enumerate the selected data rows.
                for (int i : colsetSelection.getSelectedRows())
                    result.add(table.getRowIndex(rowType, i));
            }
            else if (getSelectedRowCount(rowType) > 0) {
                // the (one) row of the specified type is selected.
                result.add(table.getRowIndex(rowType));
            }
        }
        return result;
    }

    /**
     * Returns <code>true</code> if the specified row in the table is selected. The row number
     * is the 0-based index into the table as returned by {@link DiveWindowTable#getRowCount()}.
     * @param rowIndex the index in the table of a row to test.
     * @return true if the row is selected, false otherwise.
     * @throws IllegalArgumentException if rowIndex is out of bounds.
     */
    public boolean isRowSelected(int rowIndex) {
        // getRowInfo throws for an index outside the table.
        RowInfo i = table.getRowInfo(rowIndex);
        switch (i.getType()) {
        case HEADER:
            return false;
        case TOTALS:
            return colsetSelection.isTotalsSelected();
        case OTHERS:
            return colsetSelection.isOthersSelected();
        case DATA:
            return colsetSelection.isRowSelected(i.getIndex());
        }

        throw new IllegalStateException("unexpected row type");
    }

    /**
     * Toggles the state of the specified row in the table. The row number
     * is the 0-based index into the table as returned by {@link DiveWindowTable#getRowCount()}.
     * @param rowIndex the index in the table of a row to toggle.
     * @throws IllegalArgumentException if rowIndex is out of bounds, or is a header row.
     */
    public void toggleRow(int rowIndex) {
        // Throws for a header row, because selectRow rejects headers.
        selectRow(rowIndex, !isRowSelected(rowIndex));
    }

    /**
     * Marks the specified row as selected. The row number
     * is the 0-based index into the table as returned by {@link DiveWindowTable#getRowCount()}.
     * @param rowIndex the row index of the row to be selected.
     * @throws IllegalArgumentException if rowIndex is out of bounds, or is a header row.
     */
    public void selectRow(int rowIndex) {
        selectRow(rowIndex, true);
    }

    /**
     * Marks the specified row as selected or unselected depending on <code>true</code> or <code>false</code>.
     * The row number is the 0-based index into the table.
     * @param rowIndex the index in the table of the row to be (un)selected.
     * @param selected whether the specified row should be selected.
     * @throws IllegalArgumentException if rowIndex is out of bounds, or
     * the operation cannot be applied to the row type (e.g. it is a header row).
     */
    public void selectRow(int rowIndex, boolean selected) {
        RowInfo i = table.getRowInfo(rowIndex);
        switch (i.getType()) {
        case HEADER:
            // Unlike selectRows, which skips headers, a single header row is an error here.
            throw new IllegalArgumentException("cannot select header row");
        case TOTALS:
            colsetSelection.selectTotals(selected);
            break;
        case OTHERS:
            colsetSelection.selectOthers(selected);
            break;
        case DATA:
            colsetSelection.selectRow(i.getIndex(), selected);
            break;
        default:
            throw new IllegalStateException("unexpected row type " + i.getType());
        }
    }

    /**
     * Sets the rows listed in rowIndexes to be selected.
     * The row number for each row is the 0-based index into the table as returned by {@link DiveWindowTable#getRowCount()}.
     * Header rows are ignored.
     * @param rowIndexes a list of row indexes into the table to be selected.
     * @throws IllegalArgumentException if any rowIndex is out of bounds.
     */
    public void selectRows(List<Integer> rowIndexes) {
        selectRows(rowIndexes, true);
    }

      /**
     * Sets the rows listed in rowIndexes to be selected or unselected depending on <code>true</code> or
     * <code>false</code>.
     * The row number for each row is the 0-based index into the table as returned by {@link DiveWindowTable#getRowCount()}.
     * Header rows are ignored.
     * @param rowIndexes a list of row indexes into the table to be selected.
     * @param selected whether the specified rows should be selected.
     * @throws IllegalArgumentException if any rowIndex is out of bounds.
     */
    public void selectRows(List<Integer> rowIndexes, boolean selected) {
        // Totals and others are applied as they are met, while data rows are gathered and applied
        // in one call after the loop. An out-of-range index part way through therefore keeps
        // earlier totals and others changes and applies no data-row changes.
        List<Integer> dataRows = new ArrayList<Integer>();
        for (int rowIndex : rowIndexes) {
            RowInfo i = table.getRowInfo(rowIndex);
            switch (i.getType()) {
            case HEADER:
                break;
            case TOTALS:
                colsetSelection.selectTotals(selected);
                break;
            case OTHERS:
                colsetSelection.selectOthers(selected);
                break;
            case DATA:
                dataRows.add(i.getIndex());
                break;
            default:
                throw new IllegalStateException("unexpected row type " + i.getType());
            }
        }
        colsetSelection.selectRows(dataRows, selected);
    }

    /*
     * Select columns...
     */

    /**
     * Clears any selected column.
     */
    public void unselectAllColumns() {
        colsetSelection.unselectAllColumns();
    }

    /**
     * Returns the total number of columns selected in the table (of all types).
     * The column counts are returned from {@link DiveWindowColsetSelection#getSelectedColumnCount()}.
     * @return the total number of columns selected in the table.
     * @see #getSelectedColumns()
     */
    public int getSelectedColumnCount() {
        // The count comes straight from the colset selection; the table's column types are not
        // consulted.
        return colsetSelection.getSelectedColumnCount();
    }

    /**
     * Returns the indexes of all columns in the table that are currently selected.
     * <p>If no columns are selected, the method returns an ArrayList&lt;Integer&gt; with no elements. The returned ArrayList may be empty but never <code>null</code>.
     * @return the list of column numbers that were selected.
     */
    public List<Integer> getSelectedColumns() {
        List<Integer> result = new ArrayList<Integer>();
        // Checks every table column, so the result is in ascending table order and costs one
        // lookup per column.
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (isColumnSelected(i)) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * Returns <code>true</code> if the specified column in the table is selected. The column number
     * is the 0-based index into the table as returned by {@link DiveWindowTable#getColumnCount()}.
     * @param columnIndex the index of a column in the table.
     * @return true if the column is selected, false otherwise.
     * @throws IllegalArgumentException if columnIndex is out of bounds.
     */
    public boolean isColumnSelected(int columnIndex) {
        // The table position is turned into a type-local index, and then into the colset's column
        // of that type.
        ColumnInfo i = table.getColumnInfo(columnIndex);
        switch (i.getType()) {
        case DIMENSION:
            return colsetSelection.isColumnSelected(colset.getDimensionColumn(i.getIndex()));
        case DATA:
            return colsetSelection.isColumnSelected(colset.getDataColumn(i.getIndex()));
        case CROSS:
            return colsetSelection.isColumnSelected(colset.getCrossColumn(i.getIndex()));
        case TOTALS:
            return colsetSelection.isColumnSelected(colset.getTotalsColumn(i.getIndex()));
        }

        throw new IllegalStateException("unexpected column type " + i.getType());
    }

    /**
     * Toggles the state of the specified column in the table. The column number
     * is the 0-based index into the table as returned by {@link DiveWindowTable#getColumnCount()}.
     * @param columnIndex the index of a column to toggle.
     * @throws IllegalArgumentException if columnIndex is out of bounds.
     */
    public void toggleColumn(int columnIndex) {
        selectColumn(columnIndex, !isColumnSelected(columnIndex));
    }

    /**
     * Marks the specified column as selected. The column number
     * is the 0-based index into the table as returned by {@link DiveWindowTable#getColumnCount()}.
     * @param columnIndex the index of a column to be selected.
     * @throws IllegalArgumentException if columnIndex is out of bounds.
     */
    public void selectColumn(int columnIndex) {
        selectColumn(columnIndex, true);
    }

    /**
     * Marks the specified column as selected.
     * The column number is the 0-based index into the table as returned by {@link DiveWindowTable#getColumnCount()}.
     * @param columnIndex the index of the column to be selected.
     * @param selected whether the specified column should be selected.
     * @throws IllegalArgumentException if columnIndex is out of bounds.
     */
    public void selectColumn(int columnIndex, boolean selected) {
        // Uses the same table-to-colset column mapping as isColumnSelected.
        ColumnInfo i = table.getColumnInfo(columnIndex);
        switch (i.getType()) {
        case DIMENSION:
            colsetSelection.selectColumn(colset.getDimensionColumn(i.getIndex()), selected);
            break;
        case DATA:
            colsetSelection.selectColumn(colset.getDataColumn(i.getIndex()), selected);
            break;
        case CROSS:
            colsetSelection.selectColumn(colset.getCrossColumn(i.getIndex()), selected);
            break;
        case TOTALS:
            colsetSelection.selectColumn(colset.getTotalsColumn(i.getIndex()), selected);
            break;
        default:
            throw new IllegalStateException("unexpected column type");
        }
    }

    /**
     * Sets the columns listed in columnIndexes to be selected.
     * The column number is the 0-based index into the table as returned by {@link DiveWindowTable#getColumnCount()}.
     * @param columnIndexes a list of column indexes into the table to be selected.
     * @throws IllegalArgumentException if any columnIndex is out of bounds.
     */
    public void selectColumns(List<Integer> columnIndexes) {
        selectColumns(columnIndexes, true);
    }

    /**
     * Sets the columns listed in columnIndexes to be selected or unselected depending on <code>true</code> or <code>false</code>.
     * The column number is the 0-based index into the table as returned by {@link DiveWindowTable#getColumnCount()}.
     * @param columnIndexes a list of column indexes into the table to be (un)selected.
     * @param selected whether the specified columns should be selected.
     * @throws IllegalArgumentException if any columnIndex is out of bounds.
     */
    public void selectColumns(List<Integer> columnIndexes, boolean selected) {
        // All indexes are resolved before anything is applied, so an out-of-range index changes no
        // column.
        List<DiveWindowColumn> simpleColumns = new ArrayList<DiveWindowColumn>();
        for (int i : columnIndexes) {
            ColumnInfo ii = table.getColumnInfo(i);
            switch (ii.getType()) {
            case DIMENSION:
                simpleColumns.add(colset.getDimensionColumn(ii.getIndex()));
                break;
            case DATA:
                simpleColumns.add(colset.getDataColumn(ii.getIndex()));
                break;
            case CROSS:
                simpleColumns.add(colset.getCrossColumn(ii.getIndex()));
                break;
            case TOTALS:
                simpleColumns.add(colset.getTotalsColumn(ii.getIndex()));
                break;
            default:
                throw new IllegalStateException("unexpected row type");
            }
        }
        colsetSelection.selectColumns(simpleColumns, selected);
    }

}
