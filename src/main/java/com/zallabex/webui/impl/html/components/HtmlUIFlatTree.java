/*
 * Displays one tree node at a time as a flat list: the path of ancestors above the current node
 * and its direct children below. setData stores parallel arrays, makeNodeObject turns them into a
 * map with "name", "parents" and "children" for the client, and the client's "onselect" event
 * returns the chosen node id to the listener. A new node replaces the whole display once the
 * element has been sent.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.components.WebUIFlatTree;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.HashMap;
import java.util.Map;

public class HtmlUIFlatTree extends HtmlUIComponent implements WebUIFlatTree {

    protected static final String PARAM_NODEID = "i";

    /**
     * The bullet is read only in create(), so setting it after the element is sent does not change
     * what the client shows.
     */
    protected WebUISkin.SkinImage _childBulletImage;
    protected String _currentName;
    /**
     * Parent and child data are parallel arrays: entry i of the ids, names and leaf flags describe
     * the same node.
     */
    protected String[] _parentIDs;
    protected String[] _parentNames;
    protected String[] _childIDs;
    protected String[] _childNames;
    protected boolean[] _childLeafs;
    protected WebUIFlatTree.Listener _listener;
    
    public HtmlUIFlatTree(HtmlUI ui) {
        super(ui);
    }

    @Override
    public void send(String parentId) {
        super.send(parentId);
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("onselect", HtmlUIClientBase.htmlui_event_function("onselect", _id, new String[]{PARAM_NODEID}));
        _client.flattree_update(HtmlUIClientBase.htmlui_get_element(_id), params);
    }
    
    protected Map<String,Object> makeNodeObject() {
        // With no current name there is no node, and create() or setData send a null node.
        if (_currentName == null)
            return null;
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("name", _currentName);
        // Each names array must be at least as long as its ids array, or indexing throws
        // ArrayIndexOutOfBoundsException; with a non-null current name, all arrays must be
        // non-null.
        HashMap<String,Object>[] parentsArray = new HashMap[_parentIDs.length];
        for (int i = 0; i < _parentIDs.length; ++i) {
            HashMap<String,Object> parentObj = new HashMap<String, Object>();
            parentObj.put("id", _parentIDs[i]);
            parentObj.put("name", _parentNames[i]);
            parentsArray[i] = parentObj;
        }
        params.put("parents", parentsArray);
        HashMap<String,Object>[] childrenArray = new HashMap[_childIDs.length];
        for (int i = 0; i < _childIDs.length; ++i) {
            HashMap<String,Object> childObj = new HashMap<String, Object>();
            childObj.put("id", _childIDs[i]);
            childObj.put("name", _childNames[i]);
            // The leaf flag is passed along per child, so the client can tell which children have
            // no further children.
            childObj.put("leaf", _childLeafs[i]);
            childrenArray[i] = childObj;
        }
        params.put("children", childrenArray);
        return params;
    }
    
    
    @Override
    protected HtmlUIClientBase.Javascript create() {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("node", makeNodeObject());
        if (_childBulletImage != null)
            params.put("childbulletimage", _childBulletImage);
        return HtmlUIClient.flattree_create(params);
    }
    
    @Override
    public void setChildBullet(WebUISkin.SkinImage bullet) {
        _childBulletImage = bullet;
    }

    @Override
    public void setData(String[] parentIDs, String[] parentNames, String currentName, String[] childIDs, String[] childNames, boolean[] childLeaves) {
        _parentIDs = parentIDs;
        _parentNames = parentNames;
        _currentName = currentName;
        _childIDs = childIDs;
        _childNames = childNames;
        _childLeafs = childLeaves;
        
        // Before the element is sent, the stored arrays are used later by create().
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("node", makeNodeObject());
            _client.flattree_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public void setListener(WebUIFlatTree.Listener listener) {
        _listener = listener;
    }

    @Override
    protected void fireEvent(String eventType, HtmlUIRequest request) {
        if (eventType.equals("onselect")) {
            String[] ids = request.getParameterValues(PARAM_NODEID);
            // The event is ignored unless exactly one node id is present.
            if (ids != null && ids.length == 1) {
                String id = ids[0];
                if (_listener != null)
                    _listener.onSelect(id);
            }
        }
    }

}
