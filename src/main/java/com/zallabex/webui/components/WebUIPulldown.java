/*
 * Pulldown contract over a string array of values, where the selection can be set or read by index
 * or by value, with a Listener for changes.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;

public interface WebUIPulldown extends WebUIComponent {

	interface Listener {
		public void onSelectionChanged();
	}

	void setAvailableValues(String[] values);
	String[] getAvailableValues();
	void setSelectedIndex(int index);
	void setSelectedValue(String value);
	int getSelectedIndex();
	String getSelectedValue();
	void setListener(Listener listener);
}
