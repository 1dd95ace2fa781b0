/*
 * Shows a labelled checkbox in the browser whose selected and enabled state is mirrored on the
 * server. create() sends the initial label, selection and enabled flag, and send() then attaches
 * the click handler. Setters update the field and, once the element exists, push just that
 * property. Each client click flips the stored selection and notifies the listener.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.components.WebUICheckbox;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.HashMap;
import java.util.Map;

public class HtmlUICheckbox extends HtmlUIComponent implements WebUICheckbox {

    protected boolean _editable;
    protected String _label;
    protected boolean _selected;
    protected boolean _enabled;
    protected WebUICheckbox.Listener _listener;
    
    public HtmlUICheckbox(HtmlUI ui) {
        super(ui);
        _label = "";
        // A new checkbox starts unselected and enabled.
        _selected = false;
        _enabled = true;
    }

    @Override
    public void send(String parentId) {
        super.send(parentId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("onclick", HtmlUIClientBase.htmlui_event_function("onclick", _id, null));
        _client.checkbox_update(HtmlUIClientBase.htmlui_get_element(_id), params);
    }
    
   @Override
    protected HtmlUIClientBase.Javascript create() {
        Map<String,Object> params = new HashMap<String, Object>();
        // An empty label is omitted from the client state; a null label is still sent.
        if ((_label == null) || (!_label.equals("")))
            params.put("label", _label);
        params.put("selected", _selected);
        params.put("enabled", _enabled);
        return HtmlUIClient.checkbox_create(params);
    }

    @Override
    public void setLabel(String label) {
        if ((_label != null) && (_label.equals(label)))
            return;
        _label = label;
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("label", _label);
            _client.checkbox_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }
    
    @Override
    public void setSelected(boolean selected) {
        // Unlike setLabel, this sends an update even when the value is unchanged.
        _selected = selected;
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("selected", _selected);
            _client.checkbox_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public boolean isSelected() {
        return _selected;
    }

    @Override
    public void setEnabled(boolean enabled) {
        _enabled = enabled;
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("enabled", _enabled);
            _client.checkbox_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public boolean isEnabled() {
        return _enabled;
    }

    @Override
    public void setListener(WebUICheckbox.Listener listener) {
        _listener = listener;
    }
    
    @Override
    protected void fireEvent(String eventType, HtmlUIRequest request) {
        if (eventType.equals("onclick")) {
            // The stored selection is flipped before the listener runs, so isSelected() inside
            // onClicked already returns the new state; no update is sent back to the client.
            _selected = !_selected;
            if (_listener != null)
                _listener.onClicked();
        }
    }
}
