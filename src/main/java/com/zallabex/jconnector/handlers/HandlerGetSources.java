/*
 * Lists the user's sources, optionally for a single "providerId", as JSON maps under "ok". Sources
 * whose JSON marks them "removed" are left out. When the session has an account root, sources
 * whose provider the account can't use are left out too; with no account root, every source that
 * isn't removed is listed.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerGetSources {
    public static void process(JavaConnector connector, UserSession userSess, Context ctx) throws Exception {
        try {
            var req = new JSONObject(ctx.body());
            var providerId = req.optString("providerId");
            var sources = userSess.getSourceRoot().getSources(userSess, providerId).values().stream()
                    .filter((i) -> !i.toJson().optBoolean("removed") &&
                                   (userSess.getAccountRoot() == null ||
                                    userSess.getAccountRoot().providerAvailable(i.getId().getProviderId())))
                    .map((i) -> i.toJson().toMap())
                    .toList();

            ctx.json(Map.of("ok", sources));
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
