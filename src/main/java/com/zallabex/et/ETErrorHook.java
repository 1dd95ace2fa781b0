package com.zallabex.et;

import java.util.Map;

/**
 * Interface that you can implement and add as an ET Hook to add additional
 * error attributes.
 */
public interface ETErrorHook
{
	/**
	 * This method will be called for all errors sent to the ET.
	 * It should return a map of additional attributes to send
	 * for that error. If no additional attributes are
	 * desired, return null. This method is also called for each
	 * exception in the cause chain of the reported error.
	 *
	 * @param t
	 *        Throwable to get attributes for.
	 * @return Map to additional error attributes to send. The key
	 *         is the attribute name and the value the attribute
	 *         value.
	 */
	public Map<String, String> getETErrorAttributes(Throwable t);
}
