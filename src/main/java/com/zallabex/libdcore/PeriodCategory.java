/*
 * Lists period lengths, with a parser that maps names to them.
 */
package com.zallabex.libdcore;

public enum PeriodCategory
{
	Unknown, Week, Month, Quarter, Half;

	public static PeriodCategory  Parse(String name)
	{
		// The match is exact but case-insensitive, with or without the Fiscal prefix: fiscal month
		// gives Month, while a padded name or Year gives Unknown. A null name throws
		// NullPointerException.
		if ( name.equalsIgnoreCase( "Week") || name.equalsIgnoreCase( "Fiscal Week"))
			return Week;
		else if ( name.equalsIgnoreCase( "Month") || name.equalsIgnoreCase( "Fiscal Month"))
			return Month;
		else if ( name.equalsIgnoreCase( "Quarter") || name.equalsIgnoreCase( "Fiscal Quarter"))
			return Quarter;
		else if ( name.equalsIgnoreCase( "Half") || name.equalsIgnoreCase( "Fiscal Half"))
			return Half;
		else
			return Unknown;
	}
};
