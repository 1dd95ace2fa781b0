/*
 * Runs an AI chat tool on a remote provider. Each call packages the tool name, the provider-side
 * source id and the parsed arguments, sends them through the connector's sourceToolRpc, and maps
 * the reply to a tool result. Every failure, whether an error reply or an exception, becomes an
 * error result with "ERROR: " text instead of being thrown, and none is logged here.
 */
package com.zallabex.jconnector.ai.source;

import com.zallabex.aichat.AiChatToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.source.SourceId;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.invocation.InvocationContext;
import dev.langchain4j.service.tool.ToolExecutionResult;

import org.json.JSONObject;

public class RemoteSourceToolExecutor implements AiChatToolExecutor {
    private final JavaConnector _conn;
    private final UserSession _session;
    private final String _providerId;
    private final String _toolName;
    private final SourceId _providerSourceId;

    public RemoteSourceToolExecutor(JavaConnector conn, UserSession us, String providerId, String toolName, SourceId providerSourceId) {
        _conn = conn;
        _session = us;
        _providerId = providerId;
        _toolName = toolName;
        _providerSourceId = providerSourceId;
    }

    @Override
    public ToolExecutionResult execute(ToolExecutionRequest req, InvocationContext ctx) {
        try {
            JSONObject args;
            String argsStr = req.arguments();
            // Missing or empty argument text is sent as an empty JSON object.
            if (argsStr == null || argsStr.isEmpty())
                args = new JSONObject();
            else
                args = new JSONObject(argsStr);

            JSONObject toolCall = new JSONObject()
                .put("tool", _toolName)
                .put("sourceId", _providerSourceId.toJson())
                .put("args", args);
            JSONObject rsp = _conn.sourceToolRpc(_session, _providerId, toolCall);
            if (rsp.has("error")) {
                JSONObject err = rsp.getJSONObject("error");
                // The error's "message" is used when present; otherwise the whole error object is
                // used as JSON text.
                String msg = err.optString("message", err.toString());
                return ToolExecutionResult.builder()
                    .isError(true)
                    .resultText("ERROR: " + msg)
                    .build();
            }
            // "ok" must hold a "result" string, or getString throws and the catch reports it;
            // "isError" defaults to false, which lets the provider flag a tool-level failure while
            // still sending text.
            JSONObject ok = rsp.getJSONObject("ok");
            return ToolExecutionResult.builder()
                .isError(ok.optBoolean("isError", false))
                .resultText(ok.getString("result"))
                .build();
        } catch (Throwable e) {
            // A reply with neither "error" nor "ok" also lands here, as does any parse failure of
            // the argument text.
            return ToolExecutionResult.builder()
                .isError(true)
                .resultText("ERROR: " + e.getMessage())
                .build();
        }
    }
}
