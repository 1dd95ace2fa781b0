/*
 * Dispatches on the runtime type of an instruction to the handler for groups, dives or measures.
 * getInstructionChildStates returns the child states for a parent instruction.
 * instructionBreadcrumbsMatch compares breadcrumb trails for an iterator instruction. Both methods
 * throw BugError for any other instruction type, naming it by its grammar name.
 */
package com.zallabex.springboard.compose.instruction;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.SpringboardComposer;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;

public class ComposeInstruction {

    static public ChildStates getInstructionChildStates(SpringboardComposer composer, ComposeState state, String instructionId, SpringboardGrammar.ParentInstruction parentInstruction) throws DiError {
        if (parentInstruction instanceof SpringboardGrammar.GroupInstruction) {
            return ComposeGroupInstruction.getChildStates(composer,state,instructionId,
                    (SpringboardGrammar.GroupInstruction)parentInstruction);
        } else if (parentInstruction instanceof SpringboardGrammar.DiveInstruction) {
            return ComposeDiveInstruction.getChildStates(composer,state,instructionId,
                    (SpringboardGrammar.DiveInstruction)parentInstruction);
        } else if (parentInstruction instanceof SpringboardGrammar.MeasuresInstruction) {
            return ComposeMeasuresInstruction.getChildStates(composer,state,instructionId,
                    (SpringboardGrammar.MeasuresInstruction)parentInstruction);
        } else {
            throw new BugError("instruction type "+parentInstruction.getSdl().getName());
        }
    }

    /**
     * A dive compares the complex line's breadcrumbs with the previous instruction's, while a
     * measures instruction compares them with the line's own. The handlers remove entries from the
     * lists they are given.
     */
    static public boolean instructionBreadcrumbsMatch(SpringboardGrammar.IteratorInstruction instruction,
                                                      List<String> complexLineBreadcrumbs, List<String> previousInstructionBreadcrumbs, List<String> lineBreadcrumbs)
    {
        if (instruction instanceof SpringboardGrammar.DiveInstruction) {
            return ComposeDiveInstruction.diveBreadcrumbsMatch((SpringboardGrammar.DiveInstruction)instruction,
                    complexLineBreadcrumbs,previousInstructionBreadcrumbs);
        } else if (instruction instanceof SpringboardGrammar.MeasuresInstruction) {
            return ComposeMeasuresInstruction.measuresBreadcrumbsMatch(complexLineBreadcrumbs,lineBreadcrumbs);
        } else {
            throw new BugError("iterator instruction type "+instruction.getSdl().getName());
        }
    }
}
