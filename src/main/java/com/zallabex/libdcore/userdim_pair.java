/*
 * Plain holder of a source value and its result value; userdim_info keeps an array of these.
 */
package com.zallabex.libdcore;

public class userdim_pair
{
  protected String source_value;
  protected String result_value;
}
