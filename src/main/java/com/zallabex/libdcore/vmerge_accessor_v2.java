/*
 * Static getters and setters that read and write a vmerge's database name, local database name,
 * local database name attribute name, view name and aliases fields directly. Each takes the vmerge
 * as its first argument, with no checks. The aliases array is stored and returned as given, so
 * callers share it.
 */
package com.zallabex.libdcore;

public class vmerge_accessor_v2 {

public static String get_db_name(vmerge self) {
	return(self.dbName);
}

public static void set_db_name(vmerge self, String dbName) {
	self.dbName = dbName;
}

public static String get_local_db_name(vmerge self) {
	return(self.localDbName);
}

public static void set_local_db_name(vmerge self, String localDbName) {
	self.localDbName = localDbName;
}

public static String get_local_db_name_attribute_name(vmerge self) {
	return(self.localDbNameAttributeName);
}

public static void set_local_db_name_attribute_name(vmerge self, String attributeName) {
	self.localDbNameAttributeName = attributeName;
}

public static String get_view_name(vmerge self) {
	return(self.viewName);
}

public static void set_view_name(vmerge self, String viewName) {
	self.viewName = viewName;
}

public static String[] get_aliases(vmerge self) {
	return(self.aliases);
}

public static void set_aliases(vmerge self, String[] aliases) {
    self.aliases = aliases;
}

}
