/*
 * Represents one column in a cross column list, bound either to its own column tag or, by name, to
 * a subcolumn of a group tag. A group subcolumn without its own tag reads as a default tag built
 * from its name. A tag written back is stored in the group only when it differs from that default.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import java.util.List;

public class AnalysisConfigDiveWindowCrossColumn {
	protected final Name _name;
	protected AnalysisTableGrammar.DiveWindowCrossColumn _tag;
	protected AnalysisTableGrammar.DiveWindowCrossColumnGroup _group;

	protected AnalysisConfigDiveWindowCrossColumn(AnalysisTableGrammar.DiveWindowCrossColumn tag) {
		_tag = null;
		_group = null;

		_name = new Name(tag.getColumnName());
		_tag = tag;
	}

	protected AnalysisConfigDiveWindowCrossColumn(Name name, AnalysisTableGrammar.DiveWindowCrossColumnGroup group) {
		_tag = null;
		_group = null;

		_name = name;
		_group = group;
		if (group != null) {
			for (AnalysisTableGrammar.DiveWindowCrossColumn test: group.getSubcolumns()) {
				// The first name match wins; with none, _tag stays null and reads fall back to the
				// default tag.
				if (_name.matches(test.getColumnName())) {
					_tag = test;
					break;
				}
			}
		}
	}

	protected AnalysisConfigDiveWindowCrossColumn(AnalysisTableGrammar.DiveWindowCrossColumn tag, AnalysisTableGrammar.DiveWindowCrossColumnGroup group) {
		this(tag);

		_group = group;
	}

	public Name getName() {
		return _name;
	}

	public Name getGroupName() {
		return _group != null ? new Name(_group.getGroupName()) : null;
	}

	public List<AnalysisTableGrammar.DiveWindowCrossColumnAtValues> getAtValues() {
		return _getTag().getAtValues();
	}

	public void setAtValues(List<AnalysisTableGrammar.DiveWindowCrossColumnAtValues> values) {
		AnalysisTableGrammar.DiveWindowCrossColumn tag = _getTag();
		tag.setAtValues(values);
		_setTag(tag);
	}

	public AnalysisTableGrammar.DiveWindowCrossColumn getTagClone() {
		return _getTag().clone();
	}

	private AnalysisTableGrammar.DiveWindowCrossColumn _makeDefaultTag() {
		return new AnalysisTableGrammar.DiveWindowCrossColumn(_name.toString());
	}

	private AnalysisTableGrammar.DiveWindowCrossColumn _getTag() {
		if (_tag != null) return _tag;
		// Only group subcolumns have a default to fall back on; a standalone column must have its
		// tag.
		if (_group != null) return _makeDefaultTag();
		throw new BugError("bad state");
	}

	private void _setTag(AnalysisTableGrammar.DiveWindowCrossColumn tag) {
		if (_group != null) {
			List<AnalysisTableGrammar.DiveWindowCrossColumn> subcolumns = _group.getSubcolumns();
			// Drops every subcolumn tag with this name, ignoring case, before the new tag is added
			// or left out.
			subcolumns.removeIf((c) -> c.getColumnName().equalsIgnoreCase(tag.getColumnName()));
			if (tag.equals(_makeDefaultTag())) {
				_tag = null;
			}
			else {
				subcolumns.add(tag);
				_tag = tag;
			}

			_group.setSubcolumns(subcolumns);
		}
	}
}
