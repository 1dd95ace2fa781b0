/*
 * Classifies row and column ids of an analysis table by an exact literal or a prefix ending in a
 * colon. Cell tests combine a row test with a column test. Every comparison except
 * startsWithIgnoreCase is case-sensitive. Methods that take a single id call a method on it, so a
 * null id throws a NullPointerException; only the list-taking methods return false for null.
 */
package com.zallabex.analysis;

import java.util.List;

public class AnalysisIdUtils {

    /**
     * Compares the first prefix.length() characters of both strings, ignoring case. It returns
     * false when str is shorter than prefix, so ("COL:a", "col:") is true and ("co", "col:") is
     * false.
     */
    public static final boolean startsWithIgnoreCase(String str, String prefix) {
        return str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static final boolean isMainHeaderRow(String id) {
        return id.equals("head");
    }

    /**
     * "head", "group-head" and "totals-head" must match exactly, while any "cross-head:" id
     * counts.
     */
    public static final boolean isHeaderRow(String id) {
        return id.equals("head") || id.equals("group-head") || id.startsWith("cross-head:") || id.equals("totals-head");
    }

    public static final boolean isScaleRow(String id) {
        return id.equals("scale");
    }

    /**
     * Only "data" and "focused-totals" match exactly; subtotal and row-expansion ids match by
     * prefix.
     */
    public static final boolean isDiveableRow(String id) {
        return id.equals("data") || id.startsWith("subtotals:") || id.startsWith("dataexped:") || id.startsWith("dataexp-data:") || id.startsWith("dataexp-subtotals:") || id.equals("focused-totals");
    }

    /**
     * Overlaps with isCollapsibleRow: "dataexped:" and measure rows are both expandable and
     * collapsible, while "data" and "-data:" children are only expandable.
     */
    public static final boolean isExpandableRow(String id) {
        return id.equals("data") || id.startsWith("dataexped:") || id.startsWith("dataexp-data:") || id.startsWith("measure:") || id.startsWith("group-measure:") || id.startsWith("measureexped:") || id.startsWith("group-measureexped:") || id.startsWith("measureexp-data:") || id.startsWith("group-measureexp-data:");
    }

    public static final boolean isCollapsibleRow(String id) {
        return id.startsWith("dataexped:") || id.startsWith("measure:") || id.startsWith("group-measure:") || id.startsWith("measureexped:") || id.startsWith("group-measureexped:");
    }

    /**
     * Matches the "-data:" child rows produced by a row or measure expansion.
     */
    public static final boolean isExpandedRow(String id) {
        return id.startsWith("dataexp-data:") || id.startsWith("measureexp-data:") || id.startsWith("group-measureexp-data:");
    }

    /**
     * "group-measure:" does not start with "measure:", so plain and grouped measure prefixes never
     * overlap.
     */
    public static final boolean isMeasureRow(String id) {
        return id.startsWith("measure:") || id.startsWith("measureexp-data:") || id.startsWith("measureexped:");
    }

    public static final boolean isGroupedMeasureRow(String id) {
        return id.startsWith("group-measure:") || id.startsWith("group-measureexp-data:") || id.startsWith("group-measureexped:");
    }

    public static final boolean isMainMeasureRow(String id) {
        return id.startsWith("measure:") || id.startsWith("group-measure:");
    }

    /**
     * Plain "measure:" rows count as header measure rows, but grouped ones count only through
     * "group-measure-head:".
     */
    public static final boolean isHeaderMeasureRow(String id) {
        return id.startsWith("measure:") || isGroupMeasureHeaderRow(id);
    }

    public static final boolean isGroupMeasureHeaderRow(String id) {
        return id.startsWith("group-measure-head:");
    }

    /**
     * "dataexp-dim:" columns count here and also in isRowExpandDimensionColumn.
     */
    public static final boolean isDimensionColumn(String id) {
        return id.startsWith("dim:") || id.startsWith("dataexp-dim:");
    }

    public static final boolean isRowExpandDimensionColumn(String id) {
        return id.startsWith("dataexp-dim:");
    }

    public static final boolean isAllDimensionsColumn(String id) {
        return id.equals("dimensions");
    }

    public static final boolean isDimensionCountColumn(String id) {
        return id.startsWith("count:");
    }

    public static final boolean isDimensionCountExpandColumn(String id) {
        return id.equals("count-expand");
    }

    public static final boolean isBasicColumn(String id) {
        return id.startsWith("col:");
    }

    public static final boolean isGroupedColumn(String id) {
        return id.startsWith("group-col:");
    }

    /**
     * "cross-col-exped:" differs from "cross-colexp:", which only isExpandedColumn matches.
     */
    public static final boolean isExpandableCrossColumn(String id) {
        return id.startsWith("cross-col:") || id.startsWith("cross-col-exped:") || id.startsWith("cross-group-col:") || id.startsWith("cross-group-col-exped:");
    }

    /**
     * Cross total columns are not expandable.
     */
    public static final boolean isExpandableColumn(String id) {
        return id.startsWith("col:") || id.startsWith("group-col:") || isExpandableCrossColumn(id) || id.startsWith("matrix:") || id.startsWith("matrix-group-col:");
    }

    public static final boolean isExpandedColumn(String id) {
        return id.startsWith("colexp:") || id.startsWith("group-colexp:") || id.startsWith("cross-colexp:") || id.startsWith("cross-group-colexp:") || id.startsWith("matrix-colexp:") || id.startsWith("matrix-group-colexp:");
    }

    public static final boolean isDraggableColumn(String id) {
        return id.startsWith("col:") || id.startsWith("matrix:");
    }

    public static final boolean isMeasuresColumn(String id) {
        return id.equals("measures");
    }

    /**
     * "matrix-group-col:" ids do not match, since the character after "matrix" is '-' rather than
     * ':'.
     */
    public static final boolean isMatrixColumn(String id) {
        return id.startsWith("matrix:");
    }

    /**
     * Resizable are dimension, basic, grouped, cross, cross total and matrix columns plus their
     * expanded forms, but not "dimensions", "measures", "count:" or "count-expand".
     */
    public static final boolean isResizableColumn(String id) {
        return id.startsWith("dim:") || id.startsWith("dataexp-dim:") ||
                id.startsWith("col:") || id.startsWith("colexp:") ||
                id.startsWith("group-col:") || id.startsWith("group-colexp:") ||
                id.startsWith("cross-total:") || id.startsWith("cross-group-total:") ||
                id.startsWith("cross-col:") || id.startsWith("cross-colexp:") ||
                id.startsWith("cross-group-col:") || id.startsWith("cross-group-colexp:") ||
                id.startsWith("matrix:") || id.startsWith("matrix-colexp:") ||
                id.startsWith("matrix-group-col:") || id.startsWith("matrix-group-colexp:");
    }

    /**
     * Two cases: a diveable row in a dimension column, or a measure row in the measures or a
     * dimension column. ("data", "dim:x") and ("measure:m", "measures") are true, but ("data",
     * "measures") is false.
     */
    public static final boolean isRowMenuCell(String rowId, String colId) {
        return (isDiveableRow(rowId) && (isDimensionColumn(colId) || isAllDimensionsColumn(colId))) ||
                ((isMeasureRow(rowId) || isGroupedMeasureRow(rowId) || isGroupMeasureHeaderRow(rowId)) && (isMeasuresColumn(colId) || isDimensionColumn(colId)));
    }

    /**
     * Any header row counts here, while the icon cell below needs exactly "head".
     */
    public static final boolean isDimensionCountExpandHeaderCell(String rowId, String colId) {
        return isHeaderRow(rowId) && colId.equals("count-expand");
    }

    public static final boolean isDimensionCountExpandIconCell(String rowId, String colId) {
        return rowId.equals("head") && colId.equals("count-expand");
    }

    /**
     * True when any id in the list carries the prefix; a null list gives false.
     */
    public static final boolean isCrossHeaderCell(List<String> rowIds) {
        if (rowIds == null) {
            return false;
        }
        return rowIds.stream().anyMatch(rowId -> rowId.startsWith("cross-cell:"));
    }

    public static final boolean isGroupHeaderCell(List<String> rowIds) {
        if (rowIds == null) {
            return false;
        }
        return rowIds.stream().anyMatch(rowId -> rowId.startsWith("group-cell:"));
    }

    /**
     * colId is ignored, so every column of a header row qualifies.
     */
    public static final boolean isColumnMenuCell(String rowId, String colId) {
        return isHeaderRow(rowId);
    }

    /**
     * Subtotal rows are excluded: ("subtotals:a", "count:b") is false while ("data", "count:b") is
     * true.
     */
    public static final boolean isDiveableDimensionCountCell(String rowId, String colId) {
        return isDiveableRow(rowId) && !rowId.startsWith("subtotals:") && isDimensionCountColumn(colId);
    }

    /**
     * Expanded "colexp:" columns and "matrix-group-col:" columns are not data cells.
     */
    public static final boolean isDataCell(String rowId, String colId) {
        return !AnalysisIdUtils.isHeaderRow(rowId) && (colId.startsWith("col:") || colId.startsWith("group-col:") || colId.startsWith("matrix:"));
    }

    /**
     * Uses the expandable cross test, so cross total columns never form cross cells.
     */
    public static final boolean isCrossCell(String rowId, String colId) {
        return !AnalysisIdUtils.isHeaderRow(rowId) && AnalysisIdUtils.isExpandableCrossColumn(colId);
    }

    public static final boolean isCrossTotalColumn(String id) {
        return id.startsWith("cross-total:");
    }

    public static final boolean isCrossGroupTotalColumn(String id) {
        return id.startsWith("cross-group-total:");
    }

    public static final boolean isMatrixGroupColumn(String id) {
        return id.startsWith("matrix-group-col:");
    }
}
