/*
 * Static getters and setters for the colset_freshness fields. Each reads or stores the array
 * reference directly, with no copy or null check.
 */
package com.zallabex.libcolset;

public class colset_freshness_accessor_v1 {
 public static String[] get_component_files(colset_freshness frvar)
 {
  return frvar.component_files;
 }

 public static void set_component_files(colset_freshness frvar,String[] component_files)
 {
  frvar.component_files = component_files;
 }

 public static byte[] get_hash(colset_freshness frvar)
 {
  return frvar.hash;
 }

 public static void set_hash(colset_freshness frvar,byte[] hash)
 {
  frvar.hash = hash;
 }
}
