/*
 * Groups column types under a name; num_cols tolerates a null col_types array, and viewColgroup
 * does no bounds checking.
 */
package com.zallabex.libdcore;

/**
 * A named group of column types of a view, e.g. the "Detail" group.
 */
public class colgroup
{
  String name;
  int[] col_types;
  String[] col_type_strs;

  static colgroup viewColgroup(view v, int i)
  {
    return v.colgroups[i];
  }

  public int num_cols()
  {
    return (col_types == null) ? 0 : col_types.length;
  }
}
