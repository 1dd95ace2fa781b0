/*
 * Opens a report for editing. When the report's source is shared, it is first brought up to date,
 * either from its local file through HandlerRefreshSharedLocalSource or through the sharing
 * service's status. From that status, a report removed upstream is deleted or turned private, a
 * changed report is downloaded, and the collection and folder are synced. Local-file and connect
 * problems are sent as a "problem" value in a normal reply instead of failing the open.
 * processInternal then refreshes the source, migrates the table file and opens the report in the
 * session.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.TableFileUtil;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.jconnector.util.TimeUtil;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class HandlerOpenReport {
    public static void process(JavaConnector connector, UserSession userSess, Context ctx) throws Exception {
        try (var timer = new DiTimer()) {
            var req = new JSONObject(ctx.body());
            var reportId = req.getString("reportId");
            var report = userSess.getReportRoot().getReportById(reportId);
            // An unknown reportId fails before any source lookup, and the client gets the error
            // reply.
            if (report == null)
                throw new SafeBugError("report not found");

            var sourceId = report.getSourceId();
            var source = userSess.getSourceRoot().getSourceById(userSess, sourceId);

            boolean sourceRefreshed = false;
            String problem = null;

            if (source.getShared()) {
                // A shared source with a local source id is refreshed from the local file. An
                // IOException there only becomes the "local-file-error" problem, and the report
                // still opens.
                if (source.getLocalSourceId() != null) {
                    try {
                        sourceRefreshed = HandlerRefreshSharedLocalSource.processInternal(connector, userSess, ctx, source);
                    }
                    catch (IOException e) {
                        connector.logInternalError(ctx, e);
                        problem ="local-file-error";
                    }
                }
                else {
                    // The id inside the shared source's SourceId doubles as the shared report id
                    // used by the sharing service calls.
                    var sharedId = sourceId.getId();

                    try {
                        var status = Sharing.status(userSess, connector, sharedId);
                        
                        // No status means the shared report no longer exists upstream
                        if (status == null) {
                            if (!report.getOwned()) {
                                userSess.getReportRoot().removeReportsWithSource(sourceId);
                                userSess.getSourceRoot().removeSource(sourceId);
                                // The reply then has no session or table file, and the return
                                // skips processInternal; the try-with-resources still closes the
                                // timer.
                                ctx.json(Map.of("ok", Map.of("problem", "shared-report-removed")));
                                return;
                            }

                            // An owned report becomes a private report on its local source again,
                            // when it has one; otherwise it opens on its current source.
                            var localSourceId = source.getLocalSourceId();
                            if (localSourceId != null) {
                                var localSource = userSess.getSourceRoot().getSourceById(userSess, localSourceId);

                                report.setShared(false);
                                report.setOwned(false);
                                // processInternal reads the report again by id, so the new source
                                // id makes it open on the local source.
                                report.setSourceId(localSourceId);
                                report.noteModified();
                                report.noteUsage();
                                report.save();
                                report.changeSourceInTableFile(localSource);
                            }
                        }
                        else {
                            var modifiedTime = status.getLong("modifiedTime");
                            var newIsoStr = TimeUtil.unixTimeToIsoString(modifiedTime);
                            // The stored report under the shared id gives the last known modified
                            // time, falling back to the shared source's time when that report is
                            // missing.
                            var prev = userSess.getReportRoot().getReportById(sharedId);
                            var prevIsoStr = prev != null
                                ? prev.getModifiedTimeStr()
                                : source.getModifiedTimeStr();

                            // Any difference in the ISO strings, earlier or later, triggers a
                            // download.
                            if (!newIsoStr.equals(prevIsoStr)) {
                                try {
                                    var downloadRes = Sharing.downloadReport(userSess, connector, sharedId);
                                    // A download reply with an "error" field leaves
                                    // sourceRefreshed false but doesn't stop the open.
                                    if (!downloadRes.has("error"))
                                        sourceRefreshed = true;
                                }
                                catch (DiError | IOException e) {
                                    connector.logError(ctx, "Could not refresh shared source when opening report", e);
                                    problem = "local-file-error";
                                }
                            }

                            // The collection and folder come from the sharing status;
                            // Objects.equals also matches when the local value is null, and the
                            // report is saved only when one of them changed.
                            if (report.getShared()) {
                                var collectionId = status.optString("collectionId");
                                var folder = status.optString("folder");
                                var changed = false;

                                if (!Objects.equals(collectionId, report.getCollectionId())) {
                                    report.setCollectionId(collectionId);
                                    changed = true;
                                }
                                
                                if (!Objects.equals(folder, report.getFolder())) {
                                    report.setFolder(folder);
                                    changed = true;
                                }
                                
                                if (changed)
                                    report.save();
                            }
                        }
                    }
                    catch (DiError e) {
                        // A connect failure is recognized by its message text and reported as the
                        // "connect-error" problem. Any other DiError goes to the outer catch and
                        // becomes the error reply.
                        if (e.getMessage().contains("service returned 'connect-error'"))
                            problem = "connect-error";
                        else
                            throw e;
                    }
                }
            }

            processInternal(connector, userSess, ctx, reportId, sourceRefreshed, problem);
            timer.stop("Opened report " + reportId);
            JavaConnector.LOGGER.debug(timer.report());
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }

    /**
     * Package-private so that code outside this method can reuse it. It reads the report and
     * source again by id, so changes made beforehand, such as a new source id, apply here. The
     * report's usage is noted and saved before the source refresh.
     */
    static void processInternal(JavaConnector connector, UserSession userSess, Context ctx, String reportId, boolean sourceRefreshed, String problem) throws Exception {
        var report = userSess.getReportRoot().getReportById(reportId);
        var sourceId = report.getSourceId();
            
        // Taken before the source refresh so it can be migrated against the refreshed source's
        // fields below.
        var tableFile = report.getTableFile();

        report.noteUsage();
        report.save();
            
        var source = userSess.getSourceRoot().getSourceById(userSess, sourceId);
            
        boolean refreshSource = refreshSource(connector, userSess, source);

        if (TableFileUtil.migrateReportFields(source, report, tableFile)) {
            report.setTableFile(tableFile);
            report.save();
        }
        
        var session = Session.load(userSess, connector);
        session.open(report);
        // Passes true, unlike HandlerLoadSession, which passes a table-hash comparison.
        session.setTableFile(userSess, tableFile, true);
        session.save(userSess);

        var ok = new HashMap<String, Object>();
        ok.put("sessionInfo", session.toJson().toMap());
        ok.put("sourceInfo", source.toJson().toMap());
        ok.put("tableFile", tableFile.getSdl().toJson().toMap());
        // true when either the shared-source step in process or the refresh here changed the
        // source.
        ok.put("sourceRefreshed", refreshSource || sourceRefreshed);
        if (problem != null)
            ok.put("problem", problem);

        ctx.json(Map.of("ok", ok));
    }

    /**
     * Unlike HandlerLoadSession, which saves only on a change, this notes usage, records usage
     * info and saves the source even when refresh reports no change, and returns refresh's result.
     */
    static boolean refreshSource(JavaConnector connector, UserSession userSess, Source source) throws DiError, IOException {
        boolean refreshed = source.refresh(connector, userSess);

        source.noteUsage();
        source.setUsageInfo(userSess.getUsageSession());
        source.save();

        return refreshed;
    }
}
