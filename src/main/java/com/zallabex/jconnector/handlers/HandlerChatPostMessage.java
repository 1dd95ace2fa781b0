/*
 * Posts a chat message and streams the chat service's response back as the body. The caller is
 * named the same way as for get-messages, by machine and install id plus account id and token when
 * account info exists. Unlike the JSON handlers, outcomes are reported only by status code: 400
 * when the service gives no stream, 500 on any exception, with no JSON error body.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;

import io.javalin.http.Context;
import io.javalin.http.HttpStatus;

import java.io.InputStream;

import org.json.JSONObject;

// Endpoint: /api/chat-post-message
// Body: { conversationId: string, message: string }
// Action: Posts the given message and returns the service's response stream.
// Returns: character stream, or status BAD_REQUEST if the service returned no stream
public class HandlerChatPostMessage {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try { 
            JSONObject reqJson = new JSONObject(context.body());
            // conversationId is read with optString, so a request without one does not fail,
            // whereas message is required.
            String conversationId = reqJson.optString("conversationId");
            String message = reqJson.getString("message");

            JSONObject accountInfo = session.getAccountRoot().getAccountInfo();
            String accessToken = session.getAccountRoot().getAccessToken();
            
            JSONObject postMessageRequest = new JSONObject().put("machineId", session.getMachineId()).put("installId", connector.getInstallId())
                                                            .put("conversationId", conversationId).put("message", message);
            // Account id and access token are sent only when account info is non-null.
            if (accountInfo != null) {
                postMessageRequest.put("accountId", accountInfo.getString("id"));
                postMessageRequest.put("accessToken", accessToken);
            }
            // BLOCKING
            InputStream resultOrError = ServiceRpc.chatReq(session, connector, "post-message", postMessageRequest);
            // A null stream from chatReq means the service gave nothing to relay, which is
            // reported as BAD_REQUEST.
            if (resultOrError==null) {
                context.status(HttpStatus.BAD_REQUEST);
            } else {
                context.status(HttpStatus.OK);
                // The stream is handed to Javalin as the result and is not read here.
                context.result(resultOrError);
            }
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.status(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
