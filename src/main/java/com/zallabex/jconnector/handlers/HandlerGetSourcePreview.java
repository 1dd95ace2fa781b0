/*
 * Returns a preview of a source's data. A source tied to a data provider has the request forwarded
 * to that provider, which writes the reply. Other sources build the preview here with the
 * session's DiveAssist and reply {"ok": preview}.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerGetSourcePreview {
    public static void process(JavaConnector connector, UserSession userSess, Context ctx) throws Exception {
        try {
            var req = new JSONObject(ctx.body());
            var sourceId = SourceId.fromJson(req.getJSONObject("sourceId"));

            var providerId = sourceId.getProviderId();
            if (providerId != null) {
                var source = userSess.getSourceRoot().getSourceById(userSess, sourceId);
                // The provider is sent its own id for the source rather than the connector's
                // SourceId, so the request is rewritten before delegation.
                req.put("sourceId", source.getProviderSourceId().toJson());
                connector.delegateDataProviderRequest(ctx, req, providerId);
            }
            else {
                var source = userSess.getSourceRoot().getSourceById(userSess, sourceId);
                var preview = source.getPreview(userSess.getDiveAssist());
                ctx.json(Map.of("ok", preview.toMap()));
            }
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
