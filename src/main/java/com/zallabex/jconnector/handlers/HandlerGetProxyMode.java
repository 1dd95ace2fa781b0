/*
 * Returns the session's current proxy mode as the "ok" value. Any exception while reading it is
 * logged and returned as an "error" body.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

public class HandlerGetProxyMode {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            // The value is passed as-is to Javalin's JSON serialization.
            context.json(Map.of("ok", session.getProxyMode()));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
