/*
 * Applies report fields from the request to a parsed table file and returns that table's SDL as
 * JSON. It loads the session state and finds the open report. It then writes the fields through
 * TableFileUtil using the report's source, and saves the session. Any failure, including having no
 * open report, is logged and returned as a BugError.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.AuroraAnalysisTableUtil;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.report.ReportFields;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.source.TableFileUtil;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// Endpoint: /api/apply-report-fields
// Body: { reportFields: object, table: string }
// Action: Applies the report fields to the analysis table and returns that table with the applied fields
// Returns:
//  {
//    tableFile: AnalysisTableFile
//   }
public class HandlerApplyReportFields {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try (DiTimer timerScope = new DiTimer()) { 
            JSONObject requestJson = new JSONObject(context.body());
            // getJSONObject throws when reportFields is absent or not an object, which ends in the
            // catch block.
            JSONObject reportFields = requestJson.getJSONObject("reportFields");
            AnalysisTableGrammar.AnalysisTableFile tableFile = AuroraAnalysisTableUtil.parseTableFile(requestJson.getString("table"));
            if (reportFields != null) {
                ReportFields fields = ReportFields.fromJson(reportFields);
                Session analysisSession = Session.load(session, connector);
                Report report = analysisSession.getReport(session);
                // With no open report there is no source to apply the fields against, so the
                // request fails with a SafeBugError.
                if (report==null) {
                    throw new SafeBugError("no report is open");
                }
                // The source is looked up by the report's source id, and the response below
                // serialises this same tableFile object.
                TableFileUtil.setReportFields(session.getSourceRoot().getSourceById(session, report.getSourceId()), 
                                              report, fields, tableFile);
                // The session is saved only after the fields have been applied.
                analysisSession.save(session);
            }
            // The table's SDL is what goes back to the client under tableFile.
            context.json(Map.of("ok", Map.of("tableFile", tableFile.getSdl().toJson().toMap())));

            timerScope.stop("Applied report fields");
            JavaConnector.LOGGER.debug(timerScope.report());
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
