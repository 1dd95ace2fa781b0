/*
 * Removes a source and every report built on it. A source whose resource is shared is deleted from
 * the source root outright; any other source is only marked removed and saved, a mark
 * HandlerOpenSource clears when the source is opened again. Reports using the source id are
 * removed in both cases, and the reply is {"ok": true}.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.SourceResourceShared;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerRemoveSource
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try {
            JSONObject params = new JSONObject(context.body());
            SourceId sourceId = SourceId.fromJson(params.getJSONObject("sourceId"));

            Source source = userSession.getSourceRoot().getSourceById(userSession, sourceId);
            if (source.getResource() instanceof SourceResourceShared) {
                userSession.getSourceRoot().removeSource(sourceId);

            } else {
                source.markSourceRemoved(true);
                source.save();
            }
            userSession.getReportRoot().removeReportsWithSource(sourceId);

            Object jsonResponse = Map.of(
                "ok", true
            );
            context.json(jsonResponse);
        } catch (Throwable e) {
            connector.logInternalError(context, e);
            Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
            context.json(jsonResponse);
        }
    }
}
