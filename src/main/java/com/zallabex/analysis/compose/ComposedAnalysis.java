/*
 * Holds a finished analysis: the compiled base fields plus the composed file, chart or table,
 * produced from them. Instances come from the full constructor, from a base plus a composed file
 * as AnalysisComposer builds them, or from fromJson. toJson writes the base fields through
 * toJsonInternal and adds the composed file under the composedFile key, which is the same key
 * fromJson reads back.
 */
package com.zallabex.analysis.compose;

import com.zallabex.analysis.compile.CompiledAnalysisBase;
import com.zallabex.analysis.compile.ParentInfo;
import com.zallabex.analysis.compile.QuickviewResult;
import com.zallabex.analysis.source.SourceInfo;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableSkinFile;
import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.compose.table.ComposedTableFile;
import com.zallabex.springboard.data.runner.QueryError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import org.json.JSONObject;

public class ComposedAnalysis extends CompiledAnalysisBase {
    /**
     * Output of the chart or table composer; being final, the same object is passed on by
     * withoutChangedTable.
     */
    public final ComposedFile composedFile;
    public ComposedAnalysis(
        SourceInfo sourceInfo,
        List<QuickviewResult> quickviewResults,
        List<ParentInfo> parentInfos,
        AnalysisTableSkinFile skin,
        List<QueryError> queryErrors,
        List<DiError> compileErrors,
        OptionalInt windowIndex,
        Map<String, String> labels,
        Optional<AnalysisTableFile> changedTable,
        ComposedFile composedFile
    ) {
        super(
            sourceInfo,
            quickviewResults,
            parentInfos,
            skin,
            queryErrors,
            compileErrors,
            windowIndex,
            labels,
            changedTable
        );
        this.composedFile = composedFile;
    }

    /**
     * Takes the base fields from the given analysis through the base-class constructor, which lets
     * a CompiledAnalysis be paired with its composed output.
     */
    public ComposedAnalysis(CompiledAnalysisBase base, ComposedFile composedFile) {
        super(base);
        this.composedFile = composedFile;
    }

    @Override
    public ComposedAnalysis withoutChangedTable() {
        // Only the changed table is cleared. The composed file is kept as is.
        return new ComposedAnalysis(
            sourceInfo,
            quickviewResults,
            parentInfos,
            skin,
            queryErrors,
            compileErrors,
            windowIndex,
            labels,
            Optional.empty(),
            composedFile
        );
    }

    /**
     * Rebuilds the base fields with the shared base-class readers. The JSON must hold a
     * composedFile object, which is always parsed with ComposedTableFile.fromJson.
     */
    public static ComposedAnalysis fromJson(JSONObject json) {
        SourceInfo sourceInfo = getSourceInfoFromJson(json);
        List<QuickviewResult> quickviewResults = getQuickviewResultsFromJson(json);
        AnalysisTableSkinFile skin = getSkinFromJson(json);
        List<ParentInfo> parentInfos = getParentInfosFromJson(json);
        OptionalInt windowIndex = getWindowIndexFromJson(json);
        Map<String, String> labels = getLabelsFromJson(json);

        // Errors are not restored from JSON, so a parsed analysis always has empty error lists and
        // no changed table.
        List<QueryError> queryErrors = List.of();
        List<DiError> compileErrors = List.of();
        Optional<AnalysisTableFile> changedTable = Optional.empty();

        ComposedFile composedFile = ComposedTableFile.fromJson(json.getJSONObject("composedFile"));
        return new ComposedAnalysis(
            sourceInfo,
            quickviewResults,
            parentInfos,
            skin,
            queryErrors,
            compileErrors,
            windowIndex,
            labels,
            changedTable,
            composedFile
        );
    }
    /**
     * The composed file receives only includeStack; includeLocation reaches only the base part
     * built by toJsonInternal.
     */
    @Override
    public JSONObject toJson(boolean includeStack, boolean includeLocation) {
        JSONObject result = toJsonInternal(includeStack, includeLocation);
        result.put("composedFile", composedFile.toJson(includeStack));
        return result;
    }
}
