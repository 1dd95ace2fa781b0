package com.zallabex.springboard.data.query;

import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.DiError;

import java.util.Optional;

/**
 * Queries build a Dive, and getColumnCount gives the number of output columns in that Dive's
 * result set.
 */
public interface Query
{
	/**
	 * If not empty, the reference path overrides whatever
	 * the dashboard's reference path is, if any.
	 */
	Optional<GenericPath> getReferencePathOverride();
	
	/**
	 * Builds a Dive object representing the Query.
	 */
	DiveGrammar.Dive makeDive() throws DiError;
	
	/**
	 * @return the number of output columns in the result set.
	 */
	int getColumnCount();
}
