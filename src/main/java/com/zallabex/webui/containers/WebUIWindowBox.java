/*
 * Window box container with one content component, a label, image buttons added to it, and a
 * doClose call.
 */
package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;
import com.zallabex.webui.components.WebUIImageButton;

public interface WebUIWindowBox extends WebUIContainer {
	void setContent(WebUIComponent component);
	void setLabel(String label);
	void addButton(WebUIImageButton button);
	void doClose();
}
