/*
 * Pairs a composed line with the leaf instruction and ComposeState it came from; release returns a
 * plain ComposedLine keeping only the ID, dimension values, iterator IDs and index.
 */
package com.zallabex.springboard.compose;

import com.zallabex.spectre.grammars.SpringboardGrammar;

public class ComposedLineInternal extends ComposedLine {
    public final SpringboardGrammar.LeafInstruction instruction;
    public final ComposeState state;

    public ComposedLineInternal (String instructionId, SpringboardGrammar.LeafInstruction instruction, ComposeState state, int lineIndex) {
        // Stores the state's own list instances, not copies.
        super(instructionId, state.getDimensionValues(), state.getIteratorIds(), lineIndex);
        this.instruction = instruction;
        this.state = state;
    }

    public ComposedLine release () {
        return new ComposedLine(this);
    }
}
