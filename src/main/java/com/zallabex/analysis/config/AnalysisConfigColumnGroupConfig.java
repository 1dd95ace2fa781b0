/*
 * Abstract styleable config for a group of columns, which callers can query as a column set to
 * reach each member's own config.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;

public abstract class AnalysisConfigColumnGroupConfig extends AnalysisConfigStyleableItemConfig
implements AnalysisConfigColumnSet
{
    protected AnalysisConfigColumnGroupConfig(
        final AnalysisTableGrammar.AnalysisTableFile file,
        final String columnName,
        final SDLTag tag,
        final boolean forceKeep
    ) {
        super(file, columnName, tag, forceKeep);
    }

    /**
     * Redeclared abstract, so concrete group configs must map a member column name to its config.
     */
    @Override
    public abstract AnalysisConfigStyleableItemConfig getSubcolumnConfig(String columnName);
}
