/*
 * Static get/set pairs that let code outside the package read and write calc_defn's
 * package-private fields. Each getter boxes the field and each setter stores its argument straight
 * into the given definition. No checks or side effects are involved. calcid is exposed as Short
 * here, and this class has no engine pair.
 */
package com.zallabex.libdcore;

/**
 * Boxed setters unbox their argument, so a null value throws NullPointerException.
 */
public class calc_defn_accessor_v2
{

  /**
   * Getters read the field directly, so a null calc_defn throws NullPointerException before
   * anything is returned.
   */
  public static String   get_defn(calc_defn v)  {  return (v.defn);  }
  public static void   set_defn(calc_defn v, String val)  {  v.defn = val;  }
  public static String   get_name(calc_defn v)  {  return (v.name);  }
  public static void   set_name(calc_defn v, String val)  {  v.name = val;  }
  public static String   get_ts_id(calc_defn v)  {  return (v.ts_id);  }
  public static void   set_ts_id(calc_defn v, String val)  {  v.ts_id = val;  }
  /**
   * calcid is narrowed to short, so values above 32767 wrap, e.g. 40000 reads back as -25536.
   */
  public static Short   get_calcid(calc_defn v)  {  return ((short)v.calcid);  }
  /**
   * The Short is widened into the int field calcid, so any value written here reads back unchanged
   * through get_calcid.
   */
  public static void   set_calcid(calc_defn v, Short val)  {  v.calcid = val;  }
  public static Short   get_dtype(calc_defn v)  {  return (v.dtype);  }
  public static void   set_dtype(calc_defn v, Short val)  {  v.dtype = val;  }
  public static Short   get_flags(calc_defn v)  {  return (v.flags);  }
  public static void   set_flags(calc_defn v, Short val)  {  v.flags = val;  }
  public static Short   get_ts_flag(calc_defn v)  {  return (v.ts_flag);  }
  public static void   set_ts_flag(calc_defn v, Short val)  {  v.ts_flag = val;  }
  public static String   get_idx_kname(calc_defn v)  {  return (v.idx_kname);  }
  public static void   set_idx_kname(calc_defn v, String val)  {  v.idx_kname = val;  }
  public static Short   get_idx_knum(calc_defn v)  {  return (v.idx_knum);  }
  public static void   set_idx_knum(calc_defn v, Short val)  {  v.idx_knum = val;  }
  /**
   * Returns the args array itself, not a copy.
   */
  public static col_defn[]   get_args(calc_defn v)  {  return (v.args);  }
  /**
   * Stores the caller's array itself, so later writes to that array show up in the definition.
   */
  public static void   set_args(calc_defn v, col_defn val[])  {  v.args = val;  }
  
}
