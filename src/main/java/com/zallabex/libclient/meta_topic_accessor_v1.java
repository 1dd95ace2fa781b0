/*
 * Static accessors that read and write the four meta_topic fields directly, boxing the two int
 * fields to Integer on get and unboxing them on set.
 */
package com.zallabex.libclient;

// ver: 1

public class meta_topic_accessor_v1
{
	public static String get_name(meta_topic o)
	{
		return o.name;
	}

	public static void set_name(meta_topic o, String p)
	{
		o.name = p;
	}

	public static Integer get_old_anum(meta_topic o)
	{
		return o.old_anum;
	}

	/**
	 * Passing null for p throws NullPointerException because it is unboxed into an int field;
	 * set_old_tnum behaves the same way.
	 */
	public static void set_old_anum(meta_topic o, Integer p)
	{
		o.old_anum = p;
	}

	public static Integer get_old_tnum(meta_topic o)
	{
		return o.old_tnum;
	}

	public static void set_old_tnum(meta_topic o, Integer p)
	{
		o.old_tnum = p;
	}

	public static String get_new_link(meta_topic o)
	{
		return o.new_link;
	}

	public static void set_new_link(meta_topic o, String p)
	{
		o.new_link = p;
	}
}
