/*
 * Edits a linear chart window tag: its single dimension, ordered chart columns, item type,
 * selection and action list, using the table for the available dimensions and columns. Changing
 * the dimension or removing columns calls _fixActions, which trims the actions to sort columns,
 * focus columns and focus rows that still fit the current dimension. It drops the actions tag when
 * nothing is left. Empty column and action lists are stored as null, so a missing tag means none.
 */
package com.zallabex.analysis.config;

import com.zallabex.analysis.AnalysisDeprecations;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalysisConfigLinearChartWindow implements AnalysisConfigWindow {
	public final AnalysisConfigTable table;
	public final AnalysisTableGrammar.LinearChartWindow window;

	protected AnalysisConfigLinearChartWindow(AnalysisConfigTable table, AnalysisTableGrammar.LinearChartWindow window) {
		this.table = table;
		this.window = window;
	}

	@Override
	public final boolean isTabular() {
		return false;
	}

	@Override
	public final boolean isChart() {
		return true;
	}

	public final Name getSelectedDimension() {
		AnalysisTableGrammar.DiveWindowDimension dimension = window.getDimension();
		return new Name(dimension.getDimensionName());
	}

	public final void selectDimension(Name name) {
		// Reselecting the current dimension returns before the actions are refit.
		if (name.equals(getSelectedDimension())) return;
		List<Name> dimensionNames = table.getAvailableDimensions();
		window.setDimension((new AnalysisTableGrammar.DiveWindowDimension(AnalysisConfigUtil.fixName(name, "dimension", dimensionNames).toString())));
		// Actions are refit after the store so they are checked against the new dimension.
		_fixActions();
	}

	public final List<Name> getAvailableColumns() {
		// Group names are left out, so a chart plots only plain columns.
		return table.getAvailableDiveColumns().stream().filter((n) -> !table.isColumnGroup(n)).toList();
	}

	public final List<Name> getSelectedColumns() {
		List<Name> columns = new ArrayList<>();
		AnalysisTableGrammar.LinearChartColumns chartColumns = window.getColumns();
		if (chartColumns != null) {
			for (AnalysisTableGrammar.ChartColumn column: chartColumns.getColumns()) {
				columns.add(new Name(column.getColumnName()));
			}
		}
		return columns;
	}

	public final List<Name> getColumnsForAdding() {
		List<Name> selected = getSelectedColumns();
		// Example: available [a, b, c] with b selected gives [a, c], in the available list's
		// order.
		return getAvailableColumns().stream().filter((n) -> !selected.contains(n)).toList();
	}

	public final List<Name> getColumnsForSwitching(int index) {
		// The index is not used; any unselected column can fill any slot.
		return getColumnsForAdding();
	}

	public final void addColumnAt(int index, Name name) {
		AnalysisTableGrammar.LinearChartColumns columns = window.getColumns();
		// A chart without a columns tag gets a new one, which the last step stores on the window.
		if (columns == null) columns = new AnalysisTableGrammar.LinearChartColumns();
		List<Name> availableNames = getAvailableColumns();
		columns.columnsInsert(index, new AnalysisTableGrammar.ChartColumn(AnalysisConfigUtil.fixName(name, "column", availableNames).toString()));
		window.setColumns(columns);
	}

	public AnalysisConfigLinearChartWindowColumn getColumnAt(int index) {
		AnalysisTableGrammar.LinearChartColumns columns = window.getColumns();
		if (columns != null) {
			AnalysisTableGrammar.ChartColumn column = columns.getColumns().get(index);
			return new AnalysisConfigLinearChartWindowColumn(this, column);
		}
		// Without a columns tag no index is valid, which is treated as an internal error.
		throw new BugError("no column at index \"" + index + "\"");
	}

	public final void removeColumnAt(int index) {
		AnalysisTableGrammar.LinearChartColumns columns = window.getColumns();
		if (columns == null) return;
		columns.columnsRemove(index);
		// Removing the last column clears the tag to null, the same state removeAllColumns leaves.
		if (columns.equals(new AnalysisTableGrammar.LinearChartColumns())) window.setColumns(null);
		else window.setColumns(columns);
		_fixActions();
	}

	public final void removeAllColumns() {
		window.setColumns(null);
		_fixActions();
	}

	public final void moveColumn(int from, int to) {
		AnalysisTableGrammar.LinearChartColumns columns = window.getColumns();
		// Negative indexes and a missing columns tag make the call a no-op. The tag is edited in
		// place and actions are not refit, since the set of columns does not change.
		if (from < 0 || to < 0 || columns == null) return;
		AnalysisTableGrammar.ChartColumn column = columns.getColumns().get(from);
		columns.columnsRemove(from);
		columns.columnsInsert(to, column);
	}

	public final String getItemType() {
		return window.getItemType().getType();
	}

	public final void setItemType(String type) {
		window.getItemType().setType(type);
	}

	public final void clearSelection() {
		window.setSelection(null);
	}

	public final AnalysisTableGrammar.SortAction getLastSortAction() {
		AnalysisTableGrammar.Actions actionsTag = window.getActions();
		if (actionsTag == null) return null;
		List<AnalysisTableGrammar.Action> actions = actionsTag.getActions();
		// Scanning from the end makes the most recent sort action win.
		for (int idx = actions.size() - 1; idx >= 0; --idx) {
			AnalysisTableGrammar.Action action = actions.get(idx);
			if (action instanceof AnalysisTableGrammar.SortAction) return (AnalysisTableGrammar.SortAction)action;
		}
		return null;
	}

	public final AnalysisTableGrammar.FocusAction getLastFocusAction() {
		AnalysisTableGrammar.Actions actionsTag = window.getActions();
		if (actionsTag == null) return null;
		List<AnalysisTableGrammar.Action> actions = actionsTag.getActions();
		// As for sorts, the most recent focus action wins.
		for (int idx = actions.size() - 1; idx >= 0; --idx) {
			AnalysisTableGrammar.Action action = actions.get(idx);
			if (action instanceof AnalysisTableGrammar.FocusAction) return (AnalysisTableGrammar.FocusAction)action;
		}
		return null;
	}

	public final void setBasicChart(String itemType, Name dimension, List<Name> columns) {
		setItemType(itemType);
		selectDimension(dimension);
		// Existing columns are cleared so the given names, inserted at 0, 1, 2 and so on, become
		// the whole list in order. addColumnAt does not refit actions, so that happens once at the
		// end.
		window.setColumns(null);
		for (int idx = 0; idx < columns.size(); ++idx) {
			addColumnAt(idx, columns.get(idx));
		}
		_fixActions();
	}

	protected void _fixActions() {
		Set<Name> dimensionNames = new HashSet<>();
		dimensionNames.add(getSelectedDimension());

		AnalysisTableGrammar.Actions actions = window.getActions();
		if (actions != null) {
			// _keepAction may also edit the actions it keeps, trimming their sort columns or focus
			// rows.
			List<AnalysisTableGrammar.Action> keep = actions.getActions().stream().filter((a) -> _keepAction(a, dimensionNames)).toList();
			// An action list left empty is removed rather than stored empty.
			if (keep.isEmpty()) window.setActions(null);
			else actions.setActions(keep);
		}
	}

	protected boolean _keepAction(AnalysisTableGrammar.Action action, Set<Name> dimensionNames) {
		if (action instanceof AnalysisTableGrammar.SortAction sa) {
			// Example: sort columns on dimension x, plain column reference v and dimension y, with
			// y selected, keep [v, y]; the sort survives only if some column remains.
			List<AnalysisTableGrammar.SortColumn> keepColumns = sa.getSortColumns().stream().filter((sc) -> _keepColumnReference(sc.getColumn(), dimensionNames)).toList();
			sa.setSortColumns(keepColumns);
			return !keepColumns.isEmpty();
		}
		else if (action instanceof AnalysisTableGrammar.FocusAction fa) {
			AnalysisTableGrammar.FocusRule rule = fa.getFocusRule();
			if (rule instanceof AnalysisTableGrammar.FocusColumn) {
				return _keepColumnReference(((AnalysisTableGrammar.FocusColumn)fa.getFocusRule()).getColumn(), dimensionNames);
			}
			else if (rule instanceof AnalysisTableGrammar.FocusExpression || rule instanceof AnalysisTableGrammar.FocusFirst || rule instanceof AnalysisTableGrammar.FocusLast) {
				return true;
			}
			else if (rule instanceof AnalysisTableGrammar.FocusRows fr) {
				return _keepFocusRows(fr);
			}
			else {
				// Unknown focus rule and action types are internal errors, so a new type needs its
				// own branch here.
				throw new BugError("focus type " + rule.getSdl().getName());
			}
		}
		else {
			throw new BugError("action type " + action.getSdl().getName());
		}
	}

	protected boolean _keepFocusRows(AnalysisTableGrammar.FocusRows fr) {
		List<AnalysisTableGrammar.FocusRow> keep = new ArrayList<>();
		for (AnalysisTableGrammar.FocusRow row: fr.getRows()) {
			// Only each row's first focus dimension is compared, so every row needs at least one.
			AnalysisTableGrammar.FocusDimension dim = row.getFocusDimensions().get(0);
			if (getSelectedDimension().matches(dim.getDimensionName())) keep.add(row);
		}
		if (keep.size() > 0) {
			fr.setRows(keep);
			return true;
		}
		return false;
	}

	protected boolean _keepColumnReference(AnalysisTableGrammar.ColumnReference ref, Set<Name> dimensionNames) {
		// Deprecated reference forms are converted first so the type test sees the current form.
		ref = AnalysisDeprecations.fixDeprecatedColumnReference(ref);
		if (ref instanceof AnalysisTableGrammar.DimensionColumnReference vref) {
			return dimensionNames.contains(new Name(vref.getDimensionName()));
		}
		else {
			return true;
		}
	}
}
