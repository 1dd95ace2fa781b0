/*
 * Dispatches instruction compilation by concrete grammar type. getInstructionChildStates sends
 * group, dive and measures instructions to their handlers, which return the compile states their
 * children are compiled under. applyInstructionExceptionBreadcrumbs sends dive and measures
 * instructions to the handlers that consume breadcrumbs into the state. Any other type raises
 * BugError naming the type from its grammar definition, marking it as an internal error rather
 * than a user mistake.
 */
package com.zallabex.springboard.compile.instruction;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.SpringboardCompiler;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;

public final class CompileInstruction
{
    public static List<CompileState> getInstructionChildStates(SpringboardCompiler compiler_, CompileState compileState_, String path_, SpringboardGrammar.ParentInstruction instruction_) throws DiError
    {
        if (instruction_ instanceof SpringboardGrammar.GroupInstruction) {
            return CompileGroupInstruction.getChildStates(compiler_, compileState_, path_, (SpringboardGrammar.GroupInstruction) instruction_);
        } else if (instruction_ instanceof SpringboardGrammar.DiveInstruction) {
            return CompileDiveInstruction.getChildStates(compiler_, compileState_, path_, (SpringboardGrammar.DiveInstruction) instruction_);
        } else if (instruction_ instanceof SpringboardGrammar.MeasuresInstruction) {
            return CompileMeasuresInstruction.getChildStates(compiler_, compileState_, path_, (SpringboardGrammar.MeasuresInstruction) instruction_);
        }

        // Reached only for parent instruction types other than group, dive or measures.
        throw new BugError("instruction type " + instruction_.getSdl().getName());
    }
    
    public static void applyInstructionExceptionBreadcrumbs(CompileState compileState_, SpringboardGrammar.IteratorInstruction instruction_, List<String> breadcrumbs_)
    {
        // The handlers remove entries from the end of breadcrumbs_, so callers must pass a mutable
        // list whose last entries belong to this instruction.
        if (instruction_ instanceof SpringboardGrammar.DiveInstruction) {
            CompileDiveInstruction.applyExceptionBreadcrumbs(compileState_, (SpringboardGrammar.DiveInstruction) instruction_, breadcrumbs_);
        } else if (instruction_ instanceof SpringboardGrammar.MeasuresInstruction) {
            CompileMeasuresInstruction.applyExceptionBreadcrumbs(compileState_, (SpringboardGrammar.MeasuresInstruction) instruction_, breadcrumbs_);
        } else {
            throw new BugError("iterator instruction type " + instruction_.getSdl().getName());
        }
    }
}
