/*
 * Opens or refreshes a report shared through the sharing service. If a local copy exists, the
 * server's modified time from Sharing.status is compared with the local one. The report is
 * downloaded when the times differ, when there is no local copy, or when status returns null. Then
 * either HandlerOpenReport.processInternal opens the report, told whether a download happened, or,
 * in refreshOnly mode, the report's source is refreshed and its info returned.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.report.ReportRoot;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.jconnector.util.TimeUtil;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class HandlerGetSharedReport {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try (DiTimer timer = new DiTimer()) {

            JSONObject job = new JSONObject(context.body());
            String reportId = job.getString("reportId");
            boolean refreshOnly = job.optBoolean("refreshOnly", false);

            ReportRoot reportRoot = session.getReportRoot();
            // report is null when no local copy exists, which leaves downloadReport true.
            Report report = (reportRoot.hasReportById(reportId)) ? reportRoot.getReportById(reportId) : null;

            boolean downloadReport = true;
            if (report != null) {
                JSONObject statusObj = Sharing.status(session, connector, reportId);
                // A null status also leaves downloadReport true, so missing status data leads to a
                // fresh download.
                if (statusObj != null) {
                    // The server's unix time is converted to an ISO string to compare with the
                    // stored string. Any textual difference counts as changed.
                    String modifiedTimeStr = TimeUtil.unixTimeToIsoString(statusObj.getLong("modifiedTime"));
                    downloadReport = !Objects.equals(modifiedTimeStr, report.getModifiedTimeStr());
                }
            }

            if (downloadReport) {
                JSONObject downloadObj = Sharing.downloadReport(session, connector, reportId);
                // A download error throws here, so neither opening nor refreshing runs.
                if (downloadObj.has("error")) {
                    String error = downloadObj.getString("error");
                    throw new SafeDiError("Sharing service returned '" + error + "'");
                }
            }

            if (!refreshOnly) {
                HandlerOpenReport.processInternal(connector, session, context, reportId, downloadReport, null);
            } else {
                // The report is looked up again after the download step, because the earlier
                // reference is null when no local copy existed. If it is still absent,
                // SafeBugError is thrown.
                report = (reportRoot.hasReportById(reportId)) ? reportRoot.getReportById(reportId) : null;
                if (report == null) {
                    throw new SafeBugError("report not found");
                }
                Source source = session.getSourceRoot().getSourceById(session, report.getSourceId());
                boolean sourceRefreshed = HandlerOpenReport.refreshSource(connector, session, source);
                // sourceRefreshed is true if the source refresh reports a change or the report was
                // just downloaded. For example, a fresh download with an unchanged source still
                // reports true.
                context.json(Map.of("ok", Map.of(
                    "sourceInfo", source.toJson().toMap(),
                    "sourceRefreshed", sourceRefreshed || downloadReport)));
            }

            // The timer message names which mode ran.
            timer.stop((refreshOnly) ? "Refreshed shared source for report " + reportId : "Opened report " + reportId);
            JavaConnector.LOGGER.debug(timer.report());

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
