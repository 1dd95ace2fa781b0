package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;
import com.zallabex.webui.util.WebUIDimension;

public interface WebUIVerticalLayout extends WebUIContainer {
	void setFillHeight(boolean fillHeight);
	
	/**
	 * Every entry, content or spacer, carries its own height. The add methods take no index; the set
	 * and insert methods do.
	 */
	void addContent(WebUIComponent component, WebUIDimension height);
	void addSpacer(WebUIDimension height);
	void setContent(int index, WebUIComponent component, WebUIDimension height); 
	void setSpacer(int index, WebUIDimension height);
	//constraints: width not implemented
	void setContentConstraints(int index, WebUIDimension height);
	void insertContent(int index, WebUIComponent component, WebUIDimension height);
	void insertSpacer(int index, WebUIDimension height);
	void removeContent(int index);
	void removeAllContent();
}
