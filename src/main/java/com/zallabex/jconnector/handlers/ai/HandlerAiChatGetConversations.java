/*
 * Lists the session's conversations: copies what AuroraAiChat.getConversations returns into a
 * list, sorts it, serialises each entry with toJson and replies with them under ok.conversations.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.AuroraAiChat;
import com.zallabex.jconnector.ai.ConversationInfo;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// gets all conversations
public class HandlerAiChatGetConversations {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        try{
            //gets conversations list
            ArrayList<ConversationInfo> conversationsArr=new ArrayList<>(AuroraAiChat.getConversations(conn,sess));
            // Copying into an ArrayList lets the list be sorted in place without touching the
            // collection getConversations returned; entries come newest modified first, and equal
            // modified values fall back to ascending id so ties still get a fixed order.
            conversationsArr.sort((a,b) -> {
                // sorts recent first
                int modifiedDiff=a.modified().compareTo(b.modified());
                if(modifiedDiff!=0){
                    // Negating the ascending comparison gives descending order; for example, if a
                    // was modified at 5 and b at 9, compareTo is negative, the negation is
                    // positive, and b comes first.
                    return -modifiedDiff;
                }
                return a.id().compareTo(b.id());
            });
            JSONArray conversationsList=new JSONArray();
            for (ConversationInfo i:conversationsArr){
                conversationsList.put(i.toJson());
            }

            //constructs return body
            JSONObject retBody=new JSONObject();
            retBody.put("conversations",conversationsList);

            //returns the body
            ctx.json(Map.of("ok",retBody.toMap()));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
