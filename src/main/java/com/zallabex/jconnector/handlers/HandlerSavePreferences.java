/*
 * Applies a partial preference update from the request and, when account info is present, mirrors
 * the result to the account service. Only keys present in the body are touched, so omitted
 * preferences keep their values. With account info, the full preferences JSON is sent through an
 * "account-set" RPC, the session's cached account info is replaced with the service's copy, and
 * both are returned; without it only the preferences are returned. A service error is raised as
 * SafeDiError and ends as an "error" reply.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.preferences.Preferences;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerSavePreferences
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try {
            JSONObject params = new JSONObject(context.body());

            // The callback receives the preferences to modify; the returned object is what gets
            // sent and replied below.
            Preferences preferences = Preferences.update(userSession, (prefs) -> {
                if (params.has("skin")) {
                    prefs.setSkin(params.optString("skin"));
                }
                if (params.has("favorites")) {
                    // optJSONArray yields null when favorites is present but not an array, and
                    // that null is passed on.
                    prefs.setFavorites(params.optJSONArray("favorites"));
                }
                if (params.has("lastVisitDay")) {
                    prefs.setLastVisitDay(params.optString("lastVisitDay"));
                }
                if (params.has("previousVisitDay")) {
                    prefs.setPreviousVisitDay(params.optString("previousVisitDay"));
                }
                if (params.has("language")) {
                    Object languageObj = params.opt("language");
                    if (languageObj == null) {
                        prefs.setLanguage(null);
                    } else if (languageObj instanceof String) {
                        prefs.setLanguage((String) languageObj);
                    }
                }
                if (params.has("homePanelCollapsedVersion")) {
                    Object collapsedObj = params.opt("homePanelCollapsedVersion");
                    if (collapsedObj == null) {
                        prefs.setHomePanelCollapsedVersion(null);
                    } else if (collapsedObj instanceof Number) {
                        // intValue truncates, so 2.9 is stored as 2; negative numbers are ignored
                        // and other types leave the value unchanged.
                        int version = ((Number) collapsedObj).intValue();
                        if (version >= 0) {
                            prefs.setHomePanelCollapsedVersion(version);
                        }
                    }
                }
                
            });

            // Also write back to the master account so that even if the user connects from a different browser
            // the preferences holds
            JSONObject accountInfo = userSession.getAccountRoot().getAccountInfo();
            // Without account info no account service call is made, and the reply carries only the
            // preferences.
            if (accountInfo != null) {
                String accessToken = userSession.getAccountRoot().getAccessToken();
                JSONObject optionsJson = new JSONObject()
                    .put("preferences", preferences.toJson());
                JSONObject rpcParams = new JSONObject()
                    .put("accountId", accountInfo.getString("id"))
                    .put("accessToken", accessToken)
                    .put("machineId", userSession.getMachineId())
                    .put("installId", connector.getInstallId())
                    .put("options", optionsJson);

                // Uses the same RPC and parameter set as HandlerSetAccount, with the options
                // holding just the preferences.
                JSONObject rpcContent = ServiceRpc.accountRpc(userSession, connector, "account-set", rpcParams);
                if (rpcContent.has("error")) {
                    String error = rpcContent.getString("error");
                    throw new SafeDiError("Account service returned '" + error + "'");
                }
                JSONObject okContent = rpcContent.getJSONObject("ok");

                JSONObject json = okContent.getJSONObject("account");
                // Keeps the session's account info in step with the service, which the set-account
                // handler does not do.
                userSession.getAccountRoot().updateAccountInfo(json);

                // Return the account info so that properties that weren't sent remain the same.
                // Also return the preferences so the favorites are fine
                Object jsonResponse = Map.of(
                    "ok", Map.of(
                        "preferences", preferences.toJson().toMap(),
                        "accountInfo", json.toMap()
                    )
                );
                context.json(jsonResponse);
            } else {
                // Return the created preferences
                Object jsonResponse = Map.of(
                    "ok", Map.of(
                        "preferences", preferences.toJson().toMap()
                    )
                );
                context.json(jsonResponse);
            }
        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
