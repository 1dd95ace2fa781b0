/*
 * Checks a feedback message and an optional email from the request body, then passes them and the
 * includeLogs choice to FeedbackSender. The sender's boolean result becomes the "ok" value. The
 * try-with-resources closes the DiTimer on both success and failure.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.feedback.FeedbackSender;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerFeedback {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try (DiTimer timer = new DiTimer()) {

            JSONObject job = new JSONObject(context.body());
            String message = job.getString("message");
            String email = job.optString("email");
            boolean includeLogs = job.optBoolean("includeLogs", false);

            // The limits are 4000 characters for the message and 254 for the email. A longer value
            // is rejected with SafeDiError before anything is sent. For example, a 4001-character
            // message never reaches FeedbackSender. includeLogs defaults to false when absent.
            if (message.length() > 4000) {
                throw new SafeDiError("The message is too long");
            }
            if (email != null && email.length() > 254) {
                throw new SafeDiError("The email address is too long");
            }

            boolean result = FeedbackSender.send(connector, session, message, email, includeLogs);
            context.json(Map.of("ok", result));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
