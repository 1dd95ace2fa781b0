/*
 * Loads the user's stored preferences and returns them as {"ok": {"preferences": ...}}, logging
 * the time taken at debug level; failures become a logged {"error": ...} reply.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.preferences.Preferences;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

public class HandlerLoadPreferences {
    public static void process(JavaConnector connector, UserSession userSess, Context ctx) throws Exception {
        try (var timer = new DiTimer()) {
            var preferences = Preferences.load(userSess);
            ctx.json(Map.of("ok", Map.of("preferences", preferences.toJson().toMap())));
            // Stopped after the reply is written, so the logged time includes serializing it.
            timer.stop("Loading preferences");
            JavaConnector.LOGGER.debug(timer.report());
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
