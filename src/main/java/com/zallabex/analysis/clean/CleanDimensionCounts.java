/*
 * Filters the table file's dimension counts in place, keeping only counts whose dimension name
 * appears in the table's available dimensions, compared through contains and Name equality. It
 * does nothing when the file has no counts block and always returns true.
 */
package com.zallabex.analysis.clean;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.List;

class CleanDimensionCounts {
    static boolean clean(AnalysisServerTable table) {
        AnalysisTableGrammar.DimensionCounts dc = table.getTableFile().getDimensionCounts();
        if (dc != null) {
            List<Name> availableDimensions = table.getAvailableDimensions();
            dc.setDimensionCounts(dc.getDimensionCounts().stream().filter(d -> {
                boolean valid = true;
                if (!availableDimensions.contains(new Name(d.getDimensionName()))) {
                    valid = false;
                }
                return valid;
            }).toList());
        }
        return true;
    }
}
