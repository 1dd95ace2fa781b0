/*
 * A group adds no iteration. Its only child is the parent state object itself, not a copy, so the
 * group's children compose against the same state as the group.
 */
package com.zallabex.springboard.compose.instruction;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.SpringboardComposer;
import com.zallabex.springboard.util.DiError;

final class ComposeGroupInstruction {
    static ChildStates getChildStates(SpringboardComposer composer, ComposeState state, String instructionId, SpringboardGrammar.GroupInstruction instruction) throws DiError {
        return ChildStates.singleChildState(state);
    }
}
