/*
 * Returns the sharing options for the request body's reportId, as {"ok": {"sharingOptions":
 * {...}}}, built from Sharing.getReportOptions. The elapsed time is logged at debug level.
 * Failures are logged and returned as an "error" body.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerGetSharedReportOptions {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try (DiTimer timer = new DiTimer()) {

            JSONObject job = new JSONObject(context.body());
            String reportId = job.getString("reportId");

            // A missing reportId throws before any sharing call is made. The timer is stopped only
            // after the response is set, so its figure includes building the JSON reply.
            context.json(Map.of("ok", Map.of("sharingOptions", Sharing.getReportOptions(session, connector, reportId).toJson().toMap())));
            timer.stop("Fetched sharing options for report " + reportId);
            JavaConnector.LOGGER.debug(timer.report());

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
