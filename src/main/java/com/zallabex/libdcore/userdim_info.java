/*
 * Plain holder of five fields, read and written through userdim_info_accessor_v1.
 */
package com.zallabex.libdcore;

public class userdim_info
{
  protected String name;
  protected String source_dim_name;
  protected String undef_value;
  protected userdim_pair[] value_pairs;
  protected int edit_width;
}
