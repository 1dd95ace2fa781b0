/*
 * Plain field holder for key names, key values and key indexes, three flags, a label and an owning
 * colset; mode starts at 1.
 */
package com.zallabex.libcolset;

public class action_set_aux_data {
    String[] keyNames;
    String[] keyValues;
    int[] keyIndexes;
    boolean ascending;
    boolean visible;
    boolean enabled;
    String label;
    colset owner;
    int mode = 1;
  }
