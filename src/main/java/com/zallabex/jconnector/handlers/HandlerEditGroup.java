/*
 * Updates a sharing group's name and membership by passing the request body's id, name, users and
 * emails, with the account's id and access token, to the sharing service's group-update call.
 * Success is answered with {"ok": true}. Service errors and exceptions are logged and returned as
 * an "error" body.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandlerEditGroup {

    public static void process(
        JavaConnector connector,
        UserSession session,
        Context context) throws Exception {

        try {

            JSONObject job = new JSONObject(context.body());
            String groupId = job.getString("id");
            String groupName = job.getString("name");
            // All four fields are required. A missing key, or a key of the wrong JSON type, throws
            // and is reported through the catch. The users and emails arrays are forwarded exactly
            // as received, and their entries are not checked here.
            JSONArray users = job.getJSONArray("users");
            JSONArray emails = job.getJSONArray("emails");

            JSONObject accountInfo = session.getAccountRoot().getAccountInfo();
            String accessToken = session.getAccountRoot().getAccessToken();
            JSONObject requestObj = new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("groupId", groupId)
                .put("groupName", groupName)
                .put("users", users)
                .put("emails", emails);
            JSONObject responseObj = ServiceRpc.sharingRpc(
                session,
                connector,
                "group-update",
                requestObj);

            // A reply carrying "error" is turned into SafeDiError, so the caller gets an error
            // body instead of {"ok": true}.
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
