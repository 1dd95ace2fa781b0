/*
 * Returns the session's collections as JSON. For a signed-in user it first reconciles shared
 * collections with the sharing service's collections-list. Each collection the server lists is
 * created locally if needed, overwritten with the server's JSON, marked shared and saved. Local
 * shared collections the server no longer lists are then removed. For a signed-out user, shared
 * collections are left out of the reply instead. A failed sync is only logged, so the local list
 * is still returned.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.collection.Collection;
import com.zallabex.jconnector.collection.CollectionRoot;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandlerGetCollections {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try {

            CollectionRoot collectionRoot = session.getCollectionRoot();

            boolean signedIn = session.getAccountRoot().isSignedIn();
            // The sync runs before getCollections is called, so the returned list already includes
            // the server's additions and removals.
            if (signedIn) {
                syncSharedCollections(connector, session, context, collectionRoot);
            }

            List<Collection> collections = collectionRoot.getCollections();

            if (!signedIn) {
                // A signed-out user receives no shared collections. Only unshared entries remain
                // in the list that is serialized.
                collections.removeIf(Collection::isShared);
            }

            context.json(Map.of("ok", collections.stream().map(collection -> collection.toJson().toMap()).toList()));

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

    /**
     * Best-effort reconciliation that never throws. The service error path and a missing
     * collections array return early, and every other failure is caught and logged as a warning.
     * Changes already made before an exception stay in place.
     */
    private static void syncSharedCollections(
            JavaConnector connector,
            UserSession session,
            Context context,
            CollectionRoot collectionRoot) {

        try {

            JSONObject accountInfo = session.getAccountRoot().getAccountInfo();
            String accessToken = session.getAccountRoot().getAccessToken();
            JSONObject requestObj = new JSONObject()
                    .put("accountId", accountInfo.getString("id"))
                    .put("accessToken", accessToken)
                    .put("machineId", session.getMachineId())
                    .put("installId", connector.getInstallId());
            JSONObject responseObj = ServiceRpc.sharingRpc(session, connector, "collections-list", requestObj);

            if (responseObj.has("error")) {
                JavaConnector.LOGGER.warn("Sharing service collections-list returned error: " + responseObj.getString("error"));
                return;
            }

            JSONArray serverCollections = responseObj.getJSONObject("ok").optJSONArray("collections");
            // An "ok" object without a collections array is treated as nothing to sync, so no
            // local shared collection is removed in that case.
            if (serverCollections == null) {
                return;
            }

            Set<String> serverIds = new HashSet<>();

            for (int i = 0; i < serverCollections.length(); ++i) {
                JSONObject serverCollection = serverCollections.getJSONObject(i);
                String serverId = serverCollection.getString("id");
                String serverName = serverCollection.getString("name");
                Collection collection = collectionRoot.getCollectionById(serverId);
                if (collection == null) {
                    collection = collectionRoot.createCollectionWithId(serverId, serverName);
                }
                // The server's data wins. An existing collection with the same id has its JSON
                // replaced and is forced to shared before it is saved.
                collection.setJSON(serverCollection);
                collection.setShared(true);
                collection.save();
                // serverIds holds every id the server listed, which lets the second pass find
                // shared collections that disappeared. For example, local shared {a, b} with
                // server {a} removes b. Collections not marked shared are never removed here.
                serverIds.add(serverId);
            }

            for (Collection localCollection : collectionRoot.getCollections()) {
                if (localCollection.isShared() && !serverIds.contains(localCollection.getId())) {
                    collectionRoot.removeCollection(localCollection.getId());
                }
            }

        } catch (Throwable e) {
            JavaConnector.LOGGER.warn("Failed to sync shared collections: " + e.getMessage());
        }

    }

}
