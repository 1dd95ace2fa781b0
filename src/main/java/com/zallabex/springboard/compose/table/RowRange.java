/*
 * An immutable span of table rows, given by a first row and a count, which can be read from JSON
 * and sorted. Ranges order by first row and then by count.
 */
package com.zallabex.springboard.compose.table;

import org.json.JSONObject;

public class RowRange implements Comparable<RowRange>
{
	public final int firstRow;
	public final int rowCount;

	public RowRange(int firstRow, int rowCount)
	{
		this.firstRow = firstRow;
		this.rowCount = rowCount;
	}

	public static RowRange fromJson(JSONObject jsonObject)
	{
		// A missing firstRow reads as 0 and a missing rowCount reads as -1, so an empty JSON
		// object gives (0, -1).
		var firstRow = jsonObject.optInt("firstRow", 0);
		var rowCount = jsonObject.optInt("rowCount", -1);
		return new RowRange(firstRow, rowCount);
	}

	@Override
	public int compareTo(RowRange other)
	{
		// Orders by firstRow, and rowCount only breaks ties. Both are compared by subtraction.
		if (this.firstRow != other.firstRow)
			return this.firstRow - other.firstRow;
		return this.rowCount - other.rowCount;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof RowRange other)) return false;
		return this.firstRow == other.firstRow
			   && this.rowCount == other.rowCount;
	}
}
