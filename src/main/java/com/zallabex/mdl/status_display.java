/*
 * Callback interface that receives one status message string to display.
 */
package com.zallabex.mdl;

public interface status_display {
	void show_string(String message);
}
