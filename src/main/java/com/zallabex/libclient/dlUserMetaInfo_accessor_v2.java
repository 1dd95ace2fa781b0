/*
 * Static accessors for the same four descriptive strings as accessor_v1, plus the
 * allow_password_change and disable_netdiver flags. The flags are exchanged as Boolean, so getters
 * box the field and a setter given null throws NullPointerException on unboxing.
 */
package com.zallabex.libclient;

public class dlUserMetaInfo_accessor_v2 {
	public static String get_fullname(dlUserMetaInfo obj) { return obj.fullname;}
	public static void set_fullname(dlUserMetaInfo obj, String p1) {obj.fullname=p1;}
	public static String get_shortname(dlUserMetaInfo obj) { return obj.shortname;}
	public static void set_shortname(dlUserMetaInfo obj, String p1) {obj.shortname=p1;}
	public static String get_description(dlUserMetaInfo obj) { return obj.description;}
	public static void set_description(dlUserMetaInfo obj, String p1) {obj.description=p1;}
	public static String get_email(dlUserMetaInfo obj) { return obj.email;}
	public static void set_email(dlUserMetaInfo obj, String p1) {obj.email=p1;}
	/**
	 * A new record reads true here until it is set otherwise.
	 */
	public static Boolean get_allow_password_change(dlUserMetaInfo obj) { return obj.allow_password_change;}
	public static void set_allow_password_change(dlUserMetaInfo obj, Boolean p1) {obj.allow_password_change=p1;}
	public static Boolean get_disable_netdiver(dlUserMetaInfo obj) { return obj.disable_netdiver;}
	public static void set_disable_netdiver(dlUserMetaInfo obj, Boolean p1) {obj.disable_netdiver=p1;}
}
