/*
 * Lists the signed-in account's sharing groups through the sharing service's groups-list call and
 * replies with {"ok": {"groups": [...]}}. Service errors and exceptions are logged and returned as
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

import org.json.JSONObject;

public class HandlerGetGroups {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            JSONObject accountInfo = session.getAccountRoot().getAccountInfo();
            String accessToken = session.getAccountRoot().getAccessToken();
            // The request carries no group id, only the account id, the access token, and the
            // machine and install ids.
            JSONObject requestObj = new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId());
            JSONObject responseObj = ServiceRpc.sharingRpc(
                session,
                connector,
                "groups-list",
                requestObj);

            // A reply with "error" becomes SafeDiError, so it is logged and reported like any
            // exception.
            if (responseObj.has("error")) {
                String error = responseObj.getString("error");
                throw new SafeDiError("Account service returned '" + error + "'");
            }

            // Only the "groups" array of the reply is passed on, and other fields of the "ok"
            // object are dropped. A reply without that array throws and is reported as an error.
            context.json(Map.of("ok", Map.of(
                "groups", responseObj.getJSONObject("ok").getJSONArray("groups").toList())));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
