/*
 * Pairs a name with a view; both are set in the constructor and only read after that.
 */
package com.zallabex.mdl;

import com.zallabex.libdcore.view;

class NamedView {
	private String name;
	private view view;

	public NamedView(String name, view v) {
		this.name = name;
		this.view = v;
	}

	public String getName() {
		return name;
	}

	public view getView() {
		return view;
	}
}
