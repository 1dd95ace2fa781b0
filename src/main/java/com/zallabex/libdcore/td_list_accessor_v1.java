/*
 * Static getters and setters for the two td_list fields, giving code outside the class access to
 * its protected state.
 */
package com.zallabex.libdcore;

public class td_list_accessor_v1
{
  public static Integer get_td_knum (final td_list inst)
  {
    return inst.td_knum;
  }

  /**
   * The Integer argument is unboxed into the int field, so passing null throws
   * NullPointerException.
   */
  public static void set_td_knum (final td_list inst, Integer value)
  {
    inst.td_knum = value;
  }

  /**
   * Returns the array itself, not a copy.
   */
  public static int[] get_selected_colids (final td_list inst)
  {
    return inst.selected_colids;
  }

  public static void set_selected_colids (final td_list inst, int[] value)
  {
    inst.selected_colids = value;
  }
}
