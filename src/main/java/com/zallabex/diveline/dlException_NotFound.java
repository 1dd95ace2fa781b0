/*
 * Thrown by the divebook window-type lookup when a marker topic's contents, dive array, or window
 * type cannot be resolved.
 */
package com.zallabex.diveline;

public class dlException_NotFound extends dlException {
	public dlException_NotFound() {
		super();
	}

	public dlException_NotFound(String message) {
		super(message);
	}

	public dlException_NotFound(Throwable cause) {
		super(cause);
	}

	public dlException_NotFound(String message, Throwable cause) {
		super(message, cause);
	}

}
