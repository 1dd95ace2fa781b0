package com.zallabex.forma2;

import com.zallabex.diveline.dlException;
import com.zallabex.om.errobj_exception;
import com.zallabex.spectre.SpectreError;
import com.zallabex.util.ExceptionUtil;

import org.json.JSONObject;

/**
 * Exception that is intended to be conveyed all the way up to the client for the user's information.
 */
public class FormaException extends RuntimeException
{
	/**
	 * Accumulates lines, each ending in "\n". It is never null, so toJSON always gets text.
	 */
	private String debug = "";
	private boolean userError;
	
	// Mostly internal - call newException in FormaSession instead
	public FormaException(String message, Throwable cause)
	{
		// userError stays false unless the three-argument constructor is used.
		super(message,cause);
	}
	
	public FormaException(String message)
	{
		this(message,null);
	}
	
	public FormaException(Throwable cause)
	{
		// The cause must be non-null. The message is the cause's message, which may itself be
		// null.
		this(cause.getMessage(),cause);
	}

	/**
	 * Use to generate exceptions that are specifically due to the user's own actions.
	 * That is, there's nothing wrong with the code
	 */
	
	public FormaException(String message, Throwable cause, boolean userError)
	{
		this(message,cause);
		this.userError = userError;
	}
	
	public java.lang.String getDebug()
		{
		return debug;
		}
	
	public boolean getUserError()
	{
		return userError;
	}

	/**
	 * Add a line of additional debug text that should be logged along with the
	 * stack trace.
	 */
	public void addDebug(String line)
	{
		if(line == null || line.isEmpty())
		    return;
		    
		// For example, addDebug("a") then addDebug("b") gives "a\nb\n". Null or empty lines are
		// skipped.
		debug += line + "\n";
	}
	
	public static String getStackTrace(Throwable t)
	{
		return ExceptionUtil.getStackTrace(t);
	}
	
	/**
	 * Interface that exceptions can implement to indicate that they're
	 * originally from user-provided code, and should be conveyed to the user if
	 * possible, rather than being wrapped in an InternalError.
	 */
	public interface UserVisible 
	{
		String getMessage();
		String getDebug();
	}
	
	static JSONObject buildErrorJSON(String msg, String debug, Throwable t)
	{
		JSONObject errJSON = new JSONObject();
		errJSON.put("message", msg);

		errJSON.put("serverLog", false);

		// The debug lines come first, then the full stack trace. A null debug is treated as empty.
		errJSON.put("debug", (debug != null ? debug : "") + getStackTrace(t));

		return errJSON;
	}
	
	/**
	 * Create a JSON object that provides error detail, to be sent to the client,
	 * either as a RuntimeException object, or as a JSON response object.
	 * @return JSONObject with error detail
	 */
	public JSONObject toJSON()
		{
		JSONObject json = buildErrorJSON(getMessage(), getDebug(), this);
		json.put("divelineErrorNumber",
				ExceptionUtil.getErrObjNumber(this));
		json.put("userError", userError);

		return json;
		}
	/**
	 * A server-side error, also sent to client.
	 */
	
	
	public static class InternalError extends FormaException
	{
		public InternalError(String message, Throwable cause)
		{
			super (message, cause);
		}
		
		public InternalError(String message)
		{
			this(message, null);
		}
	}
	
	/**
	 * Utility method to wrap unexpected exceptions in a valid FormaException
	 *
	 * @param t exception
	 * @return FormaException, possibly the same as t.
	 */
	public static FormaException wrapUnhandled(Throwable t)
		{
		// An existing FormaException is returned as is, keeping its userError flag and debug
		// lines. The listed types keep their own message. Anything else becomes an InternalError
		// prefixed "Unhandled exception: ".
		if(t instanceof FormaException)
			return (FormaException)t;
		else if(t instanceof SpectreError ||
				t instanceof UserVisible ||
				t instanceof errobj_exception ||
				t instanceof dlException)
			return new FormaException(t);
		else
			return new FormaException.InternalError(
					"Unhandled exception: " + t.toString(), t);
		}
	}
