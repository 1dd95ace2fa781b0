/*
 * Waiting component: doStartWaiting takes a WaitListener exposing one returnMethod callback.
 */
package com.zallabex.webui;

public interface WebUIWait extends WebUIComponent {

	public static interface WaitListener {

		void returnMethod();
	}

	void doStartWaiting(WaitListener listener);

	void doStopWaiting();

}
