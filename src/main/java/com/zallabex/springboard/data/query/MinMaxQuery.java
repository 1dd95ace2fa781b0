/*
 * Query for the minimum or maximum of a measure query's column, producing one column. Building the
 * dive is left to QueryUtils.makeMinMaxDive, and the reference path is taken from the wrapped
 * query.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.DiError;

import java.util.Objects;
import java.util.Optional;

public class MinMaxQuery implements Query {

	final MeasureQuery parentQuery;
	/**
	 * true selects the maximum and false the minimum. Because this flag is part of equality and
	 * hashing, the min and max of the same query are different keys.
	 */
	final boolean isMax;

	public MinMaxQuery(MeasureQuery query, boolean isMax)
	{
		this.parentQuery = query;
		this.isMax = isMax;
	}


	@Override
	public Optional<GenericPath> getReferencePathOverride()
	{
		return this.parentQuery.getReferencePathOverride();
	}

	@Override
	public DiveGrammar.Dive makeDive() throws DiError
	{
		return QueryUtils.makeMinMaxDive(this.parentQuery, this.isMax);
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		if (other == this) return true;
		if (other.getClass() != this.getClass()) return false;

		MinMaxQuery rhs = (MinMaxQuery) other;
		return Objects.equals(this.parentQuery, rhs.parentQuery)
				&& this.isMax == rhs.isMax;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash("min-max", this.parentQuery, this.isMax);
	}

	@Override
	public String toString()
	{
		return (this.isMax ? "max" : "min") + " of (" + this.parentQuery + ")";
	}
}
