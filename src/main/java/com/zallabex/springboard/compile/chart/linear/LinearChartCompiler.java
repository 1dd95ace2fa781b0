/*
 * Compiles a linear chart in three steps. The categories and the variables are each compiled from
 * their own half of a split state. Then, for every category and variable pair, the two states are
 * joined and a measure query is registered under that cell's ids. The number of cells is
 * categories times variables; for example, 3 categories and 4 variables give 12 cells. A failure
 * in one cell is recorded, and the others still compile.
 */
package com.zallabex.springboard.compile.chart.linear;

import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.CompiledLineInternal;
import com.zallabex.springboard.compile.CompiledQueries;
import com.zallabex.springboard.compile.chart.ChartAxisState;
import com.zallabex.springboard.compile.chart.ChartCompiler;
import com.zallabex.springboard.compile.query.QueryBuilder;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.data.source.SourceManager;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;

public class LinearChartCompiler extends ChartCompiler {
    public LinearChartCompiler(
            SourceManager sourceManager,
            SpringboardGrammar.Definitions definitions,
            CompiledQueries compiledQueries,
            List<DiError> errors
    ) {
        super(sourceManager, definitions, compiledQueries, errors);
    }

    @Override
    protected void _compileChartType(CompileState state, SpringboardGrammar.ChartType chartType) {
        try (var timer = new DiTimer()) {
            SpringboardGrammar.LinearChart linChart = (SpringboardGrammar.LinearChart) chartType;

            // Splitting first lets category and variable changes be tracked apart, so they can be
            // joined again for each cell.
            ChartAxisState.SplitState split = ChartAxisState.split(state);

            // The empty list is replaced by the assignment below.
            List<CompiledLineInternal> chartCategories = new ArrayList<>();

            try (var catTimer = new DiTimer()) {
                chartCategories = compileInstructions(
                        split.category(),
                        linChart.getChartCategories().getInstructions()
                );
                catTimer.stop("Compiled " + chartCategories.size() + " categories");
            }

            List<CompiledLineInternal> chartVariables;
            try (var varTimer = new DiTimer()) {
                chartVariables = compileInstructions(
                        split.variable(),
                        linChart.getChartVariables().getInstructions()
                );
                varTimer.stop("Compiled " + chartVariables.size() + " variables");
            }

            try (var cellTimer = new DiTimer()) {
                // If either list is empty, no cells are compiled.
                for (var catColumn : chartCategories) {
                    for (var varColumn : chartVariables) {
                        _compileCell(catColumn, varColumn);
                    }
                }
                cellTimer.stop("Compiled " + (chartCategories.size() * chartVariables.size()) + " cells");
            }
            timer.stop("Compiled linear chart (" + chartCategories.size() + " x " + chartVariables.size() + ")");
        }
    }

    private void _compileCell(
            CompiledLineInternal catColumn, CompiledLineInternal varColumn
    ) {
        try {
            // The casts expect each line's state to descend from the split roots through
            // ChartAxisState.copy. A ClassCastException would be caught below and recorded for
            // this cell.
            CompileState state = ChartAxisState.join(
                    (ChartAxisState) catColumn.state,
                    (ChartAxisState) varColumn.state
            );

            // The cell ids are keyed by both instruction ids and the iterator ids of the joined
            // state.
            QueryIds ids = getQueryIdsMap().getCell(
                    catColumn.instructionId, varColumn.instructionId, state.getIteratorIds()
            );
            _addQueries(state, catColumn, varColumn, ids);
        } catch (Exception e) {
            // The error names both the category and the variable, so the failing cell can be
            // identified.
            addError(DiError.at(
                    "category " + catColumn.instructionId + ", variable " + varColumn.instructionId, e
            ));
        }
    }

    private void _addQueries(
            CompileState state,
            CompiledLineInternal catColumn,
            CompiledLineInternal varColumn,
            QueryIds ids
    ) throws DiError {
        // Registers the measure query in the shared query map and stores its id under
        // "chart-value" for this cell.
        ids.setQueryId(
                "chart-value",
                getQueryMap().addQuery(QueryBuilder.makeMeasureQuery(this, state))
        );

    }
}
