/*
 * Another dlException subtype mirroring the parent's four constructors, so callers can catch it
 * apart from other dlException kinds.
 */
package com.zallabex.diveline;

public class dlException_Connection extends dlException {
	public dlException_Connection() {
		super();
	}

	public dlException_Connection(String message) {
		super(message);
	}

	public dlException_Connection(Throwable cause) {
		super(cause);
	}

	public dlException_Connection(String message, Throwable cause) {
		super(message, cause);
	}

}
