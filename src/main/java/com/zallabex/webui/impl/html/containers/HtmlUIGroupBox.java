/*
 * A labelled box holding a single child component on the client. The label and the child are
 * stored as plain fields. send creates the box, sends the child and attaches it with
 * groupbox_update. setLabel and setContent push their change only once the box is sent.
 */
package com.zallabex.webui.impl.html.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.containers.WebUIGroupBox;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Container with a Label
 */
public class HtmlUIGroupBox extends HtmlUIComponent implements WebUIGroupBox {
    protected HtmlUIComponent _content;
    protected String _label;
    
    public HtmlUIGroupBox (HtmlUI ui) {
        super(ui);
    }

    @Override
    public void send (String parentId) {
        super.send(parentId);
        // The child is sent only after the box exists, then attached by its element id.
        if (_content != null) {
            _content.send(null);
            Map<String,Object> attrs = new HashMap<String,Object>();
            attrs.put("content", HtmlUIClientBase.htmlui_get_element(_content.getId()));
            _client.groupbox_update(HtmlUIClientBase.htmlui_get_element (_id), attrs);
        }
    }

    @Override
    public void unsend (boolean removeElement) {
        super.unsend(removeElement);
        if (_content != null) {
            // The child is always unsent with false, whatever removeElement this box got.
            _content.unsend(false);
        }
    }

    /**
     * Passes the default-button down to all of our components.
     */
    @Override
    public void setDefaultButton (HtmlUIButton button) {
        if (_content != null) {
            _content.setDefaultButton(button);
        }
    }

    @Override
    protected HtmlUIClientBase.Javascript create () {
        Map<String,Object> attrs = new HashMap<String,Object>();
        // A null or non-empty label is put in attrs; an empty label is left out of the create
        // call.
        if (_label == null || ! _label.equals(""))
            attrs.put("label", _label);
        return HtmlUIClient.groupbox_create(attrs);
    }
    
    @Override
    public void setLabel(String text) {
        // A null current label never matches, so setLabel always proceeds then, even when text is
        // also null.
        if (_label != null && _label.equals(text)) {
            return;
        }
        _label = text;
        if (_sent) {
            Map<String,Object> attrs = new HashMap<String,Object>();
            attrs.put("label", _label);
            _client.groupbox_update(HtmlUIClientBase.htmlui_get_element (_id), attrs);
        }
    }

    @Override
    public void setContent (WebUIComponent ui) {
        if (! (ui instanceof HtmlUIComponent)) {
            throw new IllegalArgumentException("mismatched ui component type " + ui.getClass().getName());
        }
        // The old child is unsent before the new one is checked, whether or not the box is sent.
        if (_content != null) {
            _content.unsend(true);
        }
        HtmlUIComponent newChild = (HtmlUIComponent)ui;
        _content = newChild;

        // The already-sent check runs only when the box is sent; otherwise the child is stored and
        // send attaches it later.
        if (_sent) {
            if (_content.getSent()) {
                throw new IllegalStateException("element already in DOM, cannot add again: " + newChild);
            }
            _content.send(null);
            Map<String,Object> attrs = new HashMap<String,Object>();
            attrs.put("content", HtmlUIClientBase.htmlui_get_element(_content.getId()));
            _client.groupbox_update(HtmlUIClientBase.htmlui_get_element (_id), attrs);
        }
    }
}
