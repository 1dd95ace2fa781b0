/*
 * Starts an email sign-in by asking the account service, in a blocking call, to act on the given
 * email. An "email-failed" reply is returned as an "ok" carrying a problem. Any other service
 * error is thrown as a SafeDiError, which the generic catch logs and returns as a BugError.
 * Success returns ok:true.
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

// Endpoint: /api/auth-start
// Body: { email: string }
// Returns: ok:true or error
// Problems:
//  'email-failed'
public class HandlerAuthStart {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try { 
            JSONObject reqJson = new JSONObject(context.body());
            // email is required; getString throws when it is absent.
            String email = reqJson.getString("email");
            // BLOCKING
            JSONObject resultOrError = ServiceRpc.accountRpc(session, connector, "auth-start", 
                                                             new JSONObject().put("email", email)); 
            if (resultOrError.has("error")) {
                String serviceError = resultOrError.getString("error");            
                // The expected problem goes back as data so the client can tell it apart from an
                // internal error.
                if (serviceError.equals("email-failed")) {
                    context.json(Map.of("ok", Map.of("problem", serviceError)));
                    return;
                } else {
                    // Unexpected service error
                    throw new SafeDiError("Account service returned '" + serviceError + "'");
                }          
            }             
            // Reached only when the reply has no "error" key; the content of its "ok" part is not
            // read.
            context.json(Map.of("ok", true));
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
