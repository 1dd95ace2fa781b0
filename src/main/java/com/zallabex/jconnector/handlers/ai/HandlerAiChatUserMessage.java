/*
 * Sends the user's text to the agent: reads text, state and an optional mode from the JSON body,
 * passes them to AuroraAiChat.addUserMessage, and replies with the returned tracker serialised
 * with the connector's ChatMessageToJson options.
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

// sends a message to the agent
public class HandlerAiChatUserMessage {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            JSONObject body=new JSONObject(ctx.body());
            // text and state are both required; if either is missing, getString throws and no
            // message is added.
            String text=body.getString("text");
            String state=body.getString("state");
            // chat mode, "drive" by default
            String mode=body.optString("mode","drive");

            ChatMessageToJson.Options opts=AuroraAiChat.getChatMessageToJsonOptions(conn);
            AiChatResponseTracker tracker=AuroraAiChat.addUserMessage(conn,sess,text,state,mode);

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
