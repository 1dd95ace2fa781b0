/*
 * Lists the session's reports as JSON. A report is kept only if the account has its source
 * provider available and, when the report is shared, only if the user is signed in.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

public class HandlerGetReports {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            // An unshared report passes the second test regardless of sign-in. The filtering
            // happens on the stream, so reports are left out of this reply only.
            context.json(Map.of("ok", session.getReportRoot().getReports().stream()
                .filter(x -> session.getAccountRoot().providerAvailable(x.getSourceId().getProviderId())
                    && (!x.getShared() || session.getAccountRoot().isSignedIn()))
                .map(x -> x.toJson().toMap())
                .toList()));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
