/*
 * Returns information about one source. The source is found by its "sourceId" or, in the desktop
 * app only, by a local file "path" for which a source is created when needed. Unless the request
 * sets "refresh" to false, the source is refreshed, its usage is noted and it is saved, and a
 * source created by this request is removed again if that step fails. The reply carries the source
 * JSON, whether the source was new and whether the refresh changed it; the source count is also
 * recorded in the usage session when there is one.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.nio.file.Path;
import java.util.Map;

import org.json.JSONObject;

public class HandlerGetSourceInfo {
    public static void process(JavaConnector connector, UserSession userSess, Context ctx) throws Exception {
        try (var timer = new DiTimer()) {
            var req = new JSONObject(ctx.body());
            var sourceRoot = userSess.getSourceRoot();

            // Set when getOrCreateSourceForLocalFile had to create a new source
            var isNew = new boolean[1];
            // A given sourceId wins over "path". With neither, the desktop app fails on
            // getString("path") and other builds fail with the SafeBugError below.
            var sourceIdJson = req.optJSONObject("sourceId");
            Source source;
            if (sourceIdJson != null)
                source = sourceRoot.getSourceById(userSess, SourceId.fromJson(sourceIdJson));
            else {
                if (!connector.isDesktopApp())
                    throw new SafeBugError("GetSourceInfo: sourceId required");
                source = sourceRoot.getOrCreateSourceForLocalFile(Path.of(req.getString("path")), req.optBoolean("sampleData", false), isNew);
            }

            // Stays false when "refresh" is false, and the source is then neither refreshed nor
            // saved.
            boolean refreshed = false;

            try {
                if (req.optBoolean("refresh", true)) {
                    refreshed = source.refresh(connector, userSess);
                    source.noteUsage();
                    source.setUsageInfo(userSess.getUsageSession());
                    source.save();
                }
            }
            catch (Throwable t) {
                // Don't leave a freshly created source behind if its first refresh failed
                if (isNew[0]) {
                    // A failure while removing is swallowed so that the original refresh error is
                    // the one rethrown and reported to the client.
                    try { sourceRoot.removeSource(source.getId()); } catch (Throwable t2) {}
                }
                throw t;
            }

            var usageSess = userSess.getUsageSession();
            if (usageSess != null) {
                // A DiError while counting sources is ignored, so a usage-statistics problem
                // doesn't turn a successful lookup into an error reply.
                try { usageSess.put("source.count", userSess.getSourceRoot().getSources(userSess, null).size()); }
                catch (DiError err) {}
            }

            ctx.json(Map.of("ok", Map.of("sourceInfo", source.toJson().toMap(), "isNew", isNew[0], "refreshed", refreshed)));
            // The timer stops only after the reply is written, so the logged time covers the whole
            // request.
            timer.stop("Got source info for " + source.getId());
            JavaConnector.LOGGER.debug(timer.report());
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
