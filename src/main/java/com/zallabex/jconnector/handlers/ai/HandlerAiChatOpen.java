/*
 * Prepares the chat panel: asks AuroraAiChat.newTracker for the session's tracker, reads the debug
 * flag and serialisation options, and replies with an ok object that can hold both.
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

// opens the aiChat panel
public class HandlerAiChatOpen {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            //gets the tracker
            AiChatResponseTracker tracker=AuroraAiChat.newTracker(conn,sess);

            //gets additional info for webInterface
            boolean debugMode=AuroraAiChat.getDebugMode(conn);
            ChatMessageToJson.Options opts=AuroraAiChat.getChatMessageToJsonOptions(conn);

            //packs out body
            JSONObject out=new JSONObject();
            // Each key is added only when it applies: a null tracker leaves out tracker and a
            // false debug mode leaves out debugMode, so the reply can be an empty ok object and
            // the client must read missing keys as absent or false.
            if(tracker!=null){
                out.put("tracker",tracker.toJson(opts));
            }
            if(debugMode){
                out.put("debugMode", true);
            }

            ctx.json(Map.of("ok",out.toMap()));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
