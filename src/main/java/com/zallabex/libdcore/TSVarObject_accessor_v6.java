/*
 * Static getters and setters for TSVarObject's package-private fields: name, type, prompt, default
 * type, offset, default date, selected date, and the period value and period format strings.
 */
package com.zallabex.libdcore;

public class TSVarObject_accessor_v6
{

  public static String   get_name(TSVarObject v)  {  return (v.name);  }
  public static void   set_name(TSVarObject v, String val)  {  v.name = val;  }

  public static Integer   get_type(TSVarObject v)  {  return (v.type);  }
  /**
   * Setters that take Integer or Boolean unbox val, so passing null throws NullPointerException.
   */
  public static void   set_type(TSVarObject v, Integer val)  {  v.type = val;  }
  public static Boolean   get_prompt(TSVarObject v)  {  return (v.prompt);  }
  public static void   set_prompt(TSVarObject v, Boolean val)  {  v.prompt = val;  }
  public static Integer   get_default_type(TSVarObject v)  {  return (v.default_type);  }
  public static void   set_default_type(TSVarObject v, Integer val)  {  v.default_type = val;  }
  public static Integer   get_default_offset(TSVarObject v)  {  return (v.default_offset);  }
  /**
   * get_last_date_in_model adds default_offset to the day or period number and wraps the result
   * across years. For example, month 11 with an offset of +3 gives 14, which wraps to month 2 of
   * the next year.
   */
  public static void   set_default_offset(TSVarObject v, Integer val)  {  v.default_offset = val;  }
  public static Integer   get_default_date(TSVarObject v)  {  return (v.default_date);  }
  public static void   set_default_date(TSVarObject v, Integer val)  {  v.default_date = val;  }
  public static Integer   get_selected_date(TSVarObject v)  {  return (v.selected_date);  }
  public static void   set_selected_date(TSVarObject v, Integer val)  {  v.selected_date = val;  }
  public static String   get_period_value(TSVarObject v)  {  return (v.period_value);  }
  public static void   set_period_value(TSVarObject v, String val)  {  v.period_value = val;  }
  public static String   get_period_format(TSVarObject v)  {  return (v.period_format);  }
  public static void   set_period_format(TSVarObject v, String val)  {  v.period_format = val;  }
  
}
