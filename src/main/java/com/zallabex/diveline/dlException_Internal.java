/*
 * Subtype built from nothing, a message, or a cause alone, never both together.
 */
package com.zallabex.diveline;

public class dlException_Internal extends dlException {
	public dlException_Internal() {
		super();
	}

	public dlException_Internal(String message) {
		super(message);
	}

	public dlException_Internal(Throwable cause) {
		super(cause);
	}

}
