/*
 * Fetches all messages of a conversation from the chat service in a blocking call. The request
 * names the caller by machine and install id, and adds account id and access token when account
 * info exists. Any service error is thrown as a SafeDiError and returned as a logged BugError. On
 * success the messages array is returned as a list.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// Endpoint: /api/chat-get-messages
// Body: { conversationId: string }
// Action: Gets all messages in the given conversation 
// Returns: { messages: [] }
public class HandlerChatGetMessages {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try { 
            JSONObject reqJson = new JSONObject(context.body());
            // conversationId is required; getString throws when it is absent.
            String conversationId = reqJson.getString("conversationId");

            JSONObject accountInfo = session.getAccountRoot().getAccountInfo();
            String accessToken = session.getAccountRoot().getAccessToken();
            
            JSONObject getMessagesRequest = new JSONObject().put("machineId", session.getMachineId()).put("installId", connector.getInstallId())
                                                            .put("conversationId", conversationId);
            // Account fields are added only when account info is non-null; otherwise the request
            // carries just machine and install ids and the conversation id.
            if (accountInfo != null) {
                getMessagesRequest.put("accountId", accountInfo.getString("id"));
                getMessagesRequest.put("accessToken", accessToken);
            }
            // BLOCKING
            JSONObject resultOrError = ServiceRpc.chatRpc(session, connector, "get-messages", getMessagesRequest);
            if (resultOrError.has("error")) {
                String serviceError = resultOrError.getString("error");            
                throw new SafeDiError("Chat service returned '" + serviceError + "'");
            } else {
                // The reply must contain ok.messages as an array; getJSONObject or getJSONArray
                // throw on any other shape, which becomes a logged BugError.
                context.json(Map.of("ok", Map.of("messages", 
                                                 resultOrError.getJSONObject("ok").getJSONArray("messages").toList())));
            }
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
