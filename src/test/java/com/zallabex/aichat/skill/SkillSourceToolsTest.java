/*
 * Checks the source tools that a skill gets for a forced source and the error a source tool gives
 * without one. With a source forced, each tool's specification is named after its map key and has
 * no id parameter. Without a source, id is required, and a call without it returns an error
 * result.
 */
package com.zallabex.aichat.skill;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.aichat.tools.SourceInfoTool;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.service.tool.ToolExecutionResult;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SkillSourceToolsTest {

    @Test
    void sourceToolsGiveTheirSpecificationsForAForcedSource() {
        // Only the source path argument is given; the first three are null.
        Map<String, SkillJobSubmission.ToolEntry> tools =
                SkillSourceTools.toolEntries(null, null, null, "project://p/sales.csv");
        assertEquals(Set.of("source_field_description", "source_query", "source_profile", "source_find_values"),
                tools.keySet());
        for (var e : tools.entrySet()) {
            // Each map key must equal the name in its tool's specification.
            assertEquals(e.getKey(), e.getValue().specification().name());
            JsonObjectSchema params = e.getValue().specification().parameters();
            // the source is forced, so no tool asks the model for its id
            assertFalse(params.properties().containsKey("id"), e.getKey());
        }
        JsonObjectSchema query = tools.get("source_query").specification().parameters();
        // The query tool takes its queries under a "queries" parameter.
        assertTrue(query.properties().containsKey("queries"));
    }

    @Test
    void toolWithoutSourceRequiresIdAndReportsItMissing() {
        // Constructed with no source, the tool has to ask the model for an id.
        SourceInfoTool tool = new SourceInfoTool(null, null, null);
        assertTrue(tool.specification().parameters().required().contains("id"));
        // The empty JSON object leaves out the required id.
        ToolExecutionResult result = tool.execute(
                ToolExecutionRequest.builder().name("source_info").arguments("{}").build(), null);
        assertTrue(result.isError());
        // The missing parameter comes back as an error result with this text rather than as a
        // thrown exception.
        assertEquals("ERROR: Missing or invalid parameter id - expected string", result.resultText());
    }
}
