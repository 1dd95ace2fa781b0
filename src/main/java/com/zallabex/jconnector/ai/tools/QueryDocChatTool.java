/*
 * Answers product questions by forwarding the model's question to a remote documentation chat
 * service and collecting its streamed reply. specification advertises one required string
 * argument. execute builds a request body from the session's machine ID, the connector's install
 * ID and the question, and adds the account ID and access token when account info exists. It then
 * reads the response as server-sent event lines. Only 'message' events add text, and the returned
 * string is the answer accumulated for the last message ID seen.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.ai.AuroraAiChatTool;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Tool that queries the Navo documentation chatbot for responses to questions about Navo.
 */
public class QueryDocChatTool extends AuroraAiChatTool {
  
  public static final String TOOL_NAME = "query_documentation";
  
  public QueryDocChatTool(JavaConnector conn, UserSession userSession) {
    super(conn, userSession);
  }
  
  @Override
  public ToolSpecification specification() {
    return ToolSpecification.builder()
        .name(TOOL_NAME)
        .description("""
            Query the Navo documentation chatbot for questions about Navo features, how-to guides,
            and product capabilities. Use this whenever the user asks how Navo works or what
            features are available.
            """)
        .parameters(JsonObjectSchema.builder()
            .addProperty("question", JsonStringSchema.builder()
                .description("The question to ask the documentation chatbot")
                .build())
            .required("question")
            .build())
        .build();
  }
  
  @Override
  protected String execute(ToolExecutionRequest req, JSONObject args,
      AiChatClientTaskToolExecutor.ClientTaskCallback callback) throws Exception {
    // getString throws when 'question' is absent, so the call fails before any network request is
    // made.
    String question = args.getString("question");
    
    JSONObject accountInfo = _userSession.getAccountRoot().getAccountInfo();
    String accessToken = _userSession.getAccountRoot().getAccessToken();
    
    JSONObject body = new JSONObject()
        .put("machineId", _userSession.getMachineId())
        .put("installId", _conn.getInstallId())
        .put("message", question);
    
    // Account fields are sent only when account info is present; otherwise the body carries just
    // the machine, install and message fields.
    if (accountInfo != null) {
      body.put("accountId", accountInfo.getString("id"));
      body.put("accessToken", accessToken);
    }
    
    // A null stream is the only failure signal checked here, and it is turned into an exception so
    // the tool call fails instead of returning empty text.
    InputStream mstream = ServiceRpc.chatReq(_userSession, _conn, "post-message", body);
    if (mstream == null) {
      throw new Exception("Documentation service unavailable");
    }
    
    StringBuilder responseBuilder = new StringBuilder();
    String previousMessageId = null;
    
    try (BufferedReader reader = new BufferedReader(
        new InputStreamReader(mstream, StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        // Only SSE data lines are parsed, so blank separators and other lines are ignored; the
        // six-character "data: " prefix is stripped before JSON parsing.
        if (line.startsWith("data: ")) {
          try {
            JSONObject eventData = new JSONObject(line.substring(6));
            if ("message".equals(eventData.optString("event"))) {
              String messageId = eventData.optString("message_id");
              // A change of message ID drops the text gathered so far, so only the final message
              // survives; optString gives "" for a missing ID. Example: events (A,"Hel"),
              // (A,"lo"), (B,"Hi") end with "Hi".
              if (previousMessageId != null && !previousMessageId.equals(messageId)) {
                responseBuilder.setLength(0);
              }
              previousMessageId = messageId;
              responseBuilder.append(eventData.optString("answer"));
            }
          } catch (Exception ex) {
            // Skip malformed events
          }
        }
      }
    }
    
    // An empty builder covers both a stream with no message events and one whose answers were all
    // empty strings.
    if (responseBuilder.isEmpty()) {
      throw new Exception("Sorry, the documentation service is unavailable");
    }
    
    return responseBuilder.toString();
  }
}
