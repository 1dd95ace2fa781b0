/*
 * Text label contract that sets its label and a width in pixels.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;

public interface WebUIText extends WebUIComponent {
	void setWidth(int pixels);
	void setLabel(String label);
}
