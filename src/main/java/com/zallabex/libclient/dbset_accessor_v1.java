/*
 * Static getters and setters that reach dbset's protected uid, counts, values and num_recs from
 * outside the class; Integer arguments are unboxed on assignment, so passing null throws
 * NullPointerException.
 */
package com.zallabex.libclient;

public class dbset_accessor_v1 {
	public static Integer get_uid(dbset obj) { return obj.uid;}
	public static void set_uid(dbset obj, Integer p1) { obj.uid=p1;}
	public static int[] get_counts(dbset obj) { return obj.counts;}
	public static void set_counts(dbset obj, int[] p1) { obj.counts=p1;}
	public static int[] get_values(dbset obj) { return obj.values;}
	public static void set_values(dbset obj, int[] p1) { obj.values=p1;}
	public static Integer get_num_recs(dbset obj) { return obj.num_recs;}
	public static void set_num_recs(dbset obj, Integer p1) { obj.num_recs=p1;}
}
