/*
 * Builds a ComposedPieChart from a pie chart definition. The segment instructions are composed
 * against a copy of the incoming state, and each resulting line becomes a segment with a label, a
 * query-backed value and a style. Values come from the "chart-value" query result at the line's
 * data index. Styles layer defaults, role styles and explicit styles, then fall back to a color
 * picked by line position. A legend is derived from the finished segments unless the definition
 * turns it off, and a failure while composing one segment's value is recorded as an error that
 * leaves only that segment without a value.
 */
package com.zallabex.springboard.compose.chart.pie;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.ComposedLineInternal;
import com.zallabex.springboard.compose.chart.ChartAxisState;
import com.zallabex.springboard.compose.chart.ChartComposedLineInternal;
import com.zallabex.springboard.compose.chart.ChartComposer;
import com.zallabex.springboard.compose.chart.ComposedCell;
import com.zallabex.springboard.compose.chart.ComposedLabel;
import com.zallabex.springboard.compose.chart.ComposedLabelContext;
import com.zallabex.springboard.compose.chart.legend.Legend;
import com.zallabex.springboard.compose.chart.legend.LegendItem;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.data.runner.QueryResult;
import com.zallabex.springboard.data.runner.QueryResults;
import com.zallabex.springboard.style.Color;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

public class PieChartComposer extends ChartComposer {

    public PieChartComposer(SpringboardGrammar.SpringboardSkinFile file, SpringboardGrammar.Definitions jointDefinitions, QueryIdsMap queryIdsMap, QueryResults queryResults, ParameterContext skinParameterContext) {
        super(file,jointDefinitions,queryIdsMap,queryResults,skinParameterContext);
    }

    @Override
    public ComposedPieChart _composeChartType(ComposeState state, SpringboardGrammar.ChartType chartType) {
        try (var t = new DiTimer()) {
            var pieChart = (SpringboardGrammar.PieChart)chartType;

            // Composition runs on a copy, so dives recorded while composing segments stay out of
            // the caller's state; they are read back below for the legend title.
            var axisState = ChartAxisState.copy(state);
            List<ComposedLineInternal> segments = new ArrayList<>();
            try (var segmentsTimer = new DiTimer()) {
                composeInstructions(axisState, pieChart.getPieSegments().getInstructions(), 0, segments, null);
                segmentsTimer.stop("Composed "+segments.size()+" segments");
            }

            List<PieChartSegment> pieChartSegments = segments.stream()
                    .map(l -> {
                        // The segment label is the first auto label set along the line, such as a
                        // dimension value or measure name that has no label key. A line with no
                        // auto label gets an empty string.
                        var label = l.state.getFirstAutoLabel();
                        if (label == null)
                            label = "";

                        return new PieChartSegment(label,_composeValue(l),l.release());
                    })
                    .toList();

            Legend legend = null;
            var chartLegend = pieChart.getChartLegend();
            // A legend is built when there is no legend block, or when the block asks for the
            // legend to be shown.
            if (chartLegend == null || (chartLegend != null && chartLegend.getShowLegend())) {
                ComposedLabel legendTitle = null;
                final var dives = axisState.getDives();
                // A title is set only when exactly one dive with exactly one dimension was
                // recorded, and that dimension's name becomes the title. Two dives, or one dive
                // over two dimensions, leave the title null.
                if (dives.size() == 1) {
                    var dive = dives.get(0);
                    if (dive.dimensionNames().size() == 1) {
                        var name = dive.dimensionNames().get(0);
                        legendTitle = new ComposedLabel(
                                name,
                                new ComposedLabelContext(dive.instruction()));
                    }
                }

                var legendItems = new ArrayList<LegendItem>();
                for (int ii=0;ii<pieChartSegments.size();++ii) {
                    var segment = pieChartSegments.get(ii);

                    String color = null;
                    // A segment whose value failed to compose has a null value, so its legend
                    // entry falls back to black.
                    if (segment.value != null && segment.value.style != null)
                        color = segment.value.style.get(Attributes.STYLE_COLOR);

                    var label = new ComposedLabel(segment.label, new ComposedLabelContext(segment.line));

                    legendItems.add(new LegendItem(
                            label,
                            color != null ? color : "black",
                            segment.line));
                }

                String position = "right";
                if (chartLegend != null && chartLegend.getPosition() != null)
                    position = chartLegend.getPosition();

                legend = new Legend(position, legendTitle, legendItems);
            }

            boolean showValues = false;
            // getShowValues gives a boxed Boolean, and null means not set, which keeps the default
            // of false.
            if (pieChart.getShowValues() != null)
                showValues = pieChart.getShowValues();

            t.stop("Composed pie chart");
            return new ComposedPieChart(pieChartSegments,legend,showValues);
        }
    }

    private PieChartValue _composeValue(ComposedLineInternal l) {
        var ciLine = (ChartComposedLineInternal)l;
        try {
            var axisState = (ChartAxisState)ciLine.state;
            // The query ids are looked up by the instruction id together with the iterator ids on
            // the state. The same segment instruction under different measures therefore resolves
            // to different queries.
            var queryId = getQueryIdsMap().getInstruction(ciLine.instructionId,axisState.getIteratorIds());
            DisplayCell valueCell = _getQueryValue(axisState,queryId,"chart-value");
            var style = _getStyle(axisState,ciLine);
            var cell = new ComposedCell(new ArrayList<>());
            return new PieChartValue(style,valueCell,cell);
        } catch (Exception e) {
            addError(DiError.at("segment "+ciLine.instructionId,e));
            return null;
        }
    }

    private DisplayCell _getQueryValue(ComposeState state, QueryIds queryIds, String queryName) {
        // Missing query ids, or no result for the named query, give a null cell rather than an
        // error.
        if (queryIds == null) return null;

        OptionalInt queryId = queryIds.getQueryId(queryName);
        var valueQueryResult = getQueryResults().getResult(queryId);
        if (valueQueryResult == null)
            return null;

        // A negative data index means the line is not inside a dive row, and row 0 is read. For
        // example, -1 reads row 0 and 3 reads row 3.
        int dataIndex = Math.max(0,state.getDataIndex());
        return valueQueryResult.get(dataIndex);
    }

    private Attributes _getStyle(ComposeState state, ChartComposedLineInternal l) {
        var style = new Attributes();
        // Each later putAll overrides the earlier keys, so explicit styles beat role styles, and
        // role styles beat defaults.
        style.putAll(Attributes.resolveStyleAttributes(state.getStyleDefaults(), state.getParameterContext()));
        style.putAll(getRoleStyles(state.getRoles()));
        style.putAll(Attributes.resolveStyleAttributes(state.getStyles(), state.getParameterContext()));

        // fall back to an ordinal color picked by the line's position
        if (!style.containsKey(Attributes.STYLE_COLOR)) {
            var colors = Color.getOrdinalColors(style);
            String color = colors.get(l.lineIndex % colors.size());
            style.put(Attributes.STYLE_COLOR,color);
        }

        return (style.isEmpty()) ? null : style;
    }
}
