/*
 * Applies edits to a collection and keeps the sharing service in step with its shared flag. Name,
 * description and sharing options are first set on the local collection. A collection turning
 * shared is then recreated in the sharing service under a new ID, one turning unshared is deleted
 * there, and one staying shared has its details and options pushed. The reply carries the
 * collection ID, which changes when the collection becomes shared.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.collection.Collection;
import com.zallabex.jconnector.collection.CollectionRoot;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerUpdateCollection {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try {
			JSONObject requestPayload = new JSONObject( context.body() );
			String existingCollectionId = requestPayload.getString("collectionId");
			JSONObject changes = requestPayload.getJSONObject("changes");
			
			// "no-collection" means there is nothing to update
			if( "no-collection".equals( existingCollectionId ) ) {
				context.json( Map.of( "ok", true ) );
				return;
			}
			
			// Perform the requested actions
			CollectionRoot collectionRoot = session.getCollectionRoot();
			Collection collection = collectionRoot.getCollectionById( existingCollectionId );
			if( collection == null ) {
				throw new SafeBugError( "Unknown ID when trying to update a collection" );
			}
			// The flags compare the current state with changes.shared: a private collection with
			// shared true gives toBeShared, and a shared one with shared false gives toBeUnshared.
			// A missing key never changes the state, since each default matches the current state.
			boolean staysShared = collection.isShared();
			boolean toBeShared = !staysShared && changes.optBoolean( "shared", false );
			boolean toBeUnshared = staysShared && !changes.optBoolean( "shared", true );
			
			if( changes.has( "name" ) ) {
				collection.setName( changes.getString( "name" ) );
			}
			if( changes.has( "description" ) ) {
				collection.setDescription( changes.getString( "description" ) );
			}
			if( changes.has( "sharingOptions" ) ) {
				collection.setSharingOptions( changes.getJSONObject( "sharingOptions" ) );
			}
			
			// Local edits were applied above, so the new shared collection takes the updated name,
			// description and options.
			if( toBeShared ) {
				// Setting shared will create a new collection in the sharing service
				JSONObject sharingOptionsJson = collection.getSharingOptions();
				collection = Sharing.createCollection( session, connector, collection.getName(), collection.getDescription() );
				// The old local entry is removed, and from here on collection and
				// existingCollectionId refer to the new one, which is what noteModified and save
				// act on.
				collectionRoot.removeCollection( existingCollectionId );
				existingCollectionId = collection.getId();
				if( sharingOptionsJson != null ) {
					Sharing.setCollectionOptions( session, connector, existingCollectionId, sharingOptionsJson );
					collection.setSharingOptions( sharingOptionsJson );
				}
			} else if( toBeUnshared ) {
				// Setting unshared will delete the collection from the sharing service
				Sharing.deleteCollection( session, connector, existingCollectionId );
				collection.setShared( false );
				collection.setSharingOptions( null );
			} else if( staysShared ) {
				Sharing.updateCollection( session, connector, existingCollectionId, collection.getName(), collection.getDescription() );
				Sharing.setCollectionOptions( session, connector, existingCollectionId, collection.getSharingOptions() );
			}
			
			collection.noteModified();
			
			// Save the collection
			collection.save();

			context.json(
					Map.of(
							"ok", Map.of(
									"collectionId", existingCollectionId
									)
							)
					);
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
