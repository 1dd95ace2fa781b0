/*
 * Lets the model add a named filter to the report's filter bar. execute rejects blank names, asks
 * for the filter's state, and rejects names the source does not offer. It returns early when the
 * filter is already shown. Only when all of these checks pass does it send an 'add-filter' client
 * task carrying the filter ID.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;
import com.zallabex.jconnector.util.SafeDiError;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import org.json.JSONObject;

/**
 * Adds a filter to the current report's filter bar.
 */
public class ViewAddFilterTool extends AuroraAiChatTool {
  
  public static final String TOOL_NAME = "view_add_filter";
  
  public ViewAddFilterTool(JavaConnector conn, UserSession userSession) {
    super(conn, userSession);
  }
  
  @Override
  public ToolSpecification specification() {
    return ToolSpecification.builder()
        .name(TOOL_NAME)
        .description("""
            Adds a filter to the filter bar. The filter initially shows all values (no filtering effect)
            but is visible for adjustment. Use %s to see the report's available filters
            (their inFilterBar flag tells you which are already in the filter bar).
            """.formatted("view_schema"))
        .parameters(JsonObjectSchema.builder()
            .addProperty("filter", JsonStringSchema.builder()
                .description("Filter ID. Use the 'id' field from view_schema()'s available filters, or 'name' if no 'id' is present.")
                .build())
            .required("filter")
            .build())
        .build();
  }
  
  @Override
  protected String execute(ToolExecutionRequest req, JSONObject args, AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
    String filter = args.getString("filter");
    
    // Blank names are refused before any remote state lookup is made.
    if (filter.isBlank()) {
      throw new SafeDiError("filter must not be empty");
    }

    // The whole argument object is forwarded, so the state lookup sees the same 'filter' value
    // that is later sent to the client.
    JSONObject state = fetchToolData("filter-state", args);
    if (!state.getBoolean("available")) {
      throw new SafeDiError("'" + filter + "' is not a valid filter/quickview name for this source. Use view_schema to see the valid names.");
    }
    // An already-present filter returns success text rather than an error, so repeating the call
    // leaves the bar unchanged.
    if (state.getBoolean("selected")) {
      return "Filter '" + filter + "' is already in the filter bar";
    }
    
    // The client task is sent only after every check passes; no value from it is used in the
    // returned message.
    callback.execute(req, "add-filter", new JSONObject().put("filter", filter));
    
    return "Filter '" + filter + "' added to filter bar";
  }
}
