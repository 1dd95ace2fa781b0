/*
 * Creates a collection, either locally or through the sharing service when "shared" is true. It
 * then applies any sharing options, saves it and returns its JSON. In the shared branch the
 * options are also sent to the sharing service under the new collection's id.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.collection.Collection;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

// Endpoint: /api/create-collection
// Body: { name: string, description?: string, sharingOptions?: object, shared?: boolean } 
// Returns: { ok: Collection }
public class HandlerCreateCollection {

    public static void process(JavaConnector connector, UserSession session, Context context) throws Exception {
        try { 
            JSONObject json = new JSONObject(context.body());
            String name = json.getString("name");
            // description defaults to an empty string when absent.
            String description = json.optString("description", "");
            Collection collection;
            // optBoolean yields false when "shared" is absent or not a boolean, so such requests
            // create a local collection.
            if (!json.optBoolean("shared")) {
                collection = session.getCollectionRoot().createCollection(name);
                collection.setDescription(description);
            } else {                
                // The description goes straight to the sharing service here, whereas the local
                // branch sets it on the object afterwards.
                collection = Sharing.createCollection(session, connector, name, description);
                if (json.has("sharingOptions")) {
                    Sharing.setCollectionOptions(session, connector, collection.getId(), json.getJSONObject("sharingOptions"));
                }
            }
            // Sharing options are stored on the collection object in both branches.
            if (json.has("sharingOptions")) {
                collection.setSharingOptions(json.getJSONObject("sharingOptions"));
            }
            // save runs after the description and sharing options are set, so both are persisted.
            collection.save();
            context.json(Map.of("ok", collection.toJson().toMap()));
        } catch (Throwable e) {
           connector.logInternalError(context, e);
           context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }
    }
}
