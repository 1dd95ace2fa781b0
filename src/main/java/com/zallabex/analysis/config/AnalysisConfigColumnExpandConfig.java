/*
 * Abstract styleable config for a column that expands into subcolumns, which callers can also
 * query as a column set.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;

public abstract class AnalysisConfigColumnExpandConfig extends AnalysisConfigStyleableItemConfig
implements AnalysisConfigColumnSet
{
    protected AnalysisConfigColumnExpandConfig(
        final AnalysisTableGrammar.AnalysisTableFile file,
        final String name,
        final SDLTag tag,
        final boolean forceKeep
    ) {
        super(file, name, tag, forceKeep);
    }

    /**
     * Redeclared abstract so that every concrete expand config must map a subcolumn name to its
     * styleable config.
     */
    @Override
    public abstract AnalysisConfigStyleableItemConfig getSubcolumnConfig(String columnName);
}
