/*
 * Static getters and setters for divebook_area's name and topics; the array is stored and returned
 * as the same reference, not copied.
 */
package com.zallabex.libclient;

public class divebook_area_accessor_v1 {
	public static String get_name(divebook_area obj) { return obj.name;}
	public static void set_name(divebook_area obj, String p1) {obj.name=p1;}
	public static divebook_topic[] get_topics(divebook_area obj) { return obj.topics;}
	public static void set_topics(divebook_area obj, divebook_topic[] p1) {obj.topics=p1;}
}
