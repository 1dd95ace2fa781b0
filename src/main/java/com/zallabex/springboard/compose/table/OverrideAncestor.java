/*
 * Records an override instruction seen along an axis: its id, the axis state that added it and the
 * line count at that moment.
 */
package com.zallabex.springboard.compose.table;

public final class OverrideAncestor
{
	public final String overrideInstructionId;
	public final TableAxisState state;
	/**
	 * Not set in the constructor, so it stays null until assigned elsewhere.
	 */
	public String firstLeafInstructionId;
	/**
	 * The axis line count when the ancestor was added (see TableAxisState.addOverrideAncestor).
	 */
	public final int start;
	public int count;

	public OverrideAncestor(String overrideInstructionId, TableAxisState state, int start)
	{
		this.overrideInstructionId = overrideInstructionId;
		this.state = state;
		this.start = start;
		// -1 until a count is assigned.
		this.count = -1;
	}
}
