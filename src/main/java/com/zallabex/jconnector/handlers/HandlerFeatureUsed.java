/*
 * Records that the client used a named feature in the session's current usage session, either as a
 * counter or as a true flag. It answers {"ok": true} whether or not a usage session exists.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerFeatureUsed {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            JSONObject job = new JSONObject(context.body());
            String feature = job.getString("feature");
            // optBoolean gives false when "increment" is absent, so by default the feature is
            // flagged rather than counted.
            boolean increment = job.optBoolean("increment");

            CurrentUsageSession usageSession = session.getUsageSession();
            // With no usage session the event is dropped and the reply is still ok.
            if (usageSession != null) {
                if (increment) {
                    usageSession.putIncrement(feature);
                } else {
                    usageSession.put(feature, true);
                }
            }

            context.json(Map.of("ok", true));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
