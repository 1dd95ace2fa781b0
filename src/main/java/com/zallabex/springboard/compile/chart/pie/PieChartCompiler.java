/*
 * Compiles a pie chart definition by splitting the compile state into axes and compiling the pie
 * segment instructions against the category axis. The inherited compileLine is extended so that
 * each segment line, once built, gets one measure query registered under the "chart-value" id. A
 * failure while adding those queries is recorded as an error for that segment and does not stop
 * the chart. Timers wrap the whole chart compile and, separately, the segment pass.
 */
package com.zallabex.springboard.compile.chart.pie;

import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.CompiledLineInternal;
import com.zallabex.springboard.compile.CompiledQueries;
import com.zallabex.springboard.compile.chart.ChartAxisState;
import com.zallabex.springboard.compile.chart.ChartCompiler;
import com.zallabex.springboard.compile.query.QueryBuilder;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.data.query.MeasureQuery;
import com.zallabex.springboard.data.source.SourceManager;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;

public class PieChartCompiler extends ChartCompiler
{
    public PieChartCompiler(SourceManager sourceManager_, SpringboardGrammar.Definitions definitions_, CompiledQueries queryMap_, List<DiError> errors_)
    {
        super(sourceManager_, definitions_, queryMap_, errors_);
    }
    
    @Override
    protected void _compileChartType(CompileState compileState_, SpringboardGrammar.ChartType chartType_) {
        try (var timer = new DiTimer()) {
            // The cast assumes the chart type handed in is a PieChart; any other chart type would
            // throw ClassCastException here.
            var pieChart = (SpringboardGrammar.PieChart) chartType_;
            // Only the category part of the split state is used; every segment instruction is
            // compiled against it.
            var axisState = ChartAxisState.split(compileState_);
            
            try (var linesTimer = new DiTimer()) {
                var lineInternals = compileInstructions(axisState.category(), pieChart.getPieSegments().getInstructions());
                // The timer message reports how many segment lines the pass produced.
                linesTimer.stop("Compiled " + lineInternals.size() + " segments");
            }
            
            timer.stop("Compiled pie chart");
        }
    }
    
    @Override
    protected CompiledLineInternal compileLine(String lineId_, SpringboardGrammar.LeafInstruction instruction_, CompileState compileState_)
    {
        // The base line is built first so the queries below can be attached to the line the caller
        // receives.
        var compiledLine = super.compileLine(lineId_, instruction_, compileState_);
        
        try {
            // Query ids are looked up by the segment's line id together with the current iterator
            // ids of the state.
            _addQueries(compileState_, compiledLine, getQueryIdsMap().getInstruction(lineId_, compileState_.getIteratorIds()));
        } catch (Exception e) {
            // Any exception, not just DiError, is recorded with the segment id as its location,
            // and the compiled line is still returned.
            addError(DiError.at("segment " + lineId_, e));
        }
        
        return compiledLine;
    }
    
    private void _addQueries(CompileState compileState_, CompiledLineInternal compiledLine_, QueryIds queryIds_) throws DiError
    {
        // The measure query is built from this compiler and the compile state; the query map's
        // returned id is what gets stored.
        MeasureQuery valueQuery = QueryBuilder.makeMeasureQuery(this, compileState_);
        
        queryIds_.setQueryId("chart-value", getQueryMap().addQuery(valueQuery));
    }
}
