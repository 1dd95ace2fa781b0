/*
 * Opens a data source as a fresh report and makes it the session's current report. The request's
 * sourceId selects the source, which is refreshed, stamped with usage, un-marked as removed and
 * saved before the report's fields are built from it. The session is then loaded, switched to the
 * report and persisted. The reply carries the session and source JSON and whether the refresh
 * changed anything; any failure, including a malformed body, is logged and returned as an "error"
 * object instead.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.TableFileUtil;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerOpenSource
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try
            (DiTimer timer = new DiTimer()) {
            JSONObject params = new JSONObject(context.body());

            SourceId sourceId = SourceId.fromJson(params.getJSONObject("sourceId"));
            // An absent flag means false, so fields are only reset when the client asks for it
            // explicitly.
            boolean forceFieldsReset = params.optBoolean("forceFieldsReset", false);

            Report report = userSession.getReportRoot().createReport(sourceId);

            Source source = userSession.getSourceRoot().getSourceById(userSession, sourceId);
            if (forceFieldsReset) {
                source.forceFieldsReset();
            }
            boolean refreshed = source.refresh(connector, userSession);
            source.noteUsage();
            source.setUsageInfo(userSession.getUsageSession());
            // Clears the mark set by the remove-source handler, so a source removed earlier is
            // live again once reopened.
            source.markSourceRemoved(false);
            source.save();

            TableFileUtil.initNewReportFields(source, report);

            Session session = Session.load(userSession, connector);
            session.open(report);
            session.setTableFile(userSession, null, true);

            session.save(userSession);

            Object jsonResponse = Map.of(
                "ok", Map.of(
                    "sessionInfo", session.toJson().toMap(),
                    "sourceInfo", source.toJson().toMap(),
                    "sourceRefreshed", refreshed
                )
            );
            context.json(jsonResponse);

            timer.stop("Opened source " + sourceId);
            JavaConnector.LOGGER.debug(timer.report());

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
            context.json(jsonResponse);
        }
    }
}
