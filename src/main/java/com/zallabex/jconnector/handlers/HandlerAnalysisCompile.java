/*
 * Compiles an analysis table sent by the client and returns the compiled data, optionally trimmed
 * against the compile data the session stored last time. A request carrying providerId is
 * forwarded to a data provider and nothing else is read. Otherwise compiler options come from the
 * body (window index, skin) plus fixed flags. Compile and query errors are logged but do not stop
 * the handler. When updateLastCompileData is true, the new JSON becomes the session's stored
 * compile data, which later calls can use as their baseline.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.analysis.compile.AnalysisCompilerOptions;
import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.jconnector.AuroraAnalysisTableUtil;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.data.runner.QueryError;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.util.Map;
import java.util.OptionalInt;

import org.json.JSONObject;

// Endpoint: /api/analysis-compile
public class HandlerAnalysisCompile {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try (DiTimer timerScope = new DiTimer()) { 
            JSONObject json = new JSONObject(context.body());
            // The whole body is handed over with a null third argument, and the handler returns at
            // once without compiling.
            if (json.has("providerId")) {
                connector.delegateDataProviderRequest(context, json, null);
                return;
            }
            // -1 means "not given" for both windowIndex and lastCompileDataHashCode; getBoolean
            // throws when updateLastCompileData is absent, so that field is required.
            int windowIndex = json.optInt("windowIndex", -1);
            int lastCompileDataHashCode = json.optInt("lastCompileDataHashCode", -1);
            boolean updateLastCompileData = json.getBoolean("updateLastCompileData");

            AnalysisCompilerOptions options = new AnalysisCompilerOptions();
            // Only a supplied index sets windowIndex; otherwise the options keep their default.
            if (windowIndex != -1) {
                options.windowIndex = OptionalInt.of(windowIndex);
            }
            options.defaultSkin = AuroraAnalysisTableUtil.getSkin(json.optString("skin"));
            options.cleanTable = true;
            options.hideDimensionCountExpandColumnIfNoDimensionCounts = true;
            var compiler = AuroraAnalysisTableUtil.getCompiler(session, json, options, AuroraAnalysisTableUtil.parseTableFile(json.getString("table")));
            CompiledAnalysis result = compiler.compile();
            // Each error is logged against the request context, and the loop goes on to build the
            // response.
            for (DiError e: result.compileErrors) {
                connector.logError(context, "Compile error", e);
            }
            for (QueryError e: result.queryErrors) {
                connector.logError(context, "Query error", e);
            }            
            JSONObject existingCompileData = null;
            // The stored data is kept as a baseline only if the client's hash code equals its
            // "hashCode" field: a client sending 1234 against a stored 1234 keeps it, while a
            // stored 999 or no stored data leaves the baseline null.
            if (lastCompileDataHashCode != -1) {
                existingCompileData = session.getLastCompileData();
                if (existingCompileData != null) {
                  if (lastCompileDataHashCode != existingCompileData.optInt("hashCode", -1)) {
                    existingCompileData = null;
                  }
                }
            }
            // The baseline was read before setLastCompileResults runs, so the comparison is
            // against the previous compile and not the one just produced.
            JSONObject json2 = result.toJson(false, true, false);            
            if (updateLastCompileData) {
                connector.setLastCompileResults(context, json2, result);
            }
            // omitMatchingFields takes the baseline, which may be null, and the new JSON, and only
            // its output is sent under compileData.
            context.json(Map.of("ok", Map.of("compileData", CompiledAnalysis.omitMatchingFields(existingCompileData, json2).toMap())));
            timerScope.stop("Compiled table");
            JavaConnector.LOGGER.debug(timerScope.report());
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
