/*
 * Subtype built with no arguments or a message; no constructor takes a cause.
 */
package com.zallabex.diveline;

public class dlException_OutOfMemory extends dlException {
	public dlException_OutOfMemory() {
		super();
	}

	public dlException_OutOfMemory(String message) {
		super(message);
	}

}
