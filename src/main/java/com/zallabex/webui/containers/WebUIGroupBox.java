/*
 * Group box container that holds one content component under a label.
 */
package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;

public interface WebUIGroupBox extends WebUIContainer {
	void setContent(WebUIComponent component);
	void setLabel(String label);
}
