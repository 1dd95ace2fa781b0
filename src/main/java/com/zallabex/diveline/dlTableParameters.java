/*
 * Holds table output settings: a TableParameters object that callers change in place through the
 * getter, and a blank-on-widget-failure flag that is off by default.
 */
package com.zallabex.diveline;

import com.zallabex.display.TableParameters;

public class dlTableParameters {
	private TableParameters tableParameters = new TableParameters();
	private boolean blankOnWidgetFailure = false;

	public dlTableParameters() {
		initDefaults();
	}

	private void initDefaults() {
	}

	public TableParameters getTableParameters() {
		return tableParameters;
	}

	public boolean getBlankOnWidgetFailure() {
		return blankOnWidgetFailure;
	}

	public void setBlankOnWidgetFailure(boolean blankOnWidgetFailure) {
		this.blankOnWidgetFailure = blankOnWidgetFailure;
	}
}
