/*
 * Radio button contract exposing a label that can be read back and a disabled flag.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;

public interface WebUIRadioButton extends WebUIComponent {
	void setLabel(String label);
	String getLabel();
	void setDisabled(boolean disabled);
}
