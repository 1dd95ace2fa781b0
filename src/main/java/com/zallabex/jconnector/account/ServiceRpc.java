/*
 * Sends JSON POST requests to the account, sharing and chat services, whose base URIs come from
 * the connector's config. The public methods only pick a base URI and a timeout; rpc reads the
 * whole reply as a JSON object, while req returns the raw body stream. Each call adds "appVersion"
 * to the caller's body and builds a fresh HttpClient. A non-200 status or an I/O failure is logged
 * and turned into a fallback return value, so only InterruptedException reaches the caller.
 */
package com.zallabex.jconnector.account;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import org.json.JSONObject;

public class ServiceRpc
{
	private static final Duration CONNECT_TIMEOUT = Duration.ofSeconds(10);
	private static final Duration ACCOUNT_REQUEST_TIMEOUT = Duration.ofSeconds(15);

	/**
	 * Each request gets a new client, so connections are not pooled across calls; the 10-second
	 * limit covers only establishing the connection.
	 */
	private static HttpClient newClient()
	{
		return HttpClient.newBuilder()
			.connectTimeout(CONNECT_TIMEOUT)
			.build();
	}

	private static InputStream req(UserSession us, JavaConnector conn, String base, String path, JSONObject body)
		throws IOException, InterruptedException
	{
		URI uri = URI.create(base).resolve(path);
		try { // connection failures and non-200 responses are logged, not thrown
			// put modifies the JSONObject the caller passed in, so that object keeps the
			// "appVersion" key after the call.
			body.put("appVersion", conn.getAppVersion());
			HttpResponse<InputStream> res = newClient().send(
				HttpRequest.newBuilder()
					.uri(uri)
					.POST(HttpRequest.BodyPublishers.ofString(body.toString()))
					.header("Content-Type", "application/json")
					.build(),
				HttpResponse.BodyHandlers.ofInputStream());
			if (res.statusCode() != 200)
				throw new IOException("status code " + res.statusCode());
			return res.body();
		} catch (IOException _e) {
			conn.logError(us, "Service request failed (" + uri + "): " + _e.getMessage(), _e);
			// On failure callers get null and must check for it before reading the stream.
			return null;
		}
	}

	private static JSONObject rpc(UserSession us, JavaConnector conn, String base, String path, JSONObject body, Duration timeout)
		throws IOException, InterruptedException
	{
		URI uri = URI.create(base).resolve(path);
		try { // connection failures and non-200 responses are logged, not thrown
			body.put("appVersion", conn.getAppVersion());
			HttpClient client = newClient();
			HttpRequest.Builder rb = HttpRequest.newBuilder()
				.uri(uri)
				.POST(HttpRequest.BodyPublishers.ofString(body.toString()))
				.header("Content-Type", "application/json");
			// With a null timeout no per-request limit is set, so once connected the call waits
			// for the reply without a time limit; sharingRpc and chatRpc take this path.
			if (timeout != null)
				rb.timeout(timeout);
			HttpResponse<String> res = client.send(rb.build(), HttpResponse.BodyHandlers.ofString());
			if (res.statusCode() != 200)
				throw new IOException("status code " + res.statusCode());
			// A 200 reply whose body is not valid JSON throws JSONException, a runtime exception
			// that the IOException catch below does not handle.
			return new JSONObject(res.body());
		} catch (IOException _e) {
			conn.logError(us, "Service request failed (" + uri + "): " + _e.getMessage(), _e);
			// Failures come back as an object whose "error" key is "connect-error", so callers
			// test has("error") instead of catching an exception.
			return new JSONObject().put("error", "connect-error");
		}
	}

	public static JSONObject accountRpc(UserSession us, JavaConnector conn, String path, JSONObject body)
		throws IOException, InterruptedException
	{
		return rpc(us, conn, conn.getConfig().getAccountService(), path, body, ACCOUNT_REQUEST_TIMEOUT);
	}

	public static JSONObject accountRpc(UserSession us, JavaConnector conn, String path, JSONObject body, Duration timeout)
		throws IOException, InterruptedException
	{
		return rpc(us, conn, conn.getConfig().getAccountService(), path, body, timeout);
	}

	public static JSONObject sharingRpc(UserSession us, JavaConnector conn, String path, JSONObject body)
		throws IOException, InterruptedException
	{
		return rpc(us, conn, conn.getConfig().getSharingService(), path, body, null);
	}

	public static InputStream chatReq(UserSession us, JavaConnector conn, String path, JSONObject body)
		throws IOException, InterruptedException
	{
		return req(us, conn, conn.getConfig().getChatService(), path, body);
	}

	public static JSONObject chatRpc(UserSession us, JavaConnector conn, String path, JSONObject body)
		throws IOException, InterruptedException
	{
		return rpc(us, conn, conn.getConfig().getChatService(), path, body, null);
	}
}
