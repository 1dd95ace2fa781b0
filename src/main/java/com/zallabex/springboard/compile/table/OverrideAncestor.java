/*
 * Marks the point where an override ID was entered on one table axis: the axis state then, the
 * line count, and the first leaf instruction ID, which TableCompiler fills in later.
 */
package com.zallabex.springboard.compile.table;

public final class OverrideAncestor {
	
	public final String overrideInstructionId;
	public final TableAxisState state;

	public String firstLeafInstructionId;
	public final int start;
	public int count;
	
	public OverrideAncestor(String overrideInstructionId, TableAxisState state, int start) {
		this.overrideInstructionId = overrideInstructionId;
		this.state = state;
		this.start = start;
		this.count = -1; //-1 means not determined yet
	}
	
}
