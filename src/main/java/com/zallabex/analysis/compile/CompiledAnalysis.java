/*
 * Holds a compiled analysis together with its converted file, query id map and query results, and
 * round-trips it through JSON. fromJson reads the shared fields through the base class helpers and
 * then the three extra fields. toJson starts from the base class output and adds those fields.
 * Query errors are not stored on their own but copied from the query results at construction, so
 * each instance carries the errors of its own results.
 */
package com.zallabex.analysis.compile;

import com.zallabex.analysis.source.SourceInfo;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.data.runner.QueryResults;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import org.json.JSONObject;

public class CompiledAnalysis extends CompiledAnalysisBase {
    public final SpringboardGrammar.SpringboardFileBase convertedFile;
    public final QueryIdsMap queryIdsMap;
    public final QueryResults queryResults;

    CompiledAnalysis(SourceInfo sourceInfo,
                     List<QuickviewResult> quickviewResults,
                     List<ParentInfo> parentInfos,
                     AnalysisTableGrammar.AnalysisTableSkinFile skin,
                     QueryResults queryResults,
                     List<DiError> errors,
                     OptionalInt windowIndex,
                     Map<String, String> labels,
                     Optional<AnalysisTableGrammar.AnalysisTableFile> changedTable,
                     SpringboardGrammar.SpringboardFileBase convertedFile,
                     QueryIdsMap queryIdsMap) {
        // The base's queryErrors list is a new ArrayList copied from queryResults.getErrors(),
        // which is why fromJson never reads the queryErrors key: it is rebuilt from queryResults.
        super(sourceInfo, quickviewResults, parentInfos, skin, new ArrayList<>(queryResults.getErrors()), errors, windowIndex, labels, changedTable);
        this.convertedFile = convertedFile;
        this.queryIdsMap = queryIdsMap;
        this.queryResults = queryResults;
    }

    public CompiledAnalysis withoutChangedTable() {
        // Rebuilds from the same fields with an empty changedTable; queryErrors is copied again
        // from queryResults by the constructor rather than taken from this instance.
        return new CompiledAnalysis(sourceInfo, quickviewResults, parentInfos, skin, queryResults, compileErrors, windowIndex, labels, Optional.empty(), convertedFile, queryIdsMap);
    }

    static public CompiledAnalysis fromJson(JSONObject json) {
        var sourceInfo = getSourceInfoFromJson(json);
        var quickviewResults = getQuickviewResultsFromJson(json);
        var skin = getSkinFromJson(json);
        var parentInfos = getParentInfosFromJson(json);
        var windowIndex = getWindowIndexFromJson(json);
        var labels = getLabelsFromJson(json);
        var compileErrors = getCompileErrorsFromJson(json);
        var changedTable = getChangedTableFileFromJson(json);

        // Only the object form that toJson writes when includeLocation is true is read back;
        // optJSONObject gives null for the string form, which leaves convertedFile null.
        SpringboardGrammar.SpringboardFileBase convertedFile = null;
        var convertedFileJson = json.optJSONObject("convertedFile");
        if (convertedFileJson != null) {
            convertedFile = SpringboardGrammar.SpringboardFileBase.attach(SDLTag.fromJson(convertedFileJson));
        }

        // Unlike convertedFile, these two keys are required, and getJSONObject throws if either is
        // missing.
        var queryIdsMap = QueryIdsMap.fromJson(json.getJSONObject("queryIdsMap"));
        var queryResults = QueryResults.fromJson(json.getJSONObject("queryResults"));

        return new CompiledAnalysis(sourceInfo, quickviewResults, parentInfos, skin, queryResults,
            compileErrors, windowIndex, labels, changedTable, convertedFile, queryIdsMap);
    }

    public JSONObject toJson(boolean includeStack, boolean includeLocation) {
        return toJson(includeStack, includeLocation, false);
    }

    public JSONObject toJson(boolean includeStack, boolean includeLocation, boolean extendedInfo) {
        return toJson(includeStack, includeLocation, extendedInfo, false);
    }

    public JSONObject toJson(boolean includeStack, boolean includeLocation, boolean extendedInfo, boolean omitHashValue) {
        JSONObject json = toJsonInternal(includeStack, includeLocation);
        if (convertedFile != null) {
            json.put("convertedFile", includeLocation ? convertedFile.getSdl().toJson(true) : convertedFile.getSdl().toString(true));
        }
        json.put("queryIdsMap", queryIdsMap.toJson());
        json.put("queryResults", queryResults.toJson(includeStack, false, extendedInfo, true));
        // The hash is taken from the JSON before the hashCode key itself is added.
        if (!omitHashValue) json.put("hashCode", json.hashCode());
        return json;
    }

    /**
     * Returns json2 with every key whose non-null value equals json1's value under the same key
     * replaced by the marker string keepPreviousValue; keys found only in json1 are dropped. For
     * json1 {a:1,b:2} and json2 {a:1,b:3} the result is {a:"keepPreviousValue",b:3}. If either
     * argument is null, json2 is returned as it is.
     */
    public static JSONObject omitMatchingFields(JSONObject json1, JSONObject json2) {
        if (json1 == null || json2 == null) {
            return json2;
        }
        JSONObject result = new JSONObject();
        for (String key : json2.keySet()) {
            Object value = json2.get(key);
            if (value != null && json1.has(key) && value.equals(json1.get(key))) {
                result.put(key, "keepPreviousValue");
            } else {
                result.put(key, value);
            }
        }
        return result;
    }
}
