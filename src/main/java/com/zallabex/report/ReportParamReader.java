/*
 * Reads parameters for one column index through param.routine and turns any errobj_exception into
 * a default: false, 0 or an empty string. The column set is always the parameter source. The
 * display set supplies the key parser for getKeyValue and the environment for getParam. The
 * flagged value is only a marker that callers set and read.
 */
package com.zallabex.report;

import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.libutil.param;
import com.zallabex.om.errobj_exception;

class ReportParamReader {
	private dienv env;
	colset columnSet, displaySet;
	private boolean flagged;
	private int index;

	ReportParamReader(dienv env, colset columnSet, colset displaySet,
			int index) {
		this.env = env;
		this.columnSet = columnSet;
		this.displaySet = displaySet;
		this.flagged = false;
		this.index = index;
	}

	boolean isFlagged() {
		return flagged;
	}

	void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	/**
	 * Yields true only when selector 105 returns "TRUE" in any letter case; a failed lookup counts
	 * as false.
	 */
	boolean isEnabled() {
		try {
			return param.routine(env, columnSet, 105, index)
					.equalsIgnoreCase("TRUE");
		} catch (errobj_exception e) {
			return false;
		}
	}

	/**
	 * A failed lookup returns 0 without consulting the parser; otherwise selector 0's string is
	 * turned into a key by the display set's database.
	 */
	int getKeyValue() {
		String key;
		try {
			key = param.routine(env, columnSet, 0, index);
		} catch (errobj_exception e) {
			return 0;
		}
		return displaySet.viewp().db().parse_key(key);
	}

	String getParam(int type) {
		// maps the requested parameter type to the selector passed to param.routine
		int prm;
		// Types 13 and 25 share selector 100, and 14 and 26 share 101; for example, type 26 gives
		// 101, and an unlisted type such as 5 gives 103.
		switch (type) {
		case -1:
			prm = 102;
			break;
		case 13:
			prm = 100;
			break;
		case 14:
			prm = 101;
			break;
		case 25:
			prm = 100;
			break;
		case 26:
			prm = 101;
			break;
		case 27:
			prm = 3;
			break;
		default:
			prm = 103;
			break;
		}

		try {
			return param.routine(displaySet.get_envp(), columnSet, prm, index);
		} catch (errobj_exception e) {
			return "";
		}
	}
}
