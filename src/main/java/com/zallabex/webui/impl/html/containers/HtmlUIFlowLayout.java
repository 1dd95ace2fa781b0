/*
 * Lays out an ordered list of cells, each holding a child component, a spacer size, or nothing,
 * and mirrors that list into a client-side flow element. The index of a cell in _items is the
 * position passed to every client call. Before send, setters only change _items. send creates the
 * element, sends each child, then updateContent replays every cell in order. After that, each
 * setter also pushes its single change to the client.
 */
package com.zallabex.webui.impl.html.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.containers.WebUIFlowLayout;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.util.WebUIDimension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains a layout that floats components from left to right.
 */
public class HtmlUIFlowLayout extends HtmlUIComponent implements WebUIFlowLayout {
    /**
     * Cells in display order, padded on demand by getCell; the shown methods never remove a single
     * cell, only clear the whole list.
     */
    protected List<Content> _items = new ArrayList<Content>();
    protected WebUISkin.SkinColor _bgColor;
    protected WebUISkin.SkinImage _bgImage;
    protected WebUISkin.SkinBorderInstance _border;
    protected boolean _fillWidth = false;
    protected boolean _noTopBorderHack;
    /**
     * Set only by the constructor and read only in create.
     */
    protected boolean _wrap;

    public HtmlUIFlowLayout (HtmlUI ui, boolean wrap) {
        super(ui);
        _wrap = wrap;
    }

    @Override
    public void send (String parentId) {
        // The layout's own element is created first and each child is then sent with a null
        // parent; only after that does updateContent refer to the children's elements by id.
        super.send(parentId);
        for(int ii = 0; ii < _items.size(); ii++) {
            Content item = _items.get(ii);
            if (item.component != null) {
                item.component.send(null);
            }
        }
        updateContent();
    }

    @Override
    public void unsend (boolean removeElement) {
        super.unsend(removeElement);
        for(int ii = 0; ii < _items.size(); ii++) {
            Content item = _items.get(ii);
            if (item.component != null) {
                // Children are always unsent with false, whatever removeElement this layout got.
                item.component.unsend(false);
            }
        }
    }

    /**
     * Passes the default-button down to all of our components.
     */
    @Override
    public void setDefaultButton (HtmlUIButton button) {
        for(int ii = 0; ii < _items.size(); ii++) {
            Content item = _items.get(ii);
            if (item.component != null) {
                item.component.setDefaultButton(button);
            }
        }
    }

    @Override
    protected HtmlUIClientBase.Javascript create () {
        // fillwidth and wrap are always included, while notopborderhack is added only when set.
        Map<String,Object> attrs = new HashMap<String,Object>();
        attrs.put("fillwidth", _fillWidth);
        attrs.put("wrap", _wrap);
        if (_noTopBorderHack) {
            attrs.put("notopborderhack", _noTopBorderHack);
        }
        return HtmlUIClient.flowlayout_create(attrs);
    }

    @Override
    public void noTopBorderHack () {
        // Only create reads this flag and nothing is pushed to the client here, so it matters only
        // if set before the element is created.
        _noTopBorderHack = true;
    }

    @Override
    public void setFillWidth (boolean fillWidth) {
        if (_fillWidth == fillWidth) {
            return;
        }
        _fillWidth = fillWidth;
        // When unsent the value is just stored and picked up later by create.
        if (_sent) {
            Map<String,Object> attrs = new HashMap<String,Object>();
            attrs.put("fillwidth", _fillWidth);
            _client.flowlayout_update(HtmlUIClientBase.htmlui_get_element (_id), attrs);
        }
    }

    /**
     * Picks the pixel or the percent key for each dimension; a null dimension adds nothing. For
     * example, a 20 pixel width and a null height yield only spacerwidthpixels=20.
     */
    protected void setSpacerDimensions(Map<String,Object> attrs, WebUIDimension width, WebUIDimension height) {
        if (width != null) {
            if (width.isPixels()) {
                attrs.put("spacerwidthpixels", width.getPixels());
            } else {
                attrs.put("spacerwidthpercent", width.getPercent());
            }
        }
        if (height != null) {
            if (height.isPixels()) {
                attrs.put("spacerheightpixels", height.getPixels());
            } else {
                attrs.put("spacerheightpercent", height.getPercent());
            }
        }
    }

    protected void updateContent () {
        // Does nothing until sent. The element is limboized first, then every cell from index 0 up
        // is re-sent: a component cell passes its child's element as content, and any other cell
        // passes its spacer size, which is empty when it has none.
        if (_sent) {
            _client.flowlayout_limboize(HtmlUIClientBase.htmlui_get_element(_id));
            for (int ii = 0; ii < _items.size(); ii++) {
                Content item = _items.get(ii);
                Map<String,Object> attrs = new HashMap<String,Object>();
                if (item.component != null) {
                    attrs.put("content", HtmlUIClientBase.htmlui_get_element(item.component.getId()));
                } else {
                    setSpacerDimensions(attrs, item.spacerWidth, item.spacerHeight);
                }
                _client.flowlayout_update_content(HtmlUIClientBase.htmlui_get_element (_id), ii, attrs);
            }
        }
    }

    /**
     * Pads _items with empty cells up to index. For example, getCell(3) on a one-cell list adds
     * cells 1, 2 and 3 and returns the last. A negative index skips the loop and fails in get.
     */
    protected Content getCell (int index) {
        while(index >= _items.size()) {
            _items.add(new Content());
        }
        return _items.get(index);
    }

    @Override
    public void setContent (int index, WebUIComponent ui) {
        // Null is allowed and empties the cell; any component not built on HtmlUIComponent is
        // rejected.
        if (ui != null && ! (ui instanceof HtmlUIComponent)) {
            throw new IllegalArgumentException("mismatched ui component type " + ui.getClass().getName());
        }

        // The cell is padded in before the checks below, so a rejected call can still leave the
        // list longer.
        Content item = getCell(index);
        HtmlUIComponent oldChild = item.component;
        HtmlUIComponent newChild = (HtmlUIComponent)ui;
        if (newChild == item.component) {
            return;
        }
        if (newChild != null && newChild.getSent()) {
            throw new IllegalStateException("element already in DOM, cannot add again: " + newChild);
        }
        item.component = newChild;

        // If sent, the old child is unsent and the new one sent before the cell is updated; with a
        // null ui the cell gets an empty attrs map.
        if (_sent) {
            Map<String,Object> attrs = new HashMap<String,Object>();
            if (oldChild != null) {
                oldChild.unsend(true);
            }
            if (newChild != null) {
                newChild.send(null);
                attrs.put("content", HtmlUIClientBase.htmlui_get_element(newChild.getId()));
            }
            _client.flowlayout_update_content(HtmlUIClientBase.htmlui_get_element (_id), index, attrs);
        }
    }

    @Override
    public void setSpacer (int index, WebUIDimension width, WebUIDimension height) {
        // The component is dropped in favour of the given sizes, either of which may be null; the
        // old child is unsent only if the layout is sent.
        Content item = getCell(index);
        HtmlUIComponent oldChild = item.component;
        item.component = null;
        item.spacerWidth = width;
        item.spacerHeight = height;
        if (_sent) {
            HashMap<String,Object> attrs = new HashMap<String,Object>();
            if (oldChild != null) {
                oldChild.unsend(true);
            }
            setSpacerDimensions(attrs, item.spacerWidth, item.spacerHeight);
            _client.flowlayout_update_content(HtmlUIClientBase.htmlui_get_element (_id), index, attrs);
        }
    }

    @Override
    public void removeContent (int index) {
        // The old child is unsent even when the layout is not sent. The cell stays in _items with
        // its spacer sizes, so later indexes keep their positions in the list.
        Content item = getCell(index);
        if (item.component != null) {
            item.component.unsend(true);
        }
        item.component = null;
        if (_sent) {
            _client.flowlayout_remove_content(HtmlUIClientBase.htmlui_get_element (_id), index);
        }
    }

    @Override
    public void removeAllContent () {
        // Each child is unsent before _items is cleared, so the next cell written starts from an
        // empty list.
        for (int ii = 0; ii < _items.size(); ii++) {
            Content item = _items.get(ii);
            if (item.component != null) {
                item.component.unsend(true);
            }
        }
        _items.clear();
        if (_sent) {
            _client.flowlayout_clear(HtmlUIClientBase.htmlui_get_element (_id));
        }
    }

    @Override
    protected void fireEvent (String action, HtmlUIRequest params) {
        // not an event generating component
    }

    /**
     * When component is set, updateContent ignores the spacer sizes; with neither set the cell is
     * sent empty.
     */
    protected static class Content {
        HtmlUIComponent component;
        WebUIDimension spacerWidth;
        WebUIDimension spacerHeight;
    }
}
