/*
 * Offers empty, message, and message-with-cause constructors, each delegating to dlException
 * unchanged.
 */
package com.zallabex.diveline;

public class dlException_HostUnknown extends dlException {
	public dlException_HostUnknown() {
		super();
	}

	public dlException_HostUnknown(String message) {
		super(message);
	}

	public dlException_HostUnknown(String message, Throwable cause) {
		super(message, cause);
	}

}
