/*
 * Checks a linear chart window against its table. The window is reported invalid when its single
 * dimension is unavailable, while unavailable chart columns are only filtered out. The dimension
 * is tested but never removed or rewritten.
 */
package com.zallabex.analysis.clean;

import com.zallabex.analysis.config.server.AnalysisServerLinearChartWindow;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.ArrayList;
import java.util.List;

class CleanLinearChartWindow {
    static boolean clean(AnalysisServerLinearChartWindow window) {
        boolean valid = true;
        // The dimension test is the only check that decides the returned result.
        List<Name> availableDimensions = window.table.getAvailableDimensions();
        AnalysisTableGrammar.DiveWindowDimension d1 = window.window.getDimension();
        if (!availableDimensions.contains(new Name(d1.getDimensionName()))) {
            valid = false;
        }
        AnalysisTableGrammar.LinearChartColumns dr1 = window.window.getColumns();
        if (dr1 != null) {
            List<Name> availableDiveColumns = window.table.getAvailableDiveColumns();
            List<AnalysisTableGrammar.ChartColumn> out = new ArrayList<>();
            // Kept columns are collected in order. If none remain, the columns block is detached
            // from the window, which does not change the returned result.
            dr1.getColumns().stream().forEach(item -> {
                boolean include = true;
                if (!availableDiveColumns.contains(new Name(item.getColumnName()))) {
                    include = false;
                }
                if (include) {
                    out.add(item);
                }
            });
            if (out.isEmpty()) {
                window.window.setColumns(null);
            }
            dr1.setColumns(out);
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
}
