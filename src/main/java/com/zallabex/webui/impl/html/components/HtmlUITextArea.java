/*
 * Server-side model of a multi-line text box that keeps its value and row and column counts and
 * mirrors them to a browser element. create builds the initial element from the current fields,
 * and send then wires three client event callbacks to this component's id. Each setter stores the
 * new value and, once _sent is true, pushes only that property with textarea_update. fireEvent
 * takes the posted onchange and paste events, stores decoded text in _value and forwards them to
 * the listener. insert and paste issue client commands directly, without touching _value.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.components.WebUITextArea;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.HashMap;
import java.util.Map;

public class HtmlUITextArea extends HtmlUIComponent implements WebUITextArea
{
	protected boolean _invalid;
	protected boolean _readonly;
	protected boolean _disabled;
	protected String _value;
	protected Listener _listener;
	protected HtmlUIButton _defaultButton;
	/**
	 * -1 means unset, so create leaves the attribute out and the client default applies; any other
	 * value, including 0, is sent.
	 */
	protected int _cols = -1;
	protected int _rows = -1;
	/**
	 * Request parameter name under which the client posts the text for both onchange and
	 * process_paste_string.
	 */
	protected static final String PARAM_VALUE = "v";

	public HtmlUITextArea(HtmlUI ui)
	{
		super(ui);
		_value = "";
	}

	@Override
	public void send(String parentId) {
		super.send(parentId);
		Map<String,Object> javascriptParams = new HashMap<String,Object>();
		javascriptParams.put("onchange", HtmlUIClientBase.htmlui_event_function("onchange", _id, new String[]{PARAM_VALUE}));

		javascriptParams.put("process_paste_string", HtmlUIClientBase.htmlui_event_function("process_paste_string", _id, new String[]{PARAM_VALUE}));
		javascriptParams.put("firefox_paste_handler", HtmlUIClientBase.htmlui_event_function("firefox_paste_handler", _id, new String[]{}));

		_client.textarea_update(HtmlUIClientBase.htmlui_get_element(_id), javascriptParams);
	}

	@Override
	protected HtmlUIClientBase.Javascript create()
	{
		Map<String,Object> params = new HashMap<String,Object>();
		// An empty string is left out so the element starts blank; a null value is still put into
		// the map.
		if((_value == null) || (!_value.equals("")))
			params.put("value", _value);
		if(_rows != -1)
			params.put("rows", _rows);
		if(_cols != -1)
			params.put("cols", _cols);
		return HtmlUIClient.textarea_create(params);
	}

	@Override
	public String getValue() {
		return _value;
	}
	@Override
	public void setListener(Listener listener) {
		_listener = listener;
	}
	@Override
	public void setValue(String newValue) {
		// Skips the client round trip when the value is unchanged; if _value is null every call
		// proceeds, even setValue(null).
		if((_value != null) && (_value.equals(newValue)))
			return;
		_value = newValue;
		// Before the first send, the new value only waits in _value for create to use.
		if(_sent) {
			Map<String,Object> javascriptParams = new HashMap<String,Object>();
			javascriptParams.put("value", _value);
			_client.textarea_update(HtmlUIClientBase.htmlui_get_element(_id), javascriptParams);
		}
	}

	@Override
	public void setCols(int cols) {
		_cols = cols;
		if(_sent) {
			Map<String,Object> javascriptParams = new HashMap<String,Object>();
			javascriptParams.put("cols", _cols);
			_client.textarea_update(HtmlUIClientBase.htmlui_get_element(_id), javascriptParams);
		}
	}

	@Override
	public void setRows(int rows) {
		_rows = rows;
		if(_sent) {
			Map<String,Object> javascriptParams = new HashMap<String,Object>();
			javascriptParams.put("rows", _rows);
			_client.textarea_update(HtmlUIClientBase.htmlui_get_element(_id), javascriptParams);
		}
	}


	@Override
	protected void fireEvent(String function, HtmlUIRequest request) {
		if(function.equals("onchange"))
		{
			String[] valueValues = request.getParameterValues(PARAM_VALUE);
			// Missing or repeated v parameters are ignored, leaving _value and the listener
			// untouched.
			if((valueValues != null) && (valueValues.length == 1))
			{
				_value = decodePlusSymbols(valueValues[0]);
				if(_listener != null)
					_listener.onTextChanged();
			}
		}
		else if(function.equals("process_paste_string"))
		{
			String[] valueValues = request.getParameterValues(PARAM_VALUE);
			if((valueValues != null) && (valueValues.length == 1))
			{
				String inValue  = valueValues[0];
				// _value holds the decoded text, and the listener below receives the same
				// decoded text.
				_value = decodePlusSymbols(inValue);

				if(_listener != null)
				{
					// The listener's return value is what gets inserted into the element, so it
					// can rewrite the pasted text; with no listener, nothing is inserted.
					String outValue = _listener.processPasteString(_value);
					_client.textarea_insert_text(HtmlUIClientBase.htmlui_get_element(_id), outValue);
				}
			}
		}
		else if(function.equals("firefox_paste_handler"))
		{
			if(_listener != null)
				_listener.firefoxPasteHandler();
		}
	}
	private String decodePlusSymbols(String value)
	{
		// Restores '+' characters that arrive encoded as the word "plussymbol".
		return value.replaceAll("plussymbol", "+");
	}

	@Override
	public void insert(String text) {
		// Offset 0 is passed as the default.
		insert(text, 0);
	}
	@Override
	public void insert(String text, int offset) {
		// Goes straight to the client and does not update _value; in this class the server copy
		// changes only through setValue and fireEvent.
		_client.textarea_append_text(HtmlUIClientBase.htmlui_get_element(_id), text, offset);
	}
	@Override
	public void paste() {
		_client.textarea_paste(HtmlUIClientBase.htmlui_get_element(_id));
	}
}
