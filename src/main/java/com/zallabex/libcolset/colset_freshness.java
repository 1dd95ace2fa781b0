/*
 * Holds a colset's component file names and a hash as bare public fields.
 */
package com.zallabex.libcolset;

// ----------------------------------------------------------
// Colset freshness property set.
// ----------------------------------------------------------


public class colset_freshness {
 public String[] component_files;
 public byte[] hash;
}
