package com.zallabex.springboard.data.query;

import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Objects;

abstract class QueryBase implements Query
{
	public final Window window;

	protected QueryBase(Window window)
	{
		this.window = window;
	}
	
	/**
	 * This hook can be overridden. makeInnerDive goes through it, so an override also changes the
	 * inner dive.
	 */
	protected DiveBuilder makeDiveBuilder() throws DiError
	{
		return window.makeDiveBuilder();
	}
	
	protected final DiveGrammar.Dive makeInnerDive() throws DiError
	{
		DiveBuilder diveBuilder = makeDiveBuilder();
		return diveBuilder.finish();
	}

	/**
	 * @return the dive input representing this query.
	 */
	abstract DiveGrammar.DiveInput makeDiveInput() throws DiError;
	
	/**
	 * @return the list of columns in the expected order from a dive built with
	 * the function makeDive.
	 */
	abstract List<String> getOutputColumnIds();
	
	/**
	 * Compares only the window, so subclasses must compare their own fields. The argument must be
	 * non-null.
	 */
	protected final boolean equalsQueryBase(QueryBase that)
	{
		return Objects.equals(window, that.window); 			
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(window);
	}
	
	@Override
	public String toString()
	{
		return window.toString();
	}
}
