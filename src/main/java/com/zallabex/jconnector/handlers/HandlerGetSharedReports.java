/*
 * Lists the reports shared with the current account. It sends the account id, access token,
 * machine id and install id to the sharing service's "reports-list" call. It then drops reports
 * whose required connector the account can't use and replies with {"ok": {"reports": [...]}}. Any
 * failure, including an "error" field in the service reply, is logged and returned as {"error":
 * ...} instead of being thrown to the caller.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class HandlerGetSharedReports {
    public static void process(JavaConnector connector, UserSession session, Context ctx) throws Exception {
        try {
            var accountInfo = session.getAccountRoot().getAccountInfo();
            var accessToken = session.getAccountRoot().getAccessToken();
            var result = ServiceRpc.sharingRpc(session, connector, "reports-list", new JSONObject()
                .put("accountId", accountInfo.getString("id"))
                .put("accessToken", accessToken)
                .put("machineId", session.getMachineId())
                .put("installId", connector.getInstallId()));
            
            if (result.has("error")) {
                var err = result.getString("error");
                // The catch below turns this into the error reply, so the service's error string
                // reaches the client inside the BugError JSON.
                throw new SafeDiError("Sharing service returned '" + err + "'");
            }

            var ok = result.getJSONObject("ok");
            var list = ok.getJSONArray("reports").toList();

            // Hide reports whose required connector isn't available; malformed entries are kept
            var out = list.stream().filter((r) -> {
                try {
                    // An entry that isn't a map, or whose "report" value isn't a map, makes a cast
                    // fail, and the catch below keeps that entry in the list.
                    var report = ((Map<?, ?>) r).get("report");
                    var providerId = ((Map<?, ?>)report).get("requiredConnectorId");
                    // A report that names no required connector is shown whatever connectors the
                    // account has.
                    if (providerId == null)
                        return true;
                    
                    return session.getAccountRoot().providerAvailable(providerId.toString());
                }
                catch (ClassCastException e) { return true; }
            }).collect(Collectors.toList());
            
            ctx.json(Map.of("ok", Map.of("reports", out)));
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
