/*
 * Session with a platform data provider that authenticates during construction. It then carries
 * the returned token in the X-sectoken header on every later call and pings /rpc/keepalive every
 * 55 seconds. Client requests are forwarded to the same endpoint path on the provider, either as
 * JSON or as a raw stream. Sources are fetched over RPC and turned into Source objects. Closing a
 * session that holds a token sends a logout.
 */
package com.zallabex.jconnector;

import com.zallabex.jconnector.providers.ProviderEntryDiverPlatform;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.SourceRoot;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataProviderSessionDiverPlatform extends DataProviderSession
{
	private static final String AUTH_HEADER = "X-sectoken";
	private static final int KEEPALIVE_DELAY_SEC = 55;
	private String _username;
	
	public DataProviderSessionDiverPlatform(
			ProviderEntryDiverPlatform providerInfo,
		String username,
		String password,
		String token,
		String platformPreauthHandle,
		String clientIp)
		throws DiError
	{
		// The keep-alive schedule starts here, before authentication; a failed login below closes
		// the session to stop it.
		super(providerInfo.getURL(), "/rpc/keepalive", KEEPALIVE_DELAY_SEC);
		
		try
		{
			Map<String, String> jsonRequest = new HashMap<>();
			jsonRequest.put("diveline", providerInfo.getDiveLine());
			
			String catalog = providerInfo.getCatalog();
			String schema = providerInfo.getSchema();
			// Catalog and schema are sent only as a pair; if either is missing, neither is sent.
			if (catalog != null && schema != null)
			{
				jsonRequest.put("catalog", catalog);
				jsonRequest.put("schema", schema);
			}
			
			// A non-blank token takes precedence, and username and password are then left out.
			if (token != null && !token.isBlank())
			{
				jsonRequest.put("token", token);
			}
			else
			{
				jsonRequest.put("username", username);
				jsonRequest.put("password", password);
			}
			
			if (platformPreauthHandle != null && !platformPreauthHandle.isBlank()) {
				jsonRequest.put("platformPreauthHandle", platformPreauthHandle);
			}
			if (clientIp != null) {
				jsonRequest.put("clientAddress", clientIp);
			}
			
			JSONObject response = rpc("/rpc/platform-auth", jsonRequest);
			if (response.has("error"))
			{
				throw DiError.fromJson(response.getJSONObject("error"));
			}
			
			JSONObject okResponse = response.getJSONObject("ok");
			this._username = okResponse.getString("username");
			
			_headers.put(AUTH_HEADER, okResponse.getString("token"));
		}
		catch (DiError e)
		{
			// The auth header has not been set at this point, so onClosed sends no logout for a
			// session that never logged in.
			close();
			throw e;
		}
	}
	
	@Override
	public void delegateRequest(
			JavaConnector connector,
			Context context,
			JSONObject jsonData,
			Boolean binaryResponse)
	{
		// Strips the context path; for example, path "/app/rpc/query" under context "/app" gives
		// the provider endpoint "/rpc/query".
		String endpoint = context.path().substring(context.contextPath().length());
		
		try
		{
			if (binaryResponse)
			{
				delegateRawRequest(context, endpoint, jsonData);
			}
			else
			{
				JSONObject jsonResponse = rpc(endpoint, jsonData);
				context.json(jsonResponse.toMap());
			}
		}
		catch (DiError e)
		{
			// DiError failures, including those that closed the session, go back to the client as
			// an "error" object in a normal JSON reply.
			context.json(Map.of("error", e.toJson(false).toMap()));
		}
		catch (Throwable e)
		{
			// Any other throwable is logged with the request context and reported in the same
			// shape as a BugError.
			connector.logInternalError(context, e);
			context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
		}
	}
	
	@Override
	protected void onClosed()
	{
		// Only a session that obtained a token logs out, and it does not wait for the reply.
		if (_headers.containsKey(AUTH_HEADER))
			sendQuietly("/rpc/platform-logout");
	}

	public Object getUsername()
	{
		return _username;
	}
	
	@Override
	public Map<SourceId, Source> getSources(
					SourceRoot sourceRoot,
					String providerId,
					String organizationId)
		throws DiError
	{
		JSONObject request = new JSONObject(Map.of());
		JSONObject response = rpc("/rpc/get-sources", request);
		
		if (response.has("error"))
		{
			throw DiError.fromJson(response.getJSONObject("error"));
		}
		
		JSONArray sourcesJson = response.getJSONArray("ok");
		HashMap<SourceId, Source> sources = new HashMap<>();
		for (int i = 0; i < sourcesJson.length(); i++)
		{
			try
			{
				JSONObject sourceJson = sourcesJson.getJSONObject(i);
				
				Source source =
						Source.fromRemoteJson(
								sourceRoot,
								organizationId,
								providerId,
								sourceRoot.getPath(),
								sourceJson);
				// The map is keyed by source id, so a repeated id keeps the last entry. An entry
				// that fails to parse is logged at debug level and skipped rather than failing the
				// whole list.
				sources.put(source.getId(), source);
			}
			catch (Throwable t)
			{
				JavaConnector.LOGGER.debug("Failed to parse remote source JSON for provider " + providerId, t);
			}
		}
		
		return sources;
	}
	
	@Override
	public
	Source getSource(
			SourceRoot sourceRoot,
			SourceId sourceId,
			boolean refreshTable)
		throws DiError, IOException
	{
		JSONObject request = sourceId.toJson().copy();
		// The organization and provider ids are taken out of the request and passed to
		// fromRemoteJson instead, so the provider receives only the remaining id fields.
		String organization = (String)request.remove("organizationId");
		String provider = (String)request.remove("providerId");
		
		JSONObject jsonRequest = new JSONObject();
		jsonRequest.put("sourceId", request);
		jsonRequest.put("refresh", refreshTable);
		JSONObject jsonResponse = rpc("/rpc/get-source-info", jsonRequest);
		
		if (jsonResponse.has("error"))
		{
			throw DiError.fromJson(jsonResponse.getJSONObject("error"));
		}
		
		JSONObject sourceJson = jsonResponse.getJSONObject("ok").getJSONObject("sourceInfo");
		return Source.fromRemoteJson(sourceRoot, organization, provider, sourceRoot.getPath(), sourceJson);
	}

	@Override
	public void mergeRemoteSource(Source localSource, Source remoteSource)
	{
		if (remoteSource == null)
		{
			localSource.markSourceRemoved(true);
		}
		else
		{
			localSource.setResource(remoteSource.getResource());
			// The resource is always replaced, but content, table and AI settings are replaced
			// only when the remote source carries a table.
			if (remoteSource.getTable() != null)
			{
				localSource.setContent(remoteSource.getContent());
				localSource.setTable(remoteSource.getTable());
				localSource.setAiSettings(remoteSource.getAiSettings().toJson());
			}
		}

		try
		{
			localSource.save();
		}
		catch (DiError | IOException e)
		{
			// A save failure is logged as a warning and not rethrown, so the merge still takes
			// effect in memory.
			JavaConnector.LOGGER.warn("Unable to save source info for " +
					localSource.getId().getProviderId() + "/" + localSource.getId(), e);
		}
	}
}
