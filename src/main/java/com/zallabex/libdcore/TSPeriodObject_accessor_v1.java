/*
 * Static getters and setters that reach TSPeriodObject's package-private fields directly. The
 * Integer setters unbox their argument, so passing null throws NullPointerException.
 */
package com.zallabex.libdcore;

public class TSPeriodObject_accessor_v1 
{
	public static String get_name( TSPeriodObject tsPeriodObject )
	{
		return tsPeriodObject.name;
	}
	
	public static void set_name( TSPeriodObject tsPeriodObject, String value )
	{
		tsPeriodObject.name = value;
	}
	
	public static Integer get_in_use( TSPeriodObject tsPeriodObject )
	{
		return tsPeriodObject.inUse;
	}
	
	public static void set_in_use( TSPeriodObject tsPeriodObject, Integer value )
	{
		tsPeriodObject.inUse = value;
	}
	
	public static Integer get_ng_id( TSPeriodObject tsPeriodObject )
	{
		return tsPeriodObject.ngId;
	}
	
	public static void set_ng_id( TSPeriodObject tsPeriodObject, Integer value )
	{
		tsPeriodObject.ngId = value;
	}
	
	public static Integer get_total_calc_id( TSPeriodObject tsPeriodObject )
	{
		return tsPeriodObject.totalCalcId;
	}
	
	public static void set_total_calc_id( TSPeriodObject tsPeriodObject, Integer value )
	{
		tsPeriodObject.totalCalcId = value;
	}
	
	public static TSFromToObject[] get_fromto( TSPeriodObject tsPeriodObject )
	{
		return tsPeriodObject.fromTo;
	}
	
	/**
	 * The array is stored as given. check_editable reads indexes 0 and 1, so the array needs at
	 * least two non-null entries.
	 */
	public static void set_fromto( TSPeriodObject tsPeriodObject, TSFromToObject[] value )
	{
		tsPeriodObject.fromTo = value;
	}
	
}
