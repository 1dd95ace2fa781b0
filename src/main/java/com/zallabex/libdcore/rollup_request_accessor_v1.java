/*
 * Static getters and setters that read and write fields of a rollup_request passed in as inst. The
 * accessor names do not match the field names: input_key_name maps to name, input_key to type,
 * input_type to viewId, input_format to key, output_types to indexes, output_formats to keys,
 * calendar_type to count, calendar_name to format and name_prefix to label. Every method
 * dereferences inst, so a null instance throws NullPointerException.
 */
package com.zallabex.libdcore;

public class rollup_request_accessor_v1
{
  public static String get_input_key_name (final rollup_request inst)
  {
    return inst.name;
  }

  public static void set_input_key_name (final rollup_request inst, String value)
  {
    inst.name = value;
  }

  public static Integer get_input_key (final rollup_request inst)
  {
    return inst.type;
  }

  public static void set_input_key (final rollup_request inst, Integer value)
  {
    inst.type = value;
  }

  public static Integer get_input_type (final rollup_request inst)
  {
    return inst.viewId;
  }

  public static void set_input_type (final rollup_request inst, Integer value)
  {
    inst.viewId = value;
  }

  public static String get_input_format (final rollup_request inst)
  {
    return inst.key;
  }

  public static void set_input_format (final rollup_request inst, String value)
  {
    inst.key = value;
  }

  /**
   * Returns the array held by the instance, not a copy, so changes made through the result are
   * visible in the rollup_request.
   */
  public static int[] get_output_types (final rollup_request inst)
  {
    return inst.indexes;
  }

  /**
   * Stores the caller's array reference as is; later changes the caller makes to that array show
   * up in the instance.
   */
  public static void set_output_types (final rollup_request inst, int[] value)
  {
    inst.indexes = value;
  }

  public static String[] get_output_formats (final rollup_request inst)
  {
    return inst.keys;
  }

  public static void set_output_formats (final rollup_request inst, String[] value)
  {
    inst.keys = value;
  }

  public static Integer get_calendar_type (final rollup_request inst)
  {
    return inst.count;
  }

  public static void set_calendar_type (final rollup_request inst, Integer value)
  {
    inst.count = value;
  }

  public static String get_calendar_name (final rollup_request inst)
  {
    return inst.format;
  }

  public static void set_calendar_name (final rollup_request inst, String value)
  {
    inst.format = value;
  }

  public static String get_name_prefix (final rollup_request inst)
  {
    return inst.label;
  }

  public static void set_name_prefix (final rollup_request inst, String value)
  {
    inst.label = value;
  }
}
