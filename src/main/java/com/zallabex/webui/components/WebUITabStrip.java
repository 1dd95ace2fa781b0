/*
 * Tab strip contract with tab titles as strings, a selected index, and a Listener for selection
 * changes.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;

public interface WebUITabStrip extends WebUIComponent {

	public interface Listener {
		public void onSelectionChanged();
	}
	
	void setTabs(String[] tabs);
	void setSelectedIndex(int index);
	int getSelectedIndex();
	void setListener(Listener listener);

}
