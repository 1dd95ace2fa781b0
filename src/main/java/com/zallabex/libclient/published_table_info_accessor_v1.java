/*
 * Static get/set pairs for each of the five public String fields of published_table_info. Every
 * method touches only the instance passed in and stores or returns the reference unchanged, with
 * no validation. A null instance throws NullPointerException. Because the fields are public, other
 * code can also change them directly without going through these methods.
 */
package com.zallabex.libclient;

public class published_table_info_accessor_v1 {

    public static String get_catalog(published_table_info published_table_info) { return published_table_info.catalog; }

    public static void set_catalog(published_table_info published_table_info, String catalog) { published_table_info.catalog = catalog; }

    public static String get_schema(published_table_info published_table_info) { return published_table_info.schema; }

    public static void set_schema(published_table_info published_table_info, String schema) { published_table_info.schema = schema; }

    public static String get_table(published_table_info published_table_info) { return published_table_info.table; }

    public static void set_table(published_table_info published_table_info, String table) { published_table_info.table = table; }

    public static String get_project(published_table_info published_table_info) { return published_table_info.project; }

    public static void set_project(published_table_info published_table_info, String project) { published_table_info.project = project; }
    
    public static String get_path(published_table_info published_table_info) { return published_table_info.path; }

    public static void set_path(published_table_info published_table_info, String path) { published_table_info.path = path; }
}
