/*
 * Holds a view column's type and key filters. Key matching and ordering are delegated to vutils,
 * and both equals and uses_kidx depend on that.
 */
package com.zallabex.libdcore;

/**
 * Definition of a view column: its col_type and the keys that filter it. The key forms are those
 * described in vutils: td_knum 0 has no keys, td_knum > 0 one key in td_knum/td_kidx, td_knum -1
 * two or more keys in td_knums/td_kidxs, ending with a 0 slot. Parent keys have one slot each.
 */
public class col_defn
{
  public int col_type;
  int td_knum;
  int td_kidx;
  int[] td_knums;
  int[] td_kidxs;
  /**
   * Parent key arrays start empty rather than null, and num_parent_keys also guards null in case a
   * setter stores one.
   */
  int[] parent_knums = new int[0];
  int[] parent_kidxs = new int[0];
  String external_view;
  view ext_viewp;
  String[] spectre_td_kvalues;
  String[] spectre_parent_kvalues;

  public int[] get_td_knums() { return td_knums; }
  public int[] get_td_kidxs() { return td_kidxs; }

  public int num_parent_keys()
  {
    return (parent_knums == null) ? 0 : parent_knums.length;
  }

  public boolean uses_kidx(int knum, int kidx)
  {
    return vutils.cdef_uses_kidx(this, knum, kidx);
  }

  /**
   * Two definitions are equal when vutils.compareDefns orders them the same.
   */
  @Override
  public boolean equals(Object o)
  {
    return (o instanceof col_defn) && vutils.compareDefns(this, (col_defn) o) == 0;
  }

  /**
   * Only col_type feeds the hash. This stays consistent with equals only while compareDefns
   * returns 0 solely for definitions of the same col_type.
   */
  @Override
  public int hashCode()
  {
    return col_type;
  }
}
