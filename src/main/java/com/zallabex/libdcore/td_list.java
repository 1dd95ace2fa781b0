/*
 * Plain holder of a count and an array of column ids, read and written through
 * td_list_accessor_v1.
 */
package com.zallabex.libdcore;

public class td_list
{
  protected int td_knum;
  protected int[] selected_colids;
}
