/*
 * Static getters and setters for file_name_info's raw fields, bypassing its constructor's date
 * parsing: date_mod is exchanged as whole seconds since the Unix epoch, and n_is_dir as an int
 * where any non-zero value counts as a directory for getIs_Dir.
 */
package com.zallabex.libclient;

public class file_name_info_accessor_v1 {
	public static String get_str_name(file_name_info obj) { return obj.str_name;}
	public static void set_str_name(file_name_info obj, String p1) {obj.str_name=p1;}
	public static Integer get_n_is_dir(file_name_info obj) { return obj.n_is_dir;}
	public static void set_n_is_dir(file_name_info obj, Integer p1) {obj.n_is_dir=p1;}
	public static String get_str_ftype(file_name_info obj) { return obj.str_ftype;}
	public static void set_str_ftype(file_name_info obj, String p1) {obj.str_ftype=p1;}
	public static Integer get_n_size_kb(file_name_info obj) { return obj.n_size_kb;}
	public static void set_n_size_kb(file_name_info obj, Integer p1) {obj.n_size_kb=p1;}
	public static Integer get_date_mod(file_name_info obj) { return obj.date_mod;}
	public static void set_date_mod(file_name_info obj, Integer p1) {obj.date_mod=p1;}
}
