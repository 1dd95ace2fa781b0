/*
 * Static get/set pairs over a probe_param's name, value, key_name and allvals_selected fields,
 * each reading or writing one field of the instance passed in.
 */
package com.zallabex.libclient;

public class probe_param_accessor_v1 {

    public static String get_name(probe_param probe_param) { return probe_param.name; }

    public static void set_name(probe_param probe_param, String name) { probe_param.name = name; }

    public static String get_value(probe_param probe_param) { return probe_param.value; }

    public static void set_value(probe_param probe_param, String value) { probe_param.value = value; }

    public static String get_key_name(probe_param probe_param) { return probe_param.key_name; }

    public static void set_key_name(probe_param probe_param, String key_name) { probe_param.key_name = key_name; }

    /**
     * The field is a primitive boolean, so the getter never returns null, while passing null to
     * the setter throws NullPointerException on unboxing.
     */
    public static Boolean get_allvals_selected(probe_param probe_param) { return probe_param.allvals_selected; }
    
    public static void set_allvals_selected(probe_param probe_param, Boolean allvals_selected) { probe_param.allvals_selected = allvals_selected; }

}
