/*
 * Static getter and setter pairs over five numformat fields, boxing primitives on return and
 * unboxing on store, so a null Integer or Boolean argument throws NullPointerException. Setters
 * write raw codes with no checks: set_currency_type takes a type code, unlike
 * numformat.set_currency_type, which takes a name, and set_type accepts codes outside the
 * FORMAT_SPECIAL_ values, which format_value then prints as a plain number.
 */
package com.zallabex.libdcore;

public class numformat_accessor_v1
{

  /*
   * Gets/Sets for the instance members
   */

  static public Integer get_num_decimals(numformat this_)
  {
    return this_.numDecimals;
  }

  static public void set_num_decimals(numformat this_, Integer val)
  {
    this_.numDecimals = val;
  }
  
  static public Boolean get_skip_zeroes(numformat this_)
  {
    return this_.skipZeroes;
  }

  static public void set_skip_zeroes(numformat this_, Boolean val)
  {
    this_.skipZeroes = val;
  }

  static public Integer get_type(numformat this_)
  {
    return this_.formatType;
  }

  static public void set_type(numformat this_, Integer val)
  {
    this_.formatType = val;
  }

  static public Integer get_currency_type(numformat this_)
  {
    return this_.currencyType;
  }

  static public void set_currency_type(numformat this_, Integer val)
  {
    this_.currencyType = val;
  }

  static public Integer get_percentage_type(numformat this_)
  {
    return this_.percentageType;
  }

  static public void set_percentage_type(numformat this_, Integer val)
  {
    this_.percentageType = val;
  }
  
}
