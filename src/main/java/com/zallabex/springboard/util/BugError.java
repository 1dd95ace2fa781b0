package com.zallabex.springboard.util;

import com.zallabex.util.ExceptionUtil;

import org.json.JSONObject;

/**
 * An internal error/exception.
 **/
public class BugError extends RuntimeException implements ExceptionUtil.HasDetails {
	private static final long serialVersionUID = 1L;

	private String _details = null;

	/**
	 * Create an internal error
	 **/
	public BugError(final String message) {
		// Every message gets the "[internal error]" prefix, so callers should not add it
		// themselves.
		super("[internal error] " + message);
	}

	/**
	 * Create an internal error
	 **/
	public BugError(final String message, final Throwable cause) {
		super("[internal error] " + message, cause);
	}

	/**
	 * Internal error for exception that should not be handled.
	 **/
	public BugError(final Throwable cause) {
		super("[internal error] unhandled exception " + cause.toString(), cause);
	}

	/**
	 * Repeated details are joined with newlines; getDetails stays null until the first call.
	 */
	public void addDetails(final String details) {
		if (_details == null) {
			_details = "";
		}
		else {
			_details += "\n";
		}
		_details += details;
	}

	@Override
	public String getDetails() {
		return _details;
	}
	
	/**
	 * Convert to JSON object for logging
	 * @param full - set true to output stack trace
	 **/
	public JSONObject toJson(final boolean full) {
		return DiError.toJsonHelper(this, full);
	}
}
