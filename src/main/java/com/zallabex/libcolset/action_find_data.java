/*
 * Holds the column spec and params of one find action.
 */
package com.zallabex.libcolset;

public class action_find_data {
	String column;
	findparam findParams;
}
