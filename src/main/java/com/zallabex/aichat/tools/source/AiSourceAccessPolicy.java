package com.zallabex.aichat.tools.source;

/**
 * Decides the AI data access level wanted for a source and an optional calendar override for it.
 */
public interface AiSourceAccessPolicy {

    /**
     * The level wanted for the source identified by sourceId.
     */
    AiDataAccess desiredAccessLevel( String sourceId );

    // Null when there is no override.
    String calendarOverride( String sourceId );

    // Grants full access to every source, with no calendar override.
    AiSourceAccessPolicy ALL_ACCESS = new AiSourceAccessPolicy()
    {
        // Returns ALL whatever sourceId is, since the ID is never read.
        public AiDataAccess desiredAccessLevel( String sourceId ) {
            return AiDataAccess.ALL;
        }

        public String calendarOverride( String sourceId ) {
            return null;
        }
    };
}
