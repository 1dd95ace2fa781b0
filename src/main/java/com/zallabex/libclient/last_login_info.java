package com.zallabex.libclient;

/** Last login information for a user.
 */
public class last_login_info {
	/** Count of failed login attempts. */
	public int num_failed_logins;
	
	/** Last login time. */
	public long last_login_utc;
}
