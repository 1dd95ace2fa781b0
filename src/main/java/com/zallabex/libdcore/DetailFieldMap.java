package com.zallabex.libdcore;

/**
 * Links a detail column number to its column number in the parent. Both default to 0.
 */
public class DetailFieldMap
{
	public int detail_num;		// keyfield, summary or info column number
	public int parent_num;		// column number in the parent

	public DetailFieldMap()
	{
	}
}
