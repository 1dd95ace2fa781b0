/*
 * Represents a focus action whose behaviour is a bitmask of rows (1), columns (2) and unfocus (4)
 * kept in an action_focus_data holder. The mask comes from the int constructor or from "True"
 * attributes of an obj, and unparse writes only the set bits back. process applies the set bits in
 * the order rows, columns, unfocus through the csclient view of the colset, and keeps the colset's
 * focusedOnRows and focusedOnCols flags in step. Because unfocus runs last, a mask of 5 calls
 * focusRows then unfocus2 and leaves both flags false.
 */
package com.zallabex.libcolset;

import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

public class action_focus extends action {
	public final static int ACTION_FOCUS=5;
	public final static int ACTION_FOCUS_ROWS=1;
	public final static int ACTION_FOCUS_COLS=2;
	public final static int ACTION_UNFOCUS=4;
	action_focus_data focusData;
	
	public action_focus(int _flags) throws errobj_exception {
		super(ACTION_FOCUS);
		this.focusData = new action_focus_data();
		this.focusData.flags = _flags;
	}
	action_focus(obj fromObj) throws errobj_exception {
		super(ACTION_FOCUS);
		this.focusData = new action_focus_data();
		int flags = 0;
		Object o1 = fromObj.get_attr_value("Focus_Rows");
		// A bit is set only when the attribute is a String equal to "True" ignoring case; an
		// absent, non-string or other value leaves it clear.
		if (o1 != null && o1 instanceof String && ((String)o1).equalsIgnoreCase("True")) {
			flags |= ACTION_FOCUS_ROWS;
		}
		o1 = fromObj.get_attr_value("Focus_Cols");
		if (o1 != null && o1 instanceof String && ((String)o1).equalsIgnoreCase("True")) {
			flags |= ACTION_FOCUS_COLS;
		}
		o1 = fromObj.get_attr_value("Unfocus");
		if (o1 != null && o1 instanceof String && ((String)o1).equalsIgnoreCase("True")) {
			flags |= ACTION_UNFOCUS;
		}
		this.focusData.flags = flags;
	}
	/**
	 * Returns 0 when no holder exists, so callers never see a null.
	 */
	public int get_flags() {
		if (this.focusData == null) {
			return 0;
		}
		return this.focusData.flags;
	}

	@Override
	public void unparse(obj box) throws errobj_exception {
		int flags = 0;
		flags = this.get_flags();
		box.set_attr_value("Action_Type", "Focus");
		
		// Clear bits write no attribute, and reading the object back treats a missing attribute as
		// clear, so the round trip keeps the mask; flags 3 writes only Focus_Rows and Focus_Cols.
		if ((flags & ACTION_FOCUS_ROWS) != 0) {
			box.set_attr_value("Focus_Rows", "True");
		}
		if ((flags & ACTION_FOCUS_COLS) != 0) {
			box.set_attr_value("Focus_Cols", "True");
		}
		if ((flags & ACTION_UNFOCUS) != 0) {
			box.set_attr_value("Unfocus", "True");
		}
	}

	@Override
	public action copy(boolean all) throws errobj_exception {
		// The copy is rebuilt from the obj that write returns, so it carries only what the
		// attribute form holds; with all set, the rest of the next chain is copied too.
		obj t1 = this.write(new ofile());
		action ret  = new action_focus(t1);
		if (all && this.next != null) {
			ret.next = this.next.copy(true);
		}
		return ret;
	}

	@Override
	public void process(colset s) throws errobj_exception {
		int flags = this.get_flags();
		int _err;
		if ((flags & ACTION_FOCUS_ROWS) != 0) {
			_err = ((csclient)s).focusRows();
			if (_err != 0) {
				// The exception is thrown before the state flag is set, so the flag records only
				// calls that succeeded; steps already done stay applied, and update is skipped.
				throw new errobj_exception(3,_err);
			}
			s.focusedOnRows = true;
		}
		if ((flags & ACTION_FOCUS_COLS) != 0) {
			_err = ((csclient)s).focusCols();
			if (_err != 0) {
				throw new errobj_exception(3,_err);
			}
			s.focusedOnCols = true;
		}
		if ((flags & ACTION_UNFOCUS) != 0) {
			_err = ((csclient)s).unfocus2();
			if (_err != 0) {
				throw new errobj_exception(3,_err);
			}
			s.focusedOnRows = false;
			s.focusedOnCols = false;
		}
		s.update();
	}

	@Override
	boolean needsRefresh() {
		return true;
	}
	@Override
	boolean isMergeable(boolean name_based) {
		// Row focus merges only when matching is not name-based, column focus only when it is; an
		// unfocus-only mask never merges, while mask 3 merges in both modes.
		if ((this.get_flags() & ACTION_FOCUS_ROWS) != 0 && !name_based)
			return true;
		if ((this.get_flags() & ACTION_FOCUS_COLS) != 0 && name_based)
			return true;
		return false;
	}
	@Override
	public boolean spectre_skip_bool() {
		return true;
	}
	@Override
	public boolean spectre_delayed_action() {
		return true;
	}
}
