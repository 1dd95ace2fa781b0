/*
 * Delivers a client task's result by reading the trackerId, requestId and taskId strings and a
 * response object from the JSON body, handing them to AuroraAiChat.onClientTaskResponse and
 * replying ok true. If any field is missing or has the wrong type, getString or getJSONObject
 * throws before the call, and the catch logs it and replies with an error body.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChat;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// the client computed a client task's result: records it on the tracker via
// AuroraAiChat.onClientTaskResponse.
public class HandlerAiChatClientTaskResponse {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            JSONObject body=new JSONObject(ctx.body());
            String trackerId=body.getString("trackerId");
            String requestId=body.getString("requestId");
            String taskId=body.getString("taskId");
            JSONObject response=body.getJSONObject("response");

            AuroraAiChat.onClientTaskResponse(conn,sess,trackerId,requestId,taskId,response);
            ctx.json(Map.of("ok",true));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
