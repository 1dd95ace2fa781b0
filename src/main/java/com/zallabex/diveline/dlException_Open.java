/*
 * Wraps failures to open a divebook or its topics; it has no cause-only constructor.
 */
package com.zallabex.diveline;

public class dlException_Open extends dlException {
	public dlException_Open() {
		super();
	}

	public dlException_Open(String message) {
		super(message);
	}

	public dlException_Open(String message, Throwable cause) {
		super(message, cause);
	}


}
