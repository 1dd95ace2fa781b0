/*
 * Static getters and setters for every userdim_info field, giving code outside the class read and
 * write access. Getters return the stored references, so the value_pairs array is shared with the
 * caller rather than copied.
 */
package com.zallabex.libdcore;

public class userdim_info_accessor_v1
{
  public static String get_name (final userdim_info inst)
  {
    return inst.name;
  }

  public static void set_name (final userdim_info inst, String value)
  {
    inst.name = value;
  }

  public static String get_source_dim_name (final userdim_info inst)
  {
    return inst.source_dim_name;
  }

  public static void set_source_dim_name (final userdim_info inst, String value)
  {
    inst.source_dim_name = value;
  }

  public static String get_undef_value (final userdim_info inst)
  {
    return inst.undef_value;
  }

  public static void set_undef_value (final userdim_info inst, String value)
  {
    inst.undef_value = value;
  }

  public static userdim_pair[] get_value_pairs (final userdim_info inst)
  {
    return inst.value_pairs;
  }

  /**
   * Stores the caller's array reference; the pairs are not copied or checked for null entries.
   */
  public static void set_value_pairs (final userdim_info inst, userdim_pair[] value)
  {
    inst.value_pairs = value;
  }

  /**
   * edit_width is an int, so the getter boxes it and the setter unboxes its argument. As a result,
   * set_edit_width(inst, null) throws NullPointerException.
   */
  public static Integer get_edit_width (final userdim_info inst)
  {
    return inst.edit_width;
  }

  public static void set_edit_width (final userdim_info inst, Integer value)
  {
    inst.edit_width = value;
  }
}
