/*
 * Base for a session with a remote data provider. JSON requests are POSTed to the provider's base
 * URL plus an endpoint, with the session's headers attached, over one HTTP client shared by all
 * sessions. An optional keep-alive task calls a given endpoint at a fixed rate and closes the
 * session on the first failure. Transport errors, non-200 statuses and unparseable replies all
 * close the session. close runs the subclass hook onClosed at most once. Subclasses supply request
 * delegation and source listing, lookup and merging.
 */
package com.zallabex.jconnector;

import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.SourceRoot;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataProviderSession
{
	private String _keepAliveRpc;
	private ScheduledExecutorService _scheduler;
	/**
	 * Volatile so that isClosed sees the flag set by close from the keep-alive thread or from
	 * request threads.
	 */
	private volatile boolean _closed;

	private static HttpClient _httpClient;
	protected String _baseUrl;
	/**
	 * Sent on every request this session builds; entries added after construction, such as an auth
	 * token, apply to all later requests.
	 */
	protected Map<String, String> _headers;
	
	protected DataProviderSession(String url, String keepAliveRpc, int keepAliveDelaySec)
	{
		// The client is static, so the first session builds it and later sessions reuse it, with
		// its 5-second connect timeout and redirect following.
		if (_httpClient == null)
		{
			_httpClient = HttpClient.newBuilder()
					  .version(HttpClient.Version.HTTP_1_1)
					  .connectTimeout(Duration.ofSeconds(5))
					  .followRedirects(HttpClient.Redirect.NORMAL)
					  .build();
		}
		
		_headers = new HashMap<>();
		_baseUrl = url;
		
		if (keepAliveRpc != null)
		{
			_keepAliveRpc = keepAliveRpc;
			_scheduler = Executors.newSingleThreadScheduledExecutor();
			// The first ping runs after one delay, then every keepAliveDelaySec seconds; for
			// example, 55 gives pings at 55 s, 110 s and so on.
			_scheduler.scheduleAtFixedRate(
					() -> ping(),
					keepAliveDelaySec,
					keepAliveDelaySec,
					TimeUnit.SECONDS);
		}
	}
	
	public boolean ping()
	{
		try
		{
			// A null body is sent as "{}". A failed transport call surfaces here as DiError and is
			// handled like an error reply.
			JSONObject response = rpc(_keepAliveRpc, (JSONObject)null);
			if (response.has("error"))
			{
				throw DiError.fromJson(response.getJSONObject("error"));
			}
		}
		catch (DiError e)
		{
			close();
			return false;
		}
		
		return true;
	}
	
	public JSONObject sendRpc(String endpoint, JSONObject request)
		throws DiError
	{
		return rpc(endpoint, request);
	}
	
	protected JSONObject rpc(String endpoint, Map<String, String> request)
		throws DiError
	{
		// A null map is passed on as null, which createHttpRequest sends as an empty JSON object.
		return rpc(endpoint, request == null ? null : new JSONObject(request));
	}
	
	protected JSONObject rpc(String endpoint, JSONObject jsonRequest)
		throws DiError
	{
		JSONObject jsonResponse;
		try
		{
			jsonResponse = rpc(createHttpRequest(endpoint, jsonRequest));
		}
		catch (DiError e)
		{
			logRpcFailure(endpoint, e);
			throw e;
		}

		// An error object in the reply is only logged; the full reply is still returned, so
		// callers must check for "error" themselves.
		JSONObject error = jsonResponse.optJSONObject("error");
		if (error != null)
		{
			logRemoteError(endpoint, error);
		}
		return jsonResponse;
	}

	private void logRemoteError(String endpoint, JSONObject error)
	{
		JavaConnector.LOGGER.error("Data provider {}{} returned an error: {}",
				_baseUrl,
				endpoint,
				error.optString("message"));
		String details = error.optString("details");
		if (details != null && !details.isBlank())
		{
			JavaConnector.LOGGER.error("Data provider {}{} error details: {}",
					_baseUrl,
					endpoint,
					details);
		}
	}

	private void logRpcFailure(String endpoint, DiError e)
	{
		JavaConnector.LOGGER.error("Data provider {}{} failed: {}",
				_baseUrl,
				endpoint,
				e.getMessage(),
				e);
	}
	
	protected void delegateRawRequest(Context context, String endpoint, JSONObject jsonRequest)
		throws DiError
	{
		try
		{
			sendRawRequest(context, endpoint, jsonRequest);
		}
		catch (DiError e)
		{
			logRpcFailure(endpoint, e);
			throw e;
		}
	}

	private void sendRawRequest(
					Context context,
					String endpoint,
					JSONObject jsonRequest)
		throws DiError
	{
		try
		{			
			HttpResponse<InputStream> response = _httpClient.send(
							createHttpRequest(endpoint, jsonRequest),
							HttpResponse.BodyHandlers.ofInputStream());
			try (InputStream inputStream = response.body();)
			{
				int statusCode = response.statusCode();
				if (statusCode != 200)
				{
					close();
					throw new SafeDiError("Data Provider: Request rejected:" + statusCode);
				}
				
				Optional<String> resultType = response.headers().firstValue("Content-Type");
				// The provider's content type, when present, is set on the client response before
				// the body is streamed.
				resultType.ifPresent(context::contentType);
				
				// Copies the provider body into the client's response as a stream, without holding
				// the whole body at once.
				inputStream.transferTo(context.outputStream());
			}
			catch (IOException e)
			{
				if (e.getClass().getName().endsWith("ClientAbortException"))
				{
					// The client went away; nothing to report.
				}
				else
				{
					close();
					throw new SafeDiError("Data Provider: Request failed", e);
				}
			}
		}
		catch (IOException | InterruptedException e)
		{
			close();
			throw new SafeDiError("Data Provider: Request failed", e);
		}
	}

	private HttpRequest createHttpRequest(String endpoint, JSONObject jsonRequest)
	{
		String stringRequest = (jsonRequest == null) ? "{}" : jsonRequest.toString();
		String fullUrl = this._baseUrl + endpoint;
		HttpRequest.Builder builder = HttpRequest.newBuilder()
				  .uri(URI.create(fullUrl))
				  .POST(HttpRequest.BodyPublishers.ofString(stringRequest));
		_headers.forEach((k, v) -> builder.header(k, v));
		return builder.build();
	}
	
	private JSONObject rpc(HttpRequest httpRequest)
			throws DiError
	{
		try
		{			
			HttpResponse<String> response = _httpClient.send(httpRequest, HttpResponse.BodyHandlers.ofString());

			int statusCode = response.statusCode();
			if (statusCode != 200)
			{
				close();
				throw new SafeDiError("Data Provider: Request rejected:" + statusCode);
			}
			
			try
			{
				// A body that is not a JSON object closes the session as a protocol failure.
				return new JSONObject(response.body());
			}
			catch (JSONException e)
			{
				close();
				throw new SafeDiError("Data Provider: Unexpected data in response.");
			}
		}
		catch (IOException | InterruptedException e)
		{
			close();
			throw new SafeDiError("Data Provider: Request failed", e);
		}
	}
	
	public void close()
	{
		// The flag check and the scheduler shutdown are atomic, so when the keep-alive thread and
		// a request thread race, only one of them gets past this point. onClosed then runs outside
		// the lock.
		synchronized(this)
		{
			if (_closed)
				return;
			_closed = true;
			
			if (_scheduler != null)
			{
				_scheduler.shutdown();
				_scheduler = null;
			}
		}
		
		onClosed();
	}
	
	/**
	 * Hook for subclasses, called once after the session is marked closed; it does nothing by
	 * default.
	 */
	protected void onClosed()
	{
	}
	
	protected void sendQuietly(String endpoint)
	{
		try
		{
			java.net.http.HttpRequest.Builder b = HttpRequest.newBuilder()
					.uri(URI.create(_baseUrl + endpoint))
					.timeout(Duration.ofSeconds(10))
					.POST(HttpRequest.BodyPublishers.ofString("{}"));
			_headers.forEach(b::header);
			// The request is sent asynchronously with a 10-second timeout, and the reply is
			// discarded without waiting for it. Only runtime errors raised while building or
			// submitting the request are caught, and they are logged at debug level.
			_httpClient.sendAsync(b.build(), HttpResponse.BodyHandlers.discarding());
		}
		catch (RuntimeException e)
		{
			JavaConnector.LOGGER.debug("Data provider {}{} could not be sent: {}", _baseUrl, endpoint, e.toString());
		}
		
	}
	
	public boolean isClosed()
	{
		return _closed;
	}
	
	public abstract void delegateRequest(
			JavaConnector connector,
			Context context,
			JSONObject jsonData,
			Boolean binaryResponse);
	
	public abstract Map<SourceId, Source> getSources(
			SourceRoot sourceRoot,
			String providerId,
			String organizationId)
		throws DiError;
	
	public abstract
	Source getSource(
			SourceRoot sourceRoot,
			SourceId sourceId,
			boolean refreshTable)
		throws DiError, IOException;

	public abstract
	void mergeRemoteSource(
			Source localSource,
			Source remoteSource);
}
