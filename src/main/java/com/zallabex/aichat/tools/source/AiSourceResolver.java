package com.zallabex.aichat.tools.source;

/**
 * Resolves a source identifier, given as a project URL such as
 * {@code project://project_name/path/to/source}, to an {@link AiSource}.
 */
public interface AiSourceResolver {

    /**
     * The sourceId is expected in the project URL form described above.
     */
    AiSource resolve( String sourceId ) throws Exception;

    // Default description of the source ID, shown to the AI.
    String DEFAULT_ID_DESCRIPTION = "The source ID for the data source, as a project URL. For example project://project_name/path/to/source.";

    /**
     * Implementations may override this to describe a different ID form to the AI.
     */
    default String idDescription() {
        return DEFAULT_ID_DESCRIPTION;
    }

}
