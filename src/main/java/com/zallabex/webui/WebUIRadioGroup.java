/*
 * Radio group that creates its own buttons, tracks one selection by button or index, and reports
 * changes to a single Listener.
 */
package com.zallabex.webui;

import com.zallabex.webui.components.WebUIRadioButton;

public interface WebUIRadioGroup {

	public static interface Listener {
		void onSelectionChanged();
	}

	WebUIRadioButton newButton();

	void setSelectedButton(WebUIRadioButton button);

	void setSelectedIndex(int index);

	WebUIRadioButton getSelectedButton();

	int getSelectedIndex();

	void setListener(Listener listener);

}
