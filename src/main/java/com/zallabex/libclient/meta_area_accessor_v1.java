/*
 * Static accessors that read and write meta_area fields directly; get_topics hands back the stored
 * array itself, so changes made through it show in the object.
 */
package com.zallabex.libclient;

// ver: 1

public class meta_area_accessor_v1
{
	public static String get_name(meta_area o)
	{
		return o.name;
	}

	public static void set_name(meta_area o, String p)
	{
		o.name = p;
	}

	public static Integer get_old_anum(meta_area o)
	{
		return o.old_anum;
	}

	/**
	 * p must not be null, because unboxing it into the int field throws NullPointerException.
	 */
	public static void set_old_anum(meta_area o, Integer p)
	{
		o.old_anum = p;
	}

	public static meta_topic[] get_topics(meta_area o)
	{
		return o.topics;
	}

	public static void set_topics(meta_area o, meta_topic[] p)
	{
		o.topics = p;
	}
}
