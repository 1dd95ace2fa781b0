/*
 * Entry point for compiling a chart file. It builds the initial state from the file's declared
 * parameters and the option-supplied values, using the default macro environment. It then creates
 * a fresh query store and error list, picks a compiler for the chart type, and compiles. Compile
 * errors come back inside the result instead of being thrown, though a BugError from the factory
 * still propagates. The timer logs the final query count.
 */
package com.zallabex.springboard.compile.chart;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.CompiledQueries;
import com.zallabex.springboard.config.ParameterUtils;
import com.zallabex.springboard.data.source.SourceManager;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChartFileCompiler {
    public static CompiledChartFile compileChart(
            SpringboardGrammar.SpringboardChartFile file,
            SourceManager sourceManager,
            Map<Name, List<String>> params_from_options
    ) {
        // The timer is closed by try-with-resources even when an exception escapes.
        try (var timer = new DiTimer()) {
            CompileState st = new CompileState(
                    ParameterContext.makeInitialContext(
                            ParameterUtils.convertParameterDeclarationsToCommonGrammar(file.getParameterDeclarations()),
                            params_from_options,
                            Map.of()
                    ).withMacroEnv(MacroEnvironment.DEFAULT)
            );

            CompiledQueries compiledQueries = new CompiledQueries();
            // Passed to the compiler, which fills it through addError; it is then returned in the
            // result.
            List<DiError> errors = new ArrayList<>();

            SpringboardGrammar.ChartSpecification spec = file.getSpecification();

            ChartCompiler compiler = ChartCompilerFactory.makeChartCompiler(
                    sourceManager, file.getDefinitions(), compiledQueries, errors, spec);
            compiler.compileChart(st, spec);
            // Logged after compileChart, so the count covers every query that was registered.
            timer.stop("Compiled chart to " + compiledQueries.queryMap.getQueryCount() + " queries");

            return new CompiledChartFile(
                    compiledQueries, errors
            );
        }
    }
}
