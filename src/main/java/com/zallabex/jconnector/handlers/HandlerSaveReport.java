package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Save a report with a given name.
 * 
 * Request:
 * ```json
 * {
 *   "name": "%save-name%",
 *   "description": "%save-description%",
 *   "confirmReplace": false,  // doesn't generate a new ID, just replaces the name
 *   "generateNewId": true     // on false the id isn't generated if not shared and report is saved previously
 * }
 * ```
 * 
 * Response:
 * ```json
 * {
 *   "ok": {
 *     "sessionInfo": { ... }
 *   }
 * }
 * ```
 * or
 * ```json
 * { "ok": { "problem": { "type": "name-in-use", "report": { ... } } } }
 * ```
 * or
 * ```json
 * { "error": ... }
 * ```
 */
public class HandlerSaveReport
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try {
            JSONObject params = new JSONObject(context.body());
            String name = params.getString("name");
            // A missing description becomes null.
            String description = params.optString("description", null);
            // "confirmReplace" is required. "generateNewId" defaults to false.
            boolean confirmReplace = params.getBoolean("confirmReplace");
            boolean generateNewId = params.optBoolean("generateNewId");

            Session session = Session.load(userSession, connector);
            AnalysisTableGrammar.AnalysisTableFile tableFile = session.getTableFile(userSession);
            Report report = session.getReport(userSession);

            // The existing id is kept only when the report was saved before, isn't shared,
            // "confirmReplace" is true and "generateNewId" is false. Every other combination saves
            // as a new local report.
            if (generateNewId || report.wasSaved() == false || report.getShared() == true || confirmReplace == false) {
                report.generateNewId();
                // Since this is a local report it shouldn't be saved to any collection
                report.setCollectionId(null);
                report.setFolder(null);
            }

            // Verify that the name isn't used by other report (ignoring the same report id)
            Report reportInUse = confirmReplace ? null : userSession.getReportRoot().checkNameInUse(report.getId(), name);
            if (reportInUse != null) {
                context.json(Map.of(
                    "ok", Map.of(
                        "problem", Map.of(
                            "type", "name-in-use",
                            "report", reportInUse.toJson().toMap()))));
                return;
            }

            // Now save the report to the local storage, using the potentially older report-id, if confirm was set
            report.noteUsage();
            report.noteModified();
            report.setName(name);
            report.setDescription(description);
            // A saved copy is always a local report: not shared and not owned.
            report.setShared(false);
            report.setOwned(false);
            report.save();
            report.setTableFile(tableFile);

            session.setReport(report);
            session.setTableFile(userSession, tableFile, true);
            session.save(userSession);

            // Cancel deleting an unused source.
            final Source source = userSession.getSourceRoot().getSourceById(userSession, report.getSourceId());
            // Saving a report on a source clears any removal mark set by HandlerRemoveSource.
            source.markSourceRemoved(false);
            source.save();
            CurrentUsageSession usageSession = userSession.getUsageSession();
            if (usageSession != null) {
                usageSession.put("report.count", userSession.getReportRoot().getReports().size());
            }
            context.json(Map.of("ok", Map.of("sessionInfo", session.toJson().toMap())));
        } catch (Throwable e) {
            connector.logInternalError(context, e);
            Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
            context.json(jsonResponse);
        }
    }
}
