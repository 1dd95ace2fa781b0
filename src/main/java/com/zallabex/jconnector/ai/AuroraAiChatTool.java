/*
 * Base class for AI chat tools: a subclass supplies the tool specification and an execute method
 * that takes parsed JSON arguments, and executor() wraps it for the chat engine. The wrapper
 * parses the request arguments and runs execute. It turns any thrown error or empty result into an
 * error result whose text is "ERROR: " plus the message, so failures reach the model as text
 * instead of propagating. fetchToolData lets subclasses compute data either locally against the
 * compiled analysis or on a remote provider, depending on the source behind the session's current
 * report.
 */
package com.zallabex.jconnector.ai;

import com.zallabex.aichat.AiChatException;
import com.zallabex.aichat.conversation.AiChatClientTaskToolExecutor;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.tools.datafetch.AuroraAiChatToolDataFetch;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.DiError;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.invocation.InvocationContext;
import dev.langchain4j.service.tool.ToolExecutionResult;

import org.json.JSONObject;

public abstract class AuroraAiChatTool {
    protected JavaConnector _conn;
    protected UserSession _userSession;

    protected AuroraAiChatTool(JavaConnector conn, UserSession us) {
        _conn = conn;
        _userSession = us;
    }

    public abstract ToolSpecification specification();

    protected abstract String execute(ToolExecutionRequest req, JSONObject args,
        AiChatClientTaskToolExecutor.ClientTaskCallback cb) throws Exception;

    protected JSONObject fetchToolData(String dataFetch, JSONObject args) throws Exception {
        return fetchToolData(dataFetch, new JSONObject(), args);
    }

    protected JSONObject fetchToolData(String dataFetch, JSONObject config, JSONObject args) throws Exception {
        // The session, table file and report are reloaded on every call, so the data reflects the
        // session's state at the moment the tool runs.
        Session sess = Session.load(_userSession, _conn);
        AnalysisTableGrammar.AnalysisTableFile tf = sess.getTableFile(_userSession);
        Report rep = sess.getReport(_userSession);
        // A session with no report, or a report whose source has no provider id, is treated as a
        // local source.
        SourceId sourceId = rep != null ? rep.getSourceId() : null;

        String providerId = sourceId != null ? sourceId.getProviderId() : null;
        if (providerId == null) {
            // Local source
            var handler = AuroraAiChatToolDataFetch.create(dataFetch, config);
            return handler.computeData(_conn.getRequiredCompiledAnalysis(_userSession), tf, args);
        } else {
            // Remote source
            JSONObject dataReq = new JSONObject()
                .put("dataFetch", dataFetch)
                .put("args", args)
                .put("config", config);
            // The table file is sent as text, and only when the session has one; otherwise the
            // request carries no "table" key.
            if (tf != null)
                dataReq.put("table", tf.toString());
            JSONObject rsp = _conn.aiToolDataRpc(_userSession, providerId, dataReq);
            // The reply must carry either "error", which is rethrown as a DiError built from its
            // JSON, or "ok" with the data; a reply with neither makes getJSONObject throw.
            if (rsp.has("error"))
                throw DiError.fromJson(rsp.getJSONObject("error"));
            return rsp.getJSONObject("ok");
        }
    }

    public AiChatClientTaskToolExecutor executor() {
        return new AiChatClientTaskToolExecutor() {
            @Override
            public ToolExecutionResult execute(ToolExecutionRequest toolExecutionRequest,
                                               InvocationContext context) {
                // Only the client-task entry point below is supported; this plain entry point
                // always throws.
                throw new UnsupportedOperationException("unimplemented");
            }

            @Override
            public ToolExecutionResult executeWithClientTasks(ToolExecutionRequest req,
                AiChatClientTaskToolExecutor.ClientTaskCallback cb) throws AiChatException {
                try {
                    JSONObject args;
                    String argsStr = req.arguments();
                    // Missing or empty argument text becomes an empty JSON object, so subclasses
                    // can read optional keys without null checks.
                    if (argsStr == null || argsStr.isEmpty())
                        args = new JSONObject();
                    else
                        args = new JSONObject(argsStr);
                    String resultString = AuroraAiChatTool.this.execute(req, args, cb);
                    // An empty string is reported as a failure; a null result throws on isEmpty
                    // and is reported the same way through the catch below.
                    if (resultString.isEmpty())
                        throw new Exception("No results");
                    return ToolExecutionResult.builder()
                        .resultText(resultString)
                        .build();
                } catch (Throwable e) {
                    // Because the catch takes Throwable, runtime errors and argument parse
                    // failures are also logged with the tool name and returned to the model as an
                    // error result.
                    JavaConnector.LOGGER.error("Error in AI tool call \"" + req.name() + "\": " + e.getMessage(), e);
                    return ToolExecutionResult.builder()
                        .isError(true)
                        .resultText("ERROR: " + e.getMessage())
                        .build();
                }
            }
        };
    }
}
