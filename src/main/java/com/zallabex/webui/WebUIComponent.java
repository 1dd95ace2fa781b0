/*
 * Base UI element contract: a settable identifier and class name.
 */
package com.zallabex.webui;

public interface WebUIComponent {

	void setId(String id);

	void setClassName(String cls);

}
