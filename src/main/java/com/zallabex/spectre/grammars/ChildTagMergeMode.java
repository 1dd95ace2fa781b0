package com.zallabex.spectre.grammars;

/**
 * Per-child-name merge rule. A name absent from the mode map is treated as DEFAULT.
 */
public enum ChildTagMergeMode {
    REPLACE,		// Replace tags
	APPEND,			// Append tags - Allow children to accumulate
    MERGE_BY_VALUE, // Merge by value - Matches tag name AND value
	DEFAULT;		// Default mode - Merge tags with the same name
}
