/*
 * Deletes a saved report and keeps the session usable if that report is the one loaded. Reports
 * unknown locally are only removed from the cloud. Known reports that are shared and owned are
 * removed from the cloud too, and are then tracked by their source's local source id. If the
 * removed report is the current one and a source id is available, a new report on that source
 * takes its place with the old fields and table file, and the session is saved. The report is then
 * dropped locally and the usage report count updated.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.report.ReportFields;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerRemoveReport
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try {
            JSONObject params = new JSONObject(context.body());
            String reportId = params.getString("reportId");
            
            Session session = Session.load(userSession, connector);
            
            Report reportToClose = userSession.getReportRoot().getReportById(reportId);
            if (reportToClose == null) {
                // The report isn't known locally; remove it from the cloud.
                Sharing.removeReport(userSession, connector, reportId);

            } else {
                SourceId sourceId = reportToClose.getSourceId();
                if (reportToClose.getShared() && reportToClose.getOwned()) {
                    // This is a shared report. Remove from the cloud as well.
                    sourceId = userSession.getSourceRoot().getSourceById(userSession, sourceId).getLocalSourceId();
                    Sharing.removeReport(userSession, connector, reportId);
                }

                Report currentReport = session.getReport(userSession);
                if (currentReport != null && reportId.equals(currentReport.getId()) && sourceId != null) {
                    // Read before open so the loaded table can be handed to the replacement report
                    // after its source path is pointed at the new source's table file.
                    AnalysisTableGrammar.AnalysisTableFile tableFile = session.getTableFile(userSession);

                    // if we are closing the report that is currently loaded switch to a report with the same source
                    Report report = userSession.getReportRoot().createReport(sourceId);
                    ReportFields oldReportFields = currentReport.getFields();
                    // Fields are copied only when the old report has them; otherwise the new
                    // report keeps what createReport gave it.
                    if (oldReportFields != null) {
                        report.setFields(oldReportFields);
                        report.setFieldsFromSource(currentReport.getFieldsFromSource());
                    }
                    session.open(report);
                    final Source source = userSession.getSourceRoot().getSourceById(userSession, sourceId);
                    tableFile.getSource().setPath(source.getSourceTableFilePath().toString());
                    
                    session.setTableFile(userSession, tableFile, true);
                    session.save(userSession);
                }
    
                userSession.getReportRoot().removeReport(reportId);

                CurrentUsageSession usageSession = userSession.getUsageSession();
                if (usageSession != null) {
                    // The count is taken after removal, so it reflects the remaining reports.
                    usageSession.put("report.count", userSession.getReportRoot().getReports().size());
                }
            }
            
            Object jsonResponse = Map.of(
                "ok", Map.of(
                    "sessionInfo", session.toJson().toMap()
                )
            );
            context.json(jsonResponse);
        } catch (Throwable e) { 
            connector.logInternalError(context, e);
            Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
            context.json(jsonResponse);
        }
    }
}
