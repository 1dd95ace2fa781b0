/*
 * Removes a filter from the report's filter bar. execute refuses blank names and looks up the
 * filter's state. It sends a 'remove-filter' client task only when the filter is currently in the
 * bar, and otherwise returns a message saying the filter is not there.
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
 * Removes a filter from the current report's filter bar.
 */
public class ViewRemoveFilterTool extends AuroraAiChatTool {
  
  public static final String TOOL_NAME = "view_remove_filter";
  
  public ViewRemoveFilterTool(JavaConnector conn, UserSession userSession) {
    super(conn, userSession);
  }
  
  @Override
  public ToolSpecification specification() {
    return ToolSpecification.builder()
        .name(TOOL_NAME)
        .description("Removes a filter from the filter bar. The filter's current selection is discarded.")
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
    
    // Blank names stop here, before the state lookup is made.
    if (filter.isBlank()) {
      throw new SafeDiError("filter must not be empty");
    }

    // Only the 'selected' flag is read, and the 'available' check used by the add tool is not
    // repeated here; getBoolean throws if the reply lacks the flag.
    if (!fetchToolData("filter-state", args).getBoolean("selected")) {
      return "Filter '" + filter + "' is not in the filter bar";
    }
    
    // The success message is returned without using any value from the client task.
    callback.execute(req, "remove-filter", new JSONObject().put("filter", filter));
    
    return "Filter '" + filter + "' removed from filter bar";
  }
}
