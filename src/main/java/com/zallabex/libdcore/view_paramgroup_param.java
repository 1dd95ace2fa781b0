/*
 * A group parameter: name, default value, value array and lookups.
 */
package com.zallabex.libdcore;

import java.util.List;

public class view_paramgroup_param {
   List<view_paramgroup_lookup> lookups;
   String name;
   String defaultValue;
   String[] values;
}
