/*
 * Static getters and setters for diveline_user_info's name, desc and level; level is boxed on read
 * and unboxed on write, so set_level with null throws NullPointerException.
 */
package com.zallabex.libclient;

public class diveline_user_info_accessor_v1 {
	public static String get_name(diveline_user_info obj) { return obj.name;}
	public static void set_name(diveline_user_info obj, String p1) {obj.name=p1;}
	public static String get_desc(diveline_user_info obj) { return obj.desc;}
	public static void set_desc(diveline_user_info obj, String p1) {obj.desc=p1;}
	public static Integer get_level(diveline_user_info obj) { return obj.level;}
	public static void set_level(diveline_user_info obj, Integer p1) {obj.level=p1;}
}
