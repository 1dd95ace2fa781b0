/*
 * Closes the open report by loading the session state, resetting it, clearing its table file,
 * saving it and returning the resulting session info. The save comes after the reset and the
 * clear, so the state written out is the emptied one. The response is built from that same saved
 * state.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.session.Session;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

// Endpoint: /api/close-report
// Body: none
// Close current report and open a new empty session
// Returns: {ok:{sessionInfo:SessionInfo}} 
public class HandlerCloseReport {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try { 
            Session sessionState = Session.load(session, connector);
            sessionState.reset();
            // The table file is cleared only after reset, passing null with a true flag.
            sessionState.setTableFile(session, null, true);
            sessionState.save(session);
            context.json(Map.of("ok", Map.of("sessionInfo", sessionState.toJson().toMap())));
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
