package com.zallabex.jconnector.ai.tools.datafetch;

import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.analysis.config.client.AnalysisClientDimensionQuickview;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.jconnector.ai.tools.ToolUtils;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Returns everything the client needs to perform a surgical setFilterValues call.
 *
 * Dimension filters: caller names the values to set; this tool converts names
 * to indexes against the live population and returns them pre-resolved.
 * When all=true or no values are given, no indexes/names are returned.
 *
 * Tool args: { "filter": "name", "all": bool, "values": ["string", ...] }
 * Tool result (dimension, all=false): { inFilterBar, isDimension:true, all:false, indexes:[int...], resolvedNames:[string...] }
 * Tool result (dimension, value not found): { inFilterBar, isDimension:true, all:false, notFound:string }
 * Tool result (dimension, all=true):  { inFilterBar, isDimension:true, all:true }
 * Tool result (not a dimension): { inFilterBar, isDimension:false }
 * Tool result (not in filter bar): { inFilterBar:false }
 */
public class SetFilterValuesFetch extends AuroraAiChatToolDataFetch {

    public static final String NAME = "set-filter-values";

    @Override
    public JSONObject computeData(
        final CompiledAnalysis analysis,
        final AnalysisTableGrammar.AnalysisTableFile diveFile,
        final JSONObject argsJson) throws Exception {

        final String quickviewName   = argsJson.getString("filter");
        // A null array here is handled below as select-all, whatever the reason it is null.
        final JSONArray valuesJson   = ToolArgUtils.optNonEmptyArray(argsJson, "values");
        final boolean all            = ToolArgUtils.optBoolean(argsJson, "all", false);

        final AnalysisClientTable clientTable = ToolUtils.resolveTableContext(analysis, diveFile).clientTable();
        final Name qvName = new Name(quickviewName);

        // Not in filter bar
        if (!clientTable.getSelectedQuickviews().contains(qvName)) {
            // A filter missing from the filter bar is a normal result, not an error. This is
            // checked before the filter type.
            return new JSONObject()
                .put("inFilterBar", false);
        }

        // If getQuickview yields null, instanceof is false and the filter is reported as not a
        // dimension.
        if (!(clientTable.getQuickview(qvName) instanceof AnalysisClientDimensionQuickview dimQv)) {
            // Not a dimension filter
            return new JSONObject()
                .put("inFilterBar", true)
                .put("isDimension", false);
        }

        // all=true or no values: select-all — no indexes/names needed
        if (all || valuesJson == null) {
            // all=true wins, and any values passed alongside it are ignored.
            return new JSONObject()
                .put("inFilterBar", true)
                .put("isDimension", true)
                .put("all", true);
        }

        // Server resolves string names → 0-based indexes against the live population
        final List<DisplayCell> population = dimQv.getPopulation();
        final List<Integer> indexes = new ArrayList<>();
        final List<String>  resolvedNames = new ArrayList<>();
        // indexes and resolvedNames follow the order of the requested values. A value named twice
        // yields its index twice.
        for (int i = 0; i < valuesJson.length(); i++) {
            final String name = valuesJson.getString(i);
            boolean found = false;
            // The match is exact and case-sensitive. When the population holds equal strings, the
            // first index wins.
            for (int j = 0; j < population.size(); j++) {
                if (population.get(j).asString().equals(name)) {
                    indexes.add(j);
                    resolvedNames.add(population.get(j).asString());
                    found = true;
                    break;
                }
            }
            // The first unmatched value ends the call. No partial indexes are returned, and later
            // values are not checked.
            if (!found) {
                return new JSONObject()
                    .put("inFilterBar", true)
                    .put("isDimension", true)
                    .put("all", false)
                    .put("notFound", name);
            }
        }
        return new JSONObject()
            .put("inFilterBar",    true)
            .put("isDimension",    true)
            .put("all",            false)
            .put("indexes",        new JSONArray(indexes))
            .put("resolvedNames",  new JSONArray(resolvedNames));
    }
}
