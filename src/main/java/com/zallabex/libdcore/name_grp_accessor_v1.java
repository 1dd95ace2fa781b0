/*
 * Static getter and setter pairs for the fields of a name_grp passed in as this_. The int fields
 * are boxed to Integer on the way out and unboxed on the way in, so passing a null Integer to any
 * of the int setters throws NullPointerException. The array and obj setters keep the caller's
 * reference rather than a copy.
 */
package com.zallabex.libdcore;

import com.zallabex.om.obj;

public class name_grp_accessor_v1
{

  /*
   * Gets/Sets for the instances
   */
  static public String get_grp_name(name_grp this_)
  {
    return this_.groupName;
  }

  static public void set_grp_name(name_grp this_, String s)
  {
    this_.groupName = s;
  }

  static public Integer get_dim_num(name_grp this_)
  {
    return this_.dimension;
  }

  static public void set_dim_num(name_grp this_, Integer n)
  {
    this_.dimension = n;
  }

  static public Integer get_grp_value(name_grp this_)
  {
    return this_.groupValue;
  }

  static public void set_grp_value(name_grp this_, Integer n)
  {
    this_.groupValue = n;
  }

  static public String[] get_dim_values(name_grp this_)
  {
    return this_.dimensionValues;
  }

  static public void set_dim_values(name_grp this_, String[] sArray)
  {
    this_.dimensionValues = sArray;
  }
  
  static public obj get_defn(name_grp this_)
  {
    return this_.defn;
  }

  static public void set_defn(name_grp this_, obj defn)
  {
    this_.defn = defn;
  }

  static public String get_dim_name(name_grp this_)
  {
    return this_.dimName;
  }

  static public void set_dim_name(name_grp this_, String name)
  {
    this_.dimName = name;
  }

  /**
   * Returns the raw int, so values other than 0 and 1 can pass through here and set_exclude_flag,
   * while name_grp.getExcludeFlag reads any nonzero value as excluded.
   */
  static public Integer get_exclude_flag(name_grp this_)
  {
    return this_.excludeFlag;
  }

  static public void set_exclude_flag(name_grp this_, Integer flag)
  {
    this_.excludeFlag = flag;
  }
}
