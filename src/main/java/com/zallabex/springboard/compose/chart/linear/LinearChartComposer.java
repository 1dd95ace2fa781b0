/*
 * Builds a ComposedLinearChart from a parsed linear chart definition and the query results. The
 * compose state is split into a category axis and a variable axis, and each side's instructions
 * are composed into lines. Every variable and category pair is then looked up as one value cell,
 * whose query ids come from the two instruction ids. While filling that grid it tracks the value
 * range and a shared number format. It then adds axis labels, an optional legend with per-line
 * colors, and the scale, where settings on the value axis override the computed bounds.
 */
package com.zallabex.springboard.compose.chart.linear;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartLegend;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartScale;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartType;
import com.zallabex.spectre.grammars.SpringboardGrammar.Definitions;
import com.zallabex.spectre.grammars.SpringboardGrammar.LeafInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChart;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartDefaultDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartValueDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardSkinFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.ValueAxis;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.ComposedLineInternal;
import com.zallabex.springboard.compose.chart.ChartAxisState;
import com.zallabex.springboard.compose.chart.ChartAxisState.SplitState;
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
import java.util.Objects;
import java.util.OptionalInt;
import java.util.Set;
import java.util.stream.Collectors;

public class LinearChartComposer extends ChartComposer {
    public LinearChartComposer(SpringboardSkinFile skin,
                               Definitions defs,
                               QueryIdsMap queryIdsMap,
                               QueryResults queryResults,
                               ParameterContext parameterContext) {
        super(skin, defs, queryIdsMap, queryResults, parameterContext);
    }

    @Override
    protected LinearChartComposedLineInternal composeLine(String instructionId,
                                                          LeafInstruction leafInstruction,
                                                          ComposeState state,
                                                          int lineIndex) {
        ChartAxisState chartState = (ChartAxisState) state;
        // Records the line index on the axis state as its line count before the line is built.
        chartState.setLineCount(lineIndex);
        return new LinearChartComposedLineInternal(instructionId, leafInstruction, chartState, lineIndex);
    }

    @Override
    public ComposedLinearChart _composeChartType(ComposeState state, ChartType chartType) {
        try (var timer = new DiTimer()) {
            LinearChart lc = (LinearChart) chartType;
            // Splits the one compose state into separate category and variable states; each side
            // is composed on its own, and the two are joined again per cell in _composeValue.
            SplitState split = ChartAxisState.split(state);

            // Categories
            List<ComposedLineInternal> categoryInternal = new ArrayList<>();
            try (var t = new DiTimer()) {
                // Lines are appended to categoryInternal in composed order, and that order fixes
                // the order of every variable's values.
                super.composeInstructions(split.category(), lc.getChartCategories().getInstructions(), 0,
                        categoryInternal, null);
                t.stop("Composed " + categoryInternal.size() + " categories");
            }
            List<LinearChartCategory> categories = categoryInternal.stream()
                    .map(lcci -> {
                        String label = lcci.state.getFirstAutoLabel();
                        // Lines without an auto label get an empty string, so a category label is
                        // never null.
                        if (label == null) label = "";
                        return new LinearChartCategory(label, lcci.release());
                    })
                    .toList();

            ComposedLabel categoryAxisLabel = null;
            var categoryDive = split.category().getDives();
            // The category axis is labelled only when the category side has exactly one dive over
            // exactly one dimension; the axis config's label wins, otherwise the dimension name is
            // used.
            if (categoryDive.size() == 1) {
                var dive = categoryDive.get(0);
                if (dive.dimensionNames().size() == 1) {
                    var dim = dive.dimensionNames().get(0);
                    String label = null;
                    if (lc.getCategoryAxis() != null) label = lc.getCategoryAxis().getLabel();
                    if (label == null) label = dim;
                    categoryAxisLabel = new ComposedLabel(label,
                            new ComposedLabelContext(dive.instruction()));
                }
            }

            // Variables
            List<ComposedLineInternal> variableInternal = new ArrayList<>();
            try (var t = new DiTimer()) {
                super.composeInstructions(split.variable(), lc.getChartVariables().getInstructions(), 0,
                        variableInternal, null);
                t.stop("Composed " + variableInternal.size() + " variables");
            }
            // Both bounds start at zero, so the computed range always includes zero: values 3 and
            // 7 give 0..7, and values -2 and 5 give -2..5.
            double scaleMin = 0;
            double scaleMax = 0;
            // Stays null until a value carries a format; "none" marks that the values disagree.
            String scaleFormat = null;
            List<LinearChartVariable> variables = new ArrayList<>();
            for (ComposedLineInternal lcci: variableInternal) {
                String label = lcci.state.getFirstAutoLabel();
                if (label == null) label = "";
                List<LinearChartValue> values = new ArrayList<>();
                // Each variable gets one value per category, in category order; a failed cell is
                // stored as null so that positions still line up.
                for (ComposedLineInternal key: categoryInternal) {
                    var value = _composeValue(key, lcci, lc.getDefaultDisplay());
                    values.add(value);
                    // A cell that failed or has no result adds nothing to the range or the format.
                    if (value == null || value.value == null) continue;
                    double dvalue = value.value.asDouble();
                    scaleMax = Math.max(scaleMax, dvalue);
                    scaleMin = Math.min(scaleMin, dvalue);
                    // The first non-null format becomes the scale format, and any later value with
                    // a different format, null included, turns it into "none": "pct" then "pct"
                    // stays "pct", but "pct" then "int" gives "none".
                    if (scaleFormat == null) scaleFormat = value.format;
                    else if (!scaleFormat.equals(value.format)) scaleFormat = "none";
                }
                // The variable's line is released only after all of its cells have been composed.
                variables.add(new LinearChartVariable(label, values, lcci.release()));
            }

            ComposedLabel valueAxisLabel = null;
            Legend legend = null;
            ChartLegend cl = lc.getChartLegend();
            // The value-axis label and the legend are built only when the chart has no legend
            // config or its config asks to show the legend.
            if (cl == null || (cl != null && cl.getShowLegend())) {
                var variableDive = split.variable().getDives();
                // Collects the distinct measure names across all variable lines; a line without
                // measure data contributes null.
                Set<String> measureNames = variableInternal.stream()
                        .map(this::_getComposedLineMeasureName)
                        .collect(Collectors.toSet());
                ValueAxis valueAxis = lc.getValueAxis();
                // A value-axis label appears when all variables share one measure name or the axis
                // config supplies a label; the config label wins over the measure name.
                if (measureNames.size() == 1 || (valueAxis != null && valueAxis.getLabel() != null)) {
                    ComposedLabelContext context = null;
                    // A label context is attached only when there is exactly one variable line.
                    if (variableInternal.size() == 1)
                        context = new ComposedLabelContext((ComposedLine) variableInternal.get(0));
                    String label = null;
                    if (valueAxis != null) label = valueAxis.getLabel();
                    if (label == null) label = measureNames.iterator().next();
                    valueAxisLabel = new ComposedLabel(label, context);
                }
                // A legend needs more than one variable, or a single variable when the legend is
                // explicitly shown; one variable with no legend config gets no legend.
                if (variables.size() > 1 || (variables.size() > 0 && cl != null && cl.getShowLegend())) {
                    ComposedLabel legendLabel = null;
                    // The legend heading follows the same rule as the category axis label: one
                    // dive over one dimension, named after that dimension.
                    if (variableDive.size() == 1) {
                        var dive = variableDive.get(0);
                        if (dive.dimensionNames().size() == 1) {
                            var dim = dive.dimensionNames().get(0);
                            legendLabel = new ComposedLabel(dim,
                                    new ComposedLabelContext(dive.instruction()));
                        }
                    }
                    List<LegendItem> items = new ArrayList<>();
                    // variables and variableInternal were built in the same order, so idx pairs
                    // each variable with its internal line.
                    for (int idx = 0; idx < variables.size(); idx++) {
                        var variable = variables.get(idx);
                        var dci = variableInternal.get(idx);
                        String color = null;
                        // Color comes from the line's own state styles, with "black" used when no
                        // color is found.
                        Attributes attr = _getStyle(dci.state, (ChartComposedLineInternal) dci);
                        if (attr != null) color = attr.get(Attributes.STYLE_COLOR);
                        ComposedLabel ll = new ComposedLabel(variable.label,
                                new ComposedLabelContext(variable.line));
                        items.add(new LegendItem(ll, Objects.requireNonNullElse(color, "black"), variable.line));
                    }
                    // Position defaults to "right" when there is no legend config or the config
                    // names no position.
                    String position = cl != null && cl.getPosition() != null ? cl.getPosition() : "right";
                    legend = new Legend(position, legendLabel, items);
                }
            }
            ChartScale cs = null;
            boolean isHidden = false;
            if (lc.getValueAxis() != null) {
                cs = lc.getValueAxis().getScale();
                if (cs != null) {
                    // An explicit min, max or format on the value-axis scale replaces only its own
                    // computed value.
                    scaleMin = cs.getMin() != null ? cs.getMin().getValue() : scaleMin;
                    scaleMax = cs.getMax() != null ? cs.getMax().getValue() : scaleMax;
                    scaleFormat = cs.getRawFormat() != null ? cs.getRawFormat() : scaleFormat;
                    // The scale is hidden only when showScale is explicitly false; null keeps it
                    // visible.
                    isHidden = Boolean.FALSE.equals(cs.getShowScale());
                }
            }
            LinearChartScale scale = new LinearChartScale(scaleMin, scaleMax, scaleFormat, isHidden);
            timer.stop("Composed linear chart (" + categories.size() + " x " + variables.size() + ")");
            return new ComposedLinearChart(categoryAxisLabel, valueAxisLabel,
                    categories, variables, legend, scale);
        }
    }

    /**
     * Returns the measure name from the line's data, with the aux measure appended after a space
     * when present (measure "sales" with aux "2" gives "sales 2"); a line without a measure yields
     * null.
     */
    private String _getComposedLineMeasureName(ComposedLineInternal line) {
        String measureName = null;
        var data = line.state.getData();
        if (data != null && data.containsKey(Attributes.DATA_MEASURE)) {
            String koefSuffix = "";
            if (data.containsKey(Attributes.DATA_AUX_MEASURE)) {
                koefSuffix = " " + data.get(Attributes.DATA_AUX_MEASURE);
            }
            measureName = data.get(Attributes.DATA_MEASURE) + koefSuffix;
        }
        return measureName;
    }

    private LinearChartValue _composeValue(ComposedLineInternal rowLine,
                                           ComposedLineInternal columnLine,
                                           LinearChartDefaultDisplay display) {
        // The caller passes a category line as rowLine and a variable line as columnLine.
        LinearChartComposedLineInternal lci = (LinearChartComposedLineInternal) rowLine;
        LinearChartComposedLineInternal lcci = (LinearChartComposedLineInternal) columnLine;
        try {
            // The joined state supplies the iterator ids for the query lookup, and also the styles
            // and data index used below.
            ComposeState joined = ChartAxisState.join((ChartAxisState) lci.state, (ChartAxisState) lcci.state);
            QueryIds queryIds = getQueryIdsMap().getCell(lci.instructionId,
                    lcci.instructionId, joined.getIteratorIds());
            DisplayCell value = _getQueryValue(joined, queryIds, "chart-value");
            Attributes style = _getStyle(joined, lcci);
            String format = _getFormat(queryIds, "chart-value");
            // Display precedence is the category line's display, then the variable line's, then
            // the chart default, and "bar" when none of them is set.
            LinearChartValueDisplay ld = lci.display != null ? lci.display : lcci.display;
            if (ld == null && display != null) ld = display.getValueDisplay();
            String type = ld == null ? LinearChartValue.TYPE_BAR : ld.getSdl().getName();
            // Each value starts with an empty cell.
            var cell = new ComposedCell(new ArrayList<>());
            return new LinearChartValue(type, style, value, format, cell);
        } catch (Exception e) {
            addError(DiError.at("row " + lci.instructionId + ", column " + lcci.instructionId, e));
            return null;
        }
    }

    private DisplayCell _getQueryValue(ComposeState state, QueryIds queryIds, String key) {
        // Missing query ids or a missing result for the key give a null value rather than an
        // error.
        if (queryIds == null) return null;
        OptionalInt id = queryIds.getQueryId(key);
        QueryResult qr = getQueryResults().getResult(id);
        if (qr == null) return null;
        // A negative data index is clamped to 0, so the first row is read.
        return qr.get(Math.max(0, state.getDataIndex()));
    }

    private Attributes _getStyle(ComposeState state,
                                 ChartComposedLineInternal cci) {
        // Styles are layered, with later putAll calls overriding earlier ones: resolved defaults
        // first, then role styles, then the state's own resolved styles.
        Attributes styles = new Attributes();

        styles.putAll(Attributes.resolveStyleAttributes(state.getStyleDefaults(), state.getParameterContext()));
        styles.putAll(getRoleStyles(state.getRoles()));
        styles.putAll(Attributes.resolveStyleAttributes(state.getStyles(), state.getParameterContext()));

        if (!styles.containsKey(Attributes.STYLE_COLOR)) {
            List<String> ordinals = Color.getOrdinalColors(styles);
            int idx = cci.lineIndex % ordinals.size();
            String color = ordinals.get(idx);
            styles.put(Attributes.STYLE_COLOR, color);
        }

        if (styles.isEmpty()) return null;
        return styles;
    }

    private String _getFormat(QueryIds queryIds, String key) {
        // Uses the same lookup as _getQueryValue but returns the result column's format instead of
        // a value.
        if (queryIds == null) return null;
        OptionalInt id = queryIds.getQueryId(key);
        QueryResult qr = getQueryResults().getResult(id);
        if (qr == null) return null;
        return qr.getColumnFormat();
    }
}
