/*
 * Models a linear chart window on the client side. It reads the composed linear chart from the
 * client table and edits the window's grammar object in response to user actions. Sorting and
 * focusing append or replace actions on the window, and selection methods add or remove rows keyed
 * by a category line's dimension values. Value lookups index into the composed chart's variables
 * and categories by line index. Chart variable lines are tied back to columns by parsing their
 * instruction ids, which recognises only the col: prefix form.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.AnalysisDeprecations;
import com.zallabex.analysis.AnalysisIdUtils;
import com.zallabex.analysis.config.AnalysisConfigLinearChartWindow;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.chart.ComposedChartFile;
import com.zallabex.springboard.compose.chart.linear.ComposedLinearChart;
import com.zallabex.springboard.compose.chart.linear.LinearChartCategory;
import com.zallabex.springboard.compose.chart.linear.LinearChartValue;
import com.zallabex.springboard.compose.chart.linear.LinearChartVariable;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalysisClientLinearChartWindow
extends
	AnalysisConfigLinearChartWindow
implements
	AnalysisClientWindow
{
	// --------------------------------------------------------------------------------------------------------------------
	// Parents
	public final AnalysisClientTable								table;

	// --------------------------------------------------------------------------------------------------------------------
	// Fields
	public final ComposedLinearChart						composedChart;

	// --------------------------------------------------------------------------------------------------------------------
	// Construction
	AnalysisClientLinearChartWindow(
		AnalysisClientTable											clientTable,
		AnalysisTableGrammar.LinearChartWindow											linearChartWindow
	)
	{
		super(
			clientTable,
			linearChartWindow
		);
		this.table = clientTable;
		// The cast requires the table's fully composed file to be a chart file holding a linear
		// chart. Any other content fails here with a ClassCastException when the window is
		// constructed.
		this.composedChart = (ComposedLinearChart)((ComposedChartFile)this.table.getFullyComposed().composedFile).chart;
	}

	// --------------------------------------------------------------------------------------------------------------------
	// Structure
	/** Returns the dimensions that are available for changing the current selected dimension to, usually this means everything except the current selected dimension but may exclude the dimensions of parent tables as well */
	public final List<Name> getDimensionsForSwitching()
	{
		// Dimensions used by any parent table are collected first, so they can be excluded
		// together with the currently selected dimension.
		List<Name> parentDimensions = this.table._getComposable().parentInfos.stream().flatMap(parentInfo -> parentInfo.dimensions.stream()).toList();
		Name currentDimension = this.getSelectedDimension();
		return this.table.getAvailableDimensions().stream().filter(dimension -> parentDimensions.contains(dimension) == false && currentDimension.equals(dimension) == false).toList();
	}

	/** Returns the dimensions that are available for diving into from a given category, usually this means everything except the current selected dimension */
	public final List<Name> getDimensionsForDivingAtCategory(ComposedLine categoryLine)
	{
		// A category line whose instruction id is not a diveable row offers no dimensions at all.
		if (AnalysisIdUtils.isDiveableRow(categoryLine.instructionId) == false)
			return List.of();
		Name currentDimension = this.getSelectedDimension();
		return this.table.getAvailableDimensions().stream().filter(dimension -> dimension.equals(currentDimension) == false).toList();
	}

	/** Returns the dimensions that are available for diving to from a given data value */
	public final List<Name> getDimensionsAtDataRow(ComposedLine variableLine)
	{
		// Every available dimension is returned; the variable line is not consulted.
		return this.table.getAvailableDimensions();
	}

	// --------------------------------------------------------------------------------------------------------------------
	// Structure
	public final ComposedLine findCategoryByDimensionValues(String dimensionValue)
	{
		// Categories are compared against a one-element list, so only categories with exactly one
		// dimension value can match. Null means that no category has this value.
		List<String> dimensionValues = List.of(dimensionValue);
		for (LinearChartCategory category : this.composedChart.categories) {
			if (category.line.dimensionValues.equals(dimensionValues) == true)
				return category.line;
		}
		return null;
	}

	// --------------------------------------------------------------------------------------------------------------------
	// Columns

	public final void sort(
		ComposedLine				variableLine,
		boolean						reverse)
	{
		// A line whose instruction id does not parse as a column gives no reference, and the sort
		// is skipped without any error.
		AnalysisTableGrammar.ColumnReference columnReference = this._columnReferenceForLine(variableLine);
		if (columnReference == null)
			return;
		AnalysisTableGrammar.SortColumn column = new AnalysisTableGrammar.SortColumn(columnReference);
		if (reverse)
			column.setReverse(true);

		// Each call appends a new SortAction after any existing actions instead of replacing
		// earlier sorts.
		this._addAction(
			new AnalysisTableGrammar.SortAction(
				List.of(column)
			)
		);
	}

	public final void sortByDimension(
		boolean										reverse)
	{
		// Find the dimension reference
		AnalysisTableGrammar.DimensionColumnReference dimensionReference = new AnalysisTableGrammar.DimensionColumnReference(this.window.getDimension().getDimensionName());
		AnalysisTableGrammar.SortColumn column = new AnalysisTableGrammar.SortColumn(dimensionReference);
		if (reverse)
			column.setReverse(true);

		this._addAction(
			new AnalysisTableGrammar.SortAction(
				List.of(column)
			)
		);
	}

	public void focusCategories(
		List<Map<Name, String>>		focusedCategories)
	{
		// When the window has no actions, an empty Actions object is used, so the filtering loop
		// below runs over nothing.
		AnalysisTableGrammar.Actions actions = this.window.getActions();
		if (actions == null) {
			actions = new AnalysisTableGrammar.Actions();
		}

		AnalysisTableGrammar.FocusAction focusAction = null;
		// A null list clears the row focus. Otherwise each map becomes one FocusRow with one
		// FocusDimension per entry, in the map's key iteration order. An empty list yields a
		// FocusAction with no rows.
		if (focusedCategories != null) {
			AnalysisTableGrammar.FocusRows rows = new AnalysisTableGrammar.FocusRows(List.of());
			for (Map<Name, String> category : focusedCategories) {
				List<AnalysisTableGrammar.FocusDimension> dimensions = new ArrayList<>();
				for (Name name : category.keySet()) {
					dimensions.add(new AnalysisTableGrammar.FocusDimension(name.toString(), category.get(name)));
				}
				rows.rowsAppend(new AnalysisTableGrammar.FocusRow(dimensions));
			}

			focusAction =
			new AnalysisTableGrammar.FocusAction(
				rows
			);
		}

		AnalysisTableGrammar.Actions newActions = new AnalysisTableGrammar.Actions();
		// Only focus actions whose rule is FocusRows are dropped, so other focus rules and all
		// non-focus actions keep their order, and the new row focus goes last.
		for (AnalysisTableGrammar.Action action : actions.getActions()) {
			if ((action instanceof AnalysisTableGrammar.FocusAction) == false || (((AnalysisTableGrammar.FocusAction)action).getFocusRule() instanceof AnalysisTableGrammar.FocusRows) == false) {
				newActions.actionsAppend(action);
			}
		}
		if (focusAction != null) {
			newActions.actionsAppend(focusAction);
		}
		// An empty action list is stored on the window as null rather than as an empty Actions
		// object.
		if (newActions.getActions().size() == 0) {
			this.window.setActions(null);
		} else {
			this.window.setActions(newActions);
		}
	}

	// --------------------------------------------------------------------------------------------------------------------
	// Selection

	public final boolean isCategorySelected
	(
		ComposedLine				categoryLine
	)
	{
		// Matching compares the full list of dimension values, so order and length must equal a
		// stored row exactly.
		List<String> dimensionValues = categoryLine.dimensionValues;
		AnalysisTableGrammar.DiveWindowSelection selection = this.window.getSelection();
		if (selection == null)
			return false;
		for (AnalysisTableGrammar.SelectionRow row : selection.getRow()) {
			if (dimensionValues.equals(row.getDimensionValues()) == true) {
				return true;
			}
		}
		return false;
	}

	public final void selectCategory(
		ComposedLine				categoryLine,
		boolean						isSelected
	)
	{
		List<String> dimensionValues = categoryLine.dimensionValues;
		AnalysisTableGrammar.DiveWindowSelection selection = this._getOrCreateSelection();
		// Selecting an already selected category changes nothing, which keeps rows unique.
		// Deselecting removes every row with equal dimension values.
		if (isSelected == true) {
			if (this.isCategorySelected(categoryLine) == false) {
				AnalysisTableGrammar.SelectionRow row = new AnalysisTableGrammar.SelectionRow();
				row.setDimensionValues(dimensionValues);
				selection.rowAppend(row);
			}
		} else {
			selection.setRow(selection.getRow().stream().filter(row -> dimensionValues.equals(row.getDimensionValues()) == false).toList());
		}
		// The selection is written back even when unchanged, so a selection that became empty is
		// stored as null.
		this._setSelection(selection);
	}

	public final void selectCategories(
		List<ComposedLine>				categoryLines)
	{
		AnalysisTableGrammar.DiveWindowSelection selection = this._getOrCreateSelection();
		// The whole selection is replaced with the given lines in their order. Duplicates in the
		// input are kept, and an empty list clears the selection.
		selection.setRow(categoryLines.stream().map(line -> {
			AnalysisTableGrammar.SelectionRow row = new AnalysisTableGrammar.SelectionRow();
			row.setDimensionValues(line.dimensionValues);
			return row;
		}).toList());
		this._setSelection(selection);
	}

	// --------------------------------------------------------------------------------------------------------------------
	// Values
	public DisplayCell getCellValue(ComposedLine category, ComposedLine variable) {
		// Variables are indexed by the variable line's lineIndex, and their values by the category
		// line's lineIndex. A null value entry yields a null cell.
		LinearChartValue value = this.composedChart.variables.get(variable.lineIndex).values.get(category.lineIndex);
		return value == null ? null : value.value;
	}

	public ComposedLine findVariable(
		Name column
	)
	{
		for (LinearChartVariable variable : this.composedChart.variables) {
			// Variables whose instruction id does not parse are skipped. The first one whose
			// column name matches wins, and null means that none matched.
			ParsedVariableId parsedVariableId = this.parseVariableId(variable.line.instructionId);
			if (parsedVariableId != null && column.matches(parsedVariableId.columnName()))
				return variable.line;
		}
		return null;
	}



	// --------------------------------------------------------------------------------------------------------------------
	// Variables
	public interface ParsedVariableId {

		public int selectedIndex();

		public String selectedName();

		public String columnName();
	}
	/**
	 * Only the basic col: form is recognised; any other instruction id gives null.
	 */
	public final ParsedVariableId parseVariableId(String instructionId) {
		ParsedBasicVariableId parsedBasicVariableId = this._parseBasicVariableId(instructionId);
		if (parsedBasicVariableId != null)
			return parsedBasicVariableId;
		return null;
	}

	public final boolean referenceMatchesColumn(AnalysisTableGrammar.ColumnReference reference, ComposedLine line)
	{
		// The incoming reference is normalised for deprecated forms before it is compared with the
		// reference rebuilt from the line.
		reference = AnalysisDeprecations.fixDeprecatedColumnReference(reference);
		AnalysisTableGrammar.ColumnReference rereference = this._columnReferenceForLine(line);
		if (rereference == null)
			return false;
		return reference.equals(rereference);
	}

	// --------------------------------------------------------------------------------------------------------------------
	// Utils
	public record ParsedBasicVariableId(
		int selectedIndex,
		String selectedName,
		String columnName
	)
	implements
		ParsedVariableId
	{}
	private final ParsedBasicVariableId _parseBasicVariableId(String instructionId) {
		if (instructionId.startsWith("col:")) {
			String name = instructionId.substring("col:".length());
			// For the id col:sales, the name sales becomes both selectedName and columnName.
			// selectedIndex is its position among the selected columns, or -1 when that column is
			// not selected.
			int selectedIndex = this.getSelectedColumns().indexOf(new Name(name));
			return new ParsedBasicVariableId(selectedIndex, name, name);
		}
		return null;
	}

	/**
	 * Keeps only the selected rows whose dimension values belong to one of the given category
	 * lines. With an empty list, every row is dropped.
	 */
	protected void _fixSelection(List<ComposedLine> categoryLine) {
		Set<List<String>> keepLine = new HashSet<>();
		for (ComposedLine line : categoryLine) {
			keepLine.add(line.dimensionValues);
		}
		AnalysisTableGrammar.DiveWindowSelection selection = this._getOrCreateSelection();
		if (selection != null) {
			selection.setRow(selection.getRow().stream().filter(row -> keepLine.contains(row.getDimensionValues())).toList());
		}
		this._setSelection(selection);
	}

	/**
	 * Never returns null. A newly created selection is not attached to the window until
	 * _setSelection is called with it.
	 */
	protected AnalysisTableGrammar.DiveWindowSelection _getOrCreateSelection() {
		AnalysisTableGrammar.DiveWindowSelection selection = this.window.getSelection();
		if (selection == null) {
			selection = new AnalysisTableGrammar.DiveWindowSelection();
		}
		return selection;
	}

	protected void _setSelection(AnalysisTableGrammar.DiveWindowSelection selection) {
		// A selection equal to a freshly built one is stored as null, so an emptied selection
		// leaves no selection object on the window.
		if (selection.equals(new AnalysisTableGrammar.DiveWindowSelection())) {
			this.window.setSelection(null);
		} else {
			this.window.setSelection(selection);
		}
	}

	/**
	 * Unlike the selection helpers, this method attaches a newly created Actions object to the
	 * window before appending, so later appends on the same object are visible through the window.
	 */
	protected void _addAction(AnalysisTableGrammar.Action action) {
		AnalysisTableGrammar.Actions actions = this.window.getActions();
		if (actions == null) {
			actions = new AnalysisTableGrammar.Actions();
			this.window.setActions(actions);
		}
		actions.actionsAppend(action);
		// don't set window actions, already set
	}

	protected AnalysisTableGrammar.ColumnReference _columnReferenceForLine(ComposedLine line)
	{
		String instruction = line.instructionId;
		ParsedVariableId id = this.parseVariableId(instruction);
		if (id == null)
			return null;
		AnalysisTableGrammar.ColumnReference reference;
		// parseVariableId returns only ParsedBasicVariableId or null, so the error branch is
		// reached only for other ParsedVariableId implementations. Basic ids map to an expandable
		// reference on the column name.
		if (id instanceof ParsedBasicVariableId) {
			reference = new AnalysisTableGrammar.ExpandableColumnReference(id.columnName());
		} else {
			throw new BugError("cannot parse instruction id \"" + instruction + "\"");
		}
		return reference;
	}

}
