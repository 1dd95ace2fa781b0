/*
 * Filters the table file's quickview list in place, keeping entries whose quickview name is
 * contained in a name list taken from the table. A missing quickviews block is left alone, and the
 * result is always true.
 */
package com.zallabex.analysis.clean;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.List;

class CleanQuickviews {
    static boolean clean(AnalysisServerTable table) {
        AnalysisTableGrammar.TableQuickviews tc = table.getTableFile().getQuickviews();
        if (tc != null) {
            List<Name> availableDimensions = table.getAvailableDimensions();
            tc.setQuickviews(tc.getQuickviews().stream().filter(d -> {
                boolean valid = true;
                if (!availableDimensions.contains(new Name(d.getQuickviewName()))) {
                    valid = false;
                }
                return valid;
            }).toList());
        }
        return true;
    }
}
