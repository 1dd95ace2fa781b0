/*
 * Static getters and setters for the four descriptive strings of a dlUserMetaInfo: full name,
 * short name, description and email; each call reads or assigns the public field directly, with no
 * checks.
 */
package com.zallabex.libclient;

/**
* Diveline user info accessor that doesn't include many fields (like homedir and username).
 */
public class dlUserMetaInfo_accessor_v1 {
	public static String get_fullname(dlUserMetaInfo obj) { return obj.fullname;}
	public static void set_fullname(dlUserMetaInfo obj, String p1) {obj.fullname=p1;}
	public static String get_shortname(dlUserMetaInfo obj) { return obj.shortname;}
	public static void set_shortname(dlUserMetaInfo obj, String p1) {obj.shortname=p1;}
	public static String get_description(dlUserMetaInfo obj) { return obj.description;}
	public static void set_description(dlUserMetaInfo obj, String p1) {obj.description=p1;}
	public static String get_email(dlUserMetaInfo obj) { return obj.email;}
	public static void set_email(dlUserMetaInfo obj, String p1) {obj.email=p1;}
}
