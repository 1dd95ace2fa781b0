/*
 * Describes a window operation that sorts rows by a list of sort columns. When added to a
 * DiveBuilder, it builds one WindowSort from the columns. Two operations are equal when they are
 * of the same class and have equal column lists.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Window operation that sorts the rows by its columns; the first column is the primary sort key.
 */
public final class SortWindowOperation extends WindowOperation {

	public final List<SortColumn> columns;

	public SortWindowOperation(List<SortColumn> columns) {
		// List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
		// affect this operation; it throws if the list or any element is null.
		this.columns = List.copyOf(columns);
	}

	/**
	 * Sorting keeps every row.
	 */
	@Override
	boolean canRemoveRows()
	{
		return false;
	}

	@Override
	void addWindowOperation(DiveBuilder builder, String inProgressColumnId)
	{
		DiveGrammar.WindowSort sort = new DiveGrammar.WindowSort();
		// Columns are added in list order, which makes the first column the primary key of the
		// WindowSort.
		for (SortColumn column : columns) {
			column.addToSort(builder, sort);
		}
		builder.addWindowOperation(sort);
	}

	@Override
	public String toString()
	{
		return "sort by " + columns.stream().map(Object::toString).collect(Collectors.joining(", "));
	}

	@Override
	public int hashCode()
	{
		// The "sort" tag is mixed into the hash along with the column list.
		return Objects.hash("sort", this.columns);
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		if (other == this) return true;
		// The exact-class check keeps a subclass from ever being equal to this class.
		if (other.getClass() != this.getClass()) return false;

		SortWindowOperation rhs = (SortWindowOperation) other;
		return Objects.equals(this.columns, rhs.columns);
	}
}
