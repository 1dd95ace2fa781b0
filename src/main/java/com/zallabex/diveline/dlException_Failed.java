/*
 * Thrown by the divebook when saving a file fails or a link topic holds no link string.
 */
package com.zallabex.diveline;

public class dlException_Failed extends dlException {
	public dlException_Failed() {
		super();
	}

	public dlException_Failed(String message) {
		super(message);
	}

	public dlException_Failed(Throwable cause) {
		super(cause);
	}

	public dlException_Failed(String message, Throwable cause) {
		super(message, cause);
	}

}
