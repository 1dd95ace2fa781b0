/*
 * Changes the signed-in account's organization home content by sending it to the account service
 * in an organization-set call. It then stores the returned account info in the session's account
 * root and echoes it back. Signed-out callers and service errors come back as an ok payload with a
 * problem string, while unexpected exceptions are logged and returned as an error payload.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.account.AccountRoot;
import com.zallabex.jconnector.account.ServiceRpc;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerSetHomeContent {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try {
			JSONObject requestPayload = new JSONObject( context.body() );
			// opt leaves this null when the key is absent, and org.json's put drops a key given
			// null, so a missing value sends options without homeContent.
			Object newHomeContent = requestPayload.opt( "homeContent" );
			
			AccountRoot accountRoot = session.getAccountRoot();
			JSONObject accountInfo = accountRoot.getAccountInfo();
			if( accountInfo == null ) {
				// Not signed in
				context.json( Map.of( "ok", Map.of( "problem", "not-signed-in" ) ) );
				return;
			}
			String accessToken = accountRoot.getAccessToken();
			
			// Update the organization's home page content
			JSONObject optionsJson = new JSONObject();
			optionsJson.put( "homeContent", newHomeContent );
			JSONObject organizationSetRequest = new JSONObject();
			organizationSetRequest.put( "accountId", accountInfo.getString( "id" ) );
			organizationSetRequest.put( "accessToken", accessToken );
			organizationSetRequest.put( "machineId", session.getMachineId() );
			organizationSetRequest.put( "installId", connector.getInstallId() );
			organizationSetRequest.put( "options", optionsJson );
			JSONObject organizationSetResponse = ServiceRpc.accountRpc( session, connector, "organization-set", organizationSetRequest );
			// The service's error string is passed through as the problem, unlike the
			// not-signed-in case, which uses a fixed value.
			if( organizationSetResponse.has( "error" ) ) {
				context.json( Map.of( "ok", Map.of( "problem", organizationSetResponse.getString( "error" ) ) ) );
				return;
			}
			JSONObject okPayload = organizationSetResponse.getJSONObject( "ok" );
			// When the service returns no account, the current info is patched locally instead; an
			// account without an organization object is stored unchanged.
			JSONObject updatedAccountInfo = okPayload.optJSONObject( "account" );
			if( updatedAccountInfo == null ) {
				// The update did not return an account, so just update the existing account with the new home content
				updatedAccountInfo = accountInfo;
				JSONObject organization = updatedAccountInfo.optJSONObject( "organization" );
				if( organization != null ) {
					organization.put( "homeContent", newHomeContent );
				}
			}
			accountRoot.updateAccountInfo( updatedAccountInfo );
			context.json( Map.of( "ok", Map.of( "accountInfo", updatedAccountInfo.toMap() ) ) );
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
