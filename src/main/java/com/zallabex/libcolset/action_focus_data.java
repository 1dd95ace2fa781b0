/*
 * Mutable bitmask holder that action_focus reads and writes directly.
 */
package com.zallabex.libcolset;

public class action_focus_data {
	int flags;
}
