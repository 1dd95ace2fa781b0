/*
 * Edits the cross part of a dive window: its selected dimensions and its list of column and group
 * references. getColumnAtValues resolves a column by name, dimension values and group through the
 * subcolumns of each selected item. It caches each result so equal lookups return one object, and
 * setSelectedColumns empties that cache.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnalysisConfigDiveWindowCross extends AnalysisConfigDiveWindowColumnItem {
	protected final AnalysisTableGrammar.DiveWindowCross _cross;
	/**
	 * Columns already handed out by getColumnAtValues since the columns were last set, so repeated
	 * lookups with equal arguments return the same object.
	 */
	private final List<AnalysisConfigDiveWindowColumn> _activeAtValues;

	protected AnalysisConfigDiveWindowCross(AnalysisConfigDiveWindow window, AnalysisTableGrammar.DiveWindowCross cross) {
		super(window);
		_cross = cross;
		_activeAtValues = new ArrayList<>();
	}

	public final List<Name> getSelectedDimensions() {
		return _cross.getDimensions().getDimensions().stream().map((d) -> new Name(d.getDimensionName())).toList();
	}

	public final void setSelectedDimensions(List<Name> names) {
		// Replaces all dimension tags in the given order; names are written as strings without
		// checking them against the table.
		_cross.getDimensions().setDimensions(names.stream().map((n) -> new AnalysisTableGrammar.DiveWindowDimension(n.toString())).toList());
	}

	public final List<Name> getSelectedColumns(boolean flat) {
		List<Name> names = new ArrayList<>();
		for (AnalysisTableGrammar.DiveWindowCrossColumnItem item: _cross.getColumns().getColumns()) {
			if (item instanceof AnalysisTableGrammar.DiveWindowCrossColumn reference) {
				names.add(new Name(reference.getColumnName()));
			}
			else if (item instanceof AnalysisTableGrammar.DiveWindowCrossColumnGroup reference) {
				// In flat mode a group expands into its subcolumn names, so a group with two
				// subcolumns adds two names instead of its group name.
				if (flat) {
					for (AnalysisConfigDiveWindowCrossColumn column: AnalysisConfigUtil.getCrossColumnItemSubcolumns(_window.table._tableFile, item)) {
						names.add(column.getName());
					}
				}
				else {
					names.add(new Name(reference.getGroupName()));
				}
			}
		}
		return names;
	}

	public final void setSelectedColumns(List<Name> names) {
		// Cached columns may refer to the items being replaced, so the cache is emptied before the
		// new list is written.
		_activeAtValues.clear();
		_cross.getColumns()
				.setColumns(names.stream()
									 .map(
										 (n) -> {
											 if (_window.table.isColumnGroup(n)) {
												 return new AnalysisTableGrammar.DiveWindowCrossColumnGroup(n.toString());
											 }
											 else {
												 return new AnalysisTableGrammar.DiveWindowCrossColumn(n.toString());
											 }
									 }
									 ).toList());
	}
	
	public AnalysisConfigDiveWindowColumn getColumnAtValues(Name name, List<String> dimensionValues, Name groupName) {
		for (AnalysisConfigDiveWindowColumn candidate: _activeAtValues) {
			// A cached column matches only when the name, the exact dimension value list and the
			// group name (both null or equal) all agree.
			if (name.equals(candidate._name) && candidate._dimensionValues.equals(dimensionValues) && Objects.equals(groupName, candidate.getGroupName())) return candidate;
		}
		for (AnalysisTableGrammar.DiveWindowCrossColumnItem item: _cross.getColumns().getColumns()) {
			for (AnalysisConfigDiveWindowCrossColumn candidate: AnalysisConfigUtil.getCrossColumnItemSubcolumns(_window.table.getTableFile(), item)) {
				Name gn = candidate.getGroupName();
				if (!name.equals(candidate.getName()) || !Objects.equals(groupName, gn)) continue;
				AnalysisConfigDiveWindowColumn column = null;
				for (AnalysisTableGrammar.DiveWindowCrossColumnAtValues atValues: candidate.getAtValues()) {
					// A stored at-values tag with exactly these dimension values is reused;
					// failing that, the column is built from the bare values.
					if (atValues.getDimensionValues().equals(dimensionValues)) {
						column = new AnalysisConfigDiveWindowColumn(_window, candidate, atValues);
						break;
					}
				}
				
				if (column == null) column = new AnalysisConfigDiveWindowColumn(_window, candidate, dimensionValues);
				
				_activeAtValues.add(column);
				
				return column;
			}
		}

		// Reached when no selected item holds a subcolumn with this name and group.
		throw new BugError("no column " + name);
	}
}
