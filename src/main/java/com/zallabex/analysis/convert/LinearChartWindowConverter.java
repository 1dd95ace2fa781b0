/*
 * Turns a linear chart window into a Springboard chart file by reusing the dimension-window
 * conversion it extends. The constructor derives a dive window from the chart's settings, with one
 * dimension, the chart's columns, and totals and subtotals off, and hands it to the superclass
 * next to the original window. convert() starts the chart file, chooses a point, bar or line
 * display from the item type, and fills categories and variables from the inherited
 * rowInstructions() and columnInstructions(). The overrides here supply the leaf instructions: one
 * "data" category per data row and one "col:"-prefixed variable per column. _getComposedRows()
 * maps the composed chart's categories back to their lines.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.config.server.AnalysisServerDiveWindow;
import com.zallabex.analysis.config.server.AnalysisServerLinearChartWindow;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ChartColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensions;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensionsBase;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.LinearChartColumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.LinearChartWindow;
import com.zallabex.spectre.grammars.SpringboardGrammar.CategoryAxis;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartLegend;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartSpecification;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartValueDefaults;
import com.zallabex.spectre.grammars.SpringboardGrammar.LeafInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChart;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartBarDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartCategoryInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartDefaultDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartLineDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartPointDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartValueDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinearChartVariableInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardChartFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.ValueAxis;
import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.chart.ComposedChartFile;
import com.zallabex.springboard.compose.chart.linear.ComposedLinearChart;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Optional;

class LinearChartWindowConverter extends DimensionWindowConverter {
    /**
     * Keeps the window in its chart-specific type, since the superclass is also given a derived
     * dive window and getWindow() must return the chart form.
     */
    private AnalysisServerLinearChartWindow _window;

    LinearChartWindowConverter(TableConverter converter, AnalysisServerLinearChartWindow window,
            Optional<Expression> parentFilter, boolean forParentWindowFilter) {
        // _makeDiveWindow has to be static because Java evaluates constructor arguments before the
        // instance exists, so no instance method or field can be used here.
        super(converter, window, new AnalysisServerDiveWindow(window.table, _makeDiveWindow(window.window)), parentFilter,
                forParentWindowFilter);
        _window = window;
    }

    /**
     * Builds a dive window that sees the chart as a one-dimension table: the chart's single
     * dimension, no subtotals or totals, one dive column per chart column, and the chart's
     * selection and actions passed through unchanged.
     */
    private static DiveWindow _makeDiveWindow(LinearChartWindow window) {
        var diveWindow = new DiveWindow();
        diveWindow.setSubtotals(false);
        diveWindow.setTotals(false);
        var dimensions = new DiveWindowDimensions();
        dimensions.dimensionsAppend(window.getDimension());
        diveWindow.setDimensions(dimensions);
        LinearChartColumns columns = window.getColumns();
        // Columns are optional on a linear chart; when they are absent the dive window's columns
        // are simply never set.
        if (columns != null) {
            var diveColumns = new DiveWindowColumns();
            for (ChartColumn column : columns.getColumns())
                diveColumns.columnsAppend(new DiveWindowColumn(column.getColumnName()));
            diveWindow.setColumns(diveColumns);
        }
        diveWindow.setSelection(window.getSelection());
        diveWindow.setActions(window.getActions());
        return diveWindow;
    }

    @Override
    AnalysisServerLinearChartWindow getWindow() {
        return _window;
    }

    @Override
    SpringboardChartFile convert() throws DiError {
        SpringboardChartFile file = TableConverter.startSpringboardChartFile(getTable(), getQuickviewSession(),
                getParentFilter());
        ChartSpecification specification = file.getSpecification();
        ChartValueDefaults chartValueDefaults = specification.getChartValueDefaults();
        // The summary role is appended before the switch adds the type-specific role, so the roles
        // list reads, for example, "linear-chart-summary", "linear-chart-bar".
        chartValueDefaults.roleAppend("linear-chart-summary");
        var chart = new LinearChart();
        specification.setChartType(chart);
        LinearChartWindow window = getWindow().window;
        String type = window.getItemType().getType();
        ChartLegend legend = window.getLegend();
        CategoryAxis categoryAxis = window.getCategoryAxis();
        ValueAxis valueAxis = window.getValueAxis();
        LinearChartValueDisplay display;
        // Any item type other than point, bar or line ends conversion with a BugError, so "area"
        // would throw "linear type area"; a null type would make the string switch throw
        // NullPointerException.
        switch (type) {
        case "point":
            display = new LinearChartPointDisplay();
            chartValueDefaults.roleAppend("linear-chart-point");
            break;
        case "bar":
            display = new LinearChartBarDisplay();
            chartValueDefaults.roleAppend("linear-chart-bar");
            break;
        case "line":
            display = new LinearChartLineDisplay();
            chartValueDefaults.roleAppend("linear-chart-line");
            break;
        default:
            throw new BugError("linear type " + type);
        }
        // Inserting at index 0 puts the default display ahead of every child already in the
        // chart's SDL and ahead of the axis and legend nodes appended below.
        chart.getSdl().getChildren().add(0, new LinearChartDefaultDisplay(display).getSdl());
        // try-with-resources closes the timer even when building the instructions throws DiError;
        // stop() labels the measured time only on success.
        try (DiTimer timer = new DiTimer()) {
            // Categories come from the row side and variables from the column side, so the
            // dimension's values become the category axis and each configured column becomes one
            // plotted variable.
            chart.getChartCategories().setInstructions(rowInstructions());
            chart.getChartVariables().setInstructions(columnInstructions());
            // Axis and legend nodes are added only when the window configures them, and always in
            // this order: category axis, value axis, legend.
            if (categoryAxis != null) chart.getSdl().getChildren().add(categoryAxis.getSdl());
            if (valueAxis != null) chart.getSdl().getChildren().add(valueAxis.getSdl());
            if (legend != null) chart.getSdl().getChildren().add(legend.getSdl());
            timer.stop("Converted linear chart window");
        }
        return file;
    }

    @Override
    protected LeafInstruction _expandedRowInstruction(String value) {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _subtotalsRowInstruction(String expandPath, String dimensionName, int dimensionIndex) {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _dataRow(DiveWindowDimensionsBase dimensions, String expandValuesIdSuffix) {
        // A linear chart has no expanded rows, so only an empty suffix is accepted and anything
        // else is treated as an internal error.
        if (!expandValuesIdSuffix.isEmpty()) throw new BugError("expandValuesIdSuffix");
        // Every data row maps to the same category instruction id, "data".
        return new LinearChartCategoryInstruction("data");
    }

    /**
     * The dimension feeds the categories rather than showing up as columns, so no dimension or
     * dimension-count columns are produced.
     */
    @Override
    protected List<LeafInstruction> dimensionsColumns(DiveWindowDimensions dimensions) throws DiError {
        return List.of();
    }

    @Override
    protected List<LeafInstruction> _dimensionCountColumns() throws DiError {
        return List.of();
    }

    @Override
    protected LeafInstruction _columnInstruction(DiveColumnConfig config) throws DiError {
        // The variable id is "col:" followed by the column name, so a column named revenue becomes
        // "col:revenue".
        return new LinearChartVariableInstruction("col:" + config.getColumnName());
    }

    @Override
    protected LeafInstruction _expandColumnInstruction(Name baseColumnName, Name expandName, DiveColumnConfig config)
            throws DiError {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _groupColumnInstruction(Name groupName, DiveColumnConfig config) throws DiError {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _groupExpandColumnInstruction(Name groupName, Name baseColumnName,
            Name expandName, DiveColumnConfig config) throws DiError {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _crossColumnInstruction(int i, DiveColumnConfig config) throws DiError {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _crossExpandColumnInstruction(int i, Name baseColumnName, Name expandName,
            List<String> dimensionValues, DiveColumnConfig config) throws DiError {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _crossTotalsColumnInstruction(int i, DiveColumnConfig config) throws DiError {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _crossGroupColumnInstruction(int i, Name groupName, DiveColumnConfig config)
            throws DiError {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _crossGroupExpandColumnInstruction(int i, Name groupName, Name baseColumnName,
            Name expandName, List<String> dimensionValues, DiveColumnConfig config) throws DiError {
        throw new BugError("unimplemented");
    }

    @Override
    protected LeafInstruction _crossGroupTotalsColumnInstruction(int i, Name groupName, DiveColumnConfig config)
            throws DiError {
        throw new BugError("unimplemented");
    }

    /**
     * Empty on purpose for this chart, so display settings in DiveColumnConfig are not applied to
     * the variable instructions.
     */
    @Override
    protected void _setColumnDisplay(DiveColumnConfig config, LeafInstruction leafInstruction) throws DiError {
    }

    @Override
    protected List<ComposedLine> _getComposedRows(ComposedFile composedFile) {
        // Assumes the composed file holds a linear chart; any other chart would fail these casts
        // with ClassCastException. It returns each category's line in category order.
        return ((ComposedLinearChart) ((ComposedChartFile) composedFile).chart).categories.stream()
                .map(category -> category.line).toList();
    }
}
