/*
 * Static get/set pairs that expose calendar's package-private fields to callers outside the
 * package. Each getter boxes an int or returns the name. Each setter stores its argument directly
 * into the given calendar, with no range checks on start_day, month, date or the other numbers.
 */
package com.zallabex.libdcore;

/**
 * Boxed setters unbox their argument, so a null value throws NullPointerException.
 */
public class calendar_accessor_v1
{

  /**
   * Getters dereference v, so a null calendar throws NullPointerException. Nothing is cached, so
   * each call reads the current field.
   */
  public static String   get_name(calendar v)  {  return (v.name);  }
  public static void   set_name(calendar v, String val)  {  v.name = val;  }
  public static Integer   get_start_day(calendar v)  {  return (v.start_day);  }
  public static void   set_start_day(calendar v, Integer val)  {  v.start_day = val;  }
  public static Integer   get_month(calendar v)  {  return (v.month);  }
  public static void   set_month(calendar v, Integer val)  {  v.month = val;  }
  public static Integer   get_date(calendar v)  {  return (v.date);  }
  public static void   set_date(calendar v, Integer val)  {  v.date = val;  }
  public static Integer   get_month_rollup(calendar v)  {  return (v.month_rollup);  }
  public static void   set_month_rollup(calendar v, Integer val)  {  v.month_rollup = val;  }
  public static Integer   get_start_year(calendar v)  {  return (v.start_year);  }
  public static void   set_start_year(calendar v, Integer val)  {  v.start_year = val;  }

}
