/*
 * Fetches one sharing group by the request body's id through the sharing service's group-get call.
 * The service's "ok" object is returned unchanged as the response's "ok" value. Service errors and
 * exceptions are logged and returned as an "error" body.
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

public class HandlerGetGroup {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            JSONObject job = new JSONObject(context.body());
            // A missing or non-string "id" throws before any service call is made.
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
                "group-get",
                requestObj);

            // An "error" reply is raised as SafeDiError so that it takes the common logging and
            // error-response path.
            if (responseObj.has("error")) {
                String error = responseObj.getString("error");
                throw new SafeDiError("Sharing service returned '" + error + "'");
            }

            // getJSONObject throws if the reply has neither "error" nor an "ok" object, and that
            // also becomes an error response.
            context.json(Map.of("ok", responseObj.getJSONObject("ok").toMap()));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
