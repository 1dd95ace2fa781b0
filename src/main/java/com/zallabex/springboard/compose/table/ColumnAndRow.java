/*
 * An immutable pair of a column index and a row index, which composed cells extend to hold their
 * position.
 */
package com.zallabex.springboard.compose.table;

public class ColumnAndRow
{
	public final int column;
	public final int row;

	public ColumnAndRow(int column, int row)
	{
		this.column = column;
		this.row = row;
	}
}
