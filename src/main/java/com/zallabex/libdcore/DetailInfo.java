/*
 * Groups DetailFieldMap arrays for keys, summaries and infos; any of them may be null.
 */
package com.zallabex.libdcore;

// Description of key fields, summaries and information elements
public class DetailInfo
{
	DetailFieldMap	keys [];
	DetailFieldMap	summaries [];
	DetailFieldMap	infos [];

	/**
	 * A null array counts as 0, so callers need not test for null first.
	 */
	public int		num_keys ()
	{
		return( keys == null ? 0 : keys.length );
	}

	public int		num_summaries ()
	{
		return( summaries == null ? 0 : summaries.length );
	}

	public int		num_infos ()
	{
		return( infos == null ? 0 : infos.length );
	}

	public DetailInfo()
	{
	}
}
