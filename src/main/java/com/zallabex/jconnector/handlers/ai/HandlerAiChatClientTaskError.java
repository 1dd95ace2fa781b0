/*
 * Reports a failed client task by reading the trackerId, requestId, taskId and error strings from
 * the JSON body, passing them to AuroraAiChat.onClientTaskError and replying ok true. A missing or
 * non-string field makes getString throw before that call, and the catch logs it and replies with
 * an error body.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChat;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// a client task failed: records the error on the tracker via AuroraAiChat.onClientTaskError.
// mirrors HandlerAiChatClientTaskResponse.
public class HandlerAiChatClientTaskError {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            JSONObject body=new JSONObject(ctx.body());
            String trackerId=body.getString("trackerId");
            String requestId=body.getString("requestId");
            String taskId=body.getString("taskId");
            String error=body.getString("error");

            AuroraAiChat.onClientTaskError(conn,sess,trackerId,requestId,taskId,error);
            ctx.json(Map.of("ok",true));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
