/*
 * Dispatches a server window to the cleaner for its concrete type and passes back that cleaner's
 * verdict, where false means the window should be removed.
 */
package com.zallabex.analysis.clean;

import com.zallabex.analysis.config.server.AnalysisServerDiveWindow;
import com.zallabex.analysis.config.server.AnalysisServerLinearChartWindow;
import com.zallabex.analysis.config.server.AnalysisServerMatrixWindow;
import com.zallabex.analysis.config.server.AnalysisServerPieChartWindow;
import com.zallabex.analysis.config.server.AnalysisServerWindow;
import com.zallabex.springboard.util.BugError;

class CleanWindow {
    static boolean clean(AnalysisServerWindow window) {
        if (window instanceof AnalysisServerDiveWindow sdw) {
            return CleanDiveWindow.clean(sdw);
        } else if (window instanceof AnalysisServerMatrixWindow smw) {
            return CleanMatrixWindow.clean(smw);
        } else if (window instanceof AnalysisServerLinearChartWindow smw) {
            return CleanLinearChartWindow.clean(smw);
        } else if (window instanceof AnalysisServerPieChartWindow smw) {
            return CleanPieChartWindow.clean(smw);
        }
        // A window of any other type raises BugError naming its simple class, so a new window type
        // must be added here before tables containing it can be cleaned.
        throw new BugError("window type \"" + window.getClass().getSimpleName() + "\"");
    }
}
