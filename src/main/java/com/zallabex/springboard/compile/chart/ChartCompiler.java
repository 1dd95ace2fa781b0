/*
 * Base class for chart compilers. compileChart copies the incoming state, applies the chart's
 * value defaults, and then passes the state to the subclass's chart-type step.
 */
package com.zallabex.springboard.compile.chart;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.CompiledQueries;
import com.zallabex.springboard.compile.SpringboardCompiler;
import com.zallabex.springboard.data.source.SourceManager;
import com.zallabex.springboard.util.DiError;

import java.util.List;

public abstract class ChartCompiler extends SpringboardCompiler {
    protected ChartCompiler(
            SourceManager sourceManager,
            SpringboardGrammar.Definitions definitions,
            CompiledQueries compiledQueries,
            List<DiError> errors
    ) {
        super(sourceManager, definitions, compiledQueries, errors);
    }

    public void compileChart(CompileState untrustedState, SpringboardGrammar.ChartSpecification spec) {
        // The copy keeps the defaults off the caller's state.
        CompileState state = untrustedState.copy();
        try {
            SpringboardGrammar.ChartValueDefaults chartDefs = spec.getChartValueDefaults();
            if (chartDefs != null) {
                state.applyDefaults(chartDefs);
            }
        } catch (Exception e) {
            // A failure here is recorded under "value-defaults", and compilation still proceeds
            // with the state as it stands.
            addError(DiError.at("value-defaults", e));
        }

        _compileChartType(state, spec.getChartType());
    }

    protected abstract void _compileChartType(CompileState state, SpringboardGrammar.ChartType chartType);
}
