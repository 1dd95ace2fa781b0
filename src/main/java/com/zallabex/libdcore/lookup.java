/*
 * Holds three package-visible strings, read and written through lookup_accessor_v1.
 */
package com.zallabex.libdcore;

public class lookup
{
  String lookupFileName;
  String localLookupFileName;
  String dimensionName;
}
