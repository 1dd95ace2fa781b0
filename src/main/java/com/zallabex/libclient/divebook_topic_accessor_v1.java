/*
 * Static getters and setters for a topic's name and type; data has no accessor here, and a null
 * Integer passed to set_type throws NullPointerException.
 */
package com.zallabex.libclient;

public class divebook_topic_accessor_v1 {
	public static String get_name(divebook_topic obj) { return obj.name;}
	public static void set_name(divebook_topic obj, String p1) {obj.name=p1;}
	public static Integer get_type(divebook_topic obj) { return obj.type;}
	public static void set_type(divebook_topic obj, Integer p1) {obj.type=p1;}
}
