package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;
import com.zallabex.webui.util.WebUIDimension;

public interface WebUIFlowLayout extends WebUIContainer {
	/**
	 * This class is empty, so flow layout content takes no constraints.
	 */
	public class Constraints {
	}
	
	void noTopBorderHack();	//hides a single pixel visual artifact
	void setFillWidth(boolean fillWidth);
	/**
	 * 
	 * @param index (note that spacer and data are indexed separately)
	 * @param content
	 */
	void setContent(int index, WebUIComponent content);
	/**
	 * Spacers take a WebUIDimension width and height, and they are indexed apart from content.
	 */
	void setSpacer(int index, WebUIDimension width, WebUIDimension height);
	void removeContent(int index);
	void removeAllContent();
}
