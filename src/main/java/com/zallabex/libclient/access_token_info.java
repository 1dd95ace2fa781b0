package com.zallabex.libclient;

/**
 * Public structure describing info about an API access token.
 */
public class access_token_info {
	public String name;
	public String comment;
	/**
	 * created and expires are plain ints, and this class gives them no unit.
	 */
	public int created;
	public int expires;
}
