/*
 * Serves a pie chart window to a client: it reads the composed pie chart from the table's fully
 * composed result and edits the window's selection and action list. Segments are identified by
 * their composed line's dimension values, and selection rows store those value lists. Selection
 * edits go through _getOrCreateSelection and _setSelection, which stores null in place of an empty
 * selection. Sort and focus requests become actions in the window's Actions list, which is set to
 * null when it ends up empty.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.AnalysisIdUtils;
import com.zallabex.analysis.config.AnalysisConfigPieChartWindow;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.*;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.chart.ComposedChartFile;
import com.zallabex.springboard.compose.chart.pie.ComposedPieChart;
import com.zallabex.springboard.compose.chart.pie.PieChartSegment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalysisClientPieChartWindow extends AnalysisConfigPieChartWindow implements AnalysisClientWindow {
    public final ComposedPieChart composedChart;
    public final AnalysisClientTable table;
    
    /**
     * The casts throw ClassCastException when the fully composed file is not a chart file or its
     * chart is not a pie chart.
     */
    AnalysisClientPieChartWindow(AnalysisClientTable table, PieChartWindow tag) {
	super(table, tag);

        this.table = table;

        var fullyComposedAnalysis = this.table.getFullyComposed();
        var fullyComposedFile = fullyComposedAnalysis.composedFile;
        var composedChartFile = (ComposedChartFile) fullyComposedFile;
        this.composedChart = (ComposedPieChart) composedChartFile.chart;
    }

    public final List<Name> getDimensionsForSwitching() {
        // Dimensions already used by any parent are gathered so they cannot be offered again.
        var parentDimensionNames = table._getComposable().parentInfos.stream().flatMap((parInfo) -> parInfo.dimensions.stream()).toList();
        Name selectedDim = getSelectedDimension();
        return table.getAvailableDimensions().stream().filter((dimName) ->
                !parentDimensionNames.contains(dimName) && !selectedDim.equals(dimName)
        ).toList();
    }

    public final List<Name> getDimensionsForDivingAtSegment(ComposedLine line) {
        // Segments that cannot be dived into offer no dimensions.
        if (!AnalysisIdUtils.isDiveableRow(line.instructionId))
            return List.of();

        Name selectedDim = getSelectedDimension();
        return table.getAvailableDimensions().stream().filter((dimName) ->
                        !dimName.equals(selectedDim)
        ).toList();
    }

    public final List<Name> getDimensionsAtDataRow(ComposedLine line) {
        // Returns every available dimension whatever line is given.
        return table.getAvailableDimensions();
    }

    public final ComposedLine findSegmentByDimensionValue(String value) {
        // Segments are matched on a one-value list, so only segments keyed by exactly this one
        // value can match; the first diveable one wins and null means none matched.
        List<String> dimValues = List.of(value);
        for (PieChartSegment segment: composedChart.segments) {
            if (!AnalysisIdUtils.isDiveableRow(segment.line.instructionId))
                continue;
            if (!segment.line.dimensionValues.equals(dimValues))
                continue;
            return segment.line;
        }
        return null;
    }

    public final boolean isSegmentSelected(ComposedLine line) {
        List<String> dimensionValues = line.dimensionValues;
        DiveWindowSelection selection = window.getSelection();
        if (selection == null)
            return false;
        // A segment is selected when its whole dimension value list equals a selection row's list.
        for (SelectionRow selectedRow: selection.getRow())
            if (dimensionValues.equals(selectedRow.getDimensionValues()))
                return true;
        return false;
    }

    public final void selectSegment(ComposedLine line, boolean flag) {
        List<String> dimensionValues = line.dimensionValues;
        DiveWindowSelection selection = _getOrCreateSelection();
        if (flag) {
            // The check keeps the same values from being appended twice.
            if (!isSegmentSelected(line)) {
                SelectionRow selectionRow = new SelectionRow();
                selectionRow.setDimensionValues(dimensionValues);
                selection.rowAppend(selectionRow);
            }
        }
        else {
            // Deselecting drops every row with equal values; if the selection becomes empty,
            // _setSelection stores null.
            selection.setRow(selection.getRow().stream().filter((row) -> 
                !dimensionValues.equals(row.getDimensionValues())
            ).toList());
        }
        _setSelection(selection);
    }

    public final void selectSegments(List<ComposedLine> lines) {
        DiveWindowSelection selection = _getOrCreateSelection();
        // Replaces the selection with one row per line, in order; duplicate lines are not merged.
        selection.setRow(lines.stream().map((line) -> {            
            SelectionRow selectionRow = new SelectionRow();
            selectionRow.setDimensionValues(line.dimensionValues);
            return selectionRow;
        }).toList());
        _setSelection(selection);
    }

    public DisplayCell getSegmentValue(ComposedLine line) {
        // Looks the segment up by the line's lineIndex, so that index must be the segment's
        // position in composedChart.segments.
        return composedChart.segments.get(line.lineIndex).value.value;
    }

    public final void sort(boolean reverse) {
        ExpandableColumnReference expandableRef = new ExpandableColumnReference(getSelectedColumn().toString());
        SortColumn sortColumn = new SortColumn(expandableRef);
        // Reverse is set only when requested; otherwise the SortColumn keeps its default.
        if (reverse)
            sortColumn.setReverse(true);

        AnalysisTableGrammar.SortAction sortAction = new AnalysisTableGrammar.SortAction(List.of(sortColumn));
        // Appended and not replaced, so each call adds one more sort action.
        _addAction(sortAction);
    }

    public void focusSegments(List<String> segmentValues) {
        Actions actions = window.getActions();
        if (actions == null)
            actions = new Actions();
        FocusAction focusAction = null;
        // Null values only clear the current row focus; an empty list builds a FocusRows with no
        // rows.
        if (segmentValues != null) {
            FocusRows focusRule = new FocusRows(List.of());
            for (String segmentValue: segmentValues) {
                // Each value becomes a one-dimension row on the selected dimension; e.g. values
                // [EU, US] on "region" give two rows, (region, EU) and (region, US).
                List<FocusDimension> focusRow = List.of(new FocusDimension(getSelectedDimension().toString(), segmentValue));
                focusRule.rowsAppend(new FocusRow(focusRow));
            }
            focusAction = new FocusAction(focusRule);
        }

        Actions newActions = new Actions();
        // Copies every action except row-based focus actions, keeping their order, so the new
        // focus is added last and replaces the old one.
        for (Action action : actions.getActions()) {
            if (action instanceof FocusAction && (((FocusAction)action).getFocusRule()) instanceof FocusRows)
                continue;
            newActions.actionsAppend(action);
        }
        if (focusAction != null)
            newActions.actionsAppend(focusAction);

        // An empty action list is stored as null, not as an empty Actions.
        if (newActions.getActions().size() == 0)
            window.setActions(null);
        else
            window.setActions(newActions);
    }

    // Keeps only the selected rows that are still among the given lines.
    protected void _fixSelection(List<ComposedLine> currentMainRows) {
        Set<List<String>> mainRowKeys = new HashSet<>();
        for (ComposedLine mainRow: currentMainRows)
            mainRowKeys.add(mainRow.dimensionValues);

        // Works on a fresh selection when the window has none; the filtered result is stored
        // through _setSelection.
        DiveWindowSelection selection = _getOrCreateSelection();
        if (selection != null) {
            selection.setRow(selection.getRow().stream().filter(r -> mainRowKeys.contains(r.getDimensionValues())).toList());
        }
        _setSelection(selection);
    }

    /**
     * A newly created selection is not attached to the window; callers must pass it to
     * _setSelection to keep changes.
     */
    protected DiveWindowSelection _getOrCreateSelection() {
        DiveWindowSelection selection = window.getSelection();
        if (selection == null)
            selection = new DiveWindowSelection();
        return selection;
    }

    protected void _setSelection(DiveWindowSelection selection) {
        // An empty selection is stored as null, so an emptied selection leaves no tag behind.
        if (selection.equals(new DiveWindowSelection()))
            window.setSelection(null);
        else
            window.setSelection(selection);
    }

    protected void _addAction(Action action) {
        Actions actions = window.getActions();
        // Attaches a new Actions to the window before appending, so the append lands in the stored
        // list.
        if (actions == null) {
            actions = new Actions();
            window.setActions(actions);
        }
        actions.actionsAppend(action);
    }

}
