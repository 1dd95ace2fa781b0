/*
 * Fetches the accounts available for proxying through the account service's get-proxy-accounts
 * call and replies with {"ok": {"accounts": [...]}}. An error returned by the service is wrapped
 * in BugError and sent back directly, without being thrown or logged as an internal error. Only
 * exceptions reach logInternalError.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerGetProxyAccounts {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            JSONObject accountInfo = session.getAccountRoot().getAccountInfo();
            String accessToken = session.getAccountRoot().getAccessToken();
            JSONObject requestObj = new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("installId", connector.getInstallId())
                .put("machineId", session.getMachineId());
            JSONObject responseObj = ServiceRpc.accountRpc(
                session,
                connector,
                "get-proxy-accounts",
                requestObj);

            String error = responseObj.optString("error");

            // On this branch the service's error text becomes the BugError message, and
            // connector.logInternalError is not called.
            if (responseObj.has("error")) {
                error = responseObj.optString("error");
                context.json(Map.of("error", new BugError(error).toJson(false).toMap()));
            } else {
                // Only the "accounts" array of the "ok" object is returned. A reply missing it
                // throws and goes to the catch.
                context.json(Map.of("ok", Map.of(
                    "accounts", responseObj.getJSONObject("ok").getJSONArray("accounts").toList())));
            }

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
