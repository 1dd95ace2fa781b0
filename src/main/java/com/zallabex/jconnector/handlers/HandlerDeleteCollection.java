/*
 * Deletes a collection and detaches every report that pointed to it. A shared collection is
 * deleted through the sharing service first. Then the collection is removed locally and the
 * reports are updated. An unknown id is rejected before anything changes.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.collection.Collection;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// Endpoint: /api/delete-collection
// Body: { collectionId: string } 
// Returns: { ok: boolean } 
public class HandlerDeleteCollection {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try { 
            JSONObject json = new JSONObject(context.body());
            String collectionId = json.getString("collectionId");
            Collection collection = session.getCollectionRoot().getCollectionById(collectionId);
            // An id with no local collection fails with a SafeBugError before any deletion.
            if (collection==null) {
                throw new SafeBugError("collection not found");
            }

            // Remote deletion runs first; if it throws, the local removal never happens and the
            // collection stays in place.
            if (collection.isShared()) {
                Sharing.deleteCollection(session, connector, collectionId);
            }
            session.getCollectionRoot().removeCollection(collectionId);
            // Each report whose collection id equals the deleted one has its collection id and
            // folder cleared and is saved on its own. Because equals is called on the request's
            // id, reports with a null collection id are skipped without error.
            for (Report report: session.getReportRoot().getReports()) {
                if (collectionId.equals(report.getCollectionId())) {
                    report.setCollectionId(null);
                    report.setFolder(null);
                    report.save();
                }
            }
            context.json(Map.of("ok", true));
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
