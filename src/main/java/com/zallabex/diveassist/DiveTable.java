/*
 * Read access to a tabular result: counts, per-column metadata and properties, windowed cell
 * display, and filter expressions derived from a row or a search string.
 */
package com.zallabex.diveassist;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;

import java.util.List;
import java.util.Map;

public interface DiveTable {
    long getRowCount();
    int getColumnCount();
    int getDimensionCount();

    String getColumnName(int col);
    String getColumnType(int col);
    String getColumnLabel(int col);
    boolean getColumnMasked(int col);
    Map<Name, String> getTableSystemProperties();
    Map<Name, String> getTableCustomProperties();
    Map<Name, String> getColumnSystemProperties(int col);
    Map<Name, String> getColumnCustomProperties(int col);

    /**
     * Callers in DiveResultUtil index the returned window as [column][row], one inner list per
     * requested column.
     */
    List<List<DisplayCell>> display(long row, long nRows, int col, int nCols);
    Expression getRowFilterExpression(long rowStart);
    Expression getSearchStringFilterExpression(String search);
}
