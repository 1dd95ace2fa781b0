/*
 * Lists the sort choices Skip, SortUp and SortDown; Parse matches names case-insensitively and
 * toString returns the same names, which WidgetPopOrder stores and reads back.
 */
package com.zallabex.widget;

public enum WidgetPopValues
{
    Skip,
    SortUp,
    SortDown;
    
    /**
     * Unknown text gives SortUp, the same value WidgetPopOrder uses by default.
     */
    public static WidgetPopValues Parse(String string)
    {
        return Parse(string, SortUp);
    }
    
    public static WidgetPopValues Parse(String string, WidgetPopValues defaultValue)
    {
        if (string.equalsIgnoreCase("Skip"))
            return Skip;
        else if (string.equalsIgnoreCase("SortUp"))
            return SortUp;
        else if (string.equalsIgnoreCase("SortDown"))
            return SortDown;
        else
            return defaultValue;
    }

    public String toString()
    {
        if (this == Skip)
        {
            return "Skip";
        }
        else if (this == SortUp)
        {
            return "SortUp";
        }
        else if (this == SortDown)
        {
            return "SortDown";
        }
        
        return null;
    }
}
