/*
 * Looks up user records by id through the account service's "users-get" call. It passes the
 * request's "ids" array unchanged, along with the account id, access token, machine id and install
 * id. The service's "users" array is returned as {"ok": {"users": [...]}}; an "error" field in the
 * reply, or any other failure, becomes a logged {"error": ...} reply.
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

public class HandlerGetUsers {
    public static void process(JavaConnector connector, UserSession session, Context ctx) throws Exception {
        try {
            // getJSONArray throws when the body has no "ids" array, so such a request ends in the
            // error reply before any service call.
            var ids = new JSONObject(ctx.body()).getJSONArray("ids");
            
            var accountInfo = session.getAccountRoot().getAccountInfo();
            var accessToken = session.getAccountRoot().getAccessToken();
            var result = ServiceRpc.accountRpc(session, connector, "users-get", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId())
                .put("ids", ids));
            
            if (result.has("error")) {
                var err = result.getString("error");
                // The catch below reports this, with the service's error string, to the client.
                throw new SafeDiError("Account service returned '" + err + "'");
            }

            var ok = result.getJSONObject("ok");
            ctx.json(Map.of("ok", Map.of("users", ok.getJSONArray("users").toList())));
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
