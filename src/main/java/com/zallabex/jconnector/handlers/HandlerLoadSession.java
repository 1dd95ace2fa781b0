/*
 * Restores the saved UI session and checks its report against the sharing service. A shared report
 * that is gone upstream is either turned back into a private report (when owned and backed by a
 * local source) or deleted along with its source. A report that still exists upstream is only
 * flagged as upstreamModified, with nothing downloaded here. The report's source is then refreshed
 * and the session table file's report fields migrated, and the reply carries session, source,
 * table file and UI strings.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.AuroraUiEnvironment;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.TableFileUtil;
import com.zallabex.jconnector.util.TimeUtil;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

public class HandlerLoadSession {
    public static void process(JavaConnector connector, UserSession userSession, Context ctx) throws Exception {
        try (var timer = new DiTimer()) {
            var session = Session.load(userSession, connector);

            // May be null; the migration step and the reply both check for that.
            var sdl = session.getTableFile(userSession);
            boolean upstreamModified = false;
            var report = session.getReport(userSession);

            if (report != null && report.getShared()) {
                var reportId = report.getId();
                var status = Sharing.status(userSession, connector, reportId);

                // No status means the shared report no longer exists upstream
                if (status == null) {
                    // An owned report whose share is gone becomes a private report again, and the
                    // session table file is pointed at the local source's file, when it has one;
                    // otherwise it stays on its current source.
                    if (report.getOwned()) {
                        // This is the local source behind the report's current shared source; a
                        // null id leaves the owned report shared and on its current source.
                        var sourceId = userSession.getSourceRoot().getSourceById(userSession, report.getSourceId()).getLocalSourceId();
                        if (sourceId != null) {
                            var source = userSession.getSourceRoot().getSourceById(userSession, sourceId);
                            // Read before the report is saved below; only a report that had been
                            // saved already has its table file switched to the local source.
                            var saved = report.wasSaved();

                            report.setShared(false);
                            report.setOwned(false);
                            report.noteModified();
                            report.noteUsage();
                            report.save();

                            if (saved)
                                report.changeSourceInTableFile(source);
                            
                            sdl.getSource().setPath(source.getSourceTableFilePath().toString());

                            session.save(userSession);
                        }
                    }
                    else {
                        // A shared report's source is keyed by the report id, so this id names the
                        // source holding the removed share.
                        var sourceId = new SourceId(reportId);

                        userSession.getReportRoot().removeReportsWithSource(sourceId);
                        userSession.getSourceRoot().removeSource(sourceId);

                        // Clearing report skips the source lookup and refresh below, so the reply
                        // carries false for "sourceInfo".
                        session.reset();
                        report = null;
                    }

                    session.save(userSession);
                }
                else {
                    // Upstream and local modified times are compared as ISO strings; any
                    // difference, earlier or later, sets upstreamModified.
                    var lastModifiedTime = TimeUtil.unixTimeToIsoString(status.getLong("modifiedTime"));
                    if (!lastModifiedTime.equals(report.getModifiedTimeStr()))
                        upstreamModified = true;
                }
            }

            // Null when there was no report or it was removed above.
            var source = report != null
                ? userSession.getSourceRoot().getSourceById(userSession, session.getReport(userSession).getSourceId())
                : null;

            // Usage is noted and the source saved only when refresh reports a change.
            if (source != null && source.refresh(connector, userSession)) {
                source.noteUsage();
                source.save();
            }

            if (sdl != null && TableFileUtil.migrateReportFields(source, report, sdl)) {
                // The last argument is whether the session's table hash equals the saved report's
                // table hash, and the session is saved only when migration changed the table file.
                session.setTableFile(userSession, sdl, session.getSessionTableHash() == session.getSavedReportTableHash());
                session.save(userSession);
            }
            
            var strings = new AuroraUiEnvironment().getStrings();

            // false takes the place of an absent source or table file because Map.of accepts no
            // null values.
            ctx.json(Map.of("ok", Map.of(
                "sessionInfo", session.toJson().toMap(),
                "sourceInfo", (    source == null ? false : source.toJson().toMap()),
                "tableFile", (sdl == null ? false : sdl.getSdl().toJson().toMap()),
                "strings", strings,
                "upstreamModified", upstreamModified
            )));
            
            timer.stop("Initialized session");
            JavaConnector.LOGGER.debug(timer.report());
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
