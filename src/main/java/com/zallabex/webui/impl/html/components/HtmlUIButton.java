/*
 * Shows a push button in the browser and reports its clicks to one listener. create() builds the
 * initial client state from the fields, and after the element exists (_sent) each setter sends
 * only the changed property through button_update. The "ids" list holds quoted client element ids
 * of other components, which the client receives with the button. The client's "onclick" event
 * comes back through fireEvent to the listener.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.components.WebUIButton;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.impl.html.server.HtmlUIServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlUIButton extends HtmlUIComponent implements WebUIButton {

    protected boolean _disabled;
    protected String _label;
    protected String _tooltip;
    /**
     * Each entry is already a quoted script string of the form 'INSTID_componentId', so the client
     * gets the element ids ready to use.
     */
    protected List<String> _ids;
    protected boolean _visible;
    protected WebUIButton.Listener _listener;
    
    public HtmlUIButton(HtmlUI ui) {
        super(ui);
        _label = "";
        _tooltip = "";
        _ids = new ArrayList<String>();
        _visible = true;
    }

    
    @Override
    public void send(String parentId) {
        super.send(parentId);
        // create() also puts the ids, and this pushes them again through an update once the
        // element exists; an empty list sends nothing.
        if (_ids.size() > 0) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("ids", _ids);
            _client.button_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }
    
    @Override
    protected HtmlUIClientBase.Javascript create() {
        Map<String,Object> params = new HashMap<String, Object>();
        // Disabled is only sent when true, so the client default is relied on for an enabled
        // button.
        if (_disabled)
            params.put("disabled", _disabled);
        // An empty label is left out entirely; a null label is still sent.
        if ((_label == null) || (!_label.equals("")))
            params.put("label", _label);
        params.put("tooltip", _tooltip);
        if (_ids.size() > 0)
            params.put("ids", _ids);
        params.put("visible", _visible);
        // Wires the browser click to an "onclick" event for this component, which returns through
        // fireEvent below.
        params.put("onclick", HtmlUIClientBase.htmlui_event_function("onclick", _id, null));
        return HtmlUIClient.button_create(params);
    }
    
    
    @Override
    public void setLabel(String label) {
        // Returns early when unchanged so no redundant client update is sent; a null current label
        // always takes the new value.
        if ((_label != null) && (_label.equals(label)))
            return;
        _label = label;
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("label", _label);
            _client.button_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public String getLabel() {
        return _label;
    }

    @Override
    public void setTooltip(String tip) {
        if ((_tooltip != null) && (_tooltip.equals(tip)))
            return;
        _tooltip = tip;
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("tooltip", _tooltip);
            _client.button_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public void setDisabled(boolean disabled) {
        if (_disabled == disabled)
            return;
        _disabled = disabled;
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("disabled", _disabled);
            _client.button_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public void setFields(List<WebUIComponent> fields) {
        // Replaces the whole list rather than appending; every field must be an HtmlUIComponent or
        // the cast throws ClassCastException.
        ArrayList<String> fields2 = new ArrayList<String>();
        for (WebUIComponent field : fields) {
            HtmlUIComponent hfield = (HtmlUIComponent)field;
            fields2.add("'"+HtmlUIServlet.getINSTID()+"_"+hfield.getId()+"'");
        }
        _ids = fields2;
        // Setting an empty list sends no update, so an already shown button keeps the ids the
        // client last received.
        if (_sent && (_ids.size() > 0)) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("ids", _ids);
            _client.button_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public void addField(WebUIComponent field) {
        HtmlUIComponent hfield = (HtmlUIComponent)field;
        // Appends to the current list, so adding the same field twice yields a duplicate entry.
        _ids.add("'"+HtmlUIServlet.getINSTID()+"_"+hfield.getId()+"'");
        if (_sent && (_ids.size() > 0)) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("ids", _ids);
            _client.button_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public void setListener(WebUIButton.Listener listener) {
        if (_listener == listener)
            return;
        _listener = listener;
    }

    @Override
    public void setVisible(boolean visible) {
        if (_visible == visible)
            return;
        _visible = visible;
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("visible", _visible);
            _client.button_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    protected void fireClicked() {
        if (_listener != null)
            _listener.onClicked();
    }

    @Override
    protected void fireEvent(String eventType, HtmlUIRequest request) {
        // Only "onclick" is handled; any other event type is ignored.
        if (eventType.equals("onclick")) {
            fireClicked();
        }
    }


}
