/*
 * Per-axis counters and header labels that a table axis state and all of its copies write to in
 * common.
 */
package com.zallabex.springboard.compose.table;

import com.zallabex.spectre.Name;

import java.util.HashMap;
import java.util.Map;

class TableAxisData
{
	/**
	 * How many lines the axis has so far. OverrideAncestor records it as its start.
	 */
	int lineCount = 0;

	/**
	 * Next number for automatic line label keys, starting at 1 and shared by every copy of the
	 * state.
	 */
	int nextAutoLineLabelNum = 1;

	Map<Name, String> headerLabels = new HashMap<>();
}
