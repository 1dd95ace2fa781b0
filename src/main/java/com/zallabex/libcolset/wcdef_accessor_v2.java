/*
 * Static getters and setters for a wcdef's column id and three key arrays. Setters keep the
 * caller's array reference, so later edits to that array show through the wcdef. The spectre-named
 * pair reads and writes key_values.
 */
package com.zallabex.libcolset;

public class wcdef_accessor_v2 {

	public static Integer 		get_colid (wcdef w) { return w.colid; }
	public static void 			set_colid (wcdef w, Integer colid) { w.colid = colid; }
	
	public static int[] 		get_key_nums (wcdef w) { return w.key_nums; }
	public static void 			set_key_nums (wcdef w, int key_nums[]) { w.key_nums = key_nums; }

	public static int[] 		get_key_idxs (wcdef w) { return w.key_idxs; }
	public static void 			set_key_idxs (wcdef w, int key_idxs[]) { w.key_idxs = key_idxs; }

	public static String[] 		get_spectre_key_values (wcdef w) { return w.key_values; }
	public static void 			set_spectre_key_values (wcdef w, String k_values[]) { w.key_values = k_values; }
}
