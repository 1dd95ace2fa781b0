/*
 * Reports whether a named quickview is offered by the resolved table and whether it currently sits
 * in that table's filter bar, returning both answers as booleans in one JSON object without
 * changing any state.
 */
package com.zallabex.jconnector.ai.tools.datafetch;

import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.jconnector.ai.tools.ToolUtils;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import org.json.JSONObject;

/**
 * Returns the availability and selection state of a named quickview/filter.
 *
 * Tool args: { "filter": "name" }
 * Tool result: { "available": true|false, "selected": true|false }
 */
public class FilterStateFetch extends AuroraAiChatToolDataFetch {

    public static final String NAME = "filter-state";

    @Override
    public JSONObject computeData(
        final CompiledAnalysis analysis,
        final AnalysisTableGrammar.AnalysisTableFile diveFile,
        final JSONObject argsJson) throws Exception {

        // getString throws when the "filter" argument is missing or not a string, so such a call
        // fails rather than reporting false for both flags.
        final String quickviewName = argsJson.getString("filter");
        final AnalysisClientTable clientTable = ToolUtils.resolveTableContext(analysis, diveFile).clientTable();
        final Name qvName = new Name(quickviewName);

        // Both flags are plain membership tests of the same Name against two separate lists, so
        // each is computed independently of the other.
        return new JSONObject()
            .put("available", clientTable.getAvailableQuickviews().contains(qvName))
            .put("selected",  clientTable.getSelectedQuickviews().contains(qvName));
    }
}
