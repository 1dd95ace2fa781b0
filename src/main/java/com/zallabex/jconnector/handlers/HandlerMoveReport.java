/*
 * Moves reports into a target collection and optionally a folder, sharing or unsharing them when
 * they cross between shared and private collections. It works in up to three passes (share or
 * unshare, move through the sharing service, update the local report records). A report that fails
 * a pass is logged, added to unchanged and skipped in every later pass. The reply is {"ok": true}
 * even when some reports failed.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public class HandlerMoveReport {
    public static void process(JavaConnector connector, UserSession session, Context ctx) throws Exception {
        try {
            var req = new JSONObject(ctx.body());
            var reportIds = req.getJSONArray("reportIds").toList();
            var reportsShared = req.getBoolean("reportsShared");
            // With null as the default, an absent key, or one set to JSON null, gives null.
            var targetCollectionId = req.optString("targetCollectionId", null);
            // Kept apart from targetFolder: an absent "targetFolder" leaves each report's folder
            // as is, while a key set to null clears it in the last pass.
            var isTargetFolderSet = req.has("targetFolder");
            var targetFolder = req.optString("targetFolder", null);
            var targetShared = req.getBoolean("targetCollectionShared");
            var reportRoot = session.getReportRoot();

            // The "no-collection" value means no collection and is handled as null from here on.
            if ("no-collection".equals(targetCollectionId))
                targetCollectionId = null;

            // Reports that failed an earlier step and are left where they are
            HashSet<String> unchanged = new HashSet<>();
                
            // Shared reports going to a private collection are unshared. Shared reports moved out
            // of any collection are not unshared; they are moved with a null collection in the
            // sharing pass below.
            if (reportsShared && !targetShared && targetCollectionId != null) {
                for (var i = 0 ; i < reportIds.size() ; i++) {
                    var reportId = (String) reportIds.get(i);

                    try {
                        reportRoot.unshareReport(reportId, null, null, session);
                    }
                    catch (Exception e) {
                        unchanged.add(reportId);

                        connector.logError(ctx, "Problem unsharing report when moving to a private collection", e);
                    }
                }
            }
            else if (!reportsShared && targetShared && targetCollectionId != null) {
                for (var i = 0 ; i < reportIds.size() ; i++) {
                    var reportId = (String) reportIds.get(i);
                    var report = reportRoot.getReportById(reportId);
                    if (report == null) continue;
                    
                    try {
                        reportRoot.shareReport(report, null, null, session);

                        // Sharing may give the report a new id
                        reportIds.set(i, report.getId());
                    }
                    catch (Exception e) {
                        unchanged.add(reportId);
                        
                        connector.logError(ctx, "Problem sharing report when moving to a shared collection", e);
                    }
                }
            }

            // The sharing service is told of the move when the target is shared, or when shared
            // reports leave every collection. For example, reportsShared true, targetShared false
            // and a null target collection calls moveReport with a null collection id.
            if (targetShared || (targetCollectionId == null && reportsShared)) {
                for (var reportId: reportIds) {
                    if (unchanged.contains(reportId)) continue;

                    try {
                        Sharing.moveReport(session, connector, (String) reportId, targetCollectionId, targetFolder);
                    }
                    catch (Exception e) {
                        unchanged.add((String) reportId);
                        
                        connector.logError(ctx, "Problem moving shared report into a collection", e);
                    }
                }
            }

            // Runs for every report not in unchanged, whether or not the sharing passes above ran,
            // and reads each id after any change made by sharing.
            for (var i = 0 ; i < reportIds.size() ; i++) {
                var reportId = (String) reportIds.get(i);
                if (unchanged.contains(reportId)) continue;

                var report = reportRoot.getReportById(reportId);
                if (report == null) continue;
                // A null targetCollectionId takes the report out of its collection.
                report.setCollectionId(targetCollectionId);

                if (isTargetFolderSet)
                    report.setFolder(targetFolder);
                
                report.noteModified();
                report.save();
            }

            // Per-report failures are only logged, so the client gets success even when unchanged
            // is not empty.
            ctx.json(Map.of("ok", true));
        }
        catch (Throwable e) {
            connector.logInternalError(ctx, e);
            ctx.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
