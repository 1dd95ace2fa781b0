/*
 * Refreshes the signed-in account from the account service and returns the account, connector,
 * license and preference data. A signed-out session gets false for account and connector info,
 * along with the local license info. Otherwise an account-get call is made and its result is
 * synced into the account root. A skin from the account preferences is written into the local
 * preferences, and everything is returned together.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.jconnector.preferences.Preferences;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerSyncAccount {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try {
			JSONObject oldAccountInfo = session.getAccountRoot().getAccountInfo();
			if( oldAccountInfo == null ) {
				// Not signed in
				JSONObject licenseInfo = session.getAccountRoot().getLicenseInfo( session );
				context.json(
						Map.of( "ok", Map.of(
								"accountInfo", false,
								"connectorInfo", false,
								"licenseInfo", licenseInfo.toMap()
								)
				) );
				return;
			}
			
			// Get fresh data from the account service
			String accessToken = session.getAccountRoot().getAccessToken();
			
			JSONObject requestPayload = new JSONObject();
			requestPayload.put( "accountId", oldAccountInfo.getString( "id" ) );
			requestPayload.put( "accessToken", accessToken );
			requestPayload.put( "machineId", session.getMachineId() );
			requestPayload.put( "installId", connector.getInstallId() );
			JSONObject responsePayload = ServiceRpc.accountRpc( session, connector, "account-get", requestPayload );
			// access-denied and connect-error become ok payloads with a problem string, with
			// connect-error reported as service-unavailable; any other error string is thrown and
			// so ends up as an error payload.
			if( responsePayload.has( "error" ) ) {
				String problem = responsePayload.getString( "error" );
				if( problem.equals( "access-denied" ) ) {
					context.json( Map.of( "ok", Map.of( "problem", "access-denied" ) ) );
					return;
				} else if( problem.equals( "connect-error" ) ) {
					context.json( Map.of( "ok", Map.of( "problem", "service-unavailable" ) ) );
					return;
				} else {
					throw new SafeDiError( "Account service returned '" + problem + "'" );
				}
			}
			JSONObject okPayload = responsePayload.getJSONObject( "ok" );
			JSONObject accountInfo = okPayload.getJSONObject( "account" );
			JSONObject connectorInfo = okPayload.getJSONObject( "connectorInfo" );
			// optString gives an empty string, not null, when the response has no license.
			String license = okPayload.optString( "license" );
			session.getAccountRoot().sync( accountInfo, connectorInfo, license );
			
			// Act on the preference changes
			Preferences preferences;
			JSONObject accountPreferences = accountInfo.optJSONObject( "preferences" );
			// Preferences are written only when the account carries a non-null skin; otherwise the
			// stored preferences are loaded unchanged.
			if( accountPreferences != null && accountPreferences.optString( "skin", null ) != null ) {
				preferences = Preferences.update( session, p-> {
					p.setSkin( accountPreferences.optString( "skin" ) );
				} );
			} else {
				preferences = Preferences.load( session );
			}
			// The license info is fetched after sync, unlike the signed-out case, where no sync
			// happens.
			JSONObject licenseInfo = session.getAccountRoot().getLicenseInfo( session );
			
			context.json(
					Map.of( "ok", Map.of(
							"accountInfo", accountInfo.toMap(),
							"connectorInfo", session.getAccountRoot().getConnectorInfo().toMap(),
							"licenseInfo", licenseInfo.toMap(),
							"preferences", preferences.toJson().toMap()
							)
					)
			);
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
