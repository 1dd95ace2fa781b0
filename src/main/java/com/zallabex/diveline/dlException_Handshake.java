/*
 * Subtype with no-argument, message, and message-plus-cause constructors; there is no cause-only
 * form.
 */
package com.zallabex.diveline;

public class dlException_Handshake extends dlException {
	public dlException_Handshake() {
		super();
	}

	public dlException_Handshake(String message) {
		super(message);
	}

	public dlException_Handshake(String message, Throwable cause) {
		super(message, cause);
	}

}
