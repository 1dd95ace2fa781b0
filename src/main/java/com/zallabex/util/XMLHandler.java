/*
 * Event callbacks for XML content: element start with its attributes, element end, text, and the
 * current line number; only line declares no checked exception.
 */
package com.zallabex.util;

public interface XMLHandler {

	public void line(int lineNum);

	public void start(String name, XMLAttributes attributes) throws Exception;

	public void end(String name) throws Exception;

	public void text(String text) throws Exception;

}
