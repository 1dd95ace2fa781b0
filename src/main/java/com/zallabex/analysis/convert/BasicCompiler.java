/*
 * Compiles a parsed table or chart file, runs the queries that compile produced, and returns both
 * together. compileAndRun picks TableFileCompiler or ChartFileCompiler from the runtime type of
 * the root and passes each the source manager's Springboard source manager. It then hands the
 * compiled query map to QueryRunner, along with the DiveAssist and reference path given at
 * construction. The three fields are set only in the constructor and read on every call, so one
 * instance can serve many files.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.compile.SourceManager;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardChartFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardFileBase;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardTableFile;
import com.zallabex.springboard.compile.CompiledFile;
import com.zallabex.springboard.compile.chart.ChartFileCompiler;
import com.zallabex.springboard.compile.table.TableFileCompiler;
import com.zallabex.springboard.data.runner.QueryRunner;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

public class BasicCompiler implements CompilerFunc {
    public BasicCompiler(DiveAssist diveAssist, SourceManager sourceManager, GenericPath referencePath) {
        _diveAssist = diveAssist;
        _sourceManager = sourceManager;
        _referencePath = referencePath;
    }

    @Override
    public CompiledQueryResults compileAndRun(SpringboardFileBase fileRoot) throws DiError {
        CompiledFile compiledFile;
        if (fileRoot instanceof SpringboardTableFile) {
            compiledFile = TableFileCompiler.compileTable(
                    (SpringboardTableFile)fileRoot,
                    _sourceManager.getSpringboardSourceManager(), null);
        } else if (fileRoot instanceof SpringboardChartFile) {
            compiledFile = ChartFileCompiler.compileChart(
                    (SpringboardChartFile)fileRoot,
                    _sourceManager.getSpringboardSourceManager(), null);
        } else {
            // Any root that is neither a table file nor a chart file ends here, and the message
            // carries only the concrete class's simple name.
            throw new BugError("file type "+fileRoot.getClass().getSimpleName());
        }

        // Only the compiled file's queries are run. The results are paired with compiledFile so
        // that composing can later map query ids to them.
        var queryResults = QueryRunner.runQueries(
                _diveAssist, 
                _referencePath, 
                compiledFile.queries.queryMap.getQueries()
            );

        return new CompiledQueryResults(compiledFile, queryResults);
    }

    private DiveAssist _diveAssist;
    private SourceManager _sourceManager;
    private GenericPath _referencePath;
}
