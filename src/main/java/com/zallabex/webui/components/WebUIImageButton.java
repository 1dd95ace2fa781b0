/*
 * Image button contract with a skin image, a tooltip, a disabled flag and a filename, plus a click
 * Listener and an OpenCallback whose openAs is handed an HtmlUIResponse.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.impl.html.server.HtmlUIResponse;

public interface WebUIImageButton extends WebUIComponent {

	public interface Listener {
		public void onClicked();
	}

	public interface OpenCallback {
		public void openAs(HtmlUIResponse response);
	}
	
	void setImage(WebUISkin.SkinImage image);
	void setTooltip(String tooltip);
	void setDisabled(boolean disable);
	void setFilename(String filename);
	void setListener(Listener listener);
	void setOpenCallback(OpenCallback openCallback);
}
