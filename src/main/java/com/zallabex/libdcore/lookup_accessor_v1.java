/*
 * Static getter and setter pairs for the three string fields of a lookup passed in as this_; each
 * reads or replaces one field directly with no checks, so a null this_ throws
 * NullPointerException.
 */
package com.zallabex.libdcore;

public class lookup_accessor_v1
{
   /*
    * Gets/Sets for the instance members
    */
   static public String get_lookup_file_name(lookup this_) { return this_.lookupFileName; }
   static public void    set_lookup_file_name(lookup this_, String newval) { this_.lookupFileName = newval; }
   
   static public String get_local_lookup_file_name(lookup this_) { return this_.localLookupFileName; }
   static public void    set_local_lookup_file_name(lookup this_, String newval) { this_.localLookupFileName = newval; }
   
   static public String get_dimension_name(lookup this_) { return this_.dimensionName; }
   static public void    set_dimension_name(lookup this_, String newval) { this_.dimensionName = newval; }
}
