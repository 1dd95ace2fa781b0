/*
 * Static get/set access to wcdef's package-private colid and key arrays; the arrays are returned
 * and stored by reference.
 */
package com.zallabex.libcolset;

public class	wcdef_accessor_v1	{

public static		 Integer		get_colid(wcdef o)
{
  return(o.colid);
}

public static		 void		set_colid(wcdef o,Integer val)
{
  o.colid=val;
}

public static		 int[]		get_key_nums(wcdef o)
{
  return(o.key_nums);
}

public static		 void		set_key_nums(wcdef o,int[] val)
{
  o.key_nums=val;
}

public static		 int[]		get_key_idxs(wcdef o)
{
  return(o.key_idxs);
}

public static		 void		set_key_idxs(wcdef o,int[] val)
{
  o.key_idxs=val;
}

}
