/*
 * Forwards account options from the request to the account service's "account-set" RPC, together
 * with the signed-in account's id, access token, machine id and install id. An "error" in the
 * reply becomes a SafeDiError and thus an error response; otherwise the returned account object is
 * sent back as accountInfo.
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

/**
 * Sets account options through the account service.
 */
public class HandlerSetAccount
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try {
            JSONObject params = new JSONObject(context.body());
            // getJSONObject throws if options is missing or not an object, so the RPC is never
            // made without it.
            JSONObject options = params.getJSONObject("options");

            // Account info is required: its id is read without a check, and any exception lands in
            // the catch below.
            JSONObject accountInfo = userSession.getAccountRoot().getAccountInfo();
            String accessToken = userSession.getAccountRoot().getAccessToken();
            JSONObject rpcParams = new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", userSession.getMachineId())
                .put("installId", connector.getInstallId())
                .put("options", options);

            JSONObject rpcContent = ServiceRpc.accountRpc(userSession, connector, "account-set", rpcParams);
            if (rpcContent.has("error")) {
                String error = rpcContent.getString("error");
                throw new SafeDiError("Account service returned '" + error + "'");
            }
            JSONObject okContent = rpcContent.getJSONObject("ok");

            // The account is only returned to the client; the session's cached account info is
            // left as it was.
            JSONObject json = okContent.getJSONObject("account");

            // Return the account info so that properties that weren't sent remain the same.
            Object jsonResponse = Map.of(
                "ok", Map.of(
                    "accountInfo", json.toMap()
                )
            );
            context.json(jsonResponse);
        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }

}
