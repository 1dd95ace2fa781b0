/*
 * Tree contract where nodes are made with createNode and attached either with addNode or with a
 * parent Node's addChild. Each Node holds a data Object, a label, a name, images and right-side
 * text, flags for expansion and display, and its own Listener for expand, collapse, select,
 * double-click and right-side clicks.
 */
package com.zallabex.webui.components;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUISkin;

public interface WebUITree extends WebUIComponent {
	
	public interface Listener {
		public void onExpand();
		public void onCollapse();
		public void onSelect();
		public void onDoubleClick();
		public void onClickRightImage();
		public void onClickRightText();
	}

	public interface Node {
		public void setData(Object data);
		public Object getData();
		public void setImage(WebUISkin.SkinImage image);
		public void setRightImage(WebUISkin.SkinImage image, String tooltip);
		public void setRightText(String text);
		public void setLabel(String text);
		public String getLabel();
		public void setName(String name);
		public String getName();
		public void setExpandable(boolean expandable);
		public void setExpanded(boolean expand);
		public void setExpandOnDoubleClick(boolean expand);
		public boolean getExpanded();
		public void addChild(Node node);
		public Node[] getChildren();
		public Node getParent();
		public void removeAllChildren();
		/**
		 * Listeners are set on each Node, since the tree itself declares no setListener.
		 */
		public void setListener(Listener listener);
		public void setVisible(boolean visible);
		public void setBold(boolean bold);
		public void setPreventSecondClick(boolean prevent);
		public void setDefaultClickBehavior(boolean defaultClickBehavior);
	}

	public Node createNode();
	public void addNode(Node node);
}
