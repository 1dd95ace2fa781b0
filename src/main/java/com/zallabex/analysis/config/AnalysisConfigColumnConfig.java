/*
 * Abstract base for column configurations. It adds nothing to the styleable item config and passes
 * the table file, name, SDL tag and keep flag straight through.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;

public abstract class AnalysisConfigColumnConfig extends AnalysisConfigStyleableItemConfig {
    protected AnalysisConfigColumnConfig(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final String name,
        final SDLTag tag,
        boolean forceKeep
    ) {
        super(table, name, tag, forceKeep);
    }
}
