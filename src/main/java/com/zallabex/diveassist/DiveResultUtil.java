/*
 * Converts a dive result into the JSON shapes and lookups a display layer needs: column
 * descriptions, rows, distinct dimension values, and mappings between row numbers and dimension
 * tuples. Every helper reads the result through display windows that come back column-major,
 * indexed as [column][row], with the dimension columns first. When the dive has a totals auxiliary
 * table, its single row is shown as logical row 0 and every data row moves up by one, so each
 * method that takes or returns a row number applies that offset. An others auxiliary table, when
 * present, adds one trailing row after the data rows.
 */
package com.zallabex.diveassist;

import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiveResultUtil {
    /**
     * Dimension names are the names of the first getDimensionCount columns, in column order.
     */
    public static List<String> getDimensions(DiveResult diveResult) {
        int dimensionCount = diveResult.getDimensionCount();
        List<String> dimensions = new ArrayList<>(dimensionCount);
        for(int i = 0; i < dimensionCount; i++) {
            dimensions.add(diveResult.getColumnName(i));
        }
        return dimensions;
    }

    /**
     * Builds one JSON descriptor per column with name, label, type, duration flag, format and a
     * justification derived from the type. Integer becomes right, fixed100 or double becomes
     * decimal, and every other type becomes left; for example, a double column gets just =
     * decimal.
     */
    public static List<JSONObject> getColumns(DiveResult diveResult) {
        List<JSONObject> columns = new ArrayList<>();
        int columnCount = diveResult.getColumnCount();
        for(int i = 0; i < columnCount; i++) {
            JSONObject jsonColumn = new JSONObject();
            jsonColumn.put("name", diveResult.getColumnName(i));
            jsonColumn.put("label", diveResult.getColumnLabel(i));

            String columnType = diveResult.getColumnType(i);
            jsonColumn.put("type", columnType);
            String just;
            if(columnType.equals("integer")) {
                just = "right";
            } else if(
                    columnType.equals("fixed100") ||
                    columnType.equals("double")) {
                just = "decimal";
            } else {
                just = "left";
            }
            jsonColumn.put("isDuration", diveResult.getColumnIsDuration(i));
            jsonColumn.put("just", just);
            jsonColumn.put("format", diveResult.getColumnFormat(i));
            columns.add(jsonColumn);
        }
        return columns;
    }

    /**
     * Scans the columns in order and returns the index of the first one whose name equals the
     * argument exactly, or -1 when none does, including when the result has no columns.
     */
    public static int getColumnIndex(DiveResult diveResult, String name) {
        int count = diveResult.getColumnCount();
        for(int i = 0; i < count; ++i) {
            if(diveResult.getColumnName(i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean hasTotals(DiveResult diveResult, DiveGrammar.Dive dive) {
        return getTotalsTable(diveResult, dive) != null;
    }

    public static boolean hasOthers(DiveResult diveResult, DiveGrammar.Dive dive) {
        return getOthersTable(diveResult, dive) != null;
    }

    /**
     * The auxiliary index comes from the dive, and the table is returned only if that index is not
     * -1 and lies below the result's auxiliary table count. A dive that names a totals table the
     * result lacks therefore gives null rather than an out-of-range access.
     */
    public static DiveTable getTotalsTable(DiveResult diveResult, DiveGrammar.Dive dive) {
        int totalsIndex = DiveAssistUtil.getTotalsAuxIndex(dive);
        if(totalsIndex != -1 && (totalsIndex < diveResult.getAuxTableCount())) {
            return diveResult.getAuxTable(totalsIndex);
        }
        return null;
    }

    /**
     * Same bounds rule as the totals lookup, applied to the others index.
     */
    public static DiveTable getOthersTable(DiveResult diveResult, DiveGrammar.Dive dive) {
        int othersIndex = DiveAssistUtil.getOthersAuxIndex(dive);
        if(othersIndex != -1 && (othersIndex < diveResult.getAuxTableCount())) {
            return diveResult.getAuxTable(othersIndex);
        }
        return null;
    }

    /**
     * Same index check as getTotalsTable, but returns the table's name, which fills every
     * dimension cell of the totals row.
     */
    public static String getTotalsName(DiveResult diveResult, DiveGrammar.Dive dive) {
        int totalsIndex = DiveAssistUtil.getTotalsAuxIndex(dive);
        if(totalsIndex != -1 && (totalsIndex < diveResult.getAuxTableCount())) {
            return diveResult.getAuxTableName(totalsIndex);
        }
        return null;
    }

    public static String getOthersName(DiveResult diveResult, DiveGrammar.Dive dive) {
        int othersIndex = DiveAssistUtil.getOthersAuxIndex(dive);
        if(othersIndex != -1 && (othersIndex < diveResult.getAuxTableCount())) {
            return diveResult.getAuxTableName(othersIndex);
        }
        return null;
    }

    /**
     * Flattens the one-row totals table into one output row: each dimension position holds the
     * totals table name, followed by the JSON of each auxiliary column's single cell. Unlike
     * getOthersRow, a missing table throws here, so callers check hasTotals first; a row count
     * other than one also throws.
     */
    public static JSONArray getTotalsRow(DiveResult diveResult, DiveGrammar.Dive dive) {
        DiveTable auxTable = getTotalsTable(diveResult, dive);
        if(auxTable == null) {
            throw new SpectreInternalError("no totals table");
        }
        if(auxTable.getRowCount() != 1) {
            throw new SpectreInternalError("bad row count");
        }
        String totals = getTotalsName(diveResult, dive);
        int dimensionCount = diveResult.getDimensionCount();
        int columnCount = auxTable.getColumnCount();
        // The window covers row 0, one row and all auxiliary columns; it is indexed [column][row],
        // hence get(i).get(0) below.
        List<List<DisplayCell>> auxTableData = auxTable.display(0, 1, 0, columnCount);
        JSONArray resultRow = new JSONArray();
        for(int i = 0; i < dimensionCount; i++) {
            resultRow.put(totals);
        }
        for(int i = 0; i < columnCount; i++) {
            resultRow.put(auxTableData.get(i).get(0).toJSON());
        }
        return resultRow;
    }

    /**
     * For each dimension, collects its distinct values in first-seen order under diveData, and the
     * JSON of the first cell showing each value under diveData2, both keyed by dimension name.
     * Uniqueness is by asString, so cells rendering the same text count once; for example, a
     * column reading A, B, A yields [A, B].
     */
    public static JSONObject getDimensionValues(DiveResult diveResult) {
        // for each dimension column
        // create a set of just the values for the filter
        // create a list of JSON cells for the full fancy cells
        JSONObject dimensionToValues = new JSONObject();
        JSONObject dimensionToCells = new JSONObject();
        int dimensionCount = diveResult.getDimensionCount();
        List<List<DisplayCell>> dimensionColumns = diveResult.display(0, diveResult.getRowCount(), 0, dimensionCount);
        for(int i = 0; i < dimensionCount; i++) {
            Set<String> unique = new HashSet<>();
            JSONArray jsonCells = new JSONArray();
            JSONArray jsonValues = new JSONArray();
            for(DisplayCell cell : dimensionColumns.get(i)) {
                if(unique.add(cell.asString())) {
                    jsonValues.put(cell.asString());
                    jsonCells.put(cell.toJSON());
                }
            }
            String dimension = diveResult.getColumnName(i);
            dimensionToValues.put(dimension, jsonValues);
            dimensionToCells.put(dimension, jsonCells);
        }
        JSONObject diveDataFilterResult = new JSONObject();
        diveDataFilterResult.put("diveData", dimensionToValues);
        diveDataFilterResult.put("diveData2", dimensionToCells);
        return diveDataFilterResult;
    }

    /**
     * Same layout as the totals row, but a dive without an others table yields null instead of
     * throwing.
     */
    public static JSONArray getOthersRow(DiveResult diveResult, DiveGrammar.Dive dive) {
        DiveTable auxTable = getOthersTable(diveResult, dive);
        if(auxTable == null) {
            return null;
        }
        if(auxTable.getRowCount() != 1) {
            throw new SpectreInternalError("bad row count");
        }
        String others = getOthersName(diveResult, dive);
        int dimensionCount = diveResult.getDimensionCount();
        int columnCount = auxTable.getColumnCount();
        List<List<DisplayCell>> auxTableData = auxTable.display(0, 1, 0, columnCount);
        JSONArray resultRow = new JSONArray();
        for(int i = 0; i < dimensionCount; i++) {
            resultRow.put(others);
        }
        for(int i = 0; i < columnCount; i++) {
            resultRow.put(auxTableData.get(i).get(0).toJSON());
        }
        return resultRow;
    }

    /**
     * Returns one row as JSON cells for a logical row number; with totals present, row 0 is the
     * totals row and row 5 reads data row 4.
     */
    public static JSONArray getRow(DiveResult diveResult, DiveGrammar.Dive dive, long row) {
        if(hasTotals(diveResult, dive)) {
            if(row == 0) {
                return getTotalsRow(diveResult, dive);
            }
            row = row - 1; // totals values hold data slot 0, rest are offset by 1
        }
        int columnCount = diveResult.getColumnCount();
        List<List<DisplayCell>> cells = diveResult.display(row, 1, 0, columnCount);
        JSONArray jsonRow = new JSONArray();
        for(int i = 0; i < columnCount; i++) {
            jsonRow.put(cells.get(i).get(0).toJSON());
        }
        return jsonRow;
    }

    /**
     * Assembles rows in display order: the totals row if present, then at most maxRows data rows
     * from the top, then the others row if present. A maxRows of zero or less means no cap; for
     * example, 250 data rows with maxRows 100 give 100 data rows plus the auxiliary rows. With no
     * columns the list is empty, even when auxiliary tables exist.
     */
    public static List<JSONArray> getRows(DiveResult diveResult, DiveGrammar.Dive dive, int maxRows) {
        List<JSONArray> jsonRows = new ArrayList<>();
        int columnCount = diveResult.getColumnCount();
        if(columnCount > 0) {
            if(hasTotals(diveResult, dive)) {
                jsonRows.add(getTotalsRow(diveResult, dive));
            }
            long rowCount = diveResult.getRowCount();
            if(rowCount > 0) {
                if(maxRows > 0 && rowCount > maxRows) {
                    rowCount = maxRows;
                }
                // One display call fetches the whole window; cells are then read as [column][row].
                List<List<DisplayCell>> cells = diveResult.display(0, rowCount, 0, columnCount);
                for(int i = 0; i < rowCount; i++) {
                    JSONArray jsonRow = new JSONArray();
                    for(int j = 0; j < columnCount; j++) {
                        jsonRow.put(cells.get(j).get(i).toJSON());
                    }
                    jsonRows.add(jsonRow);
                }
            }
            if(hasOthers(diveResult, dive)) {
                jsonRows.add(getOthersRow(diveResult, dive));
            }
        }
        return jsonRows;
    }

    /**
     * Collects every data row's cell for column col from a single-column window, so the inner list
     * at index 0 is that column. Row numbers here are raw data rows with no totals offset, and
     * with no columns the list is empty.
     */
    public static List<DisplayCell> getColumnDisplayCells(DiveResult diveResult, DiveGrammar.Dive dive, int col) {
        List<DisplayCell> cells = new ArrayList<>();
        int columnCount = diveResult.getColumnCount();
        long rowCount = diveResult.getRowCount();
        if(columnCount > 0) {
            List<List<DisplayCell>> valueColumn = diveResult.display(0, rowCount, col, 1);
            for(int i = 0; i < rowCount; i++) {
                cells.add(valueColumn.get(0).get(i));
            }
        }
        return cells;
    }

    /**
     * Finds the logical row whose dimension cells, compared as strings in order, equal the tuple.
     * A null tuple stands for the totals row, giving 0 when totals exist and -1 otherwise. Only
     * the first dimensionCount entries of the tuple are compared, and the first matching data row
     * wins, shifted by one when totals exist; for example, a match at data row 2 returns 3 with
     * totals and 2 without. No match returns -1.
     */
    public static long getRowForDimensionTuples(DiveResult diveResult, DiveGrammar.Dive dive, String[] dimensionTuple) {
        if(dimensionTuple == null) {
            if(DiveResultUtil.hasTotals(diveResult, dive)) {
                return 0L;
            }
            return -1L;
        }
        long rowCount = diveResult.getRowCount();
        int dimensionCount = diveResult.getDimensionCount();
        List<List<DisplayCell>> dimensionColumns = diveResult.display(0, rowCount, 0, dimensionCount);
        for(int i = 0; i < rowCount; i++) {
            boolean match = true;
            // The loop stops at the first dimension that does not match.
            for(int j = 0; match && j < dimensionCount; ++j) {
                match = dimensionColumns.get(j).get(i).asString().equals(dimensionTuple[j]);
            }
            if(match) {
                if(hasTotals(diveResult, dive)) {
                    return i + 1;
                }
                return i;
            }
        }
        return -1L;
    }

    /**
     * Inverse of getRowForDimensionTuples: undoes the totals offset, returns null for the totals
     * row itself, and reads the first dimensionCount cells of that data row as strings.
     */
    public static String[] getDimensionTuplesForRow(DiveResult diveResult, DiveGrammar.Dive dive, long row) {
        if(hasTotals(diveResult, dive)) {
            if(row == 0) {
                return null;
            }
            row -= 1;
        }
        int columnCount = diveResult.getColumnCount();
        int dimensionCount = diveResult.getDimensionCount();
        String[] dimensionTuple = new String[dimensionCount];
        List<List<DisplayCell>> cells = diveResult.display(row, 1, 0, columnCount);
        for(int i = 0; i < dimensionCount; i++) {
            dimensionTuple[i] = cells.get(i).get(0).asString();
        }
        return dimensionTuple;
    }

    /**
     * Maps many tuples to logical row numbers in one scan. A null entry in the request adds row 0
     * first when totals exist. Results follow data-row order, not request order; a data row
     * appears once however often its tuple is requested, and every data row with a matching tuple
     * appears. A null request or zero dimensions gives an empty list. For example, requesting [[A,
     * x]] with totals present and a match at data row 3 gives [4].
     */
    public static List<Long> getRowsForDimensionTuples(DiveResult diveResult, DiveGrammar.Dive dive, List<List<String>> dimensionTuples) {
        List<Long> rows = new ArrayList<>();
        if(dimensionTuples == null) {
            return rows;
        }
        long rowCount = diveResult.getRowCount();
        int dimensionCount = diveResult.getDimensionCount();
        if(dimensionCount == 0) {
            return rows;
        }
        List<List<DisplayCell>> dimensionColumns = diveResult.display(0, rowCount, 0, dimensionCount);
        if(dimensionTuples.indexOf(null) >= 0 && hasTotals(diveResult, dive)) {
            rows.add(0L);
        }
        // collect the requested tuples in a set so every row is checked in a single pass
        Set<List<String>> requestedTuples = new HashSet<>();
        for(List<String> tuple : dimensionTuples) {
            requestedTuples.add(tuple);
        }
        for(int i = 0; i < rowCount; i++) {
            // Built as a List so that its element-wise equals and hashCode match the requested
            // tuples held in the set.
            List<String> tuple = new ArrayList<>();
            for(int j = 0; j < dimensionCount; ++j) {
                tuple.add(dimensionColumns.get(j).get(i).asString());
            }
            if(requestedTuples.contains(tuple)) {
                if(hasTotals(diveResult, dive)) {
                    rows.add((long)(i + 1));
                } else {
                    rows.add((long)i);
                }
            }
        }
        return rows;
    }

    /**
     * Turns logical row numbers into dimension tuples in the same order. A null row list yields a
     * single null entry, and row 0 with totals becomes null; both stand for the totals row. Each
     * row is fetched with its own one-row display call.
     */
    public static List<List<String>> getDimensionTuplesForRows(DiveResult diveResult, DiveGrammar.Dive dive, List<Long> rows) {
        List<List<String>> dimensionTuples = new ArrayList<>();
        if(rows == null) {
            dimensionTuples.add(null);
            return dimensionTuples;
        }
        int columnCount = diveResult.getColumnCount();
        int dimensionCount = diveResult.getDimensionCount();
        boolean hasTotals = hasTotals(diveResult, dive);
        for(long row : rows) {
            if(hasTotals) {
                if(row == 0) {
                    dimensionTuples.add(null);
                    continue;
                }
                row -= 1;
            }
            List<String> dimensionTuple = new ArrayList<>();
            List<List<DisplayCell>> cells = diveResult.display(row, 1, 0, columnCount);
            for(int i = 0; i < dimensionCount; i++) {
                dimensionTuple.add(cells.get(i).get(0).asString());
            }
            dimensionTuples.add(dimensionTuple);
        }
        return dimensionTuples;
    }

    /**
     * Lists the tuples of all data rows by generating logical rows 1 to rowCount when totals
     * exist, or 0 to rowCount - 1 otherwise, so the totals row itself is left out.
     */
    public static List<List<String>> getAllDimensionTuples(DiveResult diveResult, DiveGrammar.Dive dive) {
        List<Long> allRows = new ArrayList<>();
        boolean hasTotals = hasTotals(diveResult, dive);
        for(long i = 0; i < diveResult.getRowCount(); ++i) {
            allRows.add(i + (hasTotals ? 1 : 0));
        }
        return getDimensionTuplesForRows(diveResult, dive, allRows);
    }

    /**
     * Transposes the selected tuples into a map from dimension name to the values at that
     * dimension's position, in tuple order; for example, tuples [A, x] and [B, y] give the first
     * dimension [A, B] and the second [x, y]. Each tuple is read by position, so it needs at least
     * dimensionCount entries. A null tuple list returns an empty map.
     */
    public static Map<String, String[]> getDiveData(DiveResult diveResult, List<List<String>> allSelectedDimensionTuples, int maxRowCount) {
        Map<String, String[]> dimensionName2DimensionTupleValues = new HashMap<>();
        if(allSelectedDimensionTuples == null) {
            return dimensionName2DimensionTupleValues;
        }
        int dimensionCount = diveResult.getDimensionCount();
        for(int i = 0; i < dimensionCount; i++) {
            String dimensionName = diveResult.getColumnName(i);
            List<String> dimensionValues = new ArrayList<>(allSelectedDimensionTuples.size());
            for(List<String> dimensionTuple : allSelectedDimensionTuples) {
                dimensionValues.add(dimensionTuple.get(i));
                // The array is rebuilt for every tuple, so the last put holds all values; with an
                // empty tuple list no dimension gets a key.
                dimensionName2DimensionTupleValues.put(dimensionName, dimensionValues.toArray(new String[0]));
            }
        }
        return dimensionName2DimensionTupleValues;
    }

    /**
     * Returns dimension tuples as arrays for the first maxRowCount data rows, or for all rows when
     * maxRowCount is zero or less. When totals exist, a leading null entry stands for the totals
     * row, so list positions line up with logical row numbers.
     */
    public static List<String[]> getDimensionTuplesForAllRows(DiveResult diveResult, DiveGrammar.Dive dive, int maxRowCount) {
        List<String[]> diveDataTuples = new ArrayList<>();
        if(hasTotals(diveResult, dive)) {
            diveDataTuples.add(null);
        }
        int columnCount = diveResult.getColumnCount();
        long rowCount = diveResult.getRowCount();
        if(maxRowCount > 0) {
            rowCount = Math.min(rowCount, maxRowCount);
        }
        int dimensionCount = diveResult.getDimensionCount();
        List<List<DisplayCell>> cells = diveResult.display(0, rowCount, 0, columnCount);
        for(long i = 0; i < rowCount; i++) {
            String[] diveDataTuple = new String[dimensionCount];
            for(int j = 0; j < dimensionCount; j++) {
                diveDataTuple[j] = cells.get(j).get((int)i).asString();
            }
            diveDataTuples.add(diveDataTuple);
        }
        return diveDataTuples;
    }
}
