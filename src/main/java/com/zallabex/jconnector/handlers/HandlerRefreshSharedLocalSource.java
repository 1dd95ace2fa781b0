/*
 * Refreshes the local copy behind a shared source and republishes its data. The shared source
 * comes from the request's sourceId or, when absent, from the current session's report; unshared
 * sources get an error reply. processInternal refreshes the linked local source, records usage and
 * saves it. Only when something changed and the resource is not project-URL based does it build a
 * cbase and store that as the shared source's data.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.SourceResourceProjectUrl;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONObject;

/**
 * Refresh a local source for shared source.
 * 
 * Request:
 * ```json
 * {
 *   "sourceId": { ... }  // if missing, use the source of the session's current report
 * }
 * ```
 * 
 * Response:
 * ```json
 * {
 *   "ok": {
 *     "refreshed": true         // If the source was actually refreshed
 *   }
 * }
 * ```
 */
public class HandlerRefreshSharedLocalSource
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try {
            JSONObject params = new JSONObject(context.body());

            SourceId sourceId;
            if (params.has("sourceId")) {
                sourceId = SourceId.fromJson(params.getJSONObject("sourceId"));
            } else {
                // Load the current session, get the report, return the source-id
                Session session = Session.load(userSession, connector);
                // A current report is required here when no sourceId is given.
                Report report = session.getReport(userSession);
                sourceId = report.getSourceId();
            }
            Source localSource = userSession.getSourceRoot().getSourceById(userSession, sourceId);

            // Unshared sources are answered with an error directly and the method returns, instead
            // of throwing.
            if (localSource.getShared() == false) {
                Exception e = new Exception("cannot refresh the relative local source for a source that isn't shared");
                connector.logInternalError(context, e);
                Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
                context.json(jsonResponse);
                return;
            }

            boolean processed = false;
            // A shared source with no linked local source id is not an error; the reply is then
            // refreshed: false.
            if (localSource.getLocalSourceId() != null) {
                processed = processInternal(connector, userSession, context, localSource);
            }

            Object jsonResponse = Map.of(
                "ok", Map.of(
                    "refreshed", processed
                )
            );
            context.json(jsonResponse);
            
        } catch (Throwable e) {
            connector.logInternalError(context, e);
            Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
            context.json(jsonResponse);
        }
    }

    /**
     * Internal implementation to update a Source from the local source.
     * 
     * @return true if the remote source was updated; false otherwise.
     */
    static boolean processInternal(JavaConnector connector, UserSession userSession, Context context, Source remoteSource) throws IOException, DiError {
        // The local source is looked up by the id stored on the remote one; the two objects are
        // saved separately.
        Source localSource = userSession.getSourceRoot().getSourceById(userSession, remoteSource.getLocalSourceId());
        boolean refreshed = localSource.refresh(connector, userSession);
        // Usage is noted and saved whether or not the refresh changed anything.
        localSource.noteUsage();
        localSource.setUsageInfo(userSession.getUsageSession());
        localSource.save();
        if (refreshed) {
            // Update the shared data of the remote source
            if (localSource.getResource() instanceof SourceResourceProjectUrl) {
                // do nothing
            } else {
                // Example: a refresh returning true on a non-URL resource gives
                // setSharedData(cbase), remote usage noted, a save and true; a refresh returning
                // false gives false with the remote source untouched.
                Path cbase = localSource.buildCbase(userSession.getDiveAssist());
                remoteSource.setSharedData(cbase);
                remoteSource.noteUsage();
                remoteSource.setUsageInfo(userSession.getUsageSession());
                remoteSource.save();
                return true;
            }
        }

        return false;
    }
}
