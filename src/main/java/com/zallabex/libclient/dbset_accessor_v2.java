/*
 * Static getters and setters for dbset's uid, counts, values and num_recs, plus its
 * package-private key number, dive flags, mtab grouping flag and key value description. Boxed
 * Integer and Boolean arguments are unboxed into primitive fields, so a null argument throws
 * NullPointerException.
 */
package com.zallabex.libclient;

public class dbset_accessor_v2 {
	public static Integer get_uid(dbset obj) { return obj.uid;}
	public static void set_uid(dbset obj, Integer p1) { obj.uid=p1;}
	public static int[] get_counts(dbset obj) { return obj.counts;}
	/**
	 * Setting null here makes the next dbset.counts() call fetch from the client again.
	 */
	public static void set_counts(dbset obj, int[] p1) { obj.counts=p1;}
	public static int[] get_values(dbset obj) { return obj.values;}
	public static void set_values(dbset obj, int[] p1) { obj.values=p1;}
	public static Integer get_num_recs(dbset obj) { return obj.num_recs;}
	public static void set_num_recs(dbset obj, Integer p1) { obj.num_recs=p1;}
	public static Integer get_kn(dbset obj) { return obj.kn;}
	public static void set_kn(dbset obj, Integer p1) { obj.kn=p1;}
	public static Boolean get_recorded_dive(dbset obj) { return obj.recorded_dive;}
	/**
	 * recorded_dive, dive_on_group, dive_on_others and key_value_desc decide what
	 * spectre_get_key_value_string returns.
	 */
	public static void set_recorded_dive(dbset obj, Boolean p1) { obj.recorded_dive=p1;}
	public static Boolean get_dive_on_group(dbset obj) { return obj.dive_on_group;}
	public static void set_dive_on_group(dbset obj, Boolean p1) { obj.dive_on_group=p1;}
	public static Boolean get_dive_on_others(dbset obj) { return obj.dive_on_others;}
	public static void set_dive_on_others(dbset obj, Boolean p1) { obj.dive_on_others=p1;}
	public static Boolean get_group_on_mtab(dbset obj) { return obj.group_on_mtab;}
	public static void set_group_on_mtab(dbset obj, Boolean p1) { obj.group_on_mtab=p1;}
	public static String get_key_value_desc(dbset obj) { return obj.key_value_desc;}
	public static void set_key_value_desc(dbset obj, String p1) { obj.key_value_desc=p1;}
}
