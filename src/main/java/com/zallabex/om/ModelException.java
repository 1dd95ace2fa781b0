/*
 * Checked exception with an optional message and no state of its own.
 */
package com.zallabex.om;

class ModelException extends Exception {
	public ModelException() {
		super();
	}
	public ModelException(String s) {
		super(s);
	}
}
