/*
 * Multi-line text contract with a value, insertion with or without an index, a row and column
 * size, and paste, and a Listener that hears changes and returns a String from processPasteString.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;

public interface WebUITextArea extends WebUIComponent {

	interface Listener {
		public void onTextChanged();
		String processPasteString(String string);
		public void firefoxPasteHandler();
	}

	void setValue(String value);
	void insert(String s);
	void insert(String s, int index);
	String getValue();
	void setRows(int rows);
	void setCols(int cols);
	void setListener(Listener listener);
	void paste();
}
