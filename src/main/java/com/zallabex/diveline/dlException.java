/*
 * Base checked exception for diveline errors; its constructors hand message and cause straight to
 * Exception.
 */
package com.zallabex.diveline;

public class dlException extends Exception {

	protected int _errobj_number;

	public dlException() {
		super();
	}

	public dlException(String message) {
		super(message);
	}

	public dlException(Throwable cause) {
		super(cause);
	}

	public dlException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Returns zero unless a subclass constructor assigned a number.
	 */
	public int _errObjNumber() {
		return (_errobj_number);
	}
}
