/*
 * Splitter container with left and right content, a fixed side chosen with setFix, a fixed width
 * and visibility, and a Listener that is told each move in pixels.
 */
package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;

public interface WebUIHorizontalSplitter extends WebUIContainer {

	int FIX_LEFT = -1;
	int FIX_RIGHT = 1;
	
	public interface Listener {
		public void onMove(int pixels);
	}

	void setFix(int fix);
	void setFixWidth(int width);
	void setFixVisible(boolean visible);
	void setLeftContent(WebUIComponent component);
	void setRightContent(WebUIComponent component);
	void setListener(Listener listener);
}
