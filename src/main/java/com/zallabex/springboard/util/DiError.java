package com.zallabex.springboard.util;

import com.zallabex.spectre.SpectreError;
import com.zallabex.util.ExceptionUtil;

import org.json.JSONObject;

/**
 * A serializable exception.
 **/
public class DiError extends Exception implements ExceptionUtil.HasDetails {
	private static final long serialVersionUID = 1L;
	private String _details = null;

	/**
	 * Create an exception
	 **/
	public DiError(final String message) {
		super(message);
	}

	/**
	 * Create an exception wrapping another exception
	 **/
	public DiError(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Wrap any {@link Throwable} in a {@link DiError}
	 **/
	public static DiError of(final Throwable e) {
		// A DiError passes through unchanged, while SpectreError and BugError are wrapped keeping
		// their own message.
		if (e instanceof DiError) {
			return (DiError)e;
		}
		if (e instanceof SpectreError || e instanceof BugError) {
			return new DiError(e.getMessage(), e);
		}
		else {
			// Any other throwable is first wrapped in a BugError, adding the internal-error prefix
			// and class name, then wrapped again by the branch above.
			return DiError.of(new BugError("unhandled exception " + e.getClass().getName(), e));
		}
	}


	/**
	 * Wrap any {@link Throwable} in a {@link DiError}.
	 * <br>Effectively the same as {@link DiError#of(Throwable)}, but adds an error message before the cause message
	 **/
	public static DiError at(final String message, final Throwable e) {
		final DiError x = DiError.of(e);
		// Messages chain outward, e.g. at("load", new DiError("bad file")) gives "load: bad file".
		return new DiError(message + ": " + x.getMessage(), x);
	}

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

	static final JSONObject toJsonHelper(final Throwable e, final boolean full) {
		final JSONObject json = new JSONObject().put("message", e.getMessage());
		if (full) {
			json.put("stack", ExceptionUtil.getStackTrace(e));
			final String details = ExceptionUtil.getAllDetails(e);
			// Details are only written when non-empty, so full output without details has no
			// "details" key.
			if (!details.isEmpty()) {
				json.put("details", details);
			}
		}
		return json;
	}

	/**
	 * Convert to JSON object for logging
	 * @param full - set true to output stack trace
	 **/
	public JSONObject toJson(final boolean full) {
		return DiError.toJsonHelper(this, full);
	}
	
	/**
	 * Convert from a JSON object to an Error
	 **/
	public static DiError fromJson(final JSONObject x) {
		final DiError e = new DiError(x.getString("message"));
		// The stack is not restored, and getDetails is non-null even when "details" was absent
		// from the JSON.
		e.addDetails(x.optString("details"));
		return e;
	}
}
