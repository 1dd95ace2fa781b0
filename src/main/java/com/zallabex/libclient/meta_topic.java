/*
 * Data holder for one topic: two numbers, a name and a link string.
 */
package com.zallabex.libclient;

public class meta_topic 
{
	public int    old_anum;
	public int    old_tnum;
	public String name;
	public String new_link;
}
