/*
 * Runs a named data fetch against the session's compiled analysis and returns what it computes
 * under "ok". The request body supplies the fetch name, its config, its arguments and optionally a
 * table source, which is parsed into a table file. A DiError is returned as an "error" payload
 * without being logged as an internal error. Any other throwable is logged as internal and wrapped
 * in a BugError. The timer report is logged at debug level only when the fetch succeeds.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.jconnector.AuroraAnalysisTableUtil;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.tools.datafetch.AuroraAiChatToolDataFetch;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// Endpoint: /api/ai-tool-data
// Body: { dataFetch: string, table: string, args: {}, config: {} }
// Action: Delegates compute to an AuroraAiChatToolDataFetch
// Returns: the computed data
public class HandlerAiToolData {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try (DiTimer timerScope = new DiTimer()) { 
            JSONObject body = new JSONObject(context.body());
            // getString throws when dataFetch is absent, so a request without a name ends in the
            // Throwable branch and is reported as a bug, not as a DiError.
            String dataFetchName = body.getString("dataFetch");
            JSONObject args = body.optJSONObject("args");
            // Absent or non-object args and config default to empty objects, so create and
            // computeData always receive a non-null JSONObject.
            if (args == null) {
                args = new JSONObject();
            }
            JSONObject dataFetchConfig = body.optJSONObject("config");
            if (dataFetchConfig == null) {
                dataFetchConfig = new JSONObject();
            }
            String tableSource = body.optString("table");
            AnalysisTableGrammar.AnalysisTableFile currentTableFile = tableSource != null
                                                ? AuroraAnalysisTableUtil.parseTableFile(tableSource)
                                                : null;
            CompiledAnalysis compiledAnalysis = connector.getRequiredCompiledAnalysis(context);
            // The compiled analysis is obtained before the fetch is created, so a failure there
            // stops the request before any data fetch object exists.
            AuroraAiChatToolDataFetch dataFetch = AuroraAiChatToolDataFetch.create(dataFetchName, dataFetchConfig);
            var data = dataFetch.computeData(compiledAnalysis, currentTableFile, args);
            context.json(Map.of("ok", data.toMap()));
            // The timer stops only after the response has been written, so the logged time
            // includes turning the result into a map.
            timerScope.stop("AI tool data: " + dataFetchName);
            JavaConnector.LOGGER.debug(timerScope.report());
        } catch (DiError e) {
            context.json(Map.of("error", e.toJson(false).toMap()));
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
