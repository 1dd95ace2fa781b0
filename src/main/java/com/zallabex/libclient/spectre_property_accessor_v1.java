/*
 * Static get/set pairs for spectre_property's name and value fields, each acting only on the
 * instance passed in and throwing NullPointerException when it is null.
 */
package com.zallabex.libclient;

public class spectre_property_accessor_v1 {

    public static String get_name(spectre_property spectre_property) { return spectre_property.name; }

    public static void set_name(spectre_property spectre_property, String name) { spectre_property.name = name; }

    public static String get_value(spectre_property spectre_property) { return spectre_property.value; }

    public static void set_value(spectre_property spectre_property, String value) { spectre_property.value = value; }
}
