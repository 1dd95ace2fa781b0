package com.zallabex.libutil;

/**
 * This exception gets thrown while authenticating the user in the web version of the application
 *
 */
public class WebAuthException extends Exception
{
	/**
	 * A fixed value keeps serialized instances readable by other builds of this class.
	 */
	private static final long serialVersionUID = 4743356673134554634L;

	/**
	 * Constructor with the message to report.
	 * @param msg the message
	 */
	public WebAuthException(String msg)
	{
		super(msg);
	}
}
