/*
 * The same static accessors as name_grp_accessor_v1, plus get_lookup and set_lookup for the
 * boolean lookupFlag. Primitive fields are boxed on return and unboxed on store, so a null Integer
 * or Boolean argument to the setter for dimension, groupValue, excludeFlag or lookupFlag throws
 * NullPointerException.
 */
package com.zallabex.libdcore;

import com.zallabex.om.obj;

public class name_grp_accessor_v2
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
   * Works on the raw int: name_grp.getExcludeFlag reads any nonzero value as excluded, and this
   * setter can store values other than 0 and 1.
   */
  static public Integer get_exclude_flag(name_grp this_)
  {
    return this_.excludeFlag;
  }

  static public void set_exclude_flag(name_grp this_, Integer flag)
  {
    this_.excludeFlag = flag;
  }

  /**
   * lookupFlag is a primitive boolean that starts as false in a new name_grp, so this returns
   * false until it is set.
   */
  static public Boolean get_lookup(name_grp this_)
  {
    return this_.lookupFlag;
  }
  static public void set_lookup(name_grp this_, Boolean lookupFlag)
  {
    this_.lookupFlag = lookupFlag;
  }
}
