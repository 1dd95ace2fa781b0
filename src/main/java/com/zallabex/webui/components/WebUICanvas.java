/*
 * Canvas contract: setData gives the overall size, the cell size and a DataCallback that is asked
 * for image, map and window data by region, and a Listener receives clicks, links, special items
 * and resizes.
 */
package com.zallabex.webui.components;

import com.zallabex.display.DisplayMap;
import com.zallabex.diveline.dlWindow;
import com.zallabex.webui.WebUIComponent;

import java.awt.image.BufferedImage;

public interface WebUICanvas extends WebUIComponent {
	
	public interface DataCallback {
		public BufferedImage getImage(int x, int y, int width, int height);
		public DisplayMap getMap(int x, int y, int width, int height);
		public dlWindow getWindow();
	}
	
	public interface Listener {
		public void onClick(int x, int y);
		/**
		 * A cell click carries the row, the column, an x value, and flags for the modifier keys
		 * and the right button.
		 */
		public void onClickCell(int row, int col, int x, boolean ctrlDown, boolean shiftDown, boolean rightClick);
		public void onDoubleClick(int x, int y);
		public void onClickLink(String link);
		public void onClickSpecial(String special, int index);
		public void onResize(int width, int height);
	}
	
	void setData(int width, int height, int cellwidth, int cellheight, DataCallback dataCallback);
	void setListener(Listener listener);
	void refreshImage();
}
