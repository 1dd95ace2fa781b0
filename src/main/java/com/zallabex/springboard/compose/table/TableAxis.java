/*
 * The two table axes, each with a lower-case word for use in text.
 */
package com.zallabex.springboard.compose.table;

public enum TableAxis
{
	ROW, COLUMN;

	public String describe()
	{
		return (this == ROW ? "row" : "column");
	}
}
