/*
 * Answers questions about one dive window of an analysis table and records user actions in that
 * window's configuration tag. Rendered rows and columns come from the owning table's composable. A
 * chain of prefix parsers maps each line's instruction id back to configuration and returns small
 * records, which are then turned into ColumnReference values for sort and focus actions. Row and
 * cross-cell selection, row expands and focus rules are written back into the tag, and an emptied
 * selection is stored as null. Ids name crosses by a 1-based ordinal, which is translated into a
 * position in the selected-column list, where crosses appear as null entries.
 */
package com.zallabex.analysis.config.client;

import com.zallabex.analysis.AnalysisDeprecations;
import com.zallabex.analysis.AnalysisIdUtils;
import com.zallabex.analysis.config.AnalysisConfigDimensionConfig;
import com.zallabex.analysis.config.AnalysisConfigDiveColumnConfig;
import com.zallabex.analysis.config.AnalysisConfigDiveColumnExpandConfig;
import com.zallabex.analysis.config.AnalysisConfigDiveColumnGroupConfig;
import com.zallabex.analysis.config.AnalysisConfigDiveWindow;
import com.zallabex.analysis.config.AnalysisConfigDiveWindowColumn;
import com.zallabex.analysis.config.AnalysisConfigDiveWindowColumnGroup;
import com.zallabex.analysis.config.AnalysisConfigDiveWindowColumnItem;
import com.zallabex.analysis.config.AnalysisConfigStyleableItemConfig;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.*;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.table.ComposedCell;
import com.zallabex.springboard.compose.table.display.ComposedTextCellDisplay;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each column, group or cross lookup builds a new wrapper around the matching grammar tag on every
 * call, so two calls for the same index return distinct objects.
 */
public class AnalysisClientDiveWindow extends AnalysisConfigDiveWindow implements AnalysisClientTabularWindow {
	/**
	 * Owning table: the source of the composed rows and columns, the available and counted
	 * dimensions, and the column expand and group configs that the id parsers consult.
	 */
	public final AnalysisClientTable table;

	// ====================================
	// ====== INITIALIZATION ======
	// ====================================

	AnalysisClientDiveWindow(AnalysisClientTable table, DiveWindow tag) {
		// The same table is passed up and also kept in the typed field, through which every client
		// helper below reaches the composed table.
		super(table, tag);
		this.table = table;
	}

	// ====================================
	// ====== DIMENSIONS ======
	// ====================================

	public final int getRowCount() {
		// Reads the row count from a new measurement of the composed table, not from the window
		// configuration.
		return table._getComposable().measureTable().rowCount;
	}

	/**
	 * Candidates for a new dimension are the table's available dimensions minus those used by
	 * parent windows, by this window's main rows and expands, and by its crosses. Example:
	 * available [a, b, c, d], where a parent uses a and a cross uses d, gives [b, c], in the
	 * table's order.
	 */
	public final List<Name> getDimensionsForAdding() {
		// A parent can contribute several dimensions; all parents are flattened into one list, and
		// duplicates only matter for the contains checks below.
		List<Name> parentDimensions = table._getComposable().parentInfos.stream().flatMap(info -> info.dimensions.stream()).toList();
		List<Name> mainAndExpandDimensions = getMainAndExpandDimensions();
		List<Name> crossDimensions = getCrossDimensions();
		List<Name> available = table.getAvailableDimensions().stream()
			.filter(x -> !parentDimensions.contains(x) && !mainAndExpandDimensions.contains(x) && !crossDimensions.contains(x))
			.toList();
		return available;
	}

	public final List<Name> getDimensionsForSwitching(Name origin) {
		return getDimensionsForAdding();
	}

	public final List<Name> getDimensionsForDivingAtDataRow(ComposedLine dataRow) {
		return getDimensionsForDivingAtDataRows(List.of(dataRow));
	}

	/**
	 * Rows that are not diveable are dropped first, and if none remain nothing is offered.
	 * Otherwise every dimension already present at any remaining row is excluded from the table's
	 * available list.
	 */
	public final List<Name> getDimensionsForDivingAtDataRows(List<ComposedLine> dataRows) {
		List<ComposedLine> diveRows = dataRows.stream()
			.filter(x -> AnalysisIdUtils.isDiveableRow(x.instructionId))
			.toList();
		if(diveRows.size() == 0) {
			return List.of();
		}
		Set<Name> alreadySelectedDimensions = new HashSet<>();
		for(ComposedLine diveRow : diveRows) {
			alreadySelectedDimensions.addAll(getDimensionsAtDataRow(diveRow));
			// A focused-totals row also excludes the window's selected dimensions, in addition to
			// whatever getDimensionsAtDataRow returned for it.
			if(diveRow.instructionId.equals("focused-totals")) {
				alreadySelectedDimensions.addAll(getSelectedDimensions());
			}
		}
		// The result follows the order of the table's available dimensions; the set only filters.
		return table.getAvailableDimensions().stream().filter(x -> !alreadySelectedDimensions.contains(x)).toList();
	}

	public final List<Name> getDimensionsForExpandingAtDataRow(ComposedLine dataRow) {
		return getDimensionsForExpandingAtDataRows(List.of(dataRow));
	}

	/**
	 * Applies the same rule as diving, but only to expandable rows, and cross dimensions are
	 * removed as well. Example: if diving would offer [b, c] and a cross uses c, only [b] is
	 * offered.
	 */
	public final List<Name> getDimensionsForExpandingAtDataRows(List<ComposedLine> dataRows) {
		List<ComposedLine> expandRows = dataRows.stream()
			.filter(x -> AnalysisIdUtils.isExpandableRow(x.instructionId))
			.toList();
		if(expandRows.size() == 0) {
			return List.of();
		}
		List<Name> crossDimensions = getCrossDimensions();
		// The expandable rows are passed on to the diving check, which filters again by
		// diveability, so a row must pass both tests to count.
		return getDimensionsForDivingAtDataRows(expandRows).stream().filter(x -> !crossDimensions.contains(x)).toList();
	}

	/**
	 * Keeps the table's counted dimensions in the table's order, dropping those taken by parent
	 * windows or by this window's main and expand dimensions.
	 */
	public final List<Name> getCurrentDimensionCounts() {
		List<Name> selectedDimensionCounts = table.getSelectedDimensionCounts();
		List<Name> parentDimensions = table._getComposable().parentInfos.stream().flatMap(info -> info.dimensions.stream()).toList();
		List<Name> mainAndExpandDimensions = getMainAndExpandDimensions();
		List<Name> res = new ArrayList<>();
		for(Name dim : selectedDimensionCounts) {
			if(!parentDimensions.contains(dim) && !mainAndExpandDimensions.contains(dim)) {
				res.add(dim);
			}
		}
		return res;
	}

	// ====================================
	// ====== COLUMNS ======
	// ====================================

	public final AnalysisConfigDiveWindowColumn getColumnForLine(ComposedLine line) {
		// Only basic, group, cross and cross-group ids are resolved; any other parsed kind, and an
		// id that does not parse, ends in the BugError below.
		ParsedColumnId parsed = parseColumnId(line.instructionId);
		if(parsed instanceof ParsedBasicColumnId e) {
			return (AnalysisConfigDiveWindowColumn) getColumnAt(e.selectedIndex());
		}
		if(parsed instanceof ParsedGroupColumnId e) {
			// A group column is the named subcolumn of the group found at its selected position.
			return ((AnalysisConfigDiveWindowColumnGroup) getColumnAt(e.selectedIndex())).getSubcolumn(new Name(e.columnName()));
		}
		if(parsed instanceof ParsedCrossColumnId e) {
			// The cross column is picked by name together with the rendered column's dimension
			// values; the null third argument means the column is not inside a group.
			return getCrossAt(e.selectedIndex()).getColumnAtValues(new Name(e.columnName()), line.dimensionValues, null);
		}
		if(parsed instanceof ParsedCrossGroupColumnId e) {
			// Same lookup as above, adding the group name so that a subcolumn inside a cross group
			// is found.
			return getCrossAt(e.selectedIndex()).getColumnAtValues(
				new Name(parsed.columnName()),
				line.dimensionValues,
				new Name(e.groupName())
			);
		}
		throw new BugError("bad getColumnForLine on \"" + line.instructionId + "\"");
	}

	public final List<Name> getDimensionsAtCrossColumn(ComposedLine line) {
		// Only expandable cross columns report dimensions. The id is tried as a plain cross column
		// and then as a cross-group column, and either way the cross's selected dimensions are
		// returned. Any other line gets a new, empty, mutable list.
		if(AnalysisIdUtils.isExpandableCrossColumn(line.instructionId)) {
			ParsedCrossColumnId a = _parseCrossColumnId(line.instructionId);
			if(a != null) {
				return getCrossAt(a.selectedIndex()).getSelectedDimensions();
			}
			ParsedCrossGroupColumnId b = _parseCrossGroupColumnId(line.instructionId);
			if(b != null) {
				return getCrossAt(b.selectedIndex()).getSelectedDimensions();
			}
		}
		return new ArrayList<>();
	}

	// ====================================
	// ====== COLUMNS FOR PARSED IDS ======
	// ====================================

	@Override
	public final AnalysisConfigDiveWindowColumnItem getColumnAt(int selectedIndex) {
		// Maps a position in the window's column list to a client wrapper for its tag kind. An
		// index outside the list makes the list's get throw, and a window with no columns tag
		// throws BugError.
		AnalysisTableGrammar.DiveWindowColumns columnsTag = window.getColumns();
		if(columnsTag == null) {
			throw new BugError("no column at index \"" + selectedIndex + "\"");
		}
		AnalysisTableGrammar.DiveWindowColumnItem item = columnsTag.getColumns().get(selectedIndex);
		if(item instanceof AnalysisTableGrammar.DiveWindowColumn e) {
			return new AnalysisClientDiveWindowColumn(this, e);
		}
		if(item instanceof AnalysisTableGrammar.DiveWindowColumnGroup e) {
			return new AnalysisClientDiveWindowColumnGroup(this, e);
		}
		if(item instanceof AnalysisTableGrammar.DiveWindowCross e) {
			return new AnalysisClientDiveWindowCross(this, e);
		}
		throw new BugError("unrecogized column type " + item.getSdl().getName());
	}

	/**
	 * Like getColumnAt but accepts only a cross; any other item, or a missing columns tag, ends in
	 * BugError. The index is a selected-column position, not the 1-based cross ordinal used in
	 * ids.
	 */
	@Override
	public final AnalysisClientDiveWindowCross getCrossAt(int selectedIndex) {
		AnalysisTableGrammar.DiveWindowColumns columnsTag = window.getColumns();
		if(columnsTag != null) {
			AnalysisTableGrammar.DiveWindowColumnItem item = columnsTag.getColumns().get(selectedIndex);
			if(item instanceof AnalysisTableGrammar.DiveWindowCross e) {
				return new AnalysisClientDiveWindowCross(this, e);
			}
		}
		throw new BugError("no cross at index " + selectedIndex);
	}

	// ====================================
	// ====== GETTING THINGS ======
	// ====================================

	public final ComposedLine findDataRowByDimensionValues(List<String> values) {
		// Returns the first diveable row whose dimension values equal the given list element by
		// element, in order, or null when none matches. An empty list can match a row with no
		// dimension values.
		return table._getComposable().getTableRows()
			.filter(x -> AnalysisIdUtils.isDiveableRow(x.instructionId) && x.dimensionValues.equals(values))
			.findFirst()
			.orElse(null);
	}

	// ====================================
	// ====== SELECTION ACTIONS ======
	// ====================================

	public final List<ComposedLine> getSelectedDataRows() {
		// Scans every composed row and keeps those that isDataRowSelected accepts, so rows that
		// are not rendered are never returned even if the selection still lists them.
		return table._getComposable().getTableRows().filter(x -> isDataRowSelected(x)).toList();
	}

	/**
	 * A row is selected when its dimension values equal some row entry of the window's selection;
	 * non-diveable rows, and windows without a selection tag, never count as selected.
	 */
	public final boolean isDataRowSelected(ComposedLine dataRow) {
		if(!AnalysisIdUtils.isDiveableRow(dataRow.instructionId)) {
			return false;
		}
		List<String> dimValues = dataRow.dimensionValues;
		DiveWindowSelection selection = window.getSelection();
		if(selection == null) {
			return false;
		}
		for(SelectionRow row : selection.getRow()) {
			if(dimValues.equals(row.getDimensionValues())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passing a non-diveable row is a programming error, while a row with no dimension values is
	 * ignored silently.
	 */
	public final void selectDataRow(ComposedLine dataRow, boolean select) {
		if(!AnalysisIdUtils.isDiveableRow(dataRow.instructionId)) {
			throw new BugError("not a data row");
		}
		List<String> dimValues = dataRow.dimensionValues;
		if(dimValues.isEmpty()) {
			return;
		}
		// A fresh selection is used when the window has none; _setSelection below stores it or
		// clears it.
		DiveWindowSelection selection = _getOrCreateSelection();
		if(select) {
			// Appending only when absent keeps each dimension-value list in the selection at most
			// once.
			if(!isDataRowSelected(dataRow)) {
				SelectionRow row = new SelectionRow();
				row.setDimensionValues(dimValues);
				selection.rowAppend(row);
			}
		}
		else {
			// Removal rebuilds the row list without any entry equal to this row's values.
			selection.setRow(
				selection.getRow().stream()
					.filter(x -> !dimValues.equals(x.getDimensionValues()))
					.toList()
			);
		}
		// Writing back is needed even for an existing selection, because _setSelection turns a
		// selection that is now empty into null.
		_setSelection(selection);
	}

	/**
	 * Replaces the whole row selection and leaves cross-cell entries as they are. If any row has
	 * no dimension values, or the list is empty, the row selection is cleared; otherwise each row
	 * must be diveable or BugError is thrown.
	 */
	public final void selectDataRows(List<ComposedLine> dataRows) {
		DiveWindowSelection selection = _getOrCreateSelection();
		if(dataRows.stream().anyMatch(x -> x.dimensionValues.isEmpty())) {
			selection.setRow(List.of());
		}
		else {
			selection.setRow(
				dataRows.stream().map(line -> {
					if(!AnalysisIdUtils.isDiveableRow(line.instructionId)) {
						throw new BugError("not a data row");
					}
					if(line.dimensionValues.isEmpty()) {
						throw new BugError("totals row");
					}
					SelectionRow row = new SelectionRow();
					row.setDimensionValues(line.dimensionValues);
					return row;
				})
				.toList()
			);
		}
		_setSelection(selection);
	}

	// ====================================
	// ====== EXPAND ACTIONS ======
	// ====================================

	public final boolean isDataRowExpanded(ComposedLine dataRow) {
		// A row counts as expanded when the dimensions tag covering its values holds an expand
		// whose values equal the tail of the row's values. Example: row values [x, y, z] and an
		// expand with [y, z] compare against the tail [y, z] and match.
		if(!AnalysisIdUtils.isExpandableRow(dataRow.instructionId)) {
			return false;
		}
		List<String> dimValues = dataRow.dimensionValues;
		// Finds the dimensions tag that covers this row's values; null, as for totals rows, means
		// nothing is expanded there.
		DiveWindowDimensionsBase dimensionsForRow = AnalysisConfigUtil.findDimensionsTagForRow(window.getDimensions(), dimValues);
		if(dimensionsForRow == null) {
			return false;
		}
		for(DiveWindowDimensionExpand expand : dimensionsForRow.getExpands()) {
			List<String> expandDimValues = expand.getDimensionValues();
			List<String> dimValuesTail = dimValues.subList(dimValues.size() - expandDimValues.size(), dimValues.size());
			if(expandDimValues.equals(dimValuesTail)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the dimensions already in use at a diveable row, resolved from the window's
	 * dimension tags by the row's values; a non-diveable row gives an empty list.
	 */
	public final List<Name> getDimensionsAtDataRow(ComposedLine dataRow) {
		if(!AnalysisIdUtils.isDiveableRow(dataRow.instructionId)) {
			return List.of();
		}
		return AnalysisConfigUtil.getDimensionsAtRow(window.getDimensions(), dataRow.dimensionValues);
	}

	/**
	 * Returns null, not an empty list, when the row is not expanded; otherwise the expand
	 * dimensions registered for the row's depth, which is the number of its dimension values.
	 */
	public final List<Name> getExpandDimensionsAtDataRow(ComposedLine dataRow) {
		if(!isDataRowExpanded(dataRow)) {
			return null;
		}
		return getExpandDimensionsAtDepth(dataRow.dimensionValues.size());
	}

	/**
	 * A non-null list sets the expand dimensions for this row. Null removes an existing expand and
	 * does nothing when there is none. An empty list is rejected.
	 */
	public final void expandDataRow(ComposedLine dataRow, List<Name> expandDimensionNames) {
		if(!AnalysisIdUtils.isExpandableRow(dataRow.instructionId)) {
			throw new BugError("not expandable");
		}
		if(expandDimensionNames != null && expandDimensionNames.isEmpty()) {
			throw new BugError("invalid expand list");
		}
		List<String> dimValues = dataRow.dimensionValues;
		DiveWindowDimensionsBase tag = AnalysisConfigUtil.findDimensionsTagForRow(window.getDimensions(), dimValues);
		if(tag == null) {
			throw new BugError("totals or subtotals row");
		}
		// Expands are shared per depth: if a row at this depth already expands, the new list must
		// equal it exactly, with the same names in the same order. Removal with null skips this
		// check.
		List<Name> rawExpands = getExpandDimensionsAtDepth(dimValues.size());
		if(rawExpands != null && expandDimensionNames != null) {
			if(!expandDimensionNames.equals(rawExpands)) {
				throw new BugError("Expand dimensions mismatch: Cannot have two row expands with different dimension names at a given depth");
			}
		}
		// The expand is keyed by the row's last values, as many as the tag has dimensions.
		// Example: values [x, y, z] under a tag with two dimensions give the key [y, z].
		List<String> dimValuesTail = dimValues.subList(dimValues.size() - tag.getDimensions().size(), dimValues.size());
		List<DiveWindowDimensionExpand> expands = tag.getExpands();
		List<DiveWindowDimension> expandDimensions = (expandDimensionNames == null) ? null
			: expandDimensionNames.stream()
				.map(name -> new DiveWindowDimension(name.toString()))
				.toList();
		boolean found = false;
		// At most one expand per key is touched: the first match is removed or updated, and the
		// loop stops.
		for(int i = 0; i < expands.size(); ++i) {
			DiveWindowDimensionExpand expand = expands.get(i);
			if(!expand.getDimensionValues().equals(dimValuesTail)) {
				continue;
			}
			found = true;
			if(expandDimensions == null) {
				expands.remove(i);
			}
			else {
				expand.setDimensions(expandDimensions);
			}
			break;
		}
		// When no expand exists yet and the list is non-null, a new expand is added for this key.
		if(!found && expandDimensions != null) {
			DiveWindowDimensionExpand expand = new DiveWindowDimensionExpand(dimValuesTail);
			expand.setDimensions(expandDimensions);
			expands.add(expand);
		}
		tag.setExpands(expands);
		_fixActions();
	}

	/**
	 * Selects or deselects the cell where a data row meets a cross column. The cell is identified
	 * by the row's dimension values plus the cross column's dimension names paired with its
	 * values; totals cells and non-cross cells are rejected.
	 */
	public final void selectCrossCell(ComposedLine instance, ComposedLine crossColumn, boolean select) {
		if(!AnalysisIdUtils.isCrossCell(instance.instructionId, crossColumn.instructionId)) {
			throw new BugError("not a cross cell");
		}
		List<String> dimensionValues = instance.dimensionValues;
		if(dimensionValues.size() == 0) {
			throw new BugError("totals cell");
		}
		List<SelectionCrossColumnDimension> dimensions = new ArrayList<>();
		List<Name> crossDimensionNames = getDimensionsAtCrossColumn(crossColumn);
		// Pairs the i-th cross dimension name with the i-th value of the cross column. Example:
		// names [region, channel] with values [east, web] give region=east and channel=web. The
		// column must carry at least as many values as the cross has dimensions.
		for(int i = 0; i < crossDimensionNames.size(); ++i) {
			dimensions.add(new SelectionCrossColumnDimension(crossDimensionNames.get(i).toString(), crossColumn.dimensionValues.get(i)));
		}
		DiveWindowSelection selection = _getOrCreateSelection();
		// Looks for an equal cell already in the selection, so selecting twice adds nothing and
		// deselecting finds the entry to remove.
		SelectionCrossCell cell = getSelectionCrossCell(instance, crossColumn);
		if(select) {
			if(cell == null) {
				cell = new SelectionCrossCell();
				cell.getRow().setDimensionValues(dimensionValues);
				// The cell is appended before its cross-column dimensions are filled in, and both
				// steps happen before the selection is written back.
				selection.crossCellAppend(cell);
				cell.getCrossColumn().setDimensions(dimensions);
			}
		}
		else {
			if(cell != null) {
				// Removes the entry at the index of the matching cell in the selection's
				// cross-cell list.
				selection.crossCellRemove(selection.getCrossCell().indexOf(cell));
			}
		}
		_setSelection(selection);
	}

	/**
	 * Finds the selection entry for the cell at this row and cross column, or returns null. An
	 * entry matches when its row values, its cross dimension names in order, and its cross
	 * dimension values all equal those of the given lines; no selection is created or stored.
	 */
	public final SelectionCrossCell getSelectionCrossCell(ComposedLine instance, ComposedLine crossColumn) {
		if(!AnalysisIdUtils.isCrossCell(instance.instructionId, crossColumn.instructionId)) {
			return null;
		}
		List<String> dimensionValues = instance.dimensionValues;
		List<SelectionCrossColumnDimension> dimensions = new ArrayList<>();
		List<Name> crossDimensionNames = getDimensionsAtCrossColumn(crossColumn);
		for(int i = 0; i < crossDimensionNames.size(); ++i) {
			dimensions.add(new SelectionCrossColumnDimension(crossDimensionNames.get(i).toString(), crossColumn.dimensionValues.get(i)));
		}
		// When the window has no selection, a fresh empty one is searched, which gives null.
		DiveWindowSelection sel = _getOrCreateSelection();
		for(SelectionCrossCell cell : sel.getCrossCell()) {
			List<Name> cellDimNames = cell.getCrossColumn().getDimensions().stream().map(x -> new Name(x.getDimensionName())).toList();
			List<String> cellDimValues = cell.getCrossColumn().getDimensions().stream().map(x -> x.getDimensionValue()).toList();
			if(
				cell.getRow().getDimensionValues().equals(dimensionValues)
					&& cellDimNames.equals(crossDimensionNames)
					&& cellDimValues.equals(crossColumn.dimensionValues)
			) {
				return cell;
			}
		}
		return null;
	}

	// ====================================
	// ====== STATE ACTIONS ======
	// ====================================

	public final void sort(ComposedLine line, boolean reverse) {
		// Appends a sort on the column this line shows; a line with no column reference adds
		// nothing. Earlier actions stay in place, so repeated sorts accumulate in the action list.
		ColumnReference ref = _columnReferenceForLine(line);
		if(ref == null) {
			return;
		}
		SortColumn action = new SortColumn(ref);
		if(reverse) {
			action.setReverse(true);
		}
		_addAction(new SortAction(List.of(action)));
	}

	/**
	 * Appends a focus action with a contains rule on the line's column; as with sort, a line with
	 * no column reference adds nothing.
	 */
	public final void focusColumnContains(ComposedLine line, String queryString) {
		ColumnReference columnRef = _columnReferenceForLine(line);
		if(columnRef == null) {
			return;
		}
		FocusAction action = new FocusAction(
			new FocusColumn(columnRef, new FocusContains(queryString))
		);
		_addAction(action);
	}

	// ====================================
	// ====== CLIENT MISC ======
	// ====================================

	public DisplayCell getCellValue(ComposedLine line, ComposedLine column) {
		// Only text cells yield a value; a missing cell or any other display kind gives null.
		ComposedCell cell = table._getComposable().findTableCell(line, column);
		if(cell != null && cell.display instanceof ComposedTextCellDisplay display) {
			return display.value;
		}
		return null;
	}

	/**
	 * Returns the first composed column whose parsed id names a column matching the given name;
	 * dimension and count columns do not parse as column ids and are skipped.
	 */
	public ComposedLine findColumn(Name name) {
		return table._getComposable().getTableColumns().filter(
			line -> {
				ParsedColumnId parsed = parseColumnId(line.instructionId);
				return parsed != null && name.matches(parsed.columnName());
			}
		).findFirst().orElse(null);
	}

	/**
	 * Replaces any existing row focus action with one built from the given rows.
	 * Other actions are kept; a null list only removes the row focus.
	 */
	public void focusRows(List<Map<Name, String>> rowsInfo) {
		// Every current action except row-focus ones is re-appended to a new container, and the
		// new row focus, if any, goes last.
		Actions actions = window.getActions();
		if(actions == null) {
			actions = new Actions();
		}
		FocusAction actionToAdd = null;
		if(rowsInfo != null) {
			FocusRows rowsTag = new FocusRows(List.of());
			// Each map becomes one focus row, whose dimension pairs follow the map's key iteration
			// order.
			for(Map<Name, String> info : rowsInfo) {
				List<FocusDimension> dimensions = new ArrayList<>();
				for(Name dimName : info.keySet()) {
					dimensions.add(new FocusDimension(dimName.toString(), info.get(dimName)));
				}
				rowsTag.rowsAppend(new FocusRow(dimensions));
			}
			actionToAdd = new FocusAction(rowsTag);
		}
		Actions actionsC = new Actions();
		for(Action action : actions.getActions()) {
			if(action instanceof FocusAction focusAction && focusAction.getFocusRule() instanceof FocusRows) {
				// Ignore this action
				continue;
			}
			actionsC.actionsAppend(action);
		}
		if(actionToAdd != null) {
			actionsC.actionsAppend(actionToAdd);
		}
		// An action list left empty is stored as null rather than as an empty tag.
		if(actionsC.getActions().size() == 0) {
			window.setActions(null);
		}
		else {
			window.setActions(actionsC);
		}
	}

	/**
	 * Strips one of the three dimension-like prefixes and returns the dimension name, so
	 * "count:region" gives "region"; any other id gives null.
	 */
	@Override
	public final String parseDimensionId(String id) {
		if(id.startsWith("dim:")) {
			return id.substring("dim:".length());
		}
		if(id.startsWith("dataexp-dim:")) {
			return id.substring("dataexp-dim:".length());
		}
		if(id.startsWith("count:")) {
			return id.substring("count:".length());
		}
		return null;
	}

	/**
	 * Tries each column-id parser in turn and returns the first result. The prefixes they check
	 * differ and none is a prefix of another, so at most one parser claims an id, and null means
	 * the id is not a column id. Some parsers throw BugError when their prefix matches but no
	 * configured column fits.
	 */
	@Override
	public final ParsedColumnId parseColumnId(String id) {
		ParsedColumnId f;
		f = _parseBasicColumnId(id);
		if(f != null) {
			return f;
		}
		f = _parseBasicExpandId(id);
		if(f != null) {
			return f;
		}
		f = _parseGroupColumnId(id);
		if(f != null) {
			return f;
		}
		f = _parseGroupExpandId(id);
		if(f != null) {
			return f;
		}
		f = _parseCrossTotalColumnId(id);
		if(f != null) {
			return f;
		}
		f = _parseCrossColumnId(id);
		if(f != null) {
			return f;
		}
		f = _parseCrossExpandId(id);
		if(f != null) {
			return f;
		}
		f = _parseCrossGroupTotalColumnId(id);
		if(f != null) {
			return f;
		}
		f = _parseCrossGroupColumnId(id);
		if(f != null) {
			return f;
		}
		f = _parseCrossGroupExpandId(id);
		if(f != null) {
			return f;
		}
		return null;
	}

	/**
	 * Plain column id "col:<name>": the selected index is the name's position among the selected
	 * columns, and both name fields hold the same text.
	 */
	public record ParsedBasicColumnId(int selectedIndex, String selectedName, String columnName) implements ParsedColumnId {
	};
	private final ParsedBasicColumnId _parseBasicColumnId(String id) {
		if(id.startsWith("col:")) {
			String colName = id.substring("col:".length());
			int idx = this.getSelectedColumns().indexOf(new Name(colName));
			return new ParsedBasicColumnId(idx, colName, colName);
		}
		return null;
	}

	/**
	 * Expanded column id "col:"-style with expand, "colexp:<column>:<expand>:<subcolumn>";
	 * expandedName is the selected column itself, expandName the expand config and columnName the
	 * subcolumn.
	 */
	public record ParsedBasicExpandId(int selectedIndex, String selectedName, String expandedName, String expandName, String columnName) implements ParsedColumnExpandId {
	};
	/**
	 * Matching ignores case and goes by position: selected columns, then their expand configs,
	 * then subcolumns are tried in order, and the first prefix match wins. Example:
	 * "colexp:sales:monthly:total" returns the index of sales, expand monthly and subcolumn total.
	 * Null entries, which stand for crosses, are skipped.
	 */
	private final ParsedBasicExpandId _parseBasicExpandId(String id) {
		if(id.startsWith("colexp:")) {

			List<Name> selectedColumns = getSelectedColumns();
			for(int idx = 0; idx < selectedColumns.size(); ++idx) {
				Name selectedColumn = selectedColumns.get(idx);
				if(selectedColumn == null) {
					continue;
				}
				if(AnalysisIdUtils.startsWithIgnoreCase(id, "colexp:" + selectedColumn + ":")) {
					Name expandedColumn = selectedColumn;
					List<DiveColumnExpandConfig> expandConfigs = table._getDiveColumnExpandConfigsFor(selectedColumn);
					for(DiveColumnExpandConfig expandConfig : expandConfigs) {
						String expandName = expandConfig.getExpandName();
						if(AnalysisIdUtils.startsWithIgnoreCase(id, "colexp:" + selectedColumn + ":" + expandName + ":")) {
							DiveColumnExpandSubcolumns subcolumnContainer = expandConfig.getSubcolumns();
							if(subcolumnContainer == null) {
								continue;
							}
							for(DiveColumnExpandSubcolumn subcolumn : subcolumnContainer.getSubcolumns()) {
								String columnName = subcolumn.getColumnName();
								// This last test has no trailing colon, so any text may follow the
								// subcolumn name.
								if(AnalysisIdUtils.startsWithIgnoreCase(id, "colexp:" + selectedColumn + ":" + expandName + ":" + columnName)) {
									return new ParsedBasicExpandId(idx, selectedColumn.toString(), expandedColumn.toString(), expandName, columnName);
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Group subcolumn id "group-col:<group>:<subcolumn>"; groupName and selectedName both hold the
	 * group's name.
	 */
	public record ParsedGroupColumnId(int selectedIndex, String selectedName, String groupName, String columnName) implements ParsedColumnId {
	};
	private final ParsedGroupColumnId _parseGroupColumnId(String id) {
		if(id.startsWith("group-col:")) {
			List<Name> selectedColumns = getSelectedColumns();
			for(int idx = 0; idx < selectedColumns.size(); ++idx) {
				Name selectedColumn = selectedColumns.get(idx);
				if(selectedColumn == null) {
					continue;
				}
				if(AnalysisIdUtils.startsWithIgnoreCase(id, "group-col:" + selectedColumn + ":")) {
					List<DiveColumnConfig> subcolumns = table._getDiveColumnGroupSubcolumnTags(selectedColumn);
					for(DiveColumnConfig subcolumn : subcolumns) {
						String columnName = subcolumn.getColumnName();
						// Unlike the expand parsers, this requires the whole id to equal the built
						// string, ignoring case.
						if(id.equalsIgnoreCase("group-col:" + selectedColumn + ":" + columnName)) {
							return new ParsedGroupColumnId(idx, selectedColumn.toString(), selectedColumn.toString(), columnName);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Expanded group subcolumn id "group-colexp:<group>:<subcolumn>:<expand>:<expand subcolumn>";
	 * expandedName is the group's subcolumn.
	 */
	public record ParsedGroupExpandId(int selectedIndex, String selectedName, String groupName, String expandedName, String expandName, String columnName)
		implements ParsedColumnExpandId {
	};
	private final ParsedGroupExpandId _parseGroupExpandId(String id) {
		if(id.startsWith("group-colexp:")) {
			List<Name> selectedColumns = getSelectedColumns();
			for(int idx = 0; idx < selectedColumns.size(); ++idx) {
				Name selectedColumn = selectedColumns.get(idx);
				if(selectedColumn == null) {
					continue;
				}
				if(AnalysisIdUtils.startsWithIgnoreCase(id, "group-colexp:" + selectedColumn + ":")) {
					List<DiveColumnConfig> subcolumns = table._getDiveColumnGroupSubcolumnTags(selectedColumn);
					for(DiveColumnConfig subcolumn : subcolumns) {
						Name expandedColumn = new Name(subcolumn.getColumnName());
						if(AnalysisIdUtils.startsWithIgnoreCase(id, "group-colexp:" + selectedColumn + ":" + expandedColumn + ":")) {
							List<DiveColumnExpandConfig> expandConfigs = table._getDiveColumnExpandConfigsFor(expandedColumn);
							for(DiveColumnExpandConfig expandConfig : expandConfigs) {
								String expandName = expandConfig.getExpandName();
								if(AnalysisIdUtils.startsWithIgnoreCase(id, "group-colexp:" + selectedColumn + ":" + expandedColumn + ":" + expandName + ":")) {
									DiveColumnExpandSubcolumns subcolumnContainer = expandConfig.getSubcolumns();
									if(subcolumnContainer == null) {
										continue;
									}
									for(DiveColumnExpandSubcolumn subcolumn2 : subcolumnContainer.getSubcolumns()) {
										String columnName = subcolumn2.getColumnName();
										if(AnalysisIdUtils.startsWithIgnoreCase(id, "group-colexp:" + selectedColumn + ":" + expandedColumn + ":" + expandName + ":" + columnName)) {
											return new ParsedGroupExpandId(idx, selectedColumn.toString(), selectedColumn.toString(), expandedColumn.toString(), expandName, columnName);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Cross total id "cross-total:<n>:<column>", where n is the 1-based cross ordinal;
	 * selectedName holds the whole id.
	 */
	public record ParsedCrossTotalColumnId(int selectedIndex, String selectedName, String columnName) implements ParsedColumnId {
	};
	private final ParsedCrossTotalColumnId _parseCrossTotalColumnId(String id) {
		if(id.startsWith("cross-total:")) {
			// The id must have a colon after the number, and the text between the prefix and that
			// colon must parse as an int, or parseInt throws.
			int idx = id.indexOf(":", "cross-total:".length());
			int crossIdx = Integer.parseInt(id.substring("cross-total:".length(), idx));
			// idx is reused: from here on it holds the cross's selected-column position, not a
			// string offset.
			idx = _crossIndexToSelectedIndex(crossIdx);
			for(Name colName : getCrossAt(idx).getSelectedColumns(true)) {
				// Requires an exact match ignoring case; if no column of the cross matches, the
				// prefix was right but the id is unknown, and BugError is thrown.
				if(id.equalsIgnoreCase("cross-total:" + crossIdx + ":" + colName)) {
					return new ParsedCrossTotalColumnId(idx, id, colName.toString());
				}
			}
			throw new BugError("cannot find column in cross from id " + id);
		}
		return null;
	}

	/**
	 * Cross column id "cross-col:<n>:<column>" or, when expanded,
	 * "cross-col-exped:<n>:<column>:..."; selectedName is always null.
	 */
	public record ParsedCrossColumnId(int selectedIndex, String selectedName, String columnName) implements ParsedColumnId {
	};
	private final ParsedCrossColumnId _parseCrossColumnId(String id) {
		boolean isExped = id.startsWith("cross-col-exped:");
		if(!isExped && !id.startsWith("cross-col:")) {
			return null;
		}
		String prefix = isExped ? "cross-col-exped:" : "cross-col:";
		int idx = id.indexOf(":", prefix.length());
		int crossIdx = Integer.parseInt(id.substring(prefix.length(), idx));
		int selectedIdx = _crossIndexToSelectedIndex(crossIdx);
		String colName = null;
		// The plain form takes everything after the ordinal's colon as the column name, without
		// checking it against the cross.
		if(!isExped) {
			colName = id.substring(idx + 1);
		}
		else {
			// The expanded form scans all of the cross's columns, and when several names match,
			// the later one is kept.
			for(Name name : getCrossAt(selectedIdx).getSelectedColumns(true)) {
				if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix + crossIdx + ":" + name + ":")) {
					colName = name.toString();
				}
			}
			if(colName == null) {
				throw new BugError("cannot find column in cross from id " + id);
			}
		}
		return new ParsedCrossColumnId(selectedIdx, null, colName);
	}

	/**
	 * Cross expand subcolumn id "cross-colexp:<n>:<column>:<expand>:<subcolumn>:", with a colon
	 * required after the subcolumn name; returns null rather than throwing when nothing matches.
	 */
	public record ParsedCrossExpandId(int selectedIndex, String selectedName, String expandedName, String expandName, String columnName)
		implements ParsedColumnExpandId {
	};
	private final ParsedCrossExpandId _parseCrossExpandId(String id) {
		if(id.startsWith("cross-colexp:")) {
			int idx = id.indexOf(":", "cross-colexp:".length());
			int crossIdx = Integer.parseInt(id.substring("cross-colexp:".length(), idx));
			idx = _crossIndexToSelectedIndex(crossIdx);
			for(Name colName : getCrossAt(idx).getSelectedColumns(true)) {
				String prefix = "cross-colexp:" + crossIdx + ":" + colName + ":";
				if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix)) {
					List<DiveColumnExpandConfig> expandConfigs = table._getDiveColumnExpandConfigsFor(colName);
					for(DiveColumnExpandConfig expandConfig : expandConfigs) {
						String expandName = expandConfig.getExpandName();
						String prefix2 = prefix + expandName + ":";
						if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix2)) {
							DiveColumnExpandSubcolumns subcolumnContainer = expandConfig.getSubcolumns();
							if(subcolumnContainer == null) {
								continue;
							}
							for(DiveColumnExpandSubcolumn subcolumn : subcolumnContainer.getSubcolumns()) {
								String columnName = subcolumn.getColumnName();
								if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix2 + columnName + ":")) {
									return new ParsedCrossExpandId(idx, null, colName.toString(), expandName, columnName);
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Cross-group total id "cross-group-total:<n>:<group>:<column>". The group is searched among
	 * the cross's getSelectedColumns(false) and the column among its getSelectedColumns(true); if
	 * either is not found, BugError is thrown.
	 */
	public record ParsedCrossGroupTotalColumnId(int selectedIndex, String selectedName, String groupName, String columnName)
		implements ParsedColumnId {
	};
	private final ParsedCrossGroupTotalColumnId _parseCrossGroupTotalColumnId(String id) {
		if(id.startsWith("cross-group-total:")) {
			int idx = id.indexOf(":", "cross-group-total:".length());
			int crossIdx = Integer.parseInt(id.substring("cross-group-total:".length(), idx));
			idx = _crossIndexToSelectedIndex(crossIdx);
			Name groupName = null;
			for(Name colName : getCrossAt(idx).getSelectedColumns(false)) {
				String prefix = "cross-group-total:" + crossIdx + ":" + colName + ":";
				if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix)) {
					groupName = colName;
				}
			}
			if(groupName == null) {
				throw new BugError("cannot find group in cross from id " + id);
			}
			for(Name colName : getCrossAt(idx).getSelectedColumns(true)) {
				if(id.equalsIgnoreCase("cross-group-total:" + crossIdx + ":" + groupName + ":" + colName)) {
					return new ParsedCrossGroupTotalColumnId(idx, null, groupName.toString(), colName.toString());
				}
			}
			throw new BugError("cannot find column in cross group from id " + id);
		}
		return null;
	}

	/**
	 * Cross-group column id, either plain "cross-group-col:<n>:<group>:<column>" or expanded
	 * "cross-group-col-exped:<n>:<group>:<column>:..."; selectedName is null.
	 */
	public record ParsedCrossGroupColumnId(int selectedIndex, String selectedName, String groupName, String columnName)
		implements ParsedColumnId {
	};
	private final ParsedCrossGroupColumnId _parseCrossGroupColumnId(String id) {
		boolean isExped = id.startsWith("cross-group-col-exped:");
		if(!isExped && !id.startsWith("cross-group-col:")) {
			return null;
		}
		String prefix = isExped ? "cross-group-col-exped:" : "cross-group-col:";
		int idx = id.indexOf(":", prefix.length());
		int crossIdx = Integer.parseInt(id.substring(prefix.length(), idx));
		int selectedIdx = _crossIndexToSelectedIndex(crossIdx);
		Name group = null;
		// The group must be found by prefix in both forms, and as above the last matching name
		// wins.
		for(Name name : getCrossAt(selectedIdx).getSelectedColumns(false)) {
			String prefix2 = prefix + crossIdx + ":" + name + ":";
			if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix2)) {
				group = name;
			}
		}
		if(group == null) {
			throw new BugError("cannot find group in cross from id " + id);
		}
		String columnName = null;
		// Example of the plain offset: in "cross-group-col:2:g:x", idx is 17, the colon after 2,
		// and 17 + 1 + 2 = 20 is where x starts.
		if(!isExped) {
			// Skip the colon, the group name and the following colon.
			columnName = id.substring(idx + group.toString().length() + 2);
		}
		else {
			// The expanded form checks the cross's columns under the found group, again keeping
			// the last match.
			for(Name name : getCrossAt(selectedIdx).getSelectedColumns(true)) {
				String prefix2 = prefix + crossIdx + ":" + group + ":" + name + ":";
				if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix2)) {
					columnName = name.toString();
				}
			}
			if(columnName == null) {
				throw new BugError("cannot find group subcolumn in cross from id " + id);
			}
		}
		return new ParsedCrossGroupColumnId(selectedIdx, null, group.toString(), columnName);
	}

	/**
	 * Cross-group expand id "cross-group-colexp:<n>:<group>:<column>:<expand>:<subcolumn>:". A
	 * missing group throws, while a group with no matching column, expand or subcolumn gives null.
	 */
	public record ParsedCrossGroupExpandId(int selectedIndex, String selectedName, String groupName, String expandedName, String expandName, String columnName)
		implements ParsedColumnExpandId {
	};
	private final ParsedCrossGroupExpandId _parseCrossGroupExpandId(String id) {
		if(id.startsWith("cross-group-colexp:")) {
			int idx = id.indexOf(":", "cross-group-colexp:".length());
			int crossIdx = Integer.parseInt(id.substring("cross-group-colexp:".length(), idx));
			idx = _crossIndexToSelectedIndex(crossIdx);
			Name group = null;
			for(Name name : getCrossAt(idx).getSelectedColumns(false)) {
				String prefix = "cross-group-colexp:" + crossIdx + ":" + name + ":";
				if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix)) {
					group = name;
				}
			}
			if(group == null) {
				throw new BugError("cannot find group in cross from id " + id);
			}
			for(Name colName : getCrossAt(idx).getSelectedColumns(true)) {
				String prefix = "cross-group-colexp:" + crossIdx + ":" + group + ":" + colName + ":";
				if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix)) {
					List<DiveColumnExpandConfig> expandConfigs = table._getDiveColumnExpandConfigsFor(colName);
					for(DiveColumnExpandConfig expandConfig : expandConfigs) {
						String expandName = expandConfig.getExpandName();
						String prefix2 = prefix + expandName + ":";
						if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix2)) {
							DiveColumnExpandSubcolumns subcolumnContainer = expandConfig.getSubcolumns();
							if(subcolumnContainer == null) {
								continue;
							}
							for(DiveColumnExpandSubcolumn subcolumn : subcolumnContainer.getSubcolumns()) {
								String columnName = subcolumn.getColumnName();
								if(AnalysisIdUtils.startsWithIgnoreCase(id, prefix2 + columnName + ":")) {
									return new ParsedCrossGroupExpandId(idx, null, group.toString(), colName.toString(), expandName, columnName);
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * The stored reference is first passed through
	 * AnalysisDeprecations.fixDeprecatedColumnReference, and only that result is compared with the
	 * reference the line produces; lines without a reference never match.
	 */
	public final boolean referenceMatchesColumn(ColumnReference reference, ComposedLine line) {
		reference = AnalysisDeprecations.fixDeprecatedColumnReference(reference);
		ColumnReference lineReference = _columnReferenceForLine(line);
		if(lineReference == null) {
			return false;
		}
		return reference.equals(lineReference);
	}

	/**
	 * Dimension ids are checked first. Any parsed expand id resolves to the expand's subcolumn
	 * config, group-based ids to the group's subcolumn config, and every other column id to a
	 * plain column config by name; unknown ids give null.
	 */
	@Override
	public AnalysisConfigStyleableItemConfig getDimensionOrColumnConfig(String id) {
		String dimensionName = parseDimensionId(id);
		if(dimensionName != null) {
			return new AnalysisConfigDimensionConfig(table.getTableFile(), dimensionName);
		}
		ParsedColumnId parsed = parseColumnId(id);
		if(parsed != null) {
			String columnName = parsed.columnName();
			// Every kind implementing ParsedColumnExpandId is resolved here by its expand name,
			// before the group checks below.
			if(parsed instanceof ParsedColumnExpandId e) {
				AnalysisConfigDiveColumnExpandConfig expandConfig = new AnalysisConfigDiveColumnExpandConfig(table.getTableFile(), e.expandName());
				return expandConfig.getSubcolumnConfig(columnName);
			}
			if(parsed instanceof ParsedGroupColumnId e) {
				AnalysisConfigDiveColumnGroupConfig groupConfig = new AnalysisConfigDiveColumnGroupConfig(table.getTableFile(), e.groupName());
				return groupConfig.getSubcolumnConfig(columnName);
			}
			if(parsed instanceof ParsedGroupExpandId e) {
				AnalysisConfigDiveColumnGroupConfig groupConfig = new AnalysisConfigDiveColumnGroupConfig(table.getTableFile(), e.groupName());
				return groupConfig.getSubcolumnConfig(columnName);
			}
			if(parsed instanceof ParsedCrossGroupColumnId e) {
				AnalysisConfigDiveColumnGroupConfig groupConfig = new AnalysisConfigDiveColumnGroupConfig(table.getTableFile(), e.groupName());
				return groupConfig.getSubcolumnConfig(columnName);
			}
			if(parsed instanceof ParsedCrossGroupTotalColumnId e) {
				AnalysisConfigDiveColumnGroupConfig groupConfig = new AnalysisConfigDiveColumnGroupConfig(table.getTableFile(), e.groupName());
				return groupConfig.getSubcolumnConfig(columnName);
			}
			return new AnalysisConfigDiveColumnConfig(table.getTableFile(), columnName);
		}
		return null;
	}

	// ====================================
	// ====== CLIENT ACTION-FIXING HELPERS ======
	// ====================================

	protected void _fixSelection(List<ComposedLine> rows) {
		// Drops selected rows whose dimension values match no row in the given list, and leaves
		// cross-cell selections alone. Matching uses list equality, so the order of the values
		// counts.
		Set<List<String>> validDimValues = new HashSet<>();
		for(ComposedLine row : rows) {
			validDimValues.add(row.dimensionValues);
		}
		DiveWindowSelection selection = _getOrCreateSelection();
		if(selection != null) {
			selection.setRow(
				selection.getRow().stream()
					.filter(x -> validDimValues.contains(x.getDimensionValues()))
					.toList()
			);
		}
		_setSelection(selection);
	}

	/**
	 * Never returns null; a fresh selection is not stored until _setSelection is called.
	 */
	protected DiveWindowSelection _getOrCreateSelection() {
		DiveWindowSelection selection = window.getSelection();
		if(selection == null) {
			selection = new DiveWindowSelection();
		}
		return selection;
	}

	protected void _setSelection(DiveWindowSelection selection) {
		// A selection equal to a freshly built one is empty and is stored as null, so the window
		// carries no empty selection tag.
		if(selection.equals(new DiveWindowSelection())) {
			window.setSelection(null);
		}
		else {
			window.setSelection(selection);
		}
	}

	/**
	 * Appends after all existing actions, so earlier actions keep their order.
	 */
	protected void _addAction(Action action) {
		Actions actions = window.getActions();
		// The new container is put on the window before the append, and the append then goes into
		// that same object.
		if(actions == null) {
			actions = new Actions();
			window.setActions(actions);
		}
		actions.actionsAppend(action);
	}

	/**
	 * Dimension-like ids are handled first: dim and dataexp-dim both give a dimension reference,
	 * the literal id "dimensions" gives the all-dimensions reference, and count ids give a count
	 * reference. Other ids go through parseColumnId, where null means no reference.
	 */
	protected ColumnReference _columnReferenceForLine(ComposedLine row) {
		String id = row.instructionId;
		if(id.startsWith("dim:")) {
			String dimensionName = id.substring("dim:".length());
			return new DimensionColumnReference(dimensionName);
		}
		if(id.equals("dimensions")) {
			return new DimensionsColumnReference();
		}
		if(id.startsWith("count:")) {
			String dimensionName = id.substring("count:".length());
			return new DimensionCountColumnReference(dimensionName);
		}
		if(id.startsWith("dataexp-dim:")) {
			String dimensionName = id.substring("dataexp-dim:".length());
			return new DimensionColumnReference(dimensionName);
		}
		ParsedColumnId parsed = parseColumnId(id);
		if(parsed == null) {
			return null;
		}
		// Plain and group columns reduce to a reference by column name; the group's name is not
		// part of it.
		if(parsed instanceof ParsedBasicColumnId) {
			return new ExpandableColumnReference(parsed.columnName());
		}
		// An expanded column refers to the expanded column and carries the expand name and
		// subcolumn.
		if(parsed instanceof ParsedBasicExpandId e) {
			ExpandableColumnReference ref = new ExpandableColumnReference(e.expandedName());
			ColumnExpandReferenceSubcolumn subcol = new ColumnExpandReferenceSubcolumn(e.columnName());
			ref.setExpand(new ColumnExpandReference(e.expandName(), subcol));
			return ref;
		}
		if(parsed instanceof ParsedGroupColumnId) {
			return new ExpandableColumnReference(parsed.columnName());
		}
		if(parsed instanceof ParsedGroupExpandId e) {
			ExpandableColumnReference ref = new ExpandableColumnReference(e.expandedName());
			ColumnExpandReferenceSubcolumn subcol = new ColumnExpandReferenceSubcolumn(e.columnName());
			ref.setExpand(new ColumnExpandReference(e.expandName(), subcol));
			return ref;
		}
		// Cross totals are referenced like plain columns, by column name only.
		if(parsed instanceof ParsedCrossTotalColumnId || parsed instanceof ParsedCrossGroupTotalColumnId) {
			return new ExpandableColumnReference(parsed.columnName());
		}
		if(
			parsed instanceof ParsedCrossColumnId
				|| parsed instanceof ParsedCrossExpandId
				|| parsed instanceof ParsedCrossGroupColumnId
				|| parsed instanceof ParsedCrossGroupExpandId
		) {
			AnalysisClientDiveWindowCross cross = getCrossAt(parsed.selectedIndex());
			List<Name> crossDimensionNames = cross.getSelectedDimensions();
			// For a cross column, the line's dimension values are the cross values of that column,
			// so there must be exactly one per cross dimension. Example: a cross on [region,
			// channel] and a column at [east, web] give names region, channel and values east,
			// web.
			if(crossDimensionNames.size() != row.dimensionValues.size()) {
				throw new BugError("cross dimension mismatch");
			}
			List<CrossColumnReferenceDimension> crossDimensions = new ArrayList<>();
			for(int i = 0; i < crossDimensionNames.size(); ++i) {
				crossDimensions.add(
					new CrossColumnReferenceDimension(crossDimensionNames.get(i).toString())
				);
			}
			CrossColumnReferenceDimensions dimensions = new CrossColumnReferenceDimensions(crossDimensions);
			CrossColumnReferenceAtValues values = new CrossColumnReferenceAtValues(row.dimensionValues);
			CrossColumnReferenceColumn column;
			if(parsed instanceof ParsedCrossColumnId || parsed instanceof ParsedCrossGroupColumnId) {
				column = new CrossColumnReferenceColumn(parsed.columnName(), values);
				return new CrossColumnReference(dimensions, column);
			}
			else {
				// For expand kinds, the referenced column is the expanded column, and the expand
				// sits on the values part of the reference.
				String group = parsed instanceof ParsedCrossExpandId a ? a.expandedName() : ((ParsedCrossGroupExpandId) parsed).expandedName();
				String expandName = parsed instanceof ParsedCrossExpandId a ? a.expandName() : ((ParsedCrossGroupExpandId) parsed).expandName();
				ColumnExpandReferenceSubcolumn subcol = new ColumnExpandReferenceSubcolumn(parsed.columnName());
				values.setColumnExpand(new ColumnExpandReference(expandName, subcol));
				column = new CrossColumnReferenceColumn(group, values);
				return new CrossColumnReference(dimensions, column);
			}
		}
		throw new BugError("cannot parse instruction id \"" + id + "\"");
	}

	/**
	 * Converts the 1-based cross ordinal used in ids into a position in the selected-column list
	 * by counting null entries. Example: selected [a, null, b, null] with ordinal 2 gives position
	 * 3. An ordinal below 1, or above the number of crosses, throws.
	 */
	private int _crossIndexToSelectedIndex(int crossIdx) {
		List<Name> selectedColumns = getSelectedColumns();
		for(int selectedIdx = 0; selectedIdx < selectedColumns.size(); ++selectedIdx) {
			Name selectedColumn = selectedColumns.get(selectedIdx);
			if(selectedColumn == null) {
				--crossIdx;
				if(crossIdx == 0) {
					return selectedIdx;
				}
			}
		}
		throw new BugError("cannot find a cross at index " + crossIdx);
	}
}
