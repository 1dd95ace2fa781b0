/*
 * Holds an offset and index pair listed under a group parameter.
 */
package com.zallabex.libdcore;

public class view_paramgroup_lookup {
   int offset;
   int index;
}
