package com.zallabex.webui.util;

/**
 * Interface for retrieving and formatting WebUI strings.
 */
public interface WebUIMessages {
	/**
	 * Retrieves a string by name
	 * @param name The name of the string
	 * @return The string value
	 */
	public String getMessage(String name);
	
	/**
	 * Formats a string using a name and format parameters
	 * @param name The name of the string
	 * @param params The format parameters
	 * @return The formatted string
	 */
	public String formatMessage(String name, Object [] params);
}
