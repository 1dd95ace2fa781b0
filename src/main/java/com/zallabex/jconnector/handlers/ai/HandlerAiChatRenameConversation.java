/*
 * Renames a conversation: reads conversationId and summary from the JSON body, trims the summary,
 * passes it to AuroraAiChat.renameConversation and replies ok true.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChat;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// renames a conversation with summary
public class HandlerAiChatRenameConversation {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            JSONObject body=new JSONObject(ctx.body());
            String conversationId=body.getString("conversationId");
            String summary=body.getString("summary");

            //limits summary to 200 chars on one line
            summary=summary.substring(0,Math.min(200,summary.length())).replaceAll("\n", " ");

            AuroraAiChat.renameConversation(conn,sess,conversationId,summary);
            ctx.json(Map.of("ok",true));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
