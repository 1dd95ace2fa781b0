/*
 * Method-less type passed to WebUI's addDialog and removeDialog; not a WebUIComponent.
 */
package com.zallabex.webui;

public interface WebUIDialog {

}
