/*
 * Lists the placements Skip, First and Last; Parse reads their names case-insensitively and
 * toString writes the same names back, so the text round-trips.
 */
package com.zallabex.widget;

public enum WidgetPopNameGroup
{
    Skip,
    First,
    Last;
    
    /**
     * Unrecognised text gives Last, and a null string throws NullPointerException from
     * equalsIgnoreCase.
     */
    public static WidgetPopNameGroup Parse(String string)
    {
        return Parse(string, Last);
    }

    public static WidgetPopNameGroup Parse(String string, WidgetPopNameGroup defaultValue)
    {
        if (string.equalsIgnoreCase("Skip"))
            return WidgetPopNameGroup.Skip;
        else if (string.equalsIgnoreCase("First"))
            return WidgetPopNameGroup.First;
        else if (string.equalsIgnoreCase("Last"))
            return WidgetPopNameGroup.Last;
        else
            return defaultValue;
    }
    
    public String toString()
    {
        if (this == Skip)
        {
            return "Skip";
        }
        else if (this == First)
        {
            return "First";
        }
        else if (this == Last)
        {
            return "Last";
        }

        return null;
    }    
}
