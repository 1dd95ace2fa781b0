/*
 * Wraps one column group of a dive window, pairing its window tag with the table's group config
 * found by the same name. Subcolumn names come from the config, while getSubcolumn builds column
 * wrappers from the window group's tags.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.List;

public class AnalysisConfigDiveWindowColumnGroup extends AnalysisConfigDiveWindowColumnItem implements AnalysisConfigTabularWindowColumnGroup {
	protected final Name _name;
	protected final AnalysisTableGrammar.DiveColumnGroupConfig _config;
	protected final AnalysisTableGrammar.DiveWindowColumnGroup _group;

	protected AnalysisConfigDiveWindowColumnGroup(
		AnalysisConfigDiveWindow window,
		AnalysisTableGrammar.DiveWindowColumnGroup group
	) {
		super(window);
		_name = new Name(group.getGroupName());
		_config = window.table._getDiveColumnGroupConfigTag(_name);
		// A window group without a matching table config is an internal error, not a user mistake.
		if (_config == null) throw new BugError("column group \"" + _name + "\" not found");
		_group = group;
	}

	public Name getName() {
		return _name;
	}

	@Override
	public final List<Name> getSubcolumnNames() {
		AnalysisTableGrammar.DiveColumnGroupSubcolumns subcolumns = _config.getSubcolumns();
		if (subcolumns != null) {
			return subcolumns.getSubcolumns().stream().map((c) -> new Name(c.getColumnName())).toList();
		}

		return List.of();
	}

	@Override
	public AnalysisConfigDiveWindowColumn getSubcolumn(Name name) {
		for (AnalysisTableGrammar.DiveWindowColumn column: _group.getSubcolumns()) {
			// The first window subcolumn tag whose name matches wins.
			if (name.matches(column.getColumnName())) return new AnalysisConfigDiveWindowColumn(_window, column, _group);
		}

		// No tag matched, so the column is built from the name alone, which means any requested
		// name yields a column.
		return new AnalysisConfigDiveWindowColumn(_window, name, _group);
	}
}
