/*
 * Holds the parts of a compiled analysis that its subclasses share: source info, quickview
 * results, parent infos, skin, both error lists, window index, labels and an optional changed
 * table. Subclasses build their JSON by calling toJsonInternal and adding their own keys. They
 * parse JSON with the protected static getters, each of which reads one key of the same object.
 * Several optional parts are left out on write when empty, and their getters turn a missing key
 * back into an empty list, map or Optional.
 */
package com.zallabex.analysis.compile;

import com.zallabex.analysis.source.SourceInfo;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.springboard.data.runner.QueryError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CompiledAnalysisBase {
    public static final String TABLE_TITLE_LABEL_KEY = "TABLE_TITLE";
    public static final String TABLE_SUBTITLE_LABEL_KEY = "TABLE_SUBTITLE";
    public static final String TABLE_ENDNOTE_LABEL_KEY = "TABLE_ENDNOTE";

    public static final String CURRENT_DATE_QUICKVIEW_LABEL_KEY = "CURRENT_DATE_QUICKVIEW";
    public static final String CALENDAR_QUICKVIEW_LABEL_KEY = "CALENDAR_QUICKVIEW";
    public static final String QUICKVIEW_LABEL_KEY_PREFIX = "QUICKVIEW:";
    public static final String DIMENSION_LABEL_KEY_PREFIX = "DIMENSION:";
    public static final String DIVE_COLUMN_LABEL_KEY_PREFIX = "DIVE_COLUMN:";
    public static final String MATRIX_ROW_LABEL_KEY_PREFIX = "MATRIX_ROW:";
    public static final String DIVE_COLUMN_EXPAND_LABEL_KEY_PREFIX = "DIVE_COLUMN_EXPAND:";
    public static final String MATRIX_COLUMN_LABEL_KEY_PREFIX = "MATRIX_COLUMN:";
    public static final String MATRIX_COLUMN_EXPAND_LABEL_KEY_PREFIX = "MATRIX_COLUMN_EXPAND:";

    public final SourceInfo sourceInfo;
    public final List<QuickviewResult> quickviewResults;
    public final List<ParentInfo> parentInfos;
    public final AnalysisTableGrammar.AnalysisTableSkinFile skin;
    public final List<QueryError> queryErrors;
    public final List<DiError> compileErrors;
    public final OptionalInt windowIndex;
    public final Map<String, String> labels;
    public final Optional<AnalysisTableGrammar.AnalysisTableFile> changedTable;

    /**
     * Stores the arguments by reference without copying, so the caller and this object share the
     * same lists and map.
     */
    protected CompiledAnalysisBase(SourceInfo sourceInfo,
                                   List<QuickviewResult> quickviewResults,
                                   List<ParentInfo> parentInfos,
                                   AnalysisTableGrammar.AnalysisTableSkinFile skin,
                                   List<QueryError> queryErrors,
                                   List<DiError> compileErrors,
                                   OptionalInt windowIndex,
                                   Map<String, String> labels,
                                   Optional<AnalysisTableGrammar.AnalysisTableFile> changedTable) {
        this.sourceInfo = sourceInfo;
        this.quickviewResults = quickviewResults;
        this.parentInfos = parentInfos;
        this.skin = skin;
        this.queryErrors = queryErrors;
        this.compileErrors = compileErrors;
        this.windowIndex = windowIndex;
        this.labels = labels;
        this.changedTable = changedTable;
    }

    /**
     * Copy constructor that shares every field with base, including its lists and map.
     */
    protected CompiledAnalysisBase(CompiledAnalysisBase base) {
        this.sourceInfo = base.sourceInfo;
        this.quickviewResults = base.quickviewResults;
        this.parentInfos = base.parentInfos;
        this.skin = base.skin;
        this.queryErrors = base.queryErrors;
        this.compileErrors = base.compileErrors;
        this.windowIndex = base.windowIndex;
        this.labels = base.labels;
        this.changedTable = base.changedTable;
    }

    public abstract CompiledAnalysisBase withoutChangedTable();

    public abstract JSONObject toJson(boolean includeStack, boolean includeLocation);

    protected static SourceInfo getSourceInfoFromJson(JSONObject json) {
        return SourceInfo.fromJson(json.getJSONObject("sourceInfo"));
    }

    protected static List<QuickviewResult> getQuickviewResultsFromJson(JSONObject json) {
        // quickviewResults and parentInfos are required keys: getJSONArray throws when they are
        // missing, unlike the optional keys read further down.
        var jsonArray = json.getJSONArray("quickviewResults");
        List<QuickviewResult> quickviewResults = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            quickviewResults.add(QuickviewResult.fromJson(jsonArray.getJSONObject(i)));
        }
        return quickviewResults;
    }

    protected static AnalysisTableGrammar.AnalysisTableSkinFile getSkinFromJson(JSONObject json) {
        AnalysisTableGrammar.AnalysisTableSkinFile skin = null;
        // A missing skin, or one written in string form by toJsonInternal with includeLocation
        // false, reads back as null.
        var skinJson = json.optJSONObject("skin");
        if (skinJson != null) {
            skin = AnalysisTableGrammar.AnalysisTableSkinFile.attach(SDLTag.fromJson(skinJson));
        }
        return skin;
    }

    protected static List<ParentInfo> getParentInfosFromJson(JSONObject json) {
        var jsonArray = json.getJSONArray("parentInfos");
        List<ParentInfo> parentInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            parentInfos.add(ParentInfo.fromJson(jsonArray.getJSONObject(i)));
        }
        return parentInfos;
    }

    protected static OptionalInt getWindowIndexFromJson(JSONObject json) {
        // An empty window index is written as null, which leaves the key out entirely
        var windowIndexObject = json.opt("windowIndex");
        // Only an Integer value counts; any other type, or a missing key, gives an empty
        // OptionalInt.
        if (windowIndexObject instanceof Integer) {
            return OptionalInt.of((Integer)windowIndexObject);
        } else {
            return OptionalInt.empty();
        }
    }

    protected static Map<String, String> getLabelsFromJson(JSONObject json) {
        // Absent labels give an empty mutable HashMap, never null; getString throws if any label
        // value is not a string.
        Map<String, String> labelsMap = new HashMap<String, String>();
        var labels = json.optJSONObject("labels");
        if (labels != null) {
            for (var key : labels.keySet()) {
                labelsMap.put(key, labels.getString(key));
            }
        }
        return labelsMap;
    }

    /**
     * CompiledAnalysis.fromJson does not use this getter, because it rebuilds query errors from
     * its query results; an absent key gives an empty list.
     */
    protected static List<QueryError> getQueryErrorsFromJson(JSONObject json) {
        var queryErrorsJson = json.optJSONArray("queryErrors");
        List<QueryError> queryErrors = new ArrayList<>();
        if (queryErrorsJson != null) {
            for (int i = 0; i < queryErrorsJson.length(); i++) {
               queryErrors.add(QueryError.fromJson(queryErrorsJson.getJSONObject(i)));
            }
        }
        return queryErrors;
    }

    protected static List<DiError> getCompileErrorsFromJson(JSONObject json) {
        var diErrorsJson = json.optJSONArray("compileErrors");
        List<DiError> diErrors = new ArrayList<>();
        if (diErrorsJson != null) {
            for (int i = 0; i < diErrorsJson.length(); i++) {
                diErrors.add(DiError.fromJson(diErrorsJson.getJSONObject(i)));
            }
        }
        return diErrors;
    }

    protected static Optional<AnalysisTableGrammar.AnalysisTableFile> getChangedTableFileFromJson(JSONObject json) {
        AnalysisTableGrammar.AnalysisTableFile changedTableFile = null;
        // As with the skin, only the object form is parsed; a missing or string-form changedTable
        // gives Optional.empty().
        var changedTableFileJson = json.optJSONObject("changedTable");
        if (changedTableFileJson != null) {
            changedTableFile = AnalysisTableGrammar.AnalysisTableFile.attach(SDLTag.fromJson(changedTableFileJson));
        }
        return Optional.ofNullable(changedTableFile);
    }


    /**
     * Builds the shared part of the JSON that subclasses extend. includeLocation chooses between
     * the SDL's JSON form and its string form for the skin and the changed table, and is also
     * passed to sourceInfo. includeStack is passed to the toJson of every error.
     */
    protected JSONObject toJsonInternal(boolean includeStack, boolean includeLocation) {
        JSONObject json = new JSONObject();

        json.put("sourceInfo", sourceInfo.toJson(includeLocation));
        // These two lists are always written, even when empty, since their getters require the
        // keys.
        json.put("quickviewResults", quickviewResults.stream().map(QuickviewResult::toJson).toList());
        json.put("parentInfos", parentInfos.stream().map(ParentInfo::toJson).toList());
        json.put("windowIndex", windowIndex.isPresent() ? windowIndex.getAsInt() : null);

        if (skin != null) {
            json.put("skin", includeLocation ? this.skin.getSdl().toJson(true) : this.skin.getSdl().toString(true));
        }
        // Empty error lists and an empty label map are left out; their getters treat a missing key
        // as empty, so a round trip still yields empty collections.
        if (!queryErrors.isEmpty()) {
            var queryErrorJson = queryErrors.stream().map(q -> q.toJson(includeStack)).toList();
            json.put("queryErrors", queryErrorJson);
        }
        if (!compileErrors.isEmpty()) {
            json.put("compileErrors", compileErrors.stream().map(r -> r.toJson(includeStack)).toList());
        }
        if (!labels.isEmpty()) {
            json.put("labels", labels);
        }
        if (this.changedTable.isPresent()) {
            json.put("changedTable", includeLocation ? this.changedTable.get().getSdl().toJson() : this.changedTable.get().getSdl().toString());
        }
        return json;
    }
}
