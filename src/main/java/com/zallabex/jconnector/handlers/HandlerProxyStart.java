/*
 * Switches the caller into another account's context once the account service approves a
 * "proxy-start" request. The target data directory, profilesRoot/organizationId/targetAccountId,
 * must lie strictly inside the profiles root. On success a new UserSession is set up on that
 * directory, records the caller's id and data directory for HandlerProxyStop, is flagged as
 * proxied and signed in with the returned account, token and license. Web builds restart the
 * servlet session; the desktop app swaps its standalone session and closes the old one.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.AccountRoot;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.providers.ProviderInfo;
import com.zallabex.jconnector.servlet.NavoWebSession;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.nio.file.Path;
import java.util.Map;

import org.json.JSONObject;

/**
 * Start in a different account's context.
 */
public class HandlerProxyStart
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception {
        try {
            // Nesting is refused: the previous-user fields are taken from the current session, so
            // a second proxy would point back at the first proxied account rather than the
            // original one.
            if (userSession.getProxyMode()) {
                throw new SafeBugError("Attempt to access proxy mode while already proxied");
            }

            JSONObject params = new JSONObject(context.body());
            JSONObject accountInfo = userSession.getAccountRoot().getAccountInfo();
            String accessToken = userSession.getAccountRoot().getAccessToken();
            String machineId = userSession.getMachineId();

            String installId = connector.getInstallId();
            String organizationId = params.getString("organizationId");
            String targetAccountId = params.getString("targetAccountId");
            // getBoolean throws when clearLocal is absent or not a boolean, so the flag is
            // required.
            Boolean clearLocal = params.getBoolean("clearLocal");

            // Location in the profiles directory for the target account's data directory
            String targetPath = Path.of(userSession.getProfilesRoot().toString(), organizationId, targetAccountId).toString();
            // Both paths are made absolute and normalized so ".." segments resolve before the
            // comparison; for example organizationId ".." lands beside the profiles root, and "."
            // with "." collapses to the root itself, and both cases are rejected.
            Path profilesRoot = Path.of(userSession.getProfilesRoot().toString()).toAbsolutePath().normalize();
            Path resolvedTarget = Path.of(targetPath).toAbsolutePath().normalize();
            if (!resolvedTarget.startsWith(profilesRoot) || resolvedTarget.equals(profilesRoot)) {
                throw new SafeBugError("Invalid organization or account identifier");
            }
            JSONObject rpcParams = new JSONObject();
            rpcParams.put("accountId", accountInfo.getString("id"));
            rpcParams.put("targetAccountId", targetAccountId);
            rpcParams.put("machineId", machineId);
            rpcParams.put("installId", installId);
            rpcParams.put("accessToken", accessToken);

            JSONObject rpcContent = ServiceRpc.accountRpc(userSession, connector, "proxy-start", rpcParams);
            if (rpcContent.has("error")) {
                String error = rpcContent.optString("error");
                // The service's message is wrapped in a BugError and returned; the current session
                // stays untouched.
                Object jsonResponse = Map.of("error", new BugError(error).toJson(false).toMap());
                context.json(jsonResponse);
                
            } else {
                JSONObject okContent = rpcContent.getJSONObject("ok");
                JSONObject json = okContent.getJSONObject("account");
                JSONObject connectorInfoJson = okContent.optJSONObject("connectorInfo");
                String jwt = okContent.getString("accessToken");
                String apiKey = okContent.optString("license");

                // Used only on the desktop path; the web path replaces it with the session created
                // by the restart.
                UserSession newUserSession = new UserSession();
                String newUsername = json.getString("id");
                Path previousDataDirectory = userSession.getDataDirectory();

                if (connector.isDesktopApp() == false) {
                    // We are going to invalidate the current session (finish it) and create a new session
                    String newDataDirectory = null;
                    if (previousDataDirectory != null) {
                        newDataDirectory = previousDataDirectory.toString();
                    }
                    newUserSession = NavoWebSession.restart(context, newUsername, targetPath, accountInfo.getString("id"), newDataDirectory);
                }
                newUserSession.createDataDir(Path.of(targetPath), clearLocal);
                connector.connectUserSessionLocal(newUserSession, targetPath, newUsername);
                // These two fields are what HandlerProxyStop reads to restore the caller; without
                // them it refuses to stop.
                newUserSession.setPreviousUsername(accountInfo.getString("id"));
                newUserSession.setPreviousDataDirectory(previousDataDirectory);
                newUserSession.setProxyMode(true);

                if (connector.isDesktopApp()) {
                    // pre-populate the new user session
                    newUserSession.setMachineId(machineId);
                    connector.setStandaloneSession(newUserSession);
    
                    // Usage tracking carries over to the new session before the old standalone
                    // session is closed.
                    newUserSession.setUsageSession(userSession.getUsageSession());
                    userSession.close();
                }

                // User information fully determined, connect
                AccountRoot accountRoot = newUserSession.getAccountRoot();
                // Sign-in happens after the session is connected and registered, and the reply
                // below reads account, connector and license data back from that new session.
                accountRoot.signIn(json, connectorInfoJson, jwt, apiKey);
                JavaConnector.LOGGER.info("=== Proxy Mode Started ===");

                JSONObject jAccountInfo = accountRoot.getAccountInfo();
                ProviderInfo jConnectorInfo = accountRoot.getConnectorInfo();
                JSONObject jLicenseInfo = accountRoot.getLicenseInfo(newUserSession);
                
                Object jsonResponse = Map.of(
                    "ok", Map.of(
                        "accountInfo", jAccountInfo.toMap(),
                        "connectorInfo", jConnectorInfo.toMap(),
                        "licenseInfo", jLicenseInfo.toMap()
                    )
                );
                context.json(jsonResponse);
            }
        } catch (Throwable e) {
            connector.logInternalError(context, e);
            Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
            context.json(jsonResponse);
        }

    }
    
}
