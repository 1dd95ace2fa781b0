/*
 * The same static accessors as numformat_accessor_v1, plus get_group_sep and set_group_sep for the
 * digit-grouping flag. Primitive fields are boxed on return and unboxed on store, so a null
 * argument to any setter throws NullPointerException; values are stored without range checks, and
 * set_currency_type takes a raw type code rather than a currency name.
 */
package com.zallabex.libdcore;

public class numformat_accessor_v2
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
  
  /**
   * format_value passes this flag to the number format's grouping setting in every style, while
   * to_excel_format always groups regardless of it.
   */
  static public Boolean get_group_sep(numformat this_)
  {
    return this_.group_sep;
  }
  
  static public void set_group_sep(numformat this_, Boolean val)
  {
    this_.group_sep = val;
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
