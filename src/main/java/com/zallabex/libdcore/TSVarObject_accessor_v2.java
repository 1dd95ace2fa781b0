/*
 * Static getter and setter reaching the package-private TSVarObject name.
 */
package com.zallabex.libdcore;

public class TSVarObject_accessor_v2
{

  public static String   get_name(TSVarObject v)  {  return (v.name);  }
  public static void   set_name(TSVarObject v, String val)  {  v.name = val;  }
  
}
