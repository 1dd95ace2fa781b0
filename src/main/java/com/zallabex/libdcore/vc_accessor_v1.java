/*
 * Static getters and setters for most vc fields, boxing primitive fields into Integer or Short on
 * read and unboxing them on write. Passing null to any setter whose parameter is Integer or Short
 * throws NullPointerException. There are no accessors here for ts_name, label, reserved_short,
 * date_format, time_format or extra_string.
 */
package com.zallabex.libdcore;

public class vc_accessor_v1
{
  public static String get_name (final vc inst)
  {
    return inst.name;
  }

  public static void set_name (final vc inst, String value)
  {
    inst.name = value;
  }

  public static String get_col_type_str (final vc inst)
  {
    return inst.col_type_str;
  }

  public static void set_col_type_str (final vc inst, String value)
  {
    inst.col_type_str = value;
  }

  public static Integer get_col_type (final vc inst)
  {
    return inst.col_type;
  }

  public static void set_col_type (final vc inst, Integer value)
  {
    inst.col_type = value;
  }

  /**
   * dtype is a short, so it is boxed straight into Short without conversion.
   */
  public static Short get_dtype (final vc inst)
  {
    return inst.dtype;
  }

  public static void set_dtype (final vc inst, Short value)
  {
    inst.dtype = value;
  }

  /**
   * colid is an int but is read as a Short: the cast keeps only the low 16 bits. For example, a
   * stored 40000 reads back as -25536, since 40000 - 65536 = -25536.
   */
  public static Short get_colid (final vc inst)
  {
    return ( short ) inst.colid;
  }

  /**
   * The Short argument is unboxed and widened into the int field, so this setter can only store
   * values from -32768 to 32767.
   */
  public static void set_colid (final vc inst, Short value)
  {
    inst.colid = value;
  }

  public static Integer get_color (final vc inst)
  {
    return inst.color;
  }

  public static void set_color (final vc inst, Integer value)
  {
    inst.color = value;
  }

  public static Integer get_font (final vc inst)
  {
    return inst.font;
  }

  public static void set_font (final vc inst, Integer value)
  {
    inst.font = value;
  }

  public static Short get_fontsize (final vc inst)
  {
    return inst.fontsize;
  }

  public static void set_fontsize (final vc inst, Short value)
  {
    inst.fontsize = value;
  }

  public static String get_format_string (final vc inst)
  {
    return inst.format_string;
  }

  public static void set_format_string (final vc inst, String value)
  {
    inst.format_string = value;
  }

  public static Short get_dec_places (final vc inst)
  {
    return inst.dec_places;
  }

  public static void set_dec_places (final vc inst, Short value)
  {
    inst.dec_places = value;
  }

  public static Short get_flags (final vc inst)
  {
    return inst.flags;
  }

  public static void set_flags (final vc inst, Short value)
  {
    inst.flags = value;
  }

  public static Integer get_col_width (final vc inst)
  {
    return inst.col_width;
  }

  public static void set_col_width (final vc inst, Integer value)
  {
    inst.col_width = value;
  }

  public static String get_ext_name (final vc inst)
  {
    return inst.ext_name;
  }

  public static void set_ext_name (final vc inst, String value)
  {
    inst.ext_name = value;
  }

  public static Integer get_ext_coltype (final vc inst)
  {
    return inst.ext_coltype;
  }

  public static void set_ext_coltype (final vc inst, Integer value)
  {
    inst.ext_coltype = value;
  }

  public static col_defn get_cdef (final vc inst)
  {
    return inst.cdef;
  }

  public static void set_cdef (final vc inst, col_defn value)
  {
    inst.cdef = value;
  }

  public static Integer get_required_dims_type (final vc inst)
  {
    return inst.required_dims_type;
  }

  /**
   * Any int is stored; there is no check against the VC_REQUIRED_* constants.
   */
  public static void set_required_dims_type (final vc inst, Integer value)
  {
    inst.required_dims_type = value;
  }

  /**
   * Arrays are returned and stored by reference, not copied, so changes the caller makes reach the
   * vc.
   */
  public static String[] get_required_dims (final vc inst)
  {
    return inst.required_dims;
  }

  public static void set_required_dims (final vc inst, String[] value)
  {
    inst.required_dims = value;
  }

  public static int[] get_required_dim_nums (final vc inst)
  {
    return inst.required_dim_nums;
  }

  public static void set_required_dim_nums (final vc inst, int[] value)
  {
    inst.required_dim_nums = value;
  }

  public static Integer get_output_type (final vc inst)
  {
    return inst.output_type;
  }

  /**
   * Any int is accepted; vc.display returns empty text for an output_type none of its cases
   * handle.
   */
  public static void set_output_type (final vc inst, Integer value)
  {
    inst.output_type = value;
  }

  public static Integer get_wrap_nospace (final vc inst)
  {
    return inst.wrap_nospace;
  }

  public static void set_wrap_nospace (final vc inst, Integer value)
  {
    inst.wrap_nospace = value;
  }
}
