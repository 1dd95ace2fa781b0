/*
 * Container with one main content and a side bar that is opened with a component and a
 * WebUIDimension width, then closed.
 */
package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;
import com.zallabex.webui.util.WebUIDimension;

public interface WebUISideBarContainer extends WebUIContainer {
	void setContent(WebUIComponent content);
	void openSideBar(WebUIComponent component, WebUIDimension width);
	void closeSideBar();
}
