/*
 * Lets the model move back up the dive path to an earlier level, where position 0 is the root with
 * no dives active. execute checks only that the position is non-negative, then sends a 'dive-back'
 * client task with that position and reports the move. The current depth is not consulted here.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChatTool;
import com.zallabex.jconnector.util.SafeDiError;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonIntegerSchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;

import org.json.JSONObject;

/**
 * Navigates back to a previous level in the dive path, including the root (no dive).
 */
public class ViewDiveBackTool extends AuroraAiChatTool {
  
  public static final String TOOL_NAME = "view_dive_back";
  
  public ViewDiveBackTool(JavaConnector conn, UserSession userSession) {
    super(conn, userSession);
  }
  
  @Override
  public ToolSpecification specification() {
    return ToolSpecification.builder()
        .name(TOOL_NAME)
        .description("""
            Navigates back to a previous level in the dive path. Position 0 returns to
            the root (fully un-dived) view. Call %1$s() first to see the
            current dive depth and what each position represents (look for "divePath"
            in the response). Call %1$s() after navigating back to see the
            updated view.
            """.formatted("view_schema"))
        .parameters(JsonObjectSchema.builder()
            .addProperty("position", JsonIntegerSchema.builder()
                .description("0-based target level. Position 0 = root (no dives active). Valid range: 0 to (current depth \u2212 1).")
                .build())
            .required("position")
            .build())
        .build();
  }
  
  @Override
  protected String execute(ToolExecutionRequest request, JSONObject arguments, AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
    // getInt throws when 'position' is missing or not numeric, so such a call fails before any
    // client task is sent.
    int position = arguments.getInt("position");
    
    // Only the lower bound is checked here; the range of 0 to depth minus one appears only in the
    // description given to the model.
    if (position < 0) {
      throw new SafeDiError("position must be >= 0");
    }
    
    // The reply text is built from the requested position, not from anything the client task
    // returns.
    callback.execute(request, "dive-back", new JSONObject().put("position", position));
    
    return "Navigated back to position " + position + ".";
  }
}
