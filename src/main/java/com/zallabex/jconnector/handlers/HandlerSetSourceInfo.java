/*
 * Saves edited settings of an existing source. The content, table and AI settings from the body
 * are applied to the source found by its ID, and its fields are replaced only when the source is
 * owned. The source is then refreshed, marked modified and used, saved, and returned as JSON.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerSetSourceInfo {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try {
			// Apply new settings to an existing source
			JSONObject requestPayload = new JSONObject( context.body() );
			SourceId sourceId = SourceId.fromJson( requestPayload.getJSONObject( "sourceId" ) );
			
			JSONObject newContentSettingsJson = requestPayload.getJSONObject( "contentSettings" );
			JSONObject newLayoutJson = requestPayload.getJSONObject( "tableSettings" );
			JSONObject newFieldsJson = requestPayload.getJSONObject( "fields" );
			// This value is optional, so setAiSettings may receive null when the body has no
			// aiSettings object.
			JSONObject newAiSettingsJson = requestPayload.optJSONObject( "aiSettings" );
			
			Source source = session.getSourceRoot().getSourceById( session, sourceId );
			source.setSettings( newContentSettingsJson, newLayoutJson );
			if( source.isOwned() ) {
				source.setFields( newFieldsJson );
			}
			source.setAiSettings( newAiSettingsJson );
			
			// Refresh comes after all the setters and before save, so it sees every new setting.
			source.refresh( connector, session, true );
			source.noteModified();
			source.noteUsage();
			source.save();
			context.json( Map.of( "ok", source.toJson().toMap() ) );
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
