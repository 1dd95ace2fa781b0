/*
 * Handles blank cell displays for normal cells and for override instructions. Both entry points
 * accept the same arguments as the other display compilers, so the dispatcher can call them all
 * the same way. Neither one registers a query or changes the compiler or the state, because a
 * blank cell shows no data.
 */
package com.zallabex.springboard.compile.table.display;

import com.zallabex.spectre.grammars.SpringboardGrammar.*;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.table.TableCompiledLineInternal;
import com.zallabex.springboard.compile.table.TableCompiler;
import com.zallabex.springboard.util.DiError;

final class CompileBlankCellDisplay {

    /** Compile a blank cell display; it needs no queries. */
    static void compile(final TableCompiler compiler, final CompileState state,
                        final TableCompiledLineInternal line, final TableCompiledLineInternal otherLine,
                        final BlankCellDisplay blankCellDisplay)
                            throws DiError {}

    /** Compile an override blank cell display; it needs no queries. */
    static void compileOverride(final TableCompiler compiler, final CompileState state,
                                final String instructionId, final BlankCellDisplay blankCellDisplay)
                                    throws DiError {}
}
