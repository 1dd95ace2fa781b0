/*
 * Group instructions add no state of their own: the child list holds the incoming compile state
 * itself rather than a copy, so children share it.
 */
package com.zallabex.springboard.compile.instruction;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.SpringboardCompiler;
import com.zallabex.springboard.util.DiError;

import java.util.List;

final class CompileGroupInstruction
{
    static List<CompileState> getChildStates(SpringboardCompiler compiler_, CompileState compileState_, String path_, SpringboardGrammar.GroupInstruction instruction_) throws DiError
    {
        return List.of(compileState_);
    }
}
