/*
 * Creates a sharing group through the sharing service in a blocking call and returns the new
 * group's id. The request needs signed-in account info, since its id and the access token are sent
 * along with machine and install ids and the group name. If account info is null, reading it
 * throws and the request ends as a logged BugError. A service error is thrown as a SafeDiError and
 * also ends as a BugError.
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

// Endpoint: /api/create-group
// Body: {
//   name: string
// } 
// Returns: { ok: { id: string } } | { error: Error }
public class HandlerCreateGroup {

    // BLOCKING
    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try { 
            JSONObject json = new JSONObject(context.body());
            // name is required; getString throws when it is absent.
            String name = json.getString("name");
            JSONObject accountInfo = session.getAccountRoot().getAccountInfo();
            String accessToken = session.getAccountRoot().getAccessToken();
            // The group is created for the organization exactly when account info has an
            // object-valued "organization" field.
            boolean forOrganization = accountInfo.optJSONObject("organization") != null;
            JSONObject resultOrError = ServiceRpc.sharingRpc(session, connector, "group-add", 
                                                             new JSONObject().put("accountId", accountInfo.getString("id"))
                                                                             .put("accessToken", accessToken)
                                                                             .put("machineId", session.getMachineId())
                                                                             .put("installId", connector.getInstallId())
                                                                             .put("groupName", name)
                                                                             .put("forOrganization", forOrganization)); 
            if (resultOrError.has("error")) {
                String serviceError = resultOrError.getString("error");            
                throw new SafeDiError("Sharing service returned '" + serviceError + "'");
            } else {
                // The id is read from ok.group.id; if any level is absent, the get accessors throw
                // and the request ends as a BugError.
                String id = resultOrError.getJSONObject("ok").getJSONObject("group").getString("id");
                context.json(Map.of("ok", Map.of("id", id)));
            }
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
