/*
 * Opens a stored conversation: reads conversationId from the JSON body, has
 * AuroraAiChat.loadConversation produce its response tracker, and replies with that tracker under
 * ok.tracker, serialised using the connector's ChatMessageToJson options.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.aichat.conversation.AiChatResponseTracker;
import com.zallabex.aichat.conversation.ChatMessageToJson;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChat;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// loads a conversation and returns its tracker
public class HandlerAiChatLoadConversation {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            JSONObject body=new JSONObject(ctx.body());
            String conversationId=body.getString("conversationId");

            ChatMessageToJson.Options opts=AuroraAiChat.getChatMessageToJsonOptions(conn);
            AiChatResponseTracker tracker=AuroraAiChat.loadConversation(conn,sess,conversationId);
            // The tracker's JSONObject is nested inside out, and the final toMap converts the
            // whole tree, so ctx.json receives plain maps.
            JSONObject out=new JSONObject();
            out.put("tracker",tracker.toJson(opts));

            ctx.json(Map.of("ok",out.toMap()));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
