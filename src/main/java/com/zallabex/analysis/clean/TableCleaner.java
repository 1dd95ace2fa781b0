/*
 * Runs the table-level cleaners for config, dimension counts and quickviews, then cleans each
 * window and removes those reported invalid, with all steps timed by a DiTimer.
 */
package com.zallabex.analysis.clean;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.analysis.config.server.AnalysisServerWindow;
import com.zallabex.spectre.DiTimer;

import java.util.List;

public class TableCleaner {
    public static void cleanTable(AnalysisServerTable table) {
        try (DiTimer timer = new DiTimer()) {
            CleanConfig.clean(table);
            CleanDimensionCounts.clean(table);
            CleanQuickviews.clean(table);
            List<AnalysisServerWindow> windows = table.getWindows();
            // Walks backwards so that removing index i from the table file's window list does not
            // shift windows not yet visited. table.getWindows() must line up index for index with
            // that list.
            for (int i = windows.size() - 1; i >= 0; i--) {
                AnalysisServerWindow w = windows.get(i);
                if (!CleanWindow.clean(w)) {
                    table.getTableFile().getWindows().windowsRemove(i);
                }
            }
            timer.stop("Cleaned table");
        }
    }
}
