/*
 * Data holder pairing an array of meta_area entries with a bluebook and a flag.
 */
package com.zallabex.libclient;

public class meta_bluebook 
{
	public meta_area areas[];
	public bluebook orig;
	public boolean change_bool; 
}
