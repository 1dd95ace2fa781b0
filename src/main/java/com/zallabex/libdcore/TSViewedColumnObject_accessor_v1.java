/*
 * Static getters and setters for a TSViewedColumnObject's type and item_strs. The array is handed
 * over by reference, not copied.
 */
package com.zallabex.libdcore;

public class TSViewedColumnObject_accessor_v1
{

  public static Integer   get_type(TSViewedColumnObject v)  {  return (v.type);  }
  public static void   set_type(TSViewedColumnObject v, Integer val)  {  v.type = val;  }
  public static String[]   get_item_strs(TSViewedColumnObject v)  {  return (v.item_strs);  }
  public static void   set_item_strs(TSViewedColumnObject v, String val[])  {  v.item_strs = val;  }
  
}
