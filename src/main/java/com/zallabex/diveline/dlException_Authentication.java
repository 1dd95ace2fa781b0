/*
 * A dlException subtype offering the same four constructors as its parent, each passing message
 * and cause upward unchanged.
 */
package com.zallabex.diveline;

public class dlException_Authentication extends dlException {
	public dlException_Authentication() {
		super();
	}

	public dlException_Authentication(String message) {
		super(message);
	}

	public dlException_Authentication(Throwable cause) {
		super(cause);
	}

	public dlException_Authentication(String message, Throwable cause) {
		super(message, cause);
	}

}
