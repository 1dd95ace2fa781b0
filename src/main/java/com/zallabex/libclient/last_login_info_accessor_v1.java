/*
 * Static getters and setters that read and write the two fields of a last_login_info object
 * directly, with no checks; a null object argument throws NullPointerException.
 */
package com.zallabex.libclient;

// ver: 1

public class last_login_info_accessor_v1
{
	public static Long get_last_login_utc(last_login_info o)
	{
		return o.last_login_utc;
	}

	public static void set_last_login_utc(last_login_info o, Long p)
	{
		o.last_login_utc = p;
	}

	public static Integer get_num_failed_logins(last_login_info o)
	{
		return o.num_failed_logins;
	}

	public static void set_num_failed_logins(last_login_info o, Integer p)
	{
		o.num_failed_logins = p;
	}
}
