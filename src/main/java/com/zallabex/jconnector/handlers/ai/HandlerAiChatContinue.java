/*
 * Polls a tracker for progress: reads trackerId from the JSON body, asks AuroraAiChat.getUpdate
 * for its response update and serialises it with the connector's ChatMessageToJson options.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.aichat.conversation.AiChatResponseUpdate;
import com.zallabex.aichat.conversation.ChatMessageToJson;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChat;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// returns the response update for a tracker, if there is one
public class HandlerAiChatContinue {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            JSONObject body=new JSONObject(ctx.body());
            String trackerId=body.getString("trackerId");

            AiChatResponseUpdate responseUpdate=AuroraAiChat.getUpdate(conn,sess,trackerId);

            ChatMessageToJson.Options opts=AuroraAiChat.getChatMessageToJsonOptions(conn);
            JSONObject out=new JSONObject();
            // A null update is not an error: the reply is then ok with an empty object and no
            // update key, so callers must read a missing update key as nothing new.
            if(responseUpdate!=null){
                out.put("update",responseUpdate.toJson(opts).toMap());
            }

            ctx.json(Map.of("ok",out.toMap()));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
