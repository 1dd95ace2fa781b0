/*
 * Static getters and setters for the two userdim_pair strings. Each method stores or returns the
 * reference as is, and a null inst throws NullPointerException.
 */
package com.zallabex.libdcore;

public class userdim_pair_accessor_v1
{
  public static String get_source_value (final userdim_pair inst)
  {
    return inst.source_value;
  }

  public static void set_source_value (final userdim_pair inst, String value)
  {
    inst.source_value = value;
  }

  public static String get_result_value (final userdim_pair inst)
  {
    return inst.result_value;
  }

  public static void set_result_value (final userdim_pair inst, String value)
  {
    inst.result_value = value;
  }
}
