/*
 * Searches the current report's table for rows containing some text and returns them as markdown.
 * The specification requires a query and accepts optional 1-based column numbers. Its description
 * points the model to the schema, scroll and dive tools for follow-up actions. execute passes the
 * arguments unchanged as a 'find-rows' request through fetchToolData and returns the reply's
 * 'result' string.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonArraySchema;
import dev.langchain4j.model.chat.request.json.JsonIntegerSchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;

import org.json.JSONObject;

/**
 * Finds rows in the current table matching a text query.
 */
public class ViewFindRowsTool extends AuroraAiChatTool {
  
  public static final String TOOL_NAME = "view_find_rows";
  
  public ViewFindRowsTool(JavaConnector conn, UserSession userSession) {
    super(conn, userSession);
  }
  
  @Override
  public ToolSpecification specification() {
    // The data and dive tool names come from their constants and follow renames, but "view_schema"
    // and "view_scroll_to_row" are literals that must be edited by hand if those tools are
    // renamed.
    return ToolSpecification.builder()
        .name(TOOL_NAME)
        .description("""
            Searches the current report's table for rows containing the given text and returns matching rows.
            Uses case-insensitive substring matching across all data columns.
            Returns rows in the same compact format as %s.
            Call %s first if you need column numbers or a description of the table structure.

            Call %s when the user should see the row highlighted in the table \u2014
            e.g. "show me", "find", "where is". Skip it when the result feeds directly into
            another action (e.g. %s) or when only the data values matter.

            Result: a markdown table whose first column, "Row", is the 1-based row number; the
            other columns are the table's columns in the order returned. A line after the table
            gives the number of matching rows found (before any truncation).
            """.formatted(ViewDataTool.TOOL_NAME, "view_schema", "view_scroll_to_row", ViewDiveOnRowTool.TOOL_NAME))
        .parameters(JsonObjectSchema.builder()
            .addStringProperty("query", "Text to search for (case-insensitive substring match).")
            .addProperty("columns", JsonArraySchema.builder()
                .description("""
                    Optional array of 1-based column numbers (the col field from %s).
                    If omitted, all data columns are returned.
                    """.formatted("view_schema"))
                .items(JsonIntegerSchema.builder().build())
                .build())
            .required("query")
            .build())
        .build();
  }
  
  @Override
  protected String execute(ToolExecutionRequest req, JSONObject args, AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
    // The query is not validated here, so an empty string is sent as it is, and getString fails
    // the call if the reply lacks a string 'result'.
    return fetchToolData("find-rows", args).getString("result");
  }
}
