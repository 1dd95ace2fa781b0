/*
 * An immutable span of table columns, given by a first column and a count, which can be read from
 * JSON and sorted. Ranges order by first column and then by count.
 */
package com.zallabex.springboard.compose.table;

import org.json.JSONObject;

public class ColumnRange implements Comparable<ColumnRange>
{
	public final int firstColumn;
	public final int columnCount;

	public ColumnRange(int firstColumn, int columnCount)
	{
		this.firstColumn = firstColumn;
		this.columnCount = columnCount;
	}

	/**
	 * A missing firstColumn reads as 0 and a missing columnCount reads as -1, so an empty JSON
	 * object gives the range (0, -1).
	 */
	public static ColumnRange fromJson(JSONObject jsonObject)
	{
		var firstColumn = jsonObject.optInt("firstColumn", 0);
		var columnCount = jsonObject.optInt("columnCount", -1);
		return new ColumnRange(firstColumn, columnCount);
	}

	@Override
	public int compareTo(ColumnRange other)
	{
		// Compares by subtraction: firstColumn first, and columnCount only breaks ties, so (2, 5)
		// sorts before (3, 1).
		if (this.firstColumn != other.firstColumn)
			return this.firstColumn - other.firstColumn;
		return this.columnCount - other.columnCount;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ColumnRange other)) return false;
		return this.firstColumn == other.firstColumn
			   && this.columnCount == other.columnCount;
	}
}
