/*
 * Cleans a matrix window's rows and columns against the table's available matrix rows, matrix
 * columns and dimensions, rewriting the lists in place. Row expands are pruned with
 * CleanDiveWindow.cleanDimensionsBase, and crosses among the columns are filtered by dimension and
 * by column. Unlike the dive window, emptying either the rows or the columns makes the result
 * false, which leads the caller to remove the window. An absent rows or columns block leaves the
 * result true.
 */
package com.zallabex.analysis.clean;

import com.zallabex.analysis.config.server.AnalysisServerMatrixWindow;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.List;

class CleanMatrixWindow {
    static boolean clean(AnalysisServerMatrixWindow window) {
        boolean valid = true;
        AnalysisTableGrammar.MatrixWindowRows dr1 = window.window.getRows();
        if (dr1 != null) {
            List<Name> availableMatrixRows = window.table.getAvailableMatrixRows();
            List<AnalysisTableGrammar.MatrixWindowRowItem> out = dr1.getRows().stream().filter(item -> {
                boolean include = true;
                // A plain row is kept by its name alone. Its expand is cleaned even when the row
                // itself is dropped, and an expand with no surviving direct dimension is removed
                // without affecting the row.
                if (item instanceof AnalysisTableGrammar.MatrixWindowRow d) {
                    if (!availableMatrixRows.contains(new Name(d.getRowName()))) {
                        include = false;
                    }
                    AnalysisTableGrammar.MatrixWindowRowExpand mre = d.getExpand();
                    if (mre != null) {
                        if (!CleanDiveWindow.cleanDimensionsBase(window.table, mre)) {
                            d.setExpand(null);
                        }
                    }
                } else if (item instanceof AnalysisTableGrammar.MatrixWindowRowGroup d) {
                    if (!availableMatrixRows.contains(new Name(d.getGroupName()))) {
                        include = false;
                    }
                } else {
                    // Any other row item type is treated as a programming error rather than
                    // silently dropped.
                    throw new BugError("unexpected row type " + item.getSdl().getName());
                }
                return include;
            }).toList();

            // An empty row list marks the window invalid, and the empty list is still stored.
            if (out.isEmpty()) {
                valid = false;
            }
            dr1.setRows(out);
        }
        AnalysisTableGrammar.MatrixWindowColumns dc1 = window.window.getColumns();
        if (dc1 != null) {
            List<Name> availableMatrixColumns = window.table.getAvailableMatrixColumns();
            List<AnalysisTableGrammar.MatrixWindowColumnItem> out = dc1.getColumns().stream().filter(item -> {
                boolean include = true;
                if (item instanceof AnalysisTableGrammar.MatrixWindowColumn d) {
                    if (!availableMatrixColumns.contains(new Name(d.getColumnName()))) {
                        include = false;
                    }
                } else if (item instanceof AnalysisTableGrammar.MatrixWindowColumnGroup d) {
                    if (!availableMatrixColumns.contains(new Name(d.getGroupName()))) {
                        include = false;
                    }
                } else if (item instanceof AnalysisTableGrammar.MatrixWindowCross d) {
                    // A cross needs at least one available dimension and at least one column found
                    // in the available matrix columns; both lists are written back even when the
                    // cross is then dropped. There is no flattening here, so a cross without
                    // dimensions is discarded along with its columns.
                    List<Name> availableDimensions = window.table.getAvailableDimensions();
                    AnalysisTableGrammar.DiveWindowCrossDimensions dsr2 = d.getDimensions();
                    List<AnalysisTableGrammar.DiveWindowDimension> dsr3 = dsr2.getDimensions().stream().filter(d2 -> {
                        return availableDimensions.contains(new Name(d2.getDimensionName()));
                    }).toList();
                    if (dsr3.isEmpty()) {
                        include = false;
                    }
                    dsr2.setDimensions(dsr3);
                    AnalysisTableGrammar.MatrixWindowCrossColumns dcr2 = d.getColumns();
                    List<AnalysisTableGrammar.MatrixWindowCrossColumnItem> dcr3 = dcr2.getColumns().stream().filter(d2 -> {
                        Name name = null;
                        if (d2 instanceof AnalysisTableGrammar.MatrixWindowCrossColumn dcr4) {
                            name = new Name(dcr4.getColumnName());
                        } else if (d2 instanceof AnalysisTableGrammar.MatrixWindowCrossColumnGroup dcr4) {
                            name = new Name(dcr4.getGroupName());
                        }
                        return availableMatrixColumns.contains(name);
                    }).toList();
                    if (dcr3.isEmpty()) {
                        include = false;
                    }
                    dcr2.setColumns(dcr3);
                } else {
                    throw new BugError("unexpected column type " + item.getSdl().getName());
                }
                return include;
            }).toList();
            // For example, columns [a, cross(x; b)] with only b available and x unavailable: a is
            // dropped by name and the cross is dropped for lacking dimensions, so the list is
            // empty and the window is reported invalid.
            if (out.isEmpty()) {
                valid = false;
            }
            dc1.setColumns(out);
        }
        return valid;
    }
}
