/*
 * Stops the in-progress response of the tracker named by trackerId in the JSON body, via
 * AuroraAiChat.interrupt, and replies ok true; a missing trackerId or any failure is logged and
 * returned as an error body.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChat;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// interrupts the response of a tracker
public class HandlerAiChatInterrupt {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            JSONObject body=new JSONObject(ctx.body());
            String trackerId=body.getString("trackerId");

            AuroraAiChat.interrupt(conn,sess,trackerId);
            ctx.json(Map.of("ok",true));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
