/*
 * Subtype that can only be built with both a message and a cause.
 */
package com.zallabex.diveline;

public class dlException_DiveLineTooOld extends dlException {
	
	public dlException_DiveLineTooOld(String message, Throwable cause) {
		super(message, cause);
	}

}
