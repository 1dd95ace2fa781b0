/*
 * Turns a pie chart window into a Springboard chart file by reusing the dimension-window
 * conversion it extends. The constructor derives a dive window with the pie's one dimension and
 * one value column, totals and subtotals off, and passes it to the superclass next to the original
 * window. convert() starts the chart file, fills the pie segments from the inherited
 * rowInstructions(), and adds the legend and show-values setting when they are set. _dataRow()
 * supplies each segment instruction and attaches data attributes resolved from the pie's value
 * column. _getComposedRows() maps the composed segments back to their lines.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.config.server.AnalysisServerDiveWindow;
import com.zallabex.analysis.config.server.AnalysisServerPieChartWindow;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ChartColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveDataSettings;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensions;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensionsBase;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.PieChartWindow;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartLegend;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartSpecification;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartValueDefaults;
import com.zallabex.spectre.grammars.SpringboardGrammar.LeafInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.PieChart;
import com.zallabex.spectre.grammars.SpringboardGrammar.PieSegmentInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardChartFile;
import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.chart.ComposedChartFile;
import com.zallabex.springboard.compose.chart.pie.ComposedPieChart;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Optional;

class PieChartWindowConverter extends DimensionWindowConverter {
    /**
     * Keeps the window in its pie-specific type; _dataRow reads the value column from it directly.
     */
    private AnalysisServerPieChartWindow _window;

    PieChartWindowConverter(TableConverter converter, AnalysisServerPieChartWindow window,
            Optional<Expression> parentFilter, boolean forParentWindowFilter) {
        // _makeDiveWindow is static because constructor arguments are evaluated before the
        // instance exists.
        super(converter, window, new AnalysisServerDiveWindow(window.table, _makeDiveWindow(window.window)), parentFilter,
                forParentWindowFilter);
        _window = window;
    }

    /**
     * Describes the pie as a one-dimension, one-column dive table: the dimension gives the
     * segments and the single column gives their values, with the selection and actions passed
     * through.
     */
    private static DiveWindow _makeDiveWindow(PieChartWindow window) {
        var diveWindow = new DiveWindow();
        diveWindow.setSubtotals(false);
        diveWindow.setTotals(false);
        var dimensions = new DiveWindowDimensions();
        dimensions.dimensionsAppend(window.getDimension());
        diveWindow.setDimensions(dimensions);
        var columns = new DiveWindowColumns();
        // A pie chart always has exactly one value column, so it is added without a null check or
        // a loop.
        columns.columnsAppend(new DiveWindowColumn(window.getColumn().getColumnName()));
        diveWindow.setColumns(columns);
        diveWindow.setSelection(window.getSelection());
        diveWindow.setActions(window.getActions());
        return diveWindow;
    }

    @Override
    AnalysisServerPieChartWindow getWindow() {
        return _window;
    }

    @Override
    SpringboardChartFile convert() throws DiError {
        SpringboardChartFile file = TableConverter.startSpringboardChartFile(getTable(), getQuickviewSession(),
                getParentFilter());
        ChartSpecification specification = file.getSpecification();
        ChartValueDefaults chartValueDefaults = specification.getChartValueDefaults();
        // Only the segment role is set here; no type-specific role follows, unlike the linear
        // chart.
        chartValueDefaults.roleAppend("pie-chart-segment");
        var chart = new PieChart();
        specification.setChartType(chart);
        ChartLegend legend = getWindow().window.getLegend();
        // A Boolean, so null means the window did not say, and the chart keeps its own default.
        Boolean showValues = getWindow().window.getShowValues();
        try (DiTimer timer = new DiTimer()) {
            // Only segments are filled from the rows; no column instructions are built, because
            // the value is attached to each segment in _dataRow.
            chart.getPieSegments().setInstructions(rowInstructions());
            if (legend != null) chart.getSdl().getChildren().add(legend.getSdl());
            if (showValues != null) chart.setShowValues(showValues);
            timer.stop("Converted pie chart window");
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
    protected LeafInstruction _dataRow(DiveWindowDimensionsBase dimensions, String expandValuesIdSuffix) throws DiError {
        // Pie segments have no expanded rows, so only an empty suffix is accepted.
        if (!expandValuesIdSuffix.isEmpty()) throw new BugError("expandValuesIdSuffix");
        LeafInstruction leafInstruction = new PieSegmentInstruction("data");
        ChartColumn column = _window.window.getColumn();
        Name columnName = new Name(column.getColumnName());
        // The column config is looked up by the column's origin and name, with a default used when
        // none is configured.
        DiveColumnConfig diveColumnConfig = _getDiveColumnConfigOrDefault(column.getOrigin(), columnName);
        DiveDataSettings data = diveColumnConfig.getData();
        // A column counts as raw only when it has data settings and those settings carry a raw
        // expression.
        boolean raw = data != null && data.getRawExpression() != null;
        // With data settings the measure name is used, otherwise the column name; for example, a
        // measure "amount" with no raw expression passes "amount" as the field name.
        String fieldName = data != null ? data.getMeasure() : diveColumnConfig.getColumnName();
        // For raw columns a null field name is passed, so the data attributes come from the data
        // settings alone.
        leafInstruction.setDataAttributes(ConvertDiveColumn.dataAttributes(getTable(), raw ? null : fieldName, data,
                diveColumnConfig.getDisplay()));
        return leafInstruction;
    }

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
        throw new BugError("unimplemented");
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

    @Override
    protected void _setColumnDisplay(DiveColumnConfig config, LeafInstruction leafInstruction) throws DiError {
        throw new BugError("unimplemented");
    }

    @Override
    protected List<ComposedLine> _getComposedRows(ComposedFile composedFile) {
        // Assumes the composed file holds a pie chart; any other chart would fail these casts with
        // ClassCastException. It returns each segment's line in segment order.
        return ((ComposedPieChart) ((ComposedChartFile) composedFile).chart).segments.stream().map(s -> s.line).toList();
    }
}
