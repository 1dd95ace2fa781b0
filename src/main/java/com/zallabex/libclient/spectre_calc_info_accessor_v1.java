/*
 * Static get/set pairs for spectre_calc_info's name and its two spectre_property arrays. The
 * getters return the stored array itself, so element changes through the result change the
 * instance, and the setters keep the caller's array.
 */
package com.zallabex.libclient;

public class spectre_calc_info_accessor_v1 {

    public static String get_name(spectre_calc_info spectre_calc_info) { return spectre_calc_info.name; }

    public static void set_name(spectre_calc_info spectre_calc_info, String name) { spectre_calc_info.name = name; }

    /**
     * A null argument is stored as null; nothing here substitutes an empty array.
     */
    public static spectre_property[] get_system_properties(spectre_calc_info spectre_calc_info) { return spectre_calc_info.system_properties; }

    public static void  set_system_properties(spectre_calc_info spectre_calc_info, spectre_property[] system_properties) { spectre_calc_info.system_properties = system_properties; }

    public static spectre_property[] get_custom_properties(spectre_calc_info spectre_calc_info) { return spectre_calc_info.custom_properties; }

    public static void  set_custom_properties(spectre_calc_info spectre_calc_info, spectre_property[] custom_properties) { spectre_calc_info.custom_properties = custom_properties; }
}
