/*
 * Server-side model of a tree view whose nodes are built by createNode, attached with addNode or
 * addChild, and mirrored into a browser tree widget. Each node gets an integer id from the
 * tree-wide _nextNodeId counter, and the client uses those ids to name nodes in updates and in the
 * events it posts back. A per-node _sent flag records whether that node has been pushed to the
 * client. create serialises the root list and marks it sent; later additions and property setters
 * push updates only for sent nodes, and unsend or removeAllChildren clear the flags. fireEvent
 * parses the posted id, finds the node by depth-first search, and updates selection or expansion
 * before calling the node's listener.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.components.WebUITree;
import com.zallabex.webui.exception.WebUIWarning;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlUITree extends HtmlUIComponent implements WebUITree
{
	/**
	 * Shared by all nodes of this tree, so ids are unique within it: the first node created gets
	 * 0, the next 1, and so on.
	 */
	protected int _nextNodeId;
	protected List<MyNode> _rootNodes = new ArrayList<MyNode>();
	/**
	 * Set by onclick and by the right-image and right-text clicks; create sends its id as the
	 * initial selection.
	 */
	protected MyNode _selectedNode;
	/**
	 * Request parameter that carries the node id in every event the client posts.
	 */
	protected static final String PARAM_NODEID="i";

	public HtmlUITree(HtmlUI ui)
	{
		super(ui);
	}

	@Override
	public void send(String parentId) {
		// Each of the six callbacks posts the id of the node involved under parameter i.
		super.send(parentId);
		Map<String,Object> javascriptParams = new HashMap<String,Object>();
		javascriptParams.put("onclick", HtmlUIClientBase.htmlui_event_function("onclick", _id, new String[]{PARAM_NODEID}));
		javascriptParams.put("onclickrightimage", HtmlUIClientBase.htmlui_event_function("onclickrightimage", _id, new String[]{PARAM_NODEID}));
		javascriptParams.put("onclickrighttext", HtmlUIClientBase.htmlui_event_function("onclickrighttext", _id, new String[]{PARAM_NODEID}));
		javascriptParams.put("onenter", HtmlUIClientBase.htmlui_event_function("onenter", _id, new String[]{PARAM_NODEID}));
		javascriptParams.put("onexpand", HtmlUIClientBase.htmlui_event_function("onexpand", _id, new String[]{PARAM_NODEID}));
		javascriptParams.put("oncollapse", HtmlUIClientBase.htmlui_event_function("oncollapse", _id, new String[]{PARAM_NODEID}));

		_client.tree_update(HtmlUIClientBase.htmlui_get_element(_id), javascriptParams);
	}
	/**
	 * Builds the client description of one node. Optional text and images are left out when null,
	 * and the expansion flags when false, while id, visible, bold, preventsecondclick and
	 * defaultclickbehavior are always sent.
	 */
	protected Map<String,Object> makeJavascriptNode(MyNode node)
	{
		Map<String,Object> javascriptParams = new HashMap<String,Object>();
		javascriptParams.put("id", node._nodeId);
		if(node._label != null)
			javascriptParams.put("label", node._label);
		if(node._image != null)
			javascriptParams.put("image", node._image);
		if(node._rightimage != null)
			javascriptParams.put("rightimage", node._rightimage);
		if(node._rightimagetext != null)
			javascriptParams.put("rightimagetext", node._rightimagetext);
		if(node._righttext != null)
			javascriptParams.put("righttext", node._righttext);
		if(node._expandable)
			javascriptParams.put("expandable", node._expandable);
		if(node._dontExpandDbl)
			javascriptParams.put("dontexpanddbl", node._dontExpandDbl);
		if(node._expanded)
			javascriptParams.put("expanded", node._expanded);
		// Children are nested recursively only for an expandable node with at least one child, so
		// a whole subtree goes in one map.
		if((node._expandable) && (node._children.size() > 0))
			javascriptParams.put("children", makeJavascriptNodes(node._children));
		javascriptParams.put("visible",node._visible);
		javascriptParams.put("bold",node._bold);
		javascriptParams.put("preventsecondclick",node._preventSecondClick);
		javascriptParams.put("defaultclickbehavior",node._defaultClickBehavior);
		return javascriptParams;
	}
	protected Object[] makeJavascriptNodes(List<MyNode> nodes)
	{
		// A null list yields an empty array rather than failing.
		if(nodes == null)
			return new Object[0];
		Object[] result = new Object[nodes.size()];
		int i = 0;
		for(MyNode node : nodes)
			result[i++] = makeJavascriptNode(node);
		return result;
	}

	@Override
	public Node createNode() {
		return new MyNode();
	}

	/**
	 * Inner class of the tree: it reaches the tree's _client, _id, _ui and id counter through the
	 * enclosing instance, so a node always talks to the tree that created it.
	 */
	protected class MyNode implements Node
	{
		protected Object _data;
		protected int _nodeId;
		protected WebUISkin.SkinImage _image;
		protected WebUISkin.SkinImage _rightimage;
		protected String _rightimagetext;
		protected String _righttext;
		protected String _label;
		protected String _name;
		protected boolean _expandable;
		protected boolean _expanded;
		protected boolean _dontExpandDbl;
		protected List<MyNode> _children;
		protected Listener _listener;
		/**
		 * True while this node exists in the client widget; it gates every push of a property
		 * change.
		 */
		protected boolean _sent;
		/**
		 * Set by addChild; stays null for root nodes added with addNode.
		 */
		protected Node _parent;
		protected boolean _visible;
		protected boolean _bold;
		protected boolean _preventSecondClick;
		protected boolean _defaultClickBehavior;
		public MyNode()
		{
			// Takes the next id from the enclosing tree, so creation order fixes the ids.
			_nodeId = _nextNodeId++;
			// Nodes start with a blank skin image, expandable but collapsed, visible, and with an
			// empty label.
			_image = _ui.getSkin().getImage("consoleSmallBlankImage");
			_rightimage = null;
			_rightimagetext = null;
			_label = "";
			_expanded = false;
			_expandable = true;
			_dontExpandDbl = false;
			_children = new ArrayList<MyNode>();
			_parent = null;
			_visible = true;
			_bold = false;
			_preventSecondClick = false;
			_defaultClickBehavior = false;
		}
		/**
		 * Propagates the flag down the whole subtree, because create and addChild send descendants
		 * nested inside their parent.
		 */
		public void setSent(boolean sent)
		{
			_sent = sent;
			for(MyNode node : _children)
				node.setSent(sent);
		}
		@Override
		public void addChild(Node node)
		{
			// Only MyNode instances can be added; other Node implementations are rejected with
			// IllegalArgumentException.
			if(!(node instanceof MyNode))
				throw new IllegalArgumentException("bad node type " + node.getClass());
			MyNode node2 = (MyNode) node;
			node2._parent = this;
			_children.add(node2);
			// When this parent is already on the client, the child is sent at once under this
			// node's id, and its subtree is then marked sent so its setters start pushing updates.
			if(_sent)
			{
				_client.tree_add_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, makeJavascriptNode(node2));
				node2.setSent(true);
			}
		}

		@Override
		public Node[] getChildren() {
			// Returns a new array, so reordering or replacing its entries does not alter the
			// children list.
			return _children.toArray(new Node[_children.size()]);
		}
		@Override
		public Node getParent()
		{
			return _parent;
		}

		@Override
		public Object getData() {
			return _data;
		}
		@Override
		public boolean getExpanded() {
			return _expanded;
		}
		@Override
		public void removeAllChildren() {
			// Children are marked unsent before the client removal, so later setter calls on the
			// detached nodes send nothing.
			if(_sent) {
				for(MyNode node : _children)
					node.setSent(false);
				_client.tree_remove_all_children(HtmlUIClientBase.htmlui_get_element(_id), _nodeId);
			}
			_children.clear();
		}

		@Override
		public void setData(Object data) {
			_data = data;
		}
		@Override
		public void setExpandable(boolean value) {
			// Each setter stores the value first, so a later create picks it up; the client is
			// updated only while this node is sent.
			_expandable = value;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("expandable", _expandable);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}
		@Override
		public void setExpanded(boolean value) {
			_expanded = value;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("expanded", _expanded);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}
		@Override
		public void setExpandOnDoubleClick(boolean value) {
			// Stored inverted: the client flag dontexpanddbl is true when double-click expansion
			// is off.
			_dontExpandDbl = ! value;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("dontexpanddbl", _dontExpandDbl);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}
		@Override
		public void setImage(WebUISkin.SkinImage image) {
			_image = image;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("image", _image);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}
		@Override
		public void setRightImage(WebUISkin.SkinImage rightImage, String rightImageText) {
			_rightimage = rightImage;
			_rightimagetext = rightImageText;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				// Both values go in one update, and null values are sent as is, whereas
				// makeJavascriptNode leaves null ones out.
				javascriptParams.put("rightimage", _rightimage);
				javascriptParams.put("rightimagetext", _rightimagetext);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}

		@Override
		public void setRightText(String text) {
			_righttext = text;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("righttext", _righttext);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}

		@Override
		public void setLabel(String label) {
			_label = label;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("label", _label);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}
		@Override
		public String getLabel() {
			return _label;
		}
		@Override
		public void setName(String name) {
			// The name stays on the server and is never sent to the client.
			_name = name;
		}
		@Override
		public String getName() {
			return _name;
		}
		@Override
		public void setListener(Listener listener) {
			_listener = listener;
		}
		@Override
		public void setVisible(boolean visible) {
			_visible = visible;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("visible", _visible);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}
		@Override
		public void setBold(boolean bold) {
			_bold = bold;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("bold", _bold);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}

		@Override
		public void setPreventSecondClick(boolean preventSecondClick)
		{
			_preventSecondClick = preventSecondClick;
			if(_sent)
			{
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("preventsecondclick", _preventSecondClick);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}

		@Override
		public void setDefaultClickBehavior(boolean defaultClickBehavior)
		{
			_defaultClickBehavior = defaultClickBehavior;
			if(_sent) {
				Map<String,Object> javascriptParams = new HashMap<String,Object>();
				javascriptParams.put("defaultclickbehavior" , _defaultClickBehavior);
				_client.tree_update_node(HtmlUIClientBase.htmlui_get_element(_id), _nodeId, javascriptParams);
			}
		}
	}

	@Override
	protected HtmlUIClientBase.Javascript create()
	{
		Map<String,Object> params = new HashMap<String,Object>();
		// Serialises the current roots with their nested children, then marks them sent so later
		// changes go out as incremental updates.
		params.put("nodes", makeJavascriptNodes(_rootNodes));
		for(MyNode node : _rootNodes)
			node.setSent(true);
		// Selection is sent by id; no selected key is put when nothing is selected.
		if(_selectedNode != null)
			params.put("selected", _selectedNode._nodeId);
		return HtmlUIClient.tree_create(params);
	}

	@Override
	public void addNode(Node node)
	{
		if(!(node instanceof MyNode))
			throw new IllegalArgumentException("bad node type " + node.getClass());
		MyNode node2 = (MyNode) node;
		// Root nodes keep a null parent.
		_rootNodes.add(node2);
		if(_sent)
		{
			// Once the tree is on the client, a root added later is appended there directly rather
			// than waiting for a resend.
			_client.tree_add_root_node(HtmlUIClientBase.htmlui_get_element(_id), makeJavascriptNode(node2));
			node2.setSent(true);
		}
	}
	@Override
	public void unsend(boolean removeElement) {
		// Flags are cleared before the superclass unsend so no node pushes updates to a removed
		// element; a later create marks the roots sent again.
		for(MyNode node : _rootNodes)
			node.setSent(false);
		super.unsend(removeElement);
	}
	/**
	 * Depth-first search: it checks each node, then that node's descendants, before moving to the
	 * next sibling, and returns null when no node in the list or below has the id.
	 */
	protected MyNode getNode(List<MyNode> nodes, int id)
	{
		for(MyNode node : nodes)
		{
			if(node._nodeId == id)
				return node;
			MyNode node2 = getNode(node._children, id);
			if(node2 != null)
				return node2;
		}
		return null;
	}
	@Override
	protected void fireEvent(String function, HtmlUIRequest request) {
		if(function.equals("onclick"))
		{
			String[] nodeIdValues = request.getParameterValues(PARAM_NODEID);
			// Missing or repeated i parameters are ignored.
			if((nodeIdValues != null) && (nodeIdValues.length == 1))
			{
				String nodeIdStr = nodeIdValues[0];
				int nodeIdInt;
				try
				{
					// A non-numeric id such as "x" logs a parse warning and ends handling; a
					// numeric id not found in the tree is silently ignored.
					nodeIdInt = Integer.parseInt(nodeIdStr);
				}
				catch(NumberFormatException exc)
				{
					_ui.log(WebUIWarning.javascriptParseWarning(this, nodeIdStr, exc));
					return;
				}
				MyNode node = getNode(_rootNodes, nodeIdInt);
				if(node != null)
				{
					// A plain click moves the selection to the node before the listener runs, so
					// the selection is already updated when onSelect is called.
					_selectedNode = node;
					if(node._listener != null)
						node._listener.onSelect();
				}
			}
		}
		else if(function.equals("onenter"))
		{
			String[] nodeIdValues = request.getParameterValues(PARAM_NODEID);
			if((nodeIdValues != null) && (nodeIdValues.length == 1))
			{
				String nodeIdStr = nodeIdValues[0];
				int nodeIdInt;
				try
				{
					nodeIdInt = Integer.parseInt(nodeIdStr);
				}
				catch(NumberFormatException exc)
				{
					_ui.log(WebUIWarning.javascriptParseWarning(this, nodeIdStr, exc));
					return;
				}
				MyNode node = getNode(_rootNodes, nodeIdInt);
				// Enter on a node is reported as a double click and does not change the selection.
				if(node != null)
					if(node._listener != null)
						node._listener.onDoubleClick();
			}
		}
		else if(function.equals("oncollapse"))
		{
			String[] nodeIdValues = request.getParameterValues(PARAM_NODEID);
			if((nodeIdValues != null) && (nodeIdValues.length == 1))
			{
				String nodeIdStr = nodeIdValues[0];
				int nodeIdInt;
				try
				{
					nodeIdInt = Integer.parseInt(nodeIdStr);
				}
				catch(NumberFormatException exc)
				{
					_ui.log(WebUIWarning.javascriptParseWarning(this, nodeIdStr, exc));
					return;
				}
				MyNode node = getNode(_rootNodes, nodeIdInt);
				if(node != null)
				{
					// Only the server flag changes here; unlike setExpanded, no update is pushed
					// back to the client.
					node._expanded = false;
					if(node._listener != null)
						node._listener.onCollapse();
				}
			}
		}
		else if(function.equals("onexpand"))
		{
			String[] nodeIdValues = request.getParameterValues(PARAM_NODEID);
			if((nodeIdValues != null) && (nodeIdValues.length == 1))
			{
				String nodeIdStr = nodeIdValues[0];
				int nodeIdInt;
				try
				{
					nodeIdInt = Integer.parseInt(nodeIdStr);
				}
				catch(NumberFormatException exc)
				{
					_ui.log(WebUIWarning.javascriptParseWarning(this, nodeIdStr, exc));
					return;
				}
				MyNode node = getNode(_rootNodes, nodeIdInt);
				if(node != null)
				{
					// Mirrors oncollapse: the flag is set locally and then the listener is told.
					node._expanded = true;
					if(node._listener != null)
						node._listener.onExpand();
				}
			}
		}
		else if(function.equals("onclickrightimage"))
		{
			String[] nodeIdValues = request.getParameterValues(PARAM_NODEID);
			if((nodeIdValues != null) && (nodeIdValues.length == 1))
			{
				String nodeIdStr = nodeIdValues[0];
				int nodeIdInt;
				try
				{
					nodeIdInt = Integer.parseInt(nodeIdStr);
				}
				catch(NumberFormatException exc)
				{
					_ui.log(WebUIWarning.javascriptParseWarning(this, nodeIdStr, exc));
					return;
				}
				MyNode node = getNode(_rootNodes, nodeIdInt);
				if(node != null)
				{
					// Clicking the right image also moves the selection to the node, as a plain
					// click does.
					_selectedNode = node;
					if(node._listener != null)
						node._listener.onClickRightImage();
				}
			}
		}
		else if(function.equals("onclickrighttext"))
		{
			String[] nodeIdValues = request.getParameterValues(PARAM_NODEID);
			if((nodeIdValues != null) && (nodeIdValues.length == 1))
			{
				String nodeIdStr = nodeIdValues[0];
				int nodeIdInt;
				try
				{
					nodeIdInt = Integer.parseInt(nodeIdStr);
				}
				catch(NumberFormatException exc)
				{
					_ui.log(WebUIWarning.javascriptParseWarning(this, nodeIdStr, exc));
					return;
				}
				MyNode node = getNode(_rootNodes, nodeIdInt);
				if(node != null)
				{
					// Clicking the right text likewise makes the node the selection before the
					// listener runs.
					_selectedNode = node;
					if(node._listener != null)
						node._listener.onClickRightText();
				}
			}
		}
	}
}
