/*
 * Flat tree contract: setData takes parent IDs and names, a current name, and child IDs, names and
 * leaf flags, and a Listener is passed the selected name.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUISkin;

public interface WebUIFlatTree extends WebUIComponent {
	public interface Listener {
		public void onSelect(String name);
	}
	void setChildBullet(WebUISkin.SkinImage image);
	void setData(String[] parentIDs, String[] parentNames, String currentName, String[] childIDs, String[] childNames, boolean[] childLeaves);
	void setListener(WebUIFlatTree.Listener listener);
}
