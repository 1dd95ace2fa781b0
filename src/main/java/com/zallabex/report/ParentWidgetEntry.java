/*
 * Gives the display text and the dependency state of one entry on a report parent line, found by
 * its index. The text comes from param.routine, which is passed the entry's env, its filtered
 * colset and index. The dependency check reads the widget at that index from env's widget set.
 */
package com.zallabex.report;

import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.libutil.param;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.IWidget;

/**
 * One widget (or criteria filter) shown on a report parent line, by its param index.
 */
class ParentWidgetEntry {
	private final dienv env;
	private final colset filteredColSet;
	private final int index;

	ParentWidgetEntry(dienv env, colset filteredColSet, colset colSet, int index) {
		this.env = env;
		this.filteredColSet = filteredColSet;
		this.index = index;
	}

	/**
	 * A widget that depends on other widgets and keeps all its values selected adds nothing to
	 * the selection those others make. Criteria filters never count as such.
	 */
	boolean isSatisfiedDependent() {
		// A non-null filteredColSet marks a criteria filter, which never counts. Without env or a
		// widget set there is no widget to check.
		if (filteredColSet != null || env == null || env.wsetp == null)
			return false;
		// The index is the widget's position in the widget set's list.
		IWidget w = env.wsetp.GetWidgets().get(index);
		return !w.GetWidgetDependencies().isEmpty() && w.AllValuesSelected();
	}

	/**
	 * Name and value item types give the dimension or the value alone; any other type gives
	 * "dimension: value". An error gives "".
	 */
	String getText(int item_type) {
		int which;
		// The item type only picks which param routine to call; the index is the same for all
		// three.
		if (item_type == Report_item.VALUE_PARENT_NAME || item_type == Report_item.VALUE_WIDGET_NAME)
			which = param.PARAM_REPORT_DIMENSION;
		else if (item_type == Report_item.VALUE_PARENT_VALUE || item_type == Report_item.VALUE_WIDGET_VALUE)
			which = param.PARAM_REPORT_VALUE;
		else
			which = param.PARAM_REPORT_DIMVAL;
		try {
			// A null result is turned into "", so callers never get null from this method.
			String s = param.routine(env, filteredColSet, which, index);
			return s == null ? "" : s;
		} catch (errobj_exception e) {
			return "";
		}
	}
}
