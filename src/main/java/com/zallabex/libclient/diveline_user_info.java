package com.zallabex.libclient;

/**
* A diveline user record
 */
public class diveline_user_info {
	public String name;
	public String desc;
	/**
	 * level is a plain int, so it is 0 until set.
	 */
	public int level;
}
