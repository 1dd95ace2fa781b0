/*
 * Answers the UI's first request of a session with UI strings, whether the build has passed its
 * expiration date, account, connector and license info, the dev-build flag and the effective
 * preferences. Only after the reply is written is the connector marked initialized. A failure
 * before that sends the error reply, and setInitalized is not called.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.AuroraUiEnvironment;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.preferences.Preferences;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HandlerInit {

    /**
     * LocalDate.parse reads this, so it must stay in ISO year-month-day form or every init request
     * fails.
     */
    private static String EXPIRATION_DATE = "2026-12-31";

    public static void process(JavaConnector connector, UserSession userSession, Context ctx) throws Exception {
        try (var timer = new DiTimer()) {
            var strings = new AuroraUiEnvironment().getStrings();
            var accountInfo = userSession.getAccountRoot().getAccountInfo();
            var licenseInfo = userSession.getAccountRoot().getLicenseInfo(userSession);

            ctx.json(Map.of("ok", Map.of(
                "strings", strings,
                "expired", hasExpired(EXPIRATION_DATE),
                "accountInfo", (    accountInfo == null ? false : accountInfo.toMap()),
                "connectorInfo", (    accountInfo == null ? false : userSession.getAccountRoot().getConnectorInfo().toMap()),
                "licenseInfo", licenseInfo.toMap(),
                "isDev", connector.isDevBuild(),
                "preferences", parsePreferences(accountInfo,  Preferences.load(userSession))
            )));
            
            connector.setInitalized();
            timer.stop("Initialized session");
            JavaConnector.LOGGER.debug(timer.report());
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }

    private static boolean hasExpired(String expirationDate) {
        // isAfter is false on the expiration day itself, so the build counts as expired only from
        // the following day.
        return LocalDate.now().isAfter(LocalDate.parse(expirationDate));
    }

    // Account preferences take precedence over the locally stored ones
    private static Map<String, Object> parsePreferences(JSONObject accountInfo, Preferences preferences) {
        if (accountInfo == null && preferences == null)
            return null;
        // When the account carries a "preferences" object, its "skin" is copied into the local
        // Preferences object, which is not saved here, and the account's map is returned.
        // Otherwise the local preferences are returned, or an empty map when there are none.
        if (accountInfo != null && accountInfo.optJSONObject("preferences") != null) {
            var accountPrefs = accountInfo.optJSONObject("preferences");

            if (preferences != null)
                preferences.setSkin(accountPrefs.optString("skin"));

            return accountPrefs.toMap();
        }
        else
            return preferences == null ? new HashMap<>() : preferences.toJson().toMap();
    }
}
