/*
 * Holds the kind of a timeseries widget value, one of the type constants, along with the
 * timeseries name, the period name and a start/end flag in ft_id. It turns them into a display
 * name, localized by Name and fixed English by EnglishName.
 */
package com.zallabex.widget;

import com.zallabex.i18n.Messages;

public class TSQVType
{
    public int type;
    public String ts_name;
    public String period_name;
    public int ft_id;
    static final public int
        LABEL=0;
    static final public int
        DIMENSION=1;
    static final public int
        CURRENT=2;
    static final public int
        BOUNDARY=3;
    static final public int
        DATE=4;
    static final public int
        PERIOD_FROM=0;
    static final public int
        PERIOD_TO=1;

    /**
     * Field-by-field copy; the strings are shared, which is harmless because Java strings are
     * immutable.
     */
    public TSQVType copy()
    {
	TSQVType type_copy = new TSQVType();
	type_copy.type = type;
	type_copy.ts_name = ts_name;
	type_copy.period_name = period_name;
	type_copy.ft_id = ft_id;
	return type_copy;
    }
    public String Name()
    {
	switch (type)
	{
	case LABEL:
	    return ts_name+" "+Messages.getString("DISTR_LABEL");
	case DIMENSION:
	    return ts_name+" "+Messages.getString("DISTR_DIMENSION");
	case CURRENT:
	    return ts_name+" "+Messages.getString("DISTR_CURRENT_DATE");
	case BOUNDARY:
	case DATE:
	    return ts_name+" "+period_name+
		" "+
		(ft_id == PERIOD_FROM
		 ? Messages.getString("DISTR_START") : Messages.getString("DISTR_END_ALT"));
	}
	return null;
    }
    // An untranslated version of Name().
    public String EnglishName()
    {
	switch (type)
	{
	case LABEL:
	    return ts_name+" Label";
	case DIMENSION:
	    return ts_name+" Dimension";
	case CURRENT:
	    return ts_name+" Current Date";
	case BOUNDARY:
	case DATE:
	    // Example: type DATE, ts_name Sales, period_name Q and ft_id 1 give Sales Q End; any ft_id
	    // other than PERIOD_FROM yields End.
	    return ts_name+" "+period_name+
		" "+
		(ft_id == PERIOD_FROM ? "Start" : "End");
	}
	return null;
    }
}
