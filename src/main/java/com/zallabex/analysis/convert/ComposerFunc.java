/*
 * Contract for building a composed file from a parsed file root and its compiled query results.
 */
package com.zallabex.analysis.convert;

import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardFileBase;
import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.util.DiError;

public interface ComposerFunc {
    ComposedFile apply(SpringboardFileBase fileRoot, CompiledQueryResults results) throws DiError;
}
