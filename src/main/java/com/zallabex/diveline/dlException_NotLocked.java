/*
 * A dlException subtype with the full set of four constructors, none of which sets an error
 * number.
 */
package com.zallabex.diveline;

public class dlException_NotLocked extends dlException {
	public dlException_NotLocked() {
		super();
	}

	public dlException_NotLocked(String message) {
		super(message);
	}

	public dlException_NotLocked(Throwable cause) {
		super(cause);
	}

	public dlException_NotLocked(String message, Throwable cause) {
		super(message, cause);
	}

}
