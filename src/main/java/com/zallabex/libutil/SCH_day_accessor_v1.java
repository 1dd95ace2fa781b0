/*
 * Static accessors for SCH_day's four fields using boxed Short, so getters autobox and setters
 * unbox. Passing a null Short to a setter throws NullPointerException.
 */
package com.zallabex.libutil;

public class SCH_day_accessor_v1 
{ 		 	
	public static Short get_year(SCH_day obj)
	{ return obj.year; }
	public static void set_year(SCH_day obj, Short val)
	{ obj.year = val;	}
	
	public static Short get_mon(SCH_day obj)
	{ return obj.mon; }
	public static void set_mon(SCH_day obj, Short val)
	{ obj.mon = val; }
	
	public static Short get_day(SCH_day obj)
	{ return obj.day; }
	public static void set_day(SCH_day obj, Short val)
	{ obj.day = val; }
	
	public static Short get_dow(SCH_day obj)
	{ return obj.dow; }
	public static void set_dow(SCH_day obj, Short val)
	{ obj.dow = val; }

}
