package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;
import com.zallabex.webui.util.WebUIDimension;

public interface WebUIGridLayout extends WebUIContainer {
	public class Constraints {
		/**
		 * Spans default to one cell. Empty align and width strings leave the layout defaults in
		 * place.
		 */
		public int rowSpan = 1;
		public int colSpan = 1;
		public String textAlign = "";
		public String verticalAlign = "";
		public String width = "";		//leave blank for default, set 0% for reduced to minimum content size, 1% for minimum and all extra available space left on right
	}
	
	void noTopBorderHack();		//hides a single pixel artifact in ui at the top of the grid layout
	void setFillWidth(boolean fill);			//true=full width, false=compact to minimum size
	
	/**
	 *
	 * @param row: top row is index zero
	 * @param column: left column is index zero
	 * @param content
	 * @param constraints
	 */
	void setContent(int row, int column, WebUIComponent content, Constraints constraints);
	/**
	 * A spacer fills a grid cell the same way content does and takes the same constraints.
	 */
	void setSpacer(int row, int column, WebUIDimension width, WebUIDimension height, Constraints constraints);
	void setContentConstraints(int row, int column, Constraints constraints);
	void removeContent(int row, int column);
	void removeAllContent();
	void setVisible(boolean visible);
	
	//setup this so that it is as wide as the other component and it won't adjust
	void matchSize(WebUIComponent component);
}
