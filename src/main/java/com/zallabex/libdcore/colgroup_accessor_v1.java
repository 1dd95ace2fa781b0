/*
 * Static get/set pairs that expose colgroup's package-private fields. A null group throws
 * NullPointerException. A null array given to set_col_types makes num_cols return 0.
 */
package com.zallabex.libdcore;

/**
 * Arrays are returned and stored by reference, not copied.
 */
public class colgroup_accessor_v1
{

  public static String   get_name(colgroup v)  {  return (v.name);  }
  public static void   set_name(colgroup v, String val)  {  v.name = val;  }
  public static int[]   get_col_types(colgroup v)  {  return (v.col_types);  }
  public static void   set_col_types(colgroup v, int[] val)  {  v.col_types = val;  }
  public static String[]   get_col_type_strs(colgroup v)  {  return (v.col_type_strs);  }
  public static void   set_col_type_strs(colgroup v, String[] val)  {  v.col_type_strs = val;  }

}
