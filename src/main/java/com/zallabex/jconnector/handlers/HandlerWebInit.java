/*
 * Answers the web interface's start-up request with the UI strings, the request's context path,
 * and account, connector and license details, timing the work with a DiTimer and logging its
 * report at debug level. A null session still gets a reply: license info then comes from the
 * no-account path, and accountInfo and connectorInfo are sent as false. The expired flag is always
 * false here. Any failure is logged and returned as an error body instead of ok.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.AuroraUiEnvironment;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.AccountRoot;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// gets called at the beginning of a web interface session
// returns the UI strings and the account, connector and license info
public class HandlerWebInit {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception {
        // The timer is a try resource, so it is closed on leaving the block, including when an
        // exception skips the stop and debug report below.
        try(DiTimer dt=new DiTimer()){
            //gets updated string set
            var environment=new AuroraUiEnvironment();
            Map strings=environment.getStrings();

            //gets jconnector environment
            AccountRoot accountRoot=(sess!=null)? sess.getAccountRoot() : null;
            // connectorInfo below is read only when accountInfo is non-null, and accountInfo can
            // only be non-null when accountRoot is, so that call never runs on a null accountRoot.
            JSONObject accountInfo=(accountRoot!=null)? accountRoot.getAccountInfo() : null;
            JSONObject licenseInfo=(accountRoot!=null)? accountRoot.getLicenseInfo(sess) : AccountRoot.getLicenseInfoNoAccount();

            //returns configuration
            ctx.json(Map.of(
                    "ok",Map.of(
                            "basename",ctx.req().getContextPath(),
                            "strings",strings,
                            "expired",false,
                            "accountInfo",(accountInfo==null)? false : accountInfo.toMap(),
                            "connectorInfo",(accountInfo==null)? false : accountRoot.getConnectorInfo().toMap(),
                            "licenseInfo",licenseInfo.toMap()
                    )
            ));
            dt.stop("Web-initialized session");
            JavaConnector.LOGGER.debug(dt.report());
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
