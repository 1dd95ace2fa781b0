/*
 * Static accessors covering every dlUserMetaInfo field except username, num_failed_logins and
 * last_login: the v2 strings and flags plus home directory, default divebook, app template, admin
 * and subadmin flags, user categories and fake user level. Each method reads or assigns the public
 * field directly with no validation. Boolean and Integer arguments are unboxed into primitive
 * fields, so null throws NullPointerException, while the String and String[] setters accept null.
 */
package com.zallabex.libclient;

public class dlUserMetaInfo_accessor_v3 {
	public static String get_fullname(dlUserMetaInfo obj) { return obj.fullname;}
	public static void set_fullname(dlUserMetaInfo obj, String p1) {obj.fullname=p1;}
	public static String get_shortname(dlUserMetaInfo obj) { return obj.shortname;}
	public static void set_shortname(dlUserMetaInfo obj, String p1) {obj.shortname=p1;}
	public static String get_description(dlUserMetaInfo obj) { return obj.description;}
	public static void set_description(dlUserMetaInfo obj, String p1) {obj.description=p1;}
	public static String get_email(dlUserMetaInfo obj) { return obj.email;}
	public static void set_email(dlUserMetaInfo obj, String p1) {obj.email=p1;}
	public static Boolean get_allow_password_change(dlUserMetaInfo obj) { return obj.allow_password_change;}
	public static void set_allow_password_change(dlUserMetaInfo obj, Boolean p1) {obj.allow_password_change=p1;}
	public static Boolean get_disable_netdiver(dlUserMetaInfo obj) { return obj.disable_netdiver;}
	public static void set_disable_netdiver(dlUserMetaInfo obj, Boolean p1) {obj.disable_netdiver=p1;}
	public static String get_homedir(dlUserMetaInfo obj) { return obj.homedir;}
	public static void set_homedir(dlUserMetaInfo obj, String p1) {obj.homedir=p1;}
	public static String get_default_divebook(dlUserMetaInfo obj) { return obj.default_divebook;}
	public static void set_default_divebook(dlUserMetaInfo obj, String p1) {obj.default_divebook=p1;}
	public static String get_app_template(dlUserMetaInfo obj) { return obj.app_template;}
	public static void set_app_template(dlUserMetaInfo obj, String p1) {obj.app_template=p1;}
	public static Boolean get_is_admin(dlUserMetaInfo obj) { return obj.is_admin;}
	public static void set_is_admin(dlUserMetaInfo obj, Boolean p1) {obj.is_admin=p1;}
	public static Boolean get_is_subadmin(dlUserMetaInfo obj) { return obj.is_subadmin;}
	public static void set_is_subadmin(dlUserMetaInfo obj, Boolean p1) {obj.is_subadmin=p1;}
	/**
	 * The categories array is shared by reference, so later changes to it show through the record.
	 */
	public static String[] get_user_categories(dlUserMetaInfo obj) { return obj.user_categories;}
	public static void set_user_categories(dlUserMetaInfo obj, String[] p1) {obj.user_categories=p1;}
	/**
	 * Returns 10 for a record whose level was never set, from the field's initializer.
	 */
	public static Integer get_fake_user_level(dlUserMetaInfo obj) { return obj.fake_user_level;}
	public static void set_fake_user_level(dlUserMetaInfo obj, Integer p1) {obj.fake_user_level=p1;}
}
