/*
 * Marks a missing divebook area; no constructor here takes a cause.
 */
package com.zallabex.diveline;

public class dlException_AreaNotFound extends dlException {
	public dlException_AreaNotFound() {
		super();
	}

	public dlException_AreaNotFound(String message) {
		super(message);
	}

}
