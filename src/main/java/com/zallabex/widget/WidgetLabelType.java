/*
 * Lists the four label choices and converts them to and from text. toString gives each constant's
 * exact spelling, and Parse matches those spellings ignoring case.
 */
package com.zallabex.widget;

public enum WidgetLabelType {
	Dimension,
	Name,
	None,
	Custom;
	
	@Override
	public String toString()
	{
		if (this == Dimension)
			return "Dimension";
		if (this == Name)
			return "Name";
		if (this == None)
			return "None";
		if (this == Custom)
			return "Custom";
		
		return null;
	}
	
	public static WidgetLabelType Parse(String Str)
	{
		return Parse(Str, Name);
	}
	
	/**
	 * Any other string returns Default, so "custom" gives Custom but "Label" gives Default. A null
	 * Str throws before any check.
	 */
	public static WidgetLabelType Parse(String Str, WidgetLabelType Default)
	{
		if (Str.equalsIgnoreCase("Dimension"))
			return Dimension;
		else if (Str.equalsIgnoreCase("Name"))
			return Name;
		else if (Str.equalsIgnoreCase("None"))
			return None;
		else if (Str.equalsIgnoreCase("Custom"))
			return Custom;
		
		return Default;
	}

}
