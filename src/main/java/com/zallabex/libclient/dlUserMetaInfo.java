/*
 * Mutable record of a user's account details, role flags, categories and login history, with
 * public fields and defaults set by initializers.
 */
package com.zallabex.libclient;

import java.util.Date;

/**
 * Diveline user info data structure.
 */
public class dlUserMetaInfo {
	public String username;
	public String description;
	public String fullname;
	public String shortname;
	public String email;
	public boolean allow_password_change = true;
	public boolean disable_netdiver = false;
	public boolean is_admin = false;
	public boolean is_subadmin = false;
	public String[] user_categories;
	public int fake_user_level = 10;
	public String homedir;
	public String default_divebook;
	public String app_template;

	/**
	 * None of the four dlUserMetaInfo accessor classes exposes these two login fields.
	 */
	public int num_failed_logins;
	public Date last_login;
}
