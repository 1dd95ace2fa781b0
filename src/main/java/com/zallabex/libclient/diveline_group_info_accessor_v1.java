/*
 * Static getters and setters that read and write the public name and desc fields of a
 * diveline_group_info directly.
 */
package com.zallabex.libclient;

public class diveline_group_info_accessor_v1 {
	public static String get_name(diveline_group_info obj) { return obj.name;}
	public static void set_name(diveline_group_info obj, String p1) {obj.name=p1;}
	public static String get_desc(diveline_group_info obj) { return obj.desc;}
	public static void set_desc(diveline_group_info obj, String p1) {obj.desc=p1;}
}
