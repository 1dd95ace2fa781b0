package com.zallabex.jconnector.ai.tools.datafetch;

import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.analysis.config.client.AnalysisClientDimensionQuickview;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.jconnector.ai.tools.ToolUtils;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Returns the live population values for a dimension filter (quickview).
 *
 * Only works for filters currently in the filter bar (selected quickviews).
 * If the filter is not selected, throws an error — add it first via view_add_filter.
 * Values are always read from the live AnalysisClientDimensionQuickview — never
 * from page data.
 *
 * Tool args:
 *   filter (required) — quickview name
 *   search — case-insensitive substring filter on value text
 *   limit  — max values to return (default 50)
 *   selected_only — only return selected values (default false)
 *
 * Tool result JSON:
 *   type       — "dimension"
 *   values     — [{ value, selected }]  (selected omitted when selected_only)
 *   matchCount — count matching the filter string
 */
public class FilterValuesFetch extends AuroraAiChatToolDataFetch {

    private static final int DEFAULT_LIMIT = 50;

    public static final String NAME = "filter-values";

    @Override
    public JSONObject computeData(
        final CompiledAnalysis analysis,
        final AnalysisTableGrammar.AnalysisTableFile diveFile,
        final JSONObject argsJson) throws Exception {
        final String        filter       = argsJson.getString("filter");
        // Blank names are rejected before the table context is resolved.
        if (filter.isBlank()) throw new SafeDiError("filter must not be empty");
        final String        search       = ToolArgUtils.optNonBlankString (argsJson, "search");
        final int           limit        = ToolArgUtils.optPositiveInt    (argsJson, "limit", DEFAULT_LIMIT);
        final boolean       selectedOnly = ToolArgUtils.optBoolean        (argsJson, "selected_only", false);

        final AnalysisClientTable table =
            ToolUtils.resolveTableContext(analysis, diveFile).clientTable();
        final Name qvName = new Name(filter);
        // Only filter-bar quickviews can be read. set-filter-values reports inFilterBar:false in
        // this case, but this tool fails with an error.
        if (!table.getSelectedQuickviews().contains(qvName)) {
            throw new SafeDiError(
                "Filter '" + filter + "' is not in the filter bar. " +
                "Use view_add_filter to add it first.");
        }
        // If getQuickview yields null, instanceof is false and the same not-a-dimension error is
        // thrown.
        if (!(table.getQuickview(qvName) instanceof AnalysisClientDimensionQuickview dimQv)) {
            throw new SafeDiError("Filter '" + filter + "' is not a dimension filter");
        }

        final List<DisplayCell>     population    = dimQv.getPopulation();
        final Optional<? extends Collection<Integer>> selOpt = dimQv.getSelectedIndexes();
        // An empty Optional means there is no explicit selection. selectedSet then stays null,
        // every value counts as selected, and selected_only returns the whole population.
        final Set<Integer>          selectedSet   = selOpt.isEmpty() ? null : new HashSet<>(selOpt.get());
        // Search text and cell text are both lowercased the same way, which makes the substring
        // match case-insensitive.
        final String                searchNormal  = (search != null) ? search.toLowerCase() : null;

        final List<JSONObject> matches       = new ArrayList<>();
        for (int i = 0; i < population.size(); i++) {
            final boolean isSelected = (selectedSet == null) || selectedSet.contains(i);
            if (selectedOnly && !isSelected) continue;

            final String cellStr = population.get(i).asString();
            if (searchNormal != null && !cellStr.toLowerCase().contains(searchNormal)) continue;

            final JSONObject valJson = new JSONObject();
            valJson.put("value", cellStr);
            if (!selectedOnly) valJson.put("selected", isSelected);
            matches.add(valJson);
        }

        // matchCount counts every match before the limit is applied. For example, 120 matches with
        // limit 50 give 50 values and matchCount 120.
        final int matchCount = matches.size();
        final JSONArray valArr = new JSONArray();
        for (int i = 0; i < Math.min(limit, matchCount); i++) valArr.put(matches.get(i));

        final JSONObject typeJson = new JSONObject();
        typeJson.put("type",       "dimension");
        typeJson.put("values",     valArr);
        typeJson.put("matchCount", matchCount);

        // The result is a JSON string with 2-space indent, not a nested object.
        return new JSONObject().put("result", typeJson.toString(2));
    }
}
