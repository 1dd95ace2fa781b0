/*
 * Plain data holder: a name, a number and an array of meta_topic entries.
 */
package com.zallabex.libclient;

public class meta_area 
{
	public int    old_anum;
	public String name;
	public meta_topic topics[];
}
