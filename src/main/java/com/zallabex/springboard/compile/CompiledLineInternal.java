/*
 * Holds one leaf instruction, its id, and the compile state in effect for it, so that later steps
 * can read that context.
 */
package com.zallabex.springboard.compile;

import com.zallabex.spectre.grammars.SpringboardGrammar;

public class CompiledLineInternal {
    public final String instructionId;
    public final SpringboardGrammar.LeafInstruction instruction;
    public final CompileState state;

    protected CompiledLineInternal(String instructionId, SpringboardGrammar.LeafInstruction instruction, CompileState state) {
        this.instructionId = instructionId;
        this.instruction = instruction;
        this.state = state;
    }
}
