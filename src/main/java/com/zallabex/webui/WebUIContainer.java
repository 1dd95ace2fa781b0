/*
 * Subtype of WebUIComponent that declares no methods of its own.
 */
package com.zallabex.webui;

public interface WebUIContainer extends WebUIComponent {

}
