/*
 * Composition state for one table axis. It extends ComposeState with override ancestors, header
 * labels and line counters. Copies share the axis data and, until they write, the parent's
 * ancestor list. A state can be split into a row state and a column state, then joined back.
 * Override ancestors and map-based header labels added to a state that has split changes are also
 * written into those changes.
 */
package com.zallabex.springboard.compose.table;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.config.Attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableAxisState extends ComposeState
{
	private final TableAxisState _parentState;
	/**
	 * Shared with the parent until this state first adds an ancestor, when
	 * _ensureOwnOverrideAncestors copies it.
	 */
	private List<OverrideAncestor> _overrideAncestors;
	public static final String HEADER_LABEL_PLACEHOLDER = "__sb_header__";

	// Shared by this state and all of its copies.
	private TableAxisData _axisData;

	/**
	 * Root state: no parent, an empty ancestor list and its own axis data.
	 */
	protected TableAxisState()
	{
		super();
		_parentState = null;
		_overrideAncestors = new ArrayList<>();
		_axisData = new TableAxisData();
	}

	/**
	 * Copy constructor: reads the parent's ancestor list and axis data without copying them, so
	 * line counts and labels written in either state show in both.
	 */
	private TableAxisState(TableAxisState parent)
	{
		super(parent);
		_parentState = parent;
		_overrideAncestors = _parentState._overrideAncestors;
		_axisData = _parentState._axisData;
	}

	/**
	 * Split constructor: fresh ancestors and axis data, so the row and column halves count lines
	 * and labels apart.
	 */
	protected TableAxisState(ComposeState parent, TableAxisState splitChanges)
	{
		super(parent, splitChanges);
		_parentState = null;
		_overrideAncestors = new ArrayList<>();
		_axisData = new TableAxisData();
	}

	@Override
	public TableAxisState copy()
	{
		return new TableAxisState(this);
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Row / column split:
	// -----------------------------------------------------------------------------------------------------------------

	protected record SplitState(TableAxisState row, TableAxisState column) { }

	/**
	 * The row state gets no split changes, while the column state gets an empty state to collect
	 * them. Only the column side mirrors ancestors and map labels into it.
	 */
	protected static SplitState split(ComposeState parent)
	{
		return new SplitState(
				new TableAxisState(parent, null),
				new TableAxisState(parent, new TableAxisState())
		);
	}

	@Override
	protected TableAxisState getSplitChanges()
	{
		return (TableAxisState) super.getSplitChanges();
	}

	protected static ComposeState join(TableAxisState rowState, TableAxisState columnState)
	{
		return ComposeState.join(rowState, columnState);
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Overrides:
	// -----------------------------------------------------------------------------------------------------------------

	private void _ensureOwnOverrideAncestors()
	{
		// Copies only while the list is still the parent's own instance, so a copy that adds an
		// ancestor leaves its parent's list unchanged.
		if (_parentState != null && _parentState._overrideAncestors == _overrideAncestors)
			_overrideAncestors = new ArrayList<>(_overrideAncestors);
	}

	public void addOverrideAncestor(String overrideInstructionId)
	{
		// The ancestor's start is the axis line count at the time of the call.
		this._addOverrideAncestor(new OverrideAncestor(
				overrideInstructionId, this, this._axisData.lineCount
		));
	}

	private void _addOverrideAncestor(OverrideAncestor overrideAncestor)
	{
		// checkFrozen runs before any change is made. The same ancestor object, still pointing at
		// this state, is then added to the split changes too.
		this.checkFrozen();
		this._ensureOwnOverrideAncestors();
		this._overrideAncestors.add(overrideAncestor);
		if (this.getSplitChanges() != null) {
			this._ensureOwnSplitChanges();
			this.getSplitChanges()._addOverrideAncestor(overrideAncestor);
		}
	}

	public List<OverrideAncestor> getOverrideAncestors()
	{
		return this._overrideAncestors;
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Table labels:
	// -----------------------------------------------------------------------------------------------------------------

	/// Sets header labels.
	///
	/// `keys` must have at least as many entries as `labels`; a null key gets an automatic label key.
	public void setHeaderLabels(List<Name> keys, List<String> labels)
	{
		this.checkFrozen();
		// An empty label list returns before an automatic label number is taken.
		if (labels.isEmpty()) return;
		int nextAutolabelNum = this._getNextAutoLabelNum();
		for (int i = 0; i < labels.size(); ++i) {
			final var label = labels.get(i);
			var key = keys.get(i);
			if (key == null)
				key = _autoLabelKey(nextAutolabelNum++);
			var currentLabel = this._axisData.headerLabels.get(key);
			// A key seen again with a different label is set to "" to mark the clash. With key A
			// holding "Name", adding "Title" for A leaves "". Adding "Name" again keeps it.
			if (currentLabel != null) {
				// There is a label already => check it is also the same:
				if (!currentLabel.equals(label))
					this._axisData.headerLabels.put(key, "");
			} else {
				// No current label:
				this._axisData.headerLabels.put(key, label);
			}
		}
	}

	/**
	 * Unlike the list overload, putAll overwrites existing keys without a clash check, and the
	 * labels are also written into the split changes.
	 */
	public void setHeaderLabels(Map<Name, String> labels)
	{
		this.checkFrozen();
		if (labels == null || labels.isEmpty()) return;
		this._axisData.headerLabels.putAll(labels);
		if (this.getSplitChanges() != null) {
			this._ensureOwnSplitChanges();
			this.getSplitChanges().setHeaderLabels(labels);
		}
	}

	public String getHeaderLabel(Name key)
	{
		return this._axisData.headerLabels.get(key);
	}

	public Map<Name, String> getHeaderLabels()
	{
		// Returns the live map shared through the axis data, not a copy.
		return this._axisData.headerLabels;
	}

	public Name getLineLabelKey(String labelKey)
	{
		if (labelKey != null) return new Name(labelKey);
		// With no explicit key, takes the next automatic number and advances the counter for every
		// state that shares this axis data.
		return _autoLabelKey(this._axisData.nextAutoLineLabelNum++);
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Lines:
	// -----------------------------------------------------------------------------------------------------------------

	public int getLineCount()
	{
		return this._axisData.lineCount;
	}

	/**
	 * Writes the shared axis data, so every copy of this state sees the new count.
	 */
	public void setLineCount(int lineCount)
	{
		this._axisData.lineCount = lineCount;
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Processing:
	// -----------------------------------------------------------------------------------------------------------------

	@Override
	protected String getAutoLabel(SpringboardGrammar.Instruction instruction, Attributes attributes)
	{
		// The parent class's label wins. Otherwise a table leaf whose display is a label cell gets
		// the placeholder, and any other instruction gets null.
		var autoLabel = super.getAutoLabel(instruction, attributes);
		if (autoLabel != null) return autoLabel;
		if (instruction instanceof SpringboardGrammar.TableLeafInstruction tableLine) {
			var cellDisplay = tableLine.getInstructionDisplay();
			if (cellDisplay != null && cellDisplay.getCellDisplay() instanceof SpringboardGrammar.LabelCellDisplay)
				return HEADER_LABEL_PLACEHOLDER;
		}
		return null;
	}
}
