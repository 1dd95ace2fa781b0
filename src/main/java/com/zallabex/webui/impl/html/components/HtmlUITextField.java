/*
 * Server-side model of a single-line input, optionally masked as a password, that keeps its value,
 * disabled state and default button in fields and mirrors them to a browser element. create sends
 * the value and password flag. send then registers the onchange callback, the listener and
 * disabled flags, and exactly one of the onenter or oncommit callbacks. Setters push single
 * property changes once _sent is set. fireEvent stores posted text in _value and routes Enter
 * either to the default button's fireClicked or to the listener's onCommit.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.webui.components.WebUITextField;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.HashMap;
import java.util.Map;

public class HtmlUITextField extends HtmlUIComponent implements WebUITextField
{
	protected boolean _invalid;
	protected boolean _readonly;
	protected boolean _disabled;
	protected boolean _password;
	protected String _value;
	protected Listener _listener;
	protected HtmlUIButton _defaultButton;

	protected static final String PARAM_VALUE="v";

	public HtmlUITextField(HtmlUI ui)
	{
		super(ui);
		_value = "";
		_disabled = false;
	}

	@Override
	public void send(String parentId) {
		super.send(parentId);
		Map<String,Object> javascriptParams = new HashMap<String,Object>();
		// Besides the value parameter, the callback names an async parameter; fireEvent here reads
		// only v.
		javascriptParams.put("onchange", HtmlUIClientBase.htmlui_event_function("onchange", _id, new String[]{PARAM_VALUE, "async"}));

		// Tells the client whether a server listener exists; the key is left out, rather than set
		// false, when there is none.
		if(_listener != null)
			javascriptParams.put("hasListener", true);
		javascriptParams.put("disabled", _disabled);
		_client.textfield_update(HtmlUIClientBase.htmlui_get_element(_id), javascriptParams);

		// The choice is made at send time, and only one of the two handlers is registered: onenter
		// when a default button is set, otherwise oncommit.
		if (_defaultButton != null) {
			Map<String,Object> parameters = new HashMap<String,Object>();
			parameters.put("onenter", HtmlUIClientBase.htmlui_event_function("onenter", _id, null));
			_client.textfield_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
		} else {
			Map<String,Object> parameters = new HashMap<String,Object>();
			parameters.put("oncommit", HtmlUIClientBase.htmlui_event_function("oncommit", _id, null));
			_client.textfield_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
		}
	}

	@Override
	protected HtmlUIClientBase.Javascript create()
	{
		Map<String,Object> params = new HashMap<String,Object>();
		// The password flag is put only when true, so a plain field sends no flag.
		if(_password)
			params.put("password", _password);
		if((_value == null) || (!_value.equals("")))
			params.put("value", _value);
		return HtmlUIClient.textfield_create(params);
	}
	@Override
	public void setPassword(boolean password) {
		// Unchanged values return early, so repeated calls send nothing.
		if(_password == password)
			return;
		_password = password;
		if(_sent)
		{
			Map<String,Object> javascriptParams = new HashMap<String,Object>();
			javascriptParams.put("password", _password);
			_client.textfield_update(HtmlUIClientBase.htmlui_get_element(_id), javascriptParams);
		}
	}

	@Override
	public void setValue(String newValue) {
		if((_value != null) && (_value.equals(newValue)))
			return;
		_value = newValue;
		if(_sent) {
			Map<String,Object> javascriptParams = new HashMap<String,Object>();
			javascriptParams.put("value", _value);
			_client.textfield_update(HtmlUIClientBase.htmlui_get_element(_id), javascriptParams);
		}
	}

	@Override
	public String getValue() {
		return _value;
	}
	@Override
	public void setDefaultButton(HtmlUIButton button) {
		// Compares by identity, so passing the same button again sends nothing.
		if (_defaultButton == button)
			return;
		_defaultButton = button;
		if(_sent) 
		{
			// Only a non-null button registers onenter with the client; clearing the button after
			// the send pushes no update.
			if (_defaultButton != null) {
				Map<String,Object> parameters = new HashMap<String,Object>();
				parameters.put("onenter", HtmlUIClientBase.htmlui_event_function("onenter", _id, null));
				_client.textfield_update(HtmlUIClientBase.htmlui_get_element(_id), parameters);
			}
		}
	}
	@Override
	public void setListener(Listener listener) {
		_listener = listener;
	}


	@Override
	public void setDisabled(boolean val) {
		// Unlike the other setters, this one has no early return, so the same value is pushed
		// again on every call after the send.
		_disabled = val;
		if(_sent) {
			Map<String,Object> javascriptParams = new HashMap<String,Object>();
			javascriptParams.put("disabled", _disabled);
			_client.textfield_update(HtmlUIClientBase.htmlui_get_element(_id), javascriptParams);
		}
	}

	@Override
	public boolean isDisabled()
	{
		return _disabled;
	}

	@Override
	protected void fireEvent(String function, HtmlUIRequest request) {
		if(function.equals("onchange"))
		{
			String[] valueValues = request.getParameterValues(PARAM_VALUE);
			if((valueValues != null) && (valueValues.length == 1))
			{
				// Unlike the text area, the posted text is stored as is, with no plussymbol
				// decoding.
				_value = valueValues[0];
				if(_listener != null)
					_listener.onTextChanged();
			}
		}
		else if(function.equals("onenter"))
		{
			// Enter is turned into a click on the default button, reusing that button's own click
			// path.
			if(_defaultButton != null)
				_defaultButton.fireClicked();
		}
		else if (function.equals("oncommit"))
		{
			if(_listener != null)
				_listener.onCommit();
		}
	}
}
