/*
 * Parallel arrays of sort column texts and directions, matched by index.
 */
package com.zallabex.libcolset;

public class action_sort_data {
  int count;
  String[] columnNames;
  int[] directions;
}
