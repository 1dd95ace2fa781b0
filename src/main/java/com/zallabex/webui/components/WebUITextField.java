package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;

public interface WebUITextField extends WebUIComponent {

	public interface Listener {
		public void onTextChanged();
		public void onCommit();		//typically pressing enter or unable to obtain true "on focus lost"
	}


	void setValue(String value);
	String getValue();
	/**
	 * Password mode is a flag on the same field, not a separate component.
	 */
	void setPassword(boolean password);
	void setListener(Listener listener);
	void setDisabled(boolean disabled);
	boolean isDisabled(); 
}
