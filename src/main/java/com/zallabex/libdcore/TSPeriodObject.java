/*
 * Describes one period by name and ids, with a from/to pair held in a two-slot array indexed by
 * PERIOD_FROM and PERIOD_TO.
 */
package com.zallabex.libdcore;

public class TSPeriodObject 
{
	public static final int PERIOD_FROM = 0;
	public static final int PERIOD_TO = 1;
	
	String          name;
	int             inUse;
	int             ngId;
	int             totalCalcId;
	TSFromToObject  fromTo[];
	
	public TSPeriodObject()
	{
		fromTo = new TSFromToObject[2];
	}
	
	public String get_name()
	{
		return name;
	}
	
	public TSFromToObject get_fromto(int index)
	{
		return fromTo[index];
	}
	
	/**
	 * The constructor leaves both slots null, so both must be filled before this is called.
	 */
	public boolean check_editable()
	{
		if (fromTo[0].editable()) return true;
		if (fromTo[1].editable()) return true;
		
		return false;
	}
}
