/*
 * Static accessors for the areas array and the flag of a meta_bluebook; orig has no accessor here.
 */
package com.zallabex.libclient;

// ver: 1

public class meta_bluebook_accessor_v1
{
	public static meta_area[] get_areas(meta_bluebook o)
	{
		return o.areas;
	}

	public static void set_areas(meta_bluebook o, meta_area[] p)
	{
		o.areas = p;
	}

	public static Boolean get_change_bool(meta_bluebook o)
	{
		return o.change_bool;
	}

	/**
	 * A null p throws NullPointerException when it is unboxed into the boolean field.
	 */
	public static void set_change_bool(meta_bluebook o, Boolean p)
	{
		o.change_bool = p;
	}
}
