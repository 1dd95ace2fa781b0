/*
 * Static get/set pairs over the package-private fields of probe_param: name, value, key_name,
 * allvals_selected and the values array. Each acts only on the instance passed in.
 */
package com.zallabex.libclient;

public class probe_param_accessor_v2 {

    public static String get_name(probe_param probe_param) { return probe_param.name; }

    public static void set_name(probe_param probe_param, String name) { probe_param.name = name; }

    public static String get_value(probe_param probe_param) { return probe_param.value; }

    public static void set_value(probe_param probe_param, String value) { probe_param.value = value; }

    public static String get_key_name(probe_param probe_param) { return probe_param.key_name; }

    public static void set_key_name(probe_param probe_param, String key_name) { probe_param.key_name = key_name; }

    /**
     * The primitive boolean field means the getter never returns null, but the setter throws
     * NullPointerException if handed a null Boolean.
     */
    public static Boolean get_allvals_selected(probe_param probe_param) { return probe_param.allvals_selected; }
    
    public static void set_allvals_selected(probe_param probe_param, Boolean allvals_selected) { probe_param.allvals_selected = allvals_selected; }

    /**
     * The values array is returned and stored by reference, so element changes through either side
     * show in the probe_param.
     */
    public static String[] get_values(probe_param probe_param) { return probe_param.values; }
    
    public static void set_values(probe_param probe_param, String[] values) { probe_param.values = values; }
}
