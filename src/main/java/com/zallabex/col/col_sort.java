/*
 * Three-way comparator that col_base.qst calls to order the values of rows.
 */
package com.zallabex.col;

public interface col_sort {
  public int cmp (Object a, Object b);
}
