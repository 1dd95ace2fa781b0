/*
 * Query for the "Good Direction" property of one measure, producing a single column. makeDive asks
 * QueryUtils for a calculated-property dive over that measure, using the plan made by the window's
 * source. The reference path also comes from that source.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.DiError;

import java.util.Objects;
import java.util.Optional;

public class GoodDirectionQuery implements Query {

	/**
	 * Passed to QueryUtils as the name of the property to compute.
	 */
	public static final Name PROPERTY_NAME = new Name("Good Direction");
	final Window window;
	final Name measure;

	public GoodDirectionQuery(Window window, Name measure)
	{
		this.window = window;
		this.measure = measure;
	}


	@Override
	public Optional<GenericPath> getReferencePathOverride()
	{
		return this.window.source.getReferencePathOverride();
	}

	@Override
	public DiveGrammar.Dive makeDive() throws DiError
	{
		return QueryUtils.makeCalcPropertyDive(this.measure, PROPERTY_NAME, this.window.source.makeCplan());
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	/**
	 * Only the measure and the window's source take part in equality and hashing.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		if (other == this) return true;
		if (other.getClass() != this.getClass()) return false;

		GoodDirectionQuery rhs = (GoodDirectionQuery) other;
		return Objects.equals(this.measure, rhs.measure)
			&& Objects.equals(this.window.source, rhs.window.source);
	}

	@Override
	public int hashCode()
	{
		// The constant tag separates this hash from other query kinds built on the same measure
		// and source.
		return Objects.hash("good-direction", this.measure, this.window.source);
	}

	@Override
	public String toString()
	{
		return "good-direction of (" + this.measure + ")";
	}
}
