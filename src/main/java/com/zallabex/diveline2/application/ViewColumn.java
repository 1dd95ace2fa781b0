/*
 * Refers to one column of a core view by its column id, and looks up the name and the core column
 * from the view on each call rather than storing them.
 */
package com.zallabex.diveline2.application;

import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.view;

public class ViewColumn {
	private view coreView;
	private int columnId;

	ViewColumn(view coreView, int columnId) {
		this.coreView = coreView;
		this.columnId = columnId;
	}

	// object methods
	@Override
	public String toString() {
		return "ViewColumn[" + getName() + "]";
	}

	// other methods
	public vc getCoreViewColumn() {
		return coreView.find_colid(columnId);
	}

	// new methods
	public String getName() {
		return coreView.colname(columnId);
	}
}
