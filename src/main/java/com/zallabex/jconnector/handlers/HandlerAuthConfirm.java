/*
 * Completes an email sign-in by sending the email and code, with machine and install ids, to the
 * account service, then signing the account in locally. A "confirmation-failed" reply is returned
 * as a normal "ok" carrying a problem. Any other service error is thrown and ends as a logged
 * BugError. Off the desktop app, the servlet session is restarted for the returned account id with
 * its own user directory and connected before sign-in. On the desktop, the existing session's
 * account root is used. The response carries account, connector and license info read back from
 * the account root after signIn.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.AccountRoot;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.providers.ProviderInfo;
import com.zallabex.jconnector.servlet.JavaConnectorServletSession;
import com.zallabex.jconnector.servlet.NavoWebSession;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// Endpoint: /api/auth-confirm
// Body: { email: string, code: string }
// Returns (if the code was confirmed):
// { accountInfo: AccountInfo, connectorInfo: ProviderInfo, licenseInfo: LicenseInfo }
// Returns (if the code was not confirmed):
// { problem: string }
// Problems:
//  'confirmation-failed'
public class HandlerAuthConfirm {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try { 
            // Both email and code are required; getString throws when either is absent.
            JSONObject reqJson = new JSONObject(context.body());
            String email = reqJson.getString("email");
            String code = reqJson.getString("code");

            // Without a session, compute the machine id from the request
            String machineId = session != null ? session.getMachineId() : JavaConnectorServletSession.computeMachineId(context);
            // BLOCKING
            JSONObject resultOrError = ServiceRpc.accountRpc(session, connector, "auth-confirm", 
                                                             new JSONObject().put("email", email)
                                                                             .put("code", code)
                                                                             .put("machineId", machineId)
                                                                             .put("installId", connector.getInstallId()));
            // The service reply holds either an "error" string or an "ok" object, and only one
            // branch is taken.
            if (resultOrError.has("error")) {
                String serviceError = resultOrError.getString("error");            
                // This is the one expected problem; the client sees
                // {ok:{problem:'confirmation-failed'}} instead of an error.
                if (serviceError.equals("confirmation-failed")) {
                    context.json(Map.of("ok", Map.of("problem", serviceError)));
                    return;
                } else {
                    // Unexpected service error
                    throw new SafeDiError("Account service returned '" + serviceError + "'");
                }
            } else {
                JSONObject okResult = resultOrError.getJSONObject("ok");
                JSONObject accountJson = okResult.getJSONObject("account");
                // connectorInfo and license may be absent from the reply because the opt accessors
                // do not throw, whereas account and accessToken are required.
                JSONObject connectorJson = okResult.optJSONObject("connectorInfo");
                String accessToken = okResult.getString("accessToken");
                String licenseJwt = okResult.optString("license");              
                AccountRoot accountRoot;
                UserSession effectiveSession;
                if (!connector.isDesktopApp()) {
                    // On web, the session is restarted for the signed-in account
                    String accountId = accountJson.getString("id");
                    // The account directory is derived from the "_navoweb" root and the account
                    // id, so each account gets its own directory.
                    String accountDir = connector.getUserRoot("_navoweb", accountId);
                    // Transplant the session over to the new account
                    NavoWebSession navoWebSession = NavoWebSession.restart(context, accountId, accountDir, null, null);
                    // The restarted session is connected to its directory and account before its
                    // account root is read.
                    connector.connectUserSessionLocal(navoWebSession, accountDir, accountId);
                    accountRoot = navoWebSession.getAccountRoot();
                    effectiveSession = navoWebSession;
                } else {
                    // The desktop branch uses the incoming session directly, so a session must
                    // exist here even though the machine id step allows none.
                    accountRoot = session.getAccountRoot();
                    effectiveSession = session;
                }
                // Sign-in happens before any info is read, so the three values returned reflect
                // the newly signed-in account.
                accountRoot.signIn(accountJson, connectorJson, accessToken, licenseJwt);
                JSONObject accountInfo = accountRoot.getAccountInfo();
                ProviderInfo connectorInfo = accountRoot.getConnectorInfo();
                // License info is read with the effective session, which on web is the restarted
                // one, not the incoming one.
                JSONObject licenseInfo = accountRoot.getLicenseInfo(effectiveSession);
                context.json(Map.of("ok", Map.of("accountInfo", accountInfo.toMap(),
                                                   "connectorInfo", connectorInfo.toMap(),
                                                   "licenseInfo", licenseInfo.toMap())));                
            }
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
