/*
 * List box contract over an array of string values addressed by index, with options for quick
 * search, multi-select and row count, and a Listener for selection changes and double clicks.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;

public interface WebUIListBox extends WebUIComponent {
	public interface Listener {
		public void onSelectionChanged();
		public void onDoubleClick();
	}
	
	void setQuickSearch(boolean quickSearch);
	void setMultiSelect(boolean multiSelect);
	void setRows(int rows);
	void setAvailableValues(String[] names);
	String[] getAvailableValues();
	void addValue(String newName);
	void removeValue(int index);
	void moveValueUp(int index);
	void moveValueDown(int index);
	void setSelectedIndexes(int[] indexes);
	int[] getSelectedIndexes();
	void setListener(Listener listener);
}
