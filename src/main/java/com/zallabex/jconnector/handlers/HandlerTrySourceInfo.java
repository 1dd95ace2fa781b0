/*
 * Previews unsaved source settings. For a data-provider source, the request's sourceId is swapped
 * for the provider's own source ID and the request is delegated. Otherwise a temporary source
 * built from the existing one gets the content, table and field settings, is refreshed, and is
 * returned with a preview. A SpectreError while previewing a cplan source becomes an ok payload
 * with a multilevel-cplan problem.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.SpectreError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerTrySourceInfo {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try ( DiTimer timer = new DiTimer() ) {
			// Try the given settings on a temporary copy of the source and build a preview of the results
			JSONObject requestPayload = new JSONObject( context.body() );
			SourceId sourceId = SourceId.fromJson( requestPayload.getJSONObject( "sourceId" ) );
			
			// Data provider sources hand the request over to their provider
			String providerId = sourceId.getProviderId();
			if( providerId != null ) {
				// The provider receives the rest of the body unchanged, with only the source ID
				// replaced by its own.
				requestPayload.put( "sourceId",
						session.getSourceRoot().getSourceById( session, sourceId ).getProviderSourceId().toJson() );
				connector.delegateDataProviderRequest( context, requestPayload, providerId );
				return;
			}
			
			JSONObject newContentJson = requestPayload.getJSONObject( "contentSettings" );
			JSONObject newLayoutJson = requestPayload.getJSONObject( "tableSettings" );
			JSONObject newFieldsJson = requestPayload.getJSONObject( "fields" );
			
			Source source = session.getSourceRoot().createTempSourceFromExisting( session, sourceId );
			source.setSettings( newContentJson, newLayoutJson );
			// Fields are applied unconditionally here, whereas saving settings sets them only on
			// owned sources.
			source.setFields( newFieldsJson );
			
			source.refresh( connector, session, true );
			
			JSONObject previewJson;
			// Only errors from this block are caught as SpectreError here; a SpectreError thrown
			// earlier, such as from refresh, goes to the outer catch and is logged as an internal
			// error.
			try {
				previewJson = source.getPreview( session.getDiveAssist() );
				
				context.json(
						Map.of( "ok", Map.of(
								"sourceInfo", source.toJson().toMap(),
								"preview", previewJson.toMap()
								)
						)
				);
				timer.stop( "Got source info and preview for " + source.getId() );
				JavaConnector.LOGGER.debug( timer.report() );
			} catch( SpectreError e ) {
				// A cPlan source that fails to preview is reported as a multi-level cPlan
				if( source.getContent().getType().equals( "cplan" ) ) {
					context.json( Map.of( "ok", Map.of(
							"sourceInfo", source.toJson().toMap(),
							"problem", "multilevel-cplan"
							)
					) );
				} else {
					connector.logInternalError( context, e );
					context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
				}
			}
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
