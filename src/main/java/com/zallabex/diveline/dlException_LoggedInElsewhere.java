/*
 * Every constructor sets the inherited error number to 100211 after delegating, so _errObjNumber()
 * returns that value whichever form built the exception.
 */
package com.zallabex.diveline;

public class dlException_LoggedInElsewhere extends dlException {

	
	public dlException_LoggedInElsewhere() {
		super();
		_errobj_number = 100211;
	}

	public dlException_LoggedInElsewhere(String message) {
		super(message);
		_errobj_number = 100211;		
	}

	public dlException_LoggedInElsewhere(Throwable cause) {
		super(cause);
		_errobj_number = 100211;		
	}

	public dlException_LoggedInElsewhere(String message, Throwable cause) {
		super(message, cause);
		_errobj_number = 100211;		
	}

}
