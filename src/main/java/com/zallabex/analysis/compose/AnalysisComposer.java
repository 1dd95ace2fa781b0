/*
 * Turns a compiled analysis into its composed form, choosing a table or chart composer from the
 * runtime type of the converted file. Both paths build a fresh default skin file and hand it to
 * the composer together with the query id map and query results. When a compiled skin is present,
 * its cell defaults and role definitions are copied into that skin file first. compose wraps the
 * output in a ComposedAnalysis that keeps the compiled fields, while measureTable and
 * getTableComposer accept only table files.
 */
package com.zallabex.analysis.compose;

import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardChartFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardFileBase;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardSkinFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardTableFile;
import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.compose.chart.ChartFileComposer;
import com.zallabex.springboard.compose.table.TableFileComposer;
import com.zallabex.springboard.compose.table.TableRange;
import com.zallabex.springboard.compose.table.TableSize;
import com.zallabex.springboard.util.BugError;

public class AnalysisComposer {
    private final CompiledAnalysis _compiled;

    public AnalysisComposer(CompiledAnalysis compiled) {
        _compiled = compiled;
    }

    public ComposedAnalysis compose() {
        return compose(null);
    }

    /**
     * The range goes to composeTable and plays no part for charts; the no-argument overload passes
     * null. Any other file type raises BugError. timer.stop is reached only when composing
     * succeeds, while try-with-resources closes the timer on every exit.
     */
    public ComposedAnalysis compose(TableRange tableRange) {
        try (var timer = new DiTimer()) {
            ComposedFile composedFile;
            SpringboardFileBase file = _compiled.convertedFile;
            if (file instanceof SpringboardTableFile) {
                TableFileComposer tableComposer = getTableComposer();
                composedFile = tableComposer.composeTable(tableRange);
            } else if (file instanceof SpringboardChartFile) {
                // Without a compiled skin the chart composer still gets a skin file, just one with
                // nothing copied into it rather than null.
                SpringboardSkinFile defaultSkinFile = new SpringboardSkinFile();
                if (_compiled.skin != null) {
                    defaultSkinFile.setCellDefaults(_compiled.skin.getCellDefaults());
                    defaultSkinFile.setRoleDefinitions(_compiled.skin.getRoleDefinitions());
                }
                ChartFileComposer chartComposer = new ChartFileComposer(
                    (SpringboardChartFile) _compiled.convertedFile,
                    defaultSkinFile,
                    _compiled.queryIdsMap,
                    _compiled.queryResults,
                    null
                );
                composedFile = chartComposer.composeChart();
            } else {
                throw new BugError("file type " + file.getClass().getSimpleName());
            }
            timer.stop("AnalysisComposer compose");
            return new ComposedAnalysis(_compiled, composedFile);
        }
    }

    public boolean isTableComposer() {
        return _compiled.convertedFile instanceof SpringboardTableFile;
    }

    /**
     * The skin is built before the type check, so a non-table file throws BugError only after that
     * work; compose calls this only after checking the type itself.
     */
    public TableFileComposer getTableComposer() {
        SpringboardSkinFile defaultSkinFile = new SpringboardSkinFile();
        if (_compiled.skin != null) {
            defaultSkinFile.setCellDefaults(_compiled.skin.getCellDefaults());
            defaultSkinFile.setRoleDefinitions(_compiled.skin.getRoleDefinitions());
        }
        if (!(_compiled.convertedFile instanceof SpringboardTableFile)) {
            throw new BugError("not a table");
        }
        return new TableFileComposer(
            (SpringboardTableFile) _compiled.convertedFile,
            defaultSkinFile,
            _compiled.queryIdsMap,
            _compiled.queryResults,
            null
        );
    }

    /**
     * A new table composer is built on every call, so nothing is cached here; ComposableAnalysis
     * keeps the result in its own cache.
     */
    public TableSize measureTable() {
        return getTableComposer().measureTable();
    }
}
