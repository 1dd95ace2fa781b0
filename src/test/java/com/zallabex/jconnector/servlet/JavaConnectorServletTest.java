/*
 * Runs the connector servlet end to end over HTTP. A services server from stubs.services.Main is
 * started on a port the system picks, a config directory is built that points at it, and
 * RunningConnector mounts the servlet in an embedded Jetty server, all once for the whole class.
 * Each test builds its own HttpClient with a CookieManager, so whatever cookie the servlet sets is
 * sent back on later POSTs. The post helper resolves each route against the current Jetty URI. One
 * test stops and restarts the shared server, and test order is not fixed, so that restart must
 * leave the server usable for the other test.
 */
package com.zallabex.jconnector.servlet;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.jconnector.RunningConnector;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The servlet mounted in an embedded Jetty as the README shows, signing in through the services stand-in. */
class JavaConnectorServletTest
{
	private static stubs.services.Main _services;
	private static String _servicesUrl;
	private static Server _jetty;

	@BeforeAll
	static void start() throws Exception
	{
		// Port 0 lets the services server choose a free port, which port() then reports for the
		// base URL.
		_services = stubs.services.Main.start(0, "localhost:52000", null);
		// The same base URL is used for the config and later to fetch the mailed sign-in code, so
		// both talk to one server.
		_servicesUrl = "http://127.0.0.1:" + _services.port() + "/";
		Path config = RunningConnector.configDir(_servicesUrl);
		// the README example, on a free loopback port
		_jetty = RunningConnector.servlet(Path.of("stubs", "bin"), config, Files.createTempDirectory("jcs-data"), true);
	}

	@AfterAll
	static void stop() throws Exception
	{
		// Jetty is stopped before the services server it calls.
		_jetty.stop();
		_services.stop();
	}

	private static HttpResponse<String> post(HttpClient client, String route, JSONObject body) throws Exception
	{
		return RunningConnector.post(client, _jetty.getURI().resolve(route), body, null);
	}

	@Test
	void signInKeepsTheSessionAcrossRequests() throws Exception
	{
		// Without the CookieManager, no session cookie would come back and every request after
		// auth-confirm would look signed out.
		HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		// Before any sign-in, init still answers under "ok", but accountInfo is the literal false
		// rather than an object.
		assertEquals(false, new JSONObject(post(client, "/rpc/init", new JSONObject()).body())
			.getJSONObject("ok").get("accountInfo"));

		String email = "servlet@example.org";
		assertEquals(true, new JSONObject(post(client, "/rpc/auth-start", new JSONObject().put("email", email)).body()).get("ok"));
		// The code that auth-start sends out is read back from the services server by email, so it
		// must be the same address used at auth-start.
		String code = RunningConnector.mailedCode(_servicesUrl, email);
		JSONObject signedIn = new JSONObject(post(client, "/rpc/auth-confirm",
			new JSONObject().put("email", email).put("code", code)).body()).getJSONObject("ok");
		String accountId = signedIn.getJSONObject("accountInfo").getString("id");

		// the NAVOSTATE cookie carries the session to the next requests
		assertEquals("{\"ok\":{}}", post(client, "/rpc/keepalive", new JSONObject()).body());
		// init now returns the signed-in account, which is matched by id against the auth-confirm
		// answer.
		JSONObject init = new JSONObject(post(client, "/rpc/init", new JSONObject()).body()).getJSONObject("ok");
		assertEquals(accountId, init.getJSONObject("accountInfo").getString("id"));

		// a restarted servlet rehydrates the remembered session from the data dir
		_jetty.stop();
		// The same client and cookie are used after the restart, so keepalive passes only if the
		// session is rebuilt from stored data.
		_jetty.start();
		assertEquals("{\"ok\":{}}", post(client, "/rpc/keepalive", new JSONObject()).body());

		// sign-out drops the session and clears the cookie
		assertEquals(true, new JSONObject(post(client, "/rpc/sign-out", new JSONObject()).body()).get("ok"));
		// After sign-out, keepalive fails with the same 403 that a client that never signed in
		// gets.
		assertEquals(403, post(client, "/rpc/keepalive", new JSONObject()).statusCode());
	}

	@Test
	void routesRefuseWithoutASignedInSession() throws Exception
	{
		HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		// init is the one route that answers 200 without a session, while the signed-in routes
		// below refuse with 403.
		assertEquals(200, post(client, "/rpc/init", new JSONObject()).statusCode());
		assertEquals(403, post(client, "/rpc/keepalive", new JSONObject()).statusCode());
		assertEquals(403, post(client, "/rpc/get-sources", new JSONObject()).statusCode());
	}
}
