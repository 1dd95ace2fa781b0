/*
 * Holds the compile and compileOverride steps for scale cells. Both bodies are empty, so a scale
 * cell registers no queries and records no ids here.
 */
package com.zallabex.springboard.compile.table.display;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.table.TableCompiledLineInternal;
import com.zallabex.springboard.compile.table.TableCompiler;
import com.zallabex.springboard.util.DiError;

final class CompileScaleCellDisplay
{
  /**
   * Takes the same arguments as the other cell compilers but does nothing.
   */
  static void compile(TableCompiler compiler, CompileState state,
    TableCompiledLineInternal row, TableCompiledLineInternal column,
    SpringboardGrammar.ScaleCellDisplay display)
    throws DiError
  {
  }

  static void compileOverride(TableCompiler compiler, CompileState state,
    String instructionId, SpringboardGrammar.ScaleCellDisplay display)
    throws DiError
  {
  }
}
