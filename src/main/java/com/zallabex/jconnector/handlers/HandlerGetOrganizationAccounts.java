/*
 * Lists the accounts of the signed-in user's organization through the account service's
 * organization-get call. The reply has the form {"ok": {"accounts": [...]}}. Service errors and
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

public class HandlerGetOrganizationAccounts {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            JSONObject accountInfo = session.getAccountRoot().getAccountInfo();
            String accessToken = session.getAccountRoot().getAccessToken();
            // The request carries only the account id, the access token, and the machine and
            // install ids, with no organization id.
            JSONObject requestObj = new JSONObject()
                    .put("accountId", accountInfo.getString("id"))
                    .put("accessToken", accessToken)
                    .put("machineId", session.getMachineId())
                    .put("installId", connector.getInstallId());
            JSONObject responseObj = ServiceRpc.accountRpc(
                    session,
                    connector,
                    "organization-get",
                    requestObj);

            // An "error" reply is raised as SafeDiError so it goes through the common logging and
            // error-response path.
            if (responseObj.has("error")) {
                String error = responseObj.getString("error");
                throw new SafeDiError("Account service returned '" + error + "'");
            }

            // Only the "accounts" array is passed on. A reply missing it throws and is reported as
            // an error.
            context.json(Map.of("ok", Map.of(
                "accounts", responseObj.getJSONObject("ok").getJSONArray("accounts").toList())));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
