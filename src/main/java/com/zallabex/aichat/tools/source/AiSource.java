package com.zallabex.aichat.tools.source;

import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.List;

/**
 * One resolved AI-visible source: everything the tools need to query, describe, or enumerate
 * fields for a single source, whichever kind {@link AiSourceResolver} identified (diveassist
 * source or factory). Only {@link #resolveCplan()} involves the cplan grammar model; everything
 * else is plain Strings and {@link AiFieldEntry}.
 */
public interface AiSource {

    /// Builds the cplan to query this source with.
    /// @return a newly built cplan.
    DiveGrammar.InlineCplan resolveCplan() throws Exception;

    // Returns the given calendar name if non-null, otherwise this source's default calendar name.
    String resolveCalendarName(String originalCalendarName) throws Exception;

    // Null if the source has no description.
    String getDescription() throws Exception;

    // The source's dimensions and measures, in that order.
    List<AiFieldEntry> collectFields() throws Exception;

    // The path this source is referenced by.
    String referencePath() throws Exception;
}
