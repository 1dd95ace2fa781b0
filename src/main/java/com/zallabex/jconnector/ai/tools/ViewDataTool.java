/*
 * Exposes a read-only tool that returns table cells for the current report as markdown. The
 * specification describes an optional row spec, documented as defaulting to "1-50", and an
 * optional list of 1-based column numbers. execute does no parsing itself. It passes the arguments
 * unchanged as a 'table-data' request through the inherited fetchToolData and returns the 'result'
 * string from the reply.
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
 * Returns cell data from the current table view as a markdown table. Limits output to 50 rows.
 */
public class ViewDataTool extends AuroraAiChatTool {
  
  public static final String TOOL_NAME = "view_data";
  
  public ViewDataTool(JavaConnector conn, UserSession userSession) {
    super(conn, userSession);
  }
  
  @Override
  public ToolSpecification specification() {
    // The description is the model's only guide to these arguments; it notes that row numbers
    // count header and footer rows as the schema tool reports them, so they are not plain data-row
    // indices.
    return ToolSpecification.builder()
        .name(TOOL_NAME)
        .description("""
            Returns cell data from the current report as a markdown table.
            Call %s first to discover column numbers, column types, and total row counts.
            
            Result: a markdown table whose first column, "Row", is the 1-based row number; the
            other columns are the table's columns in the order returned. Lines after the table
            give the total number of rows, if known, and any note.
            
            The ui-only column is excluded from data output.
            """.formatted("view_schema"))
        .parameters(JsonObjectSchema.builder()
            .addStringProperty("rows", """
                Row spec: comma-separated row numbers and ranges, 1-based, e.g. "1-10,20,25-30".
                Defaults to "1-50". Limited to 50 rows total.
                Row numbering includes header and footer rows as reported by %s.
                """.formatted("view_schema"))
            .addProperty("columns", JsonArraySchema.builder()
                .description("""
                    Optional array of 1-based column numbers (the col field from %s).
                    If omitted, all data columns are returned.
                    """.formatted("view_schema"))
                .items(JsonIntegerSchema.builder().build())
                .build())
            .build())
        .build();
  }
  
  @Override
  protected String execute(ToolExecutionRequest req, JSONObject args, AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
    // The default range and 50-row cap in the description are not applied in this method, and
    // getString throws if the reply lacks a string 'result', so a malformed reply fails the call.
    return fetchToolData("table-data", args).getString("result");
  }
}
