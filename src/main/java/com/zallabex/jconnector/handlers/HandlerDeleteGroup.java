/*
 * Removes a sharing group by sending the request body's group id to the sharing service's
 * group-remove call, along with the signed-in account's id and access token and the machine and
 * install ids. Success is answered with {"ok": true}. A service error or any thrown exception is
 * logged and returned as an "error" JSON body, not as a failed HTTP request.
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

public class HandlerDeleteGroup {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            JSONObject job = new JSONObject(context.body());
            // getString throws when "id" is missing or is not a string, so a malformed body ends
            // up in the catch below.
            String groupId = job.getString("id");

            JSONObject accountInfo = session.getAccountRoot().getAccountInfo();
            String accessToken = session.getAccountRoot().getAccessToken();
            JSONObject requestObj = new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("groupId", groupId);
            JSONObject responseObj = ServiceRpc.sharingRpc(
                session,
                connector,
                "group-remove",
                requestObj);

            // The service reports failure with an "error" key rather than by throwing. Raising
            // SafeDiError sends that failure through the same logging and error response as any
            // other exception.
            if (responseObj.has("error")) {
                String error = responseObj.getString("error");
                throw new SafeDiError("Sharing service returned '" + error + "'");
            }

            context.json(Map.of("ok", true));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
