/*
 * Turns a parsed table or chart file, together with its CompiledQueryResults, into a composed
 * file. Every path reads the query-ids map from the compiled file and takes the query results. It
 * then builds a TableFileComposer or ChartFileComposer with a new empty SpringboardSkinFile and an
 * empty map, and calls that composer's compose method. The two typed overloads return the concrete
 * composed type, while the ComposerFunc overload picks one by the root's runtime type. The results
 * are expected to come from compiling this same file, as BasicCompiler's output does.
 */
package com.zallabex.analysis.convert;

import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardChartFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardFileBase;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardSkinFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardTableFile;
import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.compose.chart.ChartFileComposer;
import com.zallabex.springboard.compose.chart.ComposedChartFile;
import com.zallabex.springboard.compose.table.ComposedTableFile;
import com.zallabex.springboard.compose.table.TableFileComposer;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.Map;

public class BasicComposer implements ComposerFunc {
    /**
     * Java chooses this overload at compile time when the argument's static type is
     * SpringboardTableFile, so the caller gets a ComposedTableFile without a cast.
     */
    public ComposedTableFile apply(SpringboardTableFile file, CompiledQueryResults results) throws DiError {
        var queryIdsMap = results.compiledFile.queries.queryIdsMap;
        var queryResults = results.queryResults;

        var composedFile =
                new TableFileComposer(
                        file,
                        new SpringboardSkinFile(),
                        queryIdsMap,
                        queryResults,
                        Map.of()).composeTable();

        return composedFile;
    }

    /**
     * Chart counterpart of the table overload; it returns a ComposedChartFile.
     */
    public ComposedChartFile apply(SpringboardChartFile file, CompiledQueryResults results) throws DiError {
        var queryIdsMap = results.compiledFile.queries.queryIdsMap;
        var queryResults = results.queryResults;

        var composedFile =
                new ChartFileComposer(
                        file,
                        new SpringboardSkinFile(),
                        queryIdsMap,
                        queryResults,
                        Map.of()).composeChart();

        return composedFile;
    }

    @Override
    public ComposedFile apply(SpringboardFileBase fileRoot, CompiledQueryResults results) throws DiError {
        var queryIdsMap = results.compiledFile.queries.queryIdsMap;
        var queryResults = results.queryResults;

        ComposedFile composedFile;
        if (fileRoot instanceof SpringboardTableFile) {
            composedFile =
                    new TableFileComposer(
                            (SpringboardTableFile)fileRoot,
                            new SpringboardSkinFile(),
                            queryIdsMap,
                            queryResults,
                            Map.of()).composeTable();
        } else if (fileRoot instanceof SpringboardChartFile) {
            composedFile =
                    new ChartFileComposer(
                            (SpringboardChartFile)fileRoot,
                            new SpringboardSkinFile(),
                            queryIdsMap,
                            queryResults,
                            Map.of()).composeChart();
        } else {
            // Roots other than table or chart files are rejected here, as in BasicCompiler.
            throw new BugError("file type "+fileRoot.getClass().getSimpleName());
        }

        return composedFile;
    }
}
