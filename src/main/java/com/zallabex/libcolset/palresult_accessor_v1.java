/*
 * Static get/set access to palresult's public fields, boxing dval as Double and the int fields as
 * Integer; a null argument to any setter throws NullPointerException on unboxing.
 */
package com.zallabex.libcolset;

public class	palresult_accessor_v1	{

public static		 Double		get_dval(palresult o)
{
  return(o.dval);
}

public static		 void		set_dval(palresult o,Double val)
{
  o.dval=val;
}

public static		 String		get_result(palresult o)
{
  return(o.result);
}

public static		 void		set_result(palresult o,String val)
{
  o.result=val;
}

public static		 Integer		get_error_num(palresult o)
{
  return(o.error_num);
}

public static		 void		set_error_num(palresult o,Integer val)
{
  o.error_num=val;
}

public static		 Integer		get_dtype(palresult o)
{
  return(o.dtype);
}

public static		 void		set_dtype(palresult o,Integer val)
{
  o.dtype=val;
}

}
