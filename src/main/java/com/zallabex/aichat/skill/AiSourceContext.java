package com.zallabex.aichat.skill;

/**
 * Lightweight context about a data source that may be injected into a skill's phases.
 */
public record AiSourceContext(String sourceId, String datasetLabel, String schemaCatalog,
        String datasetNotes) {
}
