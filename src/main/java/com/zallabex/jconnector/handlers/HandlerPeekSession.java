/*
 * Reports the current session state without changing it: the session is loaded for the user and
 * its JSON is returned under "ok.sessionInfo". The request body is not read, and errors during
 * loading are logged and sent back as an "error" object.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.session.Session;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

/**
 * Return information about the current session.
 * 
 * Request:
 * ```json
 * { }
 * ```
 * 
 * Response:
 * ```json
 * {
 *   "ok": {
 *     "sessionInfo": { ... }
 *   }
 * }
 * ```
 */
public class HandlerPeekSession
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try {
            Session session = Session.load(userSession, connector);

            Object jsonResponse = Map.of(
                "ok", Map.of(
                    "sessionInfo", session.toJson().toMap()
                )
            );
            context.json(jsonResponse);
        } catch (Throwable e) {
            // Throwable is caught so even errors become a JSON reply rather than escaping the
            // handler.
            connector.logInternalError(context, e);
            Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
            context.json(jsonResponse);
        }
    }
}
