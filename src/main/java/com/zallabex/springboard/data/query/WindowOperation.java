package com.zallabex.springboard.data.query;

/**
 * An operation on a data `Window` that is added to a dive.
 */
public abstract class WindowOperation {

	/**
	 * @return Whether this window-operation can remove one or more rows
	 *     from the result table.
	 */
	abstract boolean canRemoveRows();

	/**
	 * Adds a DiveOperation to the builder.
	 *
	 * @param newVar Name of new variable.
	 */
	abstract void addWindowOperation(DiveBuilder diveBuilder, String newVar);
}
