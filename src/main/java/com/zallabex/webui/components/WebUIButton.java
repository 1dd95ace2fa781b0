/*
 * Button contract with a label, tooltip, disabled and visible state, and optional field
 * components, plus a Listener called with no arguments on click.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;

import java.util.List;

public interface WebUIButton extends WebUIComponent {
	
	interface Listener {
		public void onClicked();
	}

	void setLabel(String label);
	String getLabel();
	void setTooltip(String tooltip);
	void setDisabled(boolean disabled);
	void setListener(Listener listener);
	void setFields(List<WebUIComponent> componentList);
	void addField(WebUIComponent component);
	void setVisible(boolean visible);
}
