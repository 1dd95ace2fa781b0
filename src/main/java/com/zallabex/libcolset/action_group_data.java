/*
 * Mutable bitmask holder that action_group reads and writes directly.
 */
package com.zallabex.libcolset;

public class action_group_data {
	int flags;
}
