package com.zallabex.springboard.compile.table;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.config.Attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableAxisState extends CompileState {

	private final TableAxisState _parentState;

	//List of ancestors that contain at least one override that applies to the current instruction
	//Would therefore get compiled into separate cells when the row state is split with the column state
	//Each override ancestor records the line count at which it starts and its first leaf instruction ID.
	private List<OverrideAncestor> _overrideAncestors;

	public static final String HEADER_LABEL_PLACEHOLDER = "__sb_header__";
	
	//Accumulated results shared between a state and the copies made from it.
	private TableAxisData _axisData;

	
	protected TableAxisState() {
		_parentState = null;
		_overrideAncestors = new ArrayList<>();
		_axisData = new TableAxisData();
	}
	
	/**
	 * A copy shares the parent's override list until its first addition, and always shares the
	 * axis data.
	 */
	private TableAxisState(TableAxisState parent) {
		super(parent);
		_parentState = parent;
		_overrideAncestors = _parentState._overrideAncestors;
		_axisData = _parentState._axisData;
	}
	
	/**
	 * A split state starts with its own empty override list and axis data rather than the
	 * parent's.
	 */
	protected TableAxisState(CompileState parent, TableAxisState splitChanges) {
		super(parent, splitChanges);
		_parentState = null;
		_overrideAncestors = new ArrayList<>();
		_axisData = new TableAxisData();
	}
	
	@Override
	public TableAxisState copy() {
		return new TableAxisState(this);
	}

	protected static record SplitState (
		TableAxisState row,
		TableAxisState column
	) {}
	
	/**
	 * Only the column state carries split changes, so additions on the column are also recorded
	 * for the later join; the row's split changes are null.
	 */
	protected static SplitState split(CompileState state) {
		return new SplitState(
			new TableAxisState(state, null),
			new TableAxisState(state, new TableAxisState())
		);
	}
	
	@Override
	protected TableAxisState getSplitChanges() {
		return (TableAxisState)super.getSplitChanges();
	}

	//Take two states that have been split and join them into one
	protected static CompileState join(TableAxisState row, TableAxisState column) {
		return CompileState.join(row, column);
	}
	
	
	/**
	 * Copy-on-write against the direct parent, so adding an ancestor in a copy leaves the parent's
	 * list unchanged.
	 */
	private void _ensureOwnOverrideAncestors() {
		if (_parentState != null && _parentState._overrideAncestors == _overrideAncestors) {
			_overrideAncestors = new ArrayList<>(_overrideAncestors);
		}
	}
	
	public void addOverrideAncestor(String overrideId) {
		_addOverrideAncestor(new OverrideAncestor(overrideId, this, _axisData.lineCount));
	}
	
	private void _addOverrideAncestor(OverrideAncestor overrideAnc) {
		checkFrozen();
		_ensureOwnOverrideAncestors();
		_overrideAncestors.add(overrideAnc);
		
		// The same OverrideAncestor object goes into the split changes, so a later
		// firstLeafInstructionId is seen in both.
		if (getSplitChanges() != null) {
			_ensureOwnSplitChanges();
			getSplitChanges()._addOverrideAncestor(overrideAnc);
		}
	}
	
	public List<OverrideAncestor> getOverrideAncestors() {
		return _overrideAncestors;
	}
	
	public void setHeaderLabels(List<Name> labelKeys, List<String> labels) {
		checkFrozen();
		if (labels.isEmpty()) {
			return;
		}

		// Keyless labels get consecutive auto keys from this number, e.g. starting at 3, two
		// keyless labels get keys 3 and 4. labelKeys must be at least as long as labels.
		int autoNum = _getNextAutoLabelNum();
		for (int i = 0; i < labels.size(); ++i) {
			String newLabel = labels.get(i);
			Name labelKey = labelKeys.get(i);
			if (labelKey == null) {
				labelKey = _autoLabelKey(autoNum++);
			}
			
			// Once a key holds "", any later label leaves it empty.
			String curLabel = _axisData.headerLabels.get(labelKey);
			if (curLabel != null) {
				//If a label key is specified twice with different names, set it to ""
				if (!curLabel.equals(newLabel)) {
					_axisData.headerLabels.put(labelKey, "");
				}
			} else {
				_axisData.headerLabels.put(labelKey, newLabel);
			}
		}
	}
	
	//Add the given labels, also passing them on to the split changes if present
	public void setHeaderLabels(Map<Name, String> labels) {
		checkFrozen();
		if (labels == null || labels.isEmpty()) {
			return;
		}
		
		// Unlike the list overload, this overwrites existing entries with no conflict check.
		_axisData.headerLabels.putAll(labels);

		if (getSplitChanges() != null) {
			_ensureOwnSplitChanges();
			getSplitChanges().setHeaderLabels(labels);
		}
	}
	
	public String getHeaderLabel(Name labelKey) {
		return _axisData.headerLabels.get(labelKey);
	}
	
	public Map<Name, String> getHeaderLabels() {
		return _axisData.headerLabels;
	}
	
	
	//Return the label key named by the passed string, or if no label key was specified then an auto
	//generated name so it is always defined
	public Name getLineLabelKey(String labelKeyStr) {
		if (labelKeyStr != null) {
			return new Name(labelKeyStr);
		} else {
			// Each keyless call consumes a number from the shared axis data, so auto keys do not
			// repeat on this axis.
			return _autoLabelKey(_axisData.nextAutoLineLabelNum++);
		}
	}
	
	public int getLineCount() {
		return _axisData.lineCount;
	}
	
	public void setLineCount(int lineCount) {
		_axisData.lineCount = lineCount;
	}

	@Override
	protected String getAutoLabel(SpringboardGrammar.Instruction instruction, Attributes unionAttribs) {
		// The header placeholder is used only when the base class yields no label.
		String ret = super.getAutoLabel(instruction, unionAttribs);
		if (ret != null) {
			return ret;
		}
		
		//Check if this is a header line and if so return the special HEADER_LABEL_PLACEHOLDER
		if (instruction instanceof SpringboardGrammar.TableLeafInstruction) {
			SpringboardGrammar.TableLeafInstruction leafInst = (SpringboardGrammar.TableLeafInstruction)instruction;
			SpringboardGrammar.TableInstructionDisplay display = leafInst.getInstructionDisplay();
			if (display != null && display.getCellDisplay() instanceof SpringboardGrammar.LabelCellDisplay) {
				return HEADER_LABEL_PLACEHOLDER;
			}
		}

		return null;
	}
	
	
}
