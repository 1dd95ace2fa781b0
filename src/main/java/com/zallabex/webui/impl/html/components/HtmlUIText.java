/*
 * Keeps a width and label for a text component, sends them in create, and once _sent is set pushes
 * each change through text_update.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.components.WebUIText;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;

import java.util.HashMap;
import java.util.Map;

public class HtmlUIText extends HtmlUIComponent implements WebUIText {

	protected int _width = -1;
	protected String _label = "";
	protected WebUISkin.SkinColor _labelColor;
	protected WebUISkin.SkinFont _labelFont;

    public HtmlUIText(HtmlUI in_ui) {
        super(in_ui);
    }

    protected HtmlUIClientBase.Javascript create() {
        HashMap params = new HashMap();
        // An empty label is left out of the create parameters, while a null label is still
        // included.
        if (_label == null || !(_label.equals(""))) {
            params.put("label", _label);
        }
        // -1 means no width was set, so no width key is sent.
        if (_width != -1) {
            params.put("width", _width);
        }
        return HtmlUIClient.text_create(params);
    }

	public void setWidth(int in_width) {
		// Unchanged values send nothing.
		if (_width == in_width) {
            return;
        }
		_width = in_width;
		if (_sent) {
			Map handlers = new HashMap();
			handlers.put("width", _width);
			_client.text_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
    }

    public void setLabel(String in_label) {
		// When the stored label is null this check is skipped, so the new value is always stored
		// and sent.
		if (_label != null && _label.equals(in_label)) {
            return;
        }
		_label = in_label;
		if (_sent) {
			Map handlers = new HashMap();
			handlers.put("label", _label);
			_client.text_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
    }
}
