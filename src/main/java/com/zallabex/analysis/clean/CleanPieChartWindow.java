/*
 * Tests a pie chart window's single dimension and single chart column against the table's
 * available dimensions and dive columns. If either is missing, the window is reported invalid so
 * the caller removes it. Neither value is changed; only the actions list is rewritten, and an
 * empty actions list detaches the actions block.
 */
package com.zallabex.analysis.clean;

import com.zallabex.analysis.config.server.AnalysisServerPieChartWindow;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.List;

class CleanPieChartWindow {
    static boolean clean(AnalysisServerPieChartWindow window) {
        boolean valid = true;
        List<Name> availableDimensions = window.table.getAvailableDimensions();
        AnalysisTableGrammar.DiveWindowDimension d1 = window.window.getDimension();
        if (!availableDimensions.contains(new Name(d1.getDimensionName()))) {
            valid = false;
        }
        List<Name> availableDiveColumns = window.table.getAvailableDiveColumns();
        AnalysisTableGrammar.ChartColumn c1 = window.window.getColumn();
        if (!availableDiveColumns.contains(new Name(c1.getColumnName()))) {
            valid = false;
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
