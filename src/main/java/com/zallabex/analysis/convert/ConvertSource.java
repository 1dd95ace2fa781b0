/*
 * Maps a table source to a springboard source definition named "source", by file path or by source
 * name.
 */
package com.zallabex.analysis.convert;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.util.DiError;

class ConvertSource {

    /**
     * Exactly one of path and name must be set. Both set and neither set each raise a DiError.
     */
    static SpringboardGrammar.SourceDefinition sourceDefinition(AnalysisTableGrammar.TableSource source) throws DiError {
        if (source.getPath() != null && source.getName() != null) {
            throw new DiError("Source must specify only one of 'path' and 'name'");
        } else if (source.getPath() != null) {
            return new SpringboardGrammar.FileSource("source", new SpringboardGrammar.FilePath(source.getPath()));
        } else if (source.getName() != null) {
            return new SpringboardGrammar.NamedSource("source", new SpringboardGrammar.SourceName(source.getName()));
        }
        throw new DiError("Source must specify 'path' or 'name'");
    }
}
