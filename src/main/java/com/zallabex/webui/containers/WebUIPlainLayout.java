/*
 * Container that adds components with text and vertical alignment Constraints and removes them by
 * index or all at once.
 */
package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;

public interface WebUIPlainLayout extends WebUIContainer {
	public class Constraints {
		public String textAlign = "";
		public String verticalAlign = "";
	}

	void addContent(WebUIComponent content, Constraints constraints);
	void removeAllContent();
	void removeContent(int index);
}
