/*
 * Gives static get/set access to each package-private field of palinfo from outside the package,
 * boxing the int fields as Integer.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.numformat;

public class	palinfo_accessor_v1	{

public static		 String		get_name(palinfo o)
{
  return(o.name);
}

public static		 void		set_name(palinfo o,String val)
{
  o.name=val;
}

public static		 Integer		get_col_num(palinfo o)
{
  return(o.col_num);
}

/**
 * Passing a null Integer to any int setter here throws NullPointerException when it is unboxed.
 */
public static		 void		set_col_num(palinfo o,Integer val)
{
  o.col_num=val;
}

public static		 Integer		get_row_num(palinfo o)
{
  return(o.row_num);
}

public static		 void		set_row_num(palinfo o,Integer val)
{
  o.row_num=val;
}

public static		 String		get_definition(palinfo o)
{
  return(o.definition);
}

public static		 void		set_definition(palinfo o,String val)
{
  o.definition=val;
}

public static		 Integer		get_error_type(palinfo o)
{
  return(o.error_type);
}

public static		 void		set_error_type(palinfo o,Integer val)
{
  o.error_type=val;
}

/**
 * The format object is returned and stored by reference, not copied.
 */
public static		 numformat		get_formatp(palinfo o)
{
  return(o.format);
}

public static		 void		set_formatp(palinfo o,numformat val)
{
  o.format=val;
}

}
