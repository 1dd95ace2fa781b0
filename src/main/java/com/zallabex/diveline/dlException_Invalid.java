/*
 * Subtype that accepts either no arguments or a message string.
 */
package com.zallabex.diveline;

public class dlException_Invalid extends dlException {
	public dlException_Invalid() {
		super();
	}

	public dlException_Invalid(String message) {
		super(message);
	}


}
