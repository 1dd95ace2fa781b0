/*
 * Starts a fresh chat by closing the session's current tracker through AuroraAiChat.closeTracker
 * and replying ok true; the request body is not read, and any failure is logged and returned as an
 * error body.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChat;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

// closes the current tracker to start a new conversation
public class HandlerAiChatNewConversation {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            AuroraAiChat.closeTracker(conn,sess);

            ctx.json(Map.of("ok",true));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
