/*
 * Plain holder for one select action's state; which fields are filled depends on selectType.
 */
package com.zallabex.libcolset;

import java.util.List;
import java.util.Set;

public class action_select_data {
  int  selectType;

  String[] keyNames;
  String[][] keyValues;
  boolean hasKeyIndexes;
  int[][] keyIndexes;
  String[] columns;
  List<String> expressions;
  Set<Integer> rows;
  
}
