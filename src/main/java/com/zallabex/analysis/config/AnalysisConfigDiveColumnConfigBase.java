/*
 * Shared base for dive column configs. Its overloads default the SDL tag to null and the keep flag
 * to false before passing everything to the column config base, while the concrete dive column
 * class uses the four-argument form with its own computed flag.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;

public abstract class AnalysisConfigDiveColumnConfigBase extends AnalysisConfigColumnConfig {
    public AnalysisConfigDiveColumnConfigBase(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final String name
    ) {
        this(table, name, null);
    }

    public AnalysisConfigDiveColumnConfigBase(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final String name,
        final SDLTag tag
    ) {
        // Without an explicit flag, entries are not force-kept.
        this(table, name, tag, false);
    }

    public AnalysisConfigDiveColumnConfigBase(
        final AnalysisTableGrammar.AnalysisTableFile table,
        final String name,
        final SDLTag tag,
        boolean forceKeep
    ) {
        super(table, name, tag, forceKeep);
    }
}
