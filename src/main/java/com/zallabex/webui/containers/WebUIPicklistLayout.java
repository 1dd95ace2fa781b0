/*
 * Layout container indexed by row, where each row takes a component or a sized spacer together
 * with Constraints, and rows can be reconstrained or removed one at a time or all at once.
 * setPicklistWidth takes a plain int.
 */
package com.zallabex.webui.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUIContainer;
import com.zallabex.webui.util.WebUIDimension;

public interface WebUIPicklistLayout extends WebUIContainer {
	public class Constraints {
		/**
		 * By default an entry spans one row and one column.
		 */
		public int rowSpan = 1;
		public int colSpan = 1;
		public String textAlign = "";
		public String verticalAlign = "";
	}
	
	void noTopBorderHack();
	void setFillWidth(boolean fill);
	
	/**
	 * 
	 * @param row: top row is index zero
	 * @param content
	 * @param constraints
	 */
	void setContent(int row, WebUIComponent content, Constraints constraints);
	void setSpacer(int row, WebUIDimension width, WebUIDimension height, Constraints constraints);
	void setContentConstraints(int row, Constraints constraints);
	void removeContent(int row);
	void removeAllContent();
	
	void setPicklistWidth(int width);
}
