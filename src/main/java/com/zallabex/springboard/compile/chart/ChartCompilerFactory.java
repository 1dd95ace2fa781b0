/*
 * Chooses the chart compiler for a specification by its chart type: linear or pie. Any other type
 * throws a BugError, which is not caught here and so reaches the caller. Each returned compiler
 * shares the given query store and error list.
 */
package com.zallabex.springboard.compile.chart;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompiledQueries;
import com.zallabex.springboard.compile.chart.linear.LinearChartCompiler;
import com.zallabex.springboard.compile.chart.pie.PieChartCompiler;
import com.zallabex.springboard.data.source.SourceManager;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;

public class ChartCompilerFactory {
    public static ChartCompiler makeChartCompiler(
            SourceManager sourceManager,
            SpringboardGrammar.Definitions definitions,
            CompiledQueries compiledQueries,
            List<DiError> errors,
            SpringboardGrammar.ChartSpecification spec
    ) {
        SpringboardGrammar.ChartType chartType = spec.getChartType();
        if (chartType instanceof SpringboardGrammar.LinearChart) {
            return new LinearChartCompiler(sourceManager, definitions, compiledQueries, errors);
        } else if (chartType instanceof SpringboardGrammar.PieChart) {
            return new PieChartCompiler(sourceManager, definitions, compiledQueries, errors);
        }
        // Reached for any chart type that is neither linear nor pie.
        throw new BugError("chart type " + chartType.getSdl().getName());
    }
}
