/*
 * Renders an analysis table to an xlsx spreadsheet written straight to the response stream. A
 * request carrying providerId is delegated with an extra true flag. Otherwise the window index and
 * the default skin set the compiler options that getClient uses to build the table client. There
 * is no try/catch, so any exception leaves process to its caller instead of becoming a JSON error.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.analysis.compile.AnalysisCompilerOptions;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.analysis.render.RenderXLSOptions;
import com.zallabex.jconnector.AuroraAnalysisTableUtil;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;

import io.javalin.http.Context;

import java.util.OptionalInt;

import org.json.JSONObject;

// Endpoint: /api/analysis-render-xlsx
// Body:
// {
//   "windowIndex": Optional[int]
//   ... table options read by AuroraAnalysisTableUtil.getClient
// }
// Result: xlsx data
public class HandlerAnalysisRenderXlsx {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        JSONObject request = new JSONObject(context.body());

        if (request.has("providerId")) {
            connector.delegateDataProviderRequest(context, request, null, true);
            return;
        }

        // -1 stands for "not given", and only a supplied index is put into the options.
        int windowIndex = request.optInt("windowIndex", -1);
        AnalysisCompilerOptions compilerOptions = new AnalysisCompilerOptions();
        if (windowIndex != -1) {
            compilerOptions.windowIndex = OptionalInt.of(windowIndex);
        }
        // The skin is requested with null, so a skin field in the body does not affect it here.
        compilerOptions.defaultSkin = AuroraAnalysisTableUtil.getSkin(null);       
    
        AnalysisClientTable client = AuroraAnalysisTableUtil.getClient(session, request, compilerOptions);
    
        RenderXLSOptions renderXLSOptions = new RenderXLSOptions();
    
        // The content type is set before anything is written to the output stream.
        context.contentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        AuroraAnalysisTableUtil.renderXlsToStream(client, renderXLSOptions, context.outputStream());
    }
}
