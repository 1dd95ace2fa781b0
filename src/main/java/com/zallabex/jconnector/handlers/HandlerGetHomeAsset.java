/*
 * Serves an organization asset, chosen by its SHA-256, as base64 data with a detected content
 * type. HomeAssetCache is tried first. On a miss, the asset is fetched from the account service's
 * organization-asset-get call, decoded, and written to the cache. Expected non-success outcomes
 * are returned as a "problem" inside "ok" rather than as "error": not signed in, a service error,
 * or bytes that are not an image.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.AccountRoot;
import com.zallabex.jconnector.account.HomeAssetCache;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;

public class HandlerGetHomeAsset {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            String sha256 = new JSONObject(context.body()).optString("sha256");
            // The value is checked before it reaches the cache or the service. A missing or
            // rejected value throws IllegalArgumentException and ends in the error body.
            if (!HomeAssetCache.isSha256(sha256)) {
                throw new IllegalArgumentException("sha256");
            }

            AccountRoot accountRoot = session.getAccountRoot();
            HomeAssetCache cache = new HomeAssetCache(accountRoot);

            byte[] bytes = cache.read(sha256);
            // The sign-in check runs only on a cache miss, so a cached asset is served even when
            // there is no account info.
            if (bytes == null) {
                JSONObject accountInfo = accountRoot.getAccountInfo();
                if (accountInfo == null) {
                    context.json(Map.of("ok", Map.of("problem", "not-signed-in")));
                    return;
                }
                JSONObject responseObj = ServiceRpc.accountRpc(
                        session,
                        connector,
                        "organization-asset-get",
                        new JSONObject()
                                .put("accountId", accountInfo.getString("id"))
                                .put("accessToken", accountRoot.getAccessToken())
                                .put("machineId", session.getMachineId())
                                .put("installId", connector.getInstallId())
                                .put("sha256", sha256));
                if (responseObj.has("error")) {
                    context.json(Map.of("ok", Map.of("problem", responseObj.getString("error"))));
                    return;
                }
                // The decoded bytes are cached before the content type is checked. A non-image
                // download is therefore cached too, and later requests answer not-an-image from
                // the cache without calling the service.
                bytes = Base64.getDecoder().decode(responseObj.getJSONObject("ok").getString("data"));
                cache.write(sha256, bytes);
            }

            String contentType = HomeAssetCache.contentTypeOf(bytes);
            // Bytes that contentTypeOf does not recognise give null and are refused, rather than
            // served without a type.
            if (contentType == null) {
                context.json(Map.of("ok", Map.of("problem", "not-an-image")));
                return;
            }

            context.json(Map.of("ok",
                    Map.of(
                            "contentType", contentType,
                            "data", Base64.getEncoder().encodeToString(bytes))));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
