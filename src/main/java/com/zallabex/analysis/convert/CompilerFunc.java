/*
 * Contract for turning a parsed file root into compiled output plus query results.
 */
package com.zallabex.analysis.convert;

import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardFileBase;
import com.zallabex.springboard.util.DiError;

public interface CompilerFunc {
    CompiledQueryResults compileAndRun(SpringboardFileBase fileRoot) throws DiError;
}
