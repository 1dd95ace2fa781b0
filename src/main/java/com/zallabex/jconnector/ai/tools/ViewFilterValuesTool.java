/*
 * Returns a filter's values and their selection state, for a filter already in the filter bar. The
 * specification advertises a required filter ID and an optional search text, limit and
 * selected_only flag. The default and maximum limit text is built from the two constants. execute
 * forwards the arguments untouched as a 'filter-values' request through fetchToolData and returns
 * the reply's 'result' string.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonBooleanSchema;
import dev.langchain4j.model.chat.request.json.JsonIntegerSchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import org.json.JSONObject;

/**
 * Returns available values for a filter currently in the filter bar, with selection state.
 */
public class ViewFilterValuesTool extends AuroraAiChatTool {
  
  public static final String TOOL_NAME = "view_filter_values";
  
  /**
   * These constants are used only to build the limit description, so changing them changes what
   * the model is told, not any limit applied in this class.
   */
  private static final int DEFAULT_LIMIT = 50;
  private static final int MAX_LIMIT = 100;
  
  public ViewFilterValuesTool(JavaConnector conn, UserSession userSession) {
    super(conn, userSession);
  }
  
  @Override
  public ToolSpecification specification() {
    // The description names the add-filter tool through its constant, because values are offered
    // only for filters already in the bar.
    return ToolSpecification.builder()
        .name(TOOL_NAME)
        .description("""
            Returns available values for a filter currently in the filter bar, with selection state.
            The filter must already be in the filter bar (use %s first if needed).
            Use search to find specific values by name. Use selected_only to see only what is currently selected.
            matchCount in the response is the total count matching the search/selected_only criteria before the limit is applied.
            """.formatted(ViewAddFilterTool.TOOL_NAME))
        .parameters(JsonObjectSchema.builder()
            .addProperty("filter", JsonStringSchema.builder()
                .description("Filter ID. Use the 'id' field from view_schema()'s available filters, or 'name' if no 'id' is present.")
                .build())
            .addProperty("search", JsonStringSchema.builder()
                .description("Case-insensitive substring to match against filter values.")
                .build())
            .addProperty("limit", JsonIntegerSchema.builder()
                .description("Maximum number of values to return. Default " + DEFAULT_LIMIT + ". Maximum is " + MAX_LIMIT + ".")
                .build())
            .addProperty("selected_only", JsonBooleanSchema.builder()
                .description("If true, return only currently selected values.")
                .build())
            .required("filter")
            .build())
        .build();
  }
  
  @Override
  protected String execute(ToolExecutionRequest req, JSONObject args, AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
    // No argument is checked here: a missing filter or an out-of-range limit reaches the fetch
    // request as given, and getString throws if the reply lacks a string 'result'.
    return fetchToolData("filter-values", args).getString("result");
  }
}
