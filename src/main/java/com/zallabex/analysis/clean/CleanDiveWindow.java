/*
 * Cleans a dive window against its table's available dimensions and dive columns, changing the
 * window's grammar objects in place. The dimension block is pruned through cleanDimensionsBase,
 * which recurses through nested expands; the matrix cleaner reuses that method for row expands.
 * Columns, groups and crosses are filtered, and a cross that loses every dimension is flattened
 * into plain columns. The result is false only when the dimension block loses all its direct
 * dimensions, and that makes TableCleaner remove the window.
 */
package com.zallabex.analysis.clean;

import com.zallabex.analysis.config.server.AnalysisServerDiveWindow;
import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

class CleanDiveWindow {
    static boolean clean(AnalysisServerDiveWindow window) {
        boolean valid = true;
        AnalysisTableGrammar.DiveWindowDimensions dsr = window.window.getDimensions();
        if (dsr != null) {
            // A false result means no top-level dimension survived, so the block is dropped and
            // the window is reported invalid; its expands have already been cleaned by then.
            if (!cleanDimensionsBase(window.table, dsr)) {
                valid = false;
                window.window.setDimensions(null);
            }
        }
        AnalysisTableGrammar.DiveWindowColumns dcr = window.window.getColumns();
        if (dcr != null) {
            List<Name> availableDiveColumns = window.table.getAvailableDiveColumns();
            // Survivors are collected in out in their original order. Items are appended from
            // inside the forEach, so flattened cross columns appear where the cross stood.
            List<AnalysisTableGrammar.DiveWindowColumnItem> out = new ArrayList<>();
            dcr.getColumns().stream().forEach(item -> {
                boolean include = true;
                if (item instanceof AnalysisTableGrammar.DiveWindowColumn d) {
                    if (!availableDiveColumns.contains(new Name(d.getColumnName()))) {
                        include = false;
                    }
                } else if (item instanceof AnalysisTableGrammar.DiveWindowColumnGroup d) {
                    if (!availableDiveColumns.contains(new Name(d.getGroupName()))) {
                        include = false;
                    }
                } else if (item instanceof AnalysisTableGrammar.DiveWindowCross d) {
                    List<Name> availableDimensions = window.table.getAvailableDimensions();
                    AnalysisTableGrammar.DiveWindowCrossDimensions dsr2 = d.getDimensions();
                    // Cross dimensions are checked against available dimensions, not dive columns.
                    // The cross is kept only if at least one dimension and at least one of its
                    // columns survive.
                    List<AnalysisTableGrammar.DiveWindowDimension> dsr3 = dsr2.getDimensions().stream().filter(d2 -> {
                        return availableDimensions.contains(new Name(d2.getDimensionName()));
                    }).toList();
                    if (dsr3.isEmpty()) {
                        include = false;
                    }
                    dsr2.setDimensions(dsr3);
                    AnalysisTableGrammar.DiveWindowCrossColumns dcr2 = d.getColumns();
                    List<AnalysisTableGrammar.DiveWindowCrossColumnItem> dcr3 = dcr2.getColumns().stream().filter(d2 -> {
                        Name name = null;
                        if (d2 instanceof AnalysisTableGrammar.DiveWindowCrossColumn dcr4) {
                            name = new Name(dcr4.getColumnName());
                        } else if (d2 instanceof AnalysisTableGrammar.DiveWindowCrossColumnGroup dcr4) {
                            name = new Name(dcr4.getGroupName());
                        }
                        return availableDiveColumns.contains(name);
                    }).toList();
                    if (dcr3.isEmpty()) {
                        include = false;
                    } else if (dsr3.isEmpty()) {
                        // a cross without dimensions keeps its columns as plain columns
                        for (AnalysisTableGrammar.DiveWindowCrossColumnItem dcr4 : dcr3) {
                            if (dcr4 instanceof AnalysisTableGrammar.DiveWindowCrossColumnGroup dcr5) {
                                out.add(new AnalysisTableGrammar.DiveWindowColumnGroup(dcr5.getGroupName()));
                            } else if (dcr4 instanceof AnalysisTableGrammar.DiveWindowCrossColumn dcr5) {
                                out.add(new AnalysisTableGrammar.DiveWindowColumn(dcr5.getColumnName()));
                            }
                        }
                    }
                    dcr2.setColumns(dcr3);
                } else {
                    throw new BugError("unexpected column type " + item.getSdl().getName());
                }
                if (include) {
                    out.add(item);
                }
            });
            // An empty result removes the columns block from the window, but the window itself
            // stays valid; out is still written into the detached block.
            if (out.isEmpty()) {
                window.window.setColumns(null);
            }
            dcr.setColumns(out);
        }
        AnalysisTableGrammar.Actions actions = window.window.getActions();
        if (actions != null) {
            List<AnalysisTableGrammar.Action> out = actions.getActions().stream().toList();
            if (out.isEmpty()) {
                window.window.setActions(null);
            }
            actions.setActions(out);
        }
        return valid;
    }
    
    /**
     * Keeps the dimensions found in available dimensions and, recursively, only those expands
     * whose own clean returns true, then writes both lists back. It returns false when no direct
     * dimension survives, even if expands remain. For example, dimensions [x] with x unavailable
     * and one valid expand yield an empty dimension list, one expand, and false.
     */
    static boolean cleanDimensionsBase(AnalysisServerTable table, AnalysisTableGrammar.DiveWindowDimensionsBase dsr) {
        boolean valid = true;
        List<Name> availableDimensions = table.getAvailableDimensions();
        List<AnalysisTableGrammar.DiveWindowDimension> out1 = dsr.getDimensions().stream().filter(d2 -> {
            return availableDimensions.contains(new Name(d2.getDimensionName()));
        }).toList();
        if (out1.isEmpty()) {
            valid = false;
        }
        // Each expand is cleaned in place as a side effect of the filter, before its own result
        // decides whether it is kept.
        List<AnalysisTableGrammar.DiveWindowDimensionExpand> out2 = dsr.getExpands().stream().filter(ex -> {
            return cleanDimensionsBase(table, ex);
        }).toList();
        dsr.setDimensions(out1);
        dsr.setExpands(out2);
        return valid;
    }
}
