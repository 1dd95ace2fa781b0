/*
 * Checkbox contract with a label, selected and enabled state that can be read back, and a Listener
 * called on click.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;

public interface WebUICheckbox extends WebUIComponent {

	interface Listener {
		public void onClicked();
	}

	void setLabel(String label);
	void setSelected(boolean selected);
	boolean isSelected();
	void setEnabled(boolean enabled);
	boolean isEnabled();
	void setListener(Listener listener);
}
