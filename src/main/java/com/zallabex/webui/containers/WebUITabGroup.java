/*
 * Tab container whose tabs each pair a component with a title, addressed by an int id for setting,
 * relabelling, inserting and removing, with a Listener for selection changes.
 */
package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;

public interface WebUITabGroup extends WebUIContainer {

	public interface Listener {
		public void onSelectionChanged();
	}	
	/**
	 * will remove any existing tabs
	 */
	void removeAllContent();
	void addContent(WebUIComponent component, String title);
	void setContent(int id, WebUIComponent component, String title);
	void setContentLabel(int id, String title);
	void insertContent(int id, WebUIComponent component, String title);
	void removeContent(int id);
	void setListener(Listener listener);
}
