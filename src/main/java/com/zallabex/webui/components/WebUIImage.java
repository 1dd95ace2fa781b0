/*
 * Image component contract whose only operation of its own sets a skin image.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUISkin;

public interface WebUIImage extends WebUIComponent {
	void setImage(WebUISkin.SkinImage image);
}
