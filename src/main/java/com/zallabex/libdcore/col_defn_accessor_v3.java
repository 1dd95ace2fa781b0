/*
 * Static get/set pairs over col_defn's package-private fields: column type, single and multi-key
 * filters, parent keys and the external view name. Setters store values as given, with no
 * consistency checks between td_knum and the key arrays.
 */
package com.zallabex.libdcore;

/**
 * Boxed setters unbox their argument, so a null value throws NullPointerException.
 * Arrays are returned and stored by reference, not copied.
 */
public class col_defn_accessor_v3
{

  public static Integer   get_col_type(col_defn v)  {  return (v.col_type);  }
  public static void   set_col_type(col_defn v, Integer val)  {  v.col_type = val;  }
  public static Integer   get_td_knum(col_defn v)  {  return (v.td_knum);  }
  public static void   set_td_knum(col_defn v, Integer val)  {  v.td_knum = val;  }
  public static Integer   get_td_kidx(col_defn v)  {  return (v.td_kidx);  }
  public static void   set_td_kidx(col_defn v, Integer val)  {  v.td_kidx = val;  }
  /**
   * Returns the live array, so callers that edit it change the definition's key filter in place.
   */
  public static int[]   get_td_knums(col_defn v)  {  return (v.td_knums);  }
  public static void   set_td_knums(col_defn v, int[] val)  {  v.td_knums = val;  }
  public static int[]   get_td_kidxs(col_defn v)  {  return (v.td_kidxs);  }
  public static void   set_td_kidxs(col_defn v, int[] val)  {  v.td_kidxs = val;  }
  public static int[]   get_parent_knums(col_defn v)  {  return (v.parent_knums);  }
  public static void   set_parent_knums(col_defn v, int[] val)  {  v.parent_knums = val;  }
  public static int[]   get_parent_kidxs(col_defn v)  {  return (v.parent_kidxs);  }
  public static void   set_parent_kidxs(col_defn v, int[] val)  {  v.parent_kidxs = val;  }
  /**
   * Only the name is exposed. The resolved ext_viewp field is not reachable here and is not
   * cleared when the name changes.
   */
  public static String   get_external_view(col_defn v)  {  return (v.external_view);  }
  public static void   set_external_view(col_defn v, String val)  {  v.external_view = val;  }

}
