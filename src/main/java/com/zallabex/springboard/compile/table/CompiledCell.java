/*
 * Bundles a row line and a column line with a compile state and any override leaf instructions for
 * that cell.
 */
package com.zallabex.springboard.compile.table;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.CompiledLineInternal;

import java.util.List;

public record CompiledCell (
	CompiledLineInternal row,
	CompiledLineInternal column,
	CompileState state,
	List<SpringboardGrammar.LeafInstruction> overrideInstructions
) {
		
}
