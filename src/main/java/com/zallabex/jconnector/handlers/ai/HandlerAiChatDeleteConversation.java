/*
 * Deletes the conversation whose id comes from the JSON body, by calling
 * AuroraAiChat.deleteConversation, then replies ok true.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChat;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// deletes a conversation
public class HandlerAiChatDeleteConversation {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            JSONObject body=new JSONObject(ctx.body());
            String conversationId=body.getString("conversationId");

            // Any exception, including one from a missing conversationId, lands in the catch,
            // which logs it and replies with an error body instead of ok.
            AuroraAiChat.deleteConversation(conn,sess,conversationId);
            ctx.json(Map.of("ok",true));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
