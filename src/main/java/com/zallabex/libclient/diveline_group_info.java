/*
 * Plain holder for a group's name and description strings.
 */
package com.zallabex.libclient;

public class diveline_group_info {
	public String name;
	public String desc;
}
