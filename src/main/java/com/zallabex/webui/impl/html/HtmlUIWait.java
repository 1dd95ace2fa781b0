/*
 * Shows and hides a client-side wait indicator and passes its return event on to a listener.
 * doStartWaiting sends the component into the floating layer the first time and otherwise updates
 * the existing element. doStopWaiting hides it and drops the listener, so a return event that
 * arrives after stopping calls nothing.
 */
package com.zallabex.webui.impl.html;

import com.zallabex.webui.WebUIWait;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.HashMap;
import java.util.Map;

public class HtmlUIWait extends HtmlUIComponent implements WebUIWait {

	protected boolean _visible = false;
	protected WaitListener _listener;

	public HtmlUIWait(HtmlUI ui) {
		super(ui);
	}

	@Override
	protected HtmlUIClientBase.Javascript create() {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("visible", _visible);
		// The handler posts an "onreturn" event with its async argument for this component's id;
		// create and both update paths build this same parameter map.
		p.put("onreturn", HtmlUIClientBase.htmlui_event_function("onreturn", _id, new String[] { "async" }));

		return HtmlUIClient.wait_create(p);
	}

	@Override
	public void send(String parentId) {
		super.send(parentId);
	}

	@Override
	public void doStartWaiting(WaitListener listener) {
		_listener = listener;
		_visible = true;
		if (!_sent) {
			send(HtmlUIClientBase.TYPE_FLOAT);
		} else {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("visible", _visible);
			p.put("onreturn", HtmlUIClientBase.htmlui_event_function("onreturn", _id, new String[] { "async" }));
			_client.wait_update(HtmlUIClientBase.htmlui_get_element(_id), p);
		}
	}

	@Override
	public void doStopWaiting() {
		// Stopping while already hidden returns early, so no client update is emitted and the
		// listener is kept.
		if (!_visible) {
			return;
		}
		_visible = false;
		_listener = null;
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("visible", _visible);
		p.put("onreturn", HtmlUIClientBase.htmlui_event_function("onreturn", _id, new String[] { "async" }));
		_client.wait_update(HtmlUIClientBase.htmlui_get_element(_id), p);
	}

	protected void fireReturn() {
		if (_listener != null) {
			_listener.returnMethod();
		}
	}

	@Override
	protected void fireEvent(String name, HtmlUIRequest request) {
		// Every event name that reaches this component is treated as the return.
		fireReturn();
	}
}
