package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The platform data provider of the signed-in account, signed in to through the stand-in's OIDC provider. */
class ProviderRoutesTest
{
	private static final JSONObject PLATFORM = new JSONObject().put("providerId", "platform");
	private static final HttpClient BROWSER = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();

	static RunningConnector signIn(String email) throws Exception
	{
		RunningConnector c = RunningConnector.get();
		c.post("/rpc/init", new JSONObject());
		c.signIn(email);
		return c;
	}

	static HttpResponse<String> get(String url) throws Exception
	{
		return BROWSER.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
	}

	@AfterEach
	void signOut() throws Exception
	{
		RunningConnector.get().ok("/rpc/sign-out", new JSONObject());
	}

	@Test
	void oidcSignInConnectsPingsAndDisconnects() throws Exception
	{
		RunningConnector c = signIn("provider.user@example.org");
		JSONObject user = c.ok("/rpc/provider-preauth", PLATFORM);
		assertEquals("user", user.getString("auth_needed"));
		JSONObject oidc = c.ok("/rpc/provider-preauth", new JSONObject(PLATFORM.toString())
			.put("username", "oidc.user@example.org").put("platformPreauthHandle", user.getString("platformPreauthHandle")));
		assertEquals("oidc", oidc.getString("auth_needed"));
		assertFalse(oidc.has("issuer"));

		JSONObject start = c.ok("/rpc/oidc-start", new JSONObject()
			.put("preauthHandle", oidc.getString("preauthHandle")).put("loginHint", "oidc.user@example.org"));
		String handle = start.getString("sessionHandle");
		// a callback whose state names no pending sign-in is refused and completes nothing
		HttpResponse<String> wrong = get("http://127.0.0.1:" + c.port + "/oauth2reply/oidc?code=x&state=wrong");
		assertEquals(400, wrong.statusCode());
		assertTrue(wrong.body().contains("unknown or has expired"));
		assertEquals(false, c.<JSONObject>ok("/rpc/oidc-poll", new JSONObject().put("sessionHandle", handle)).get("done"));
		// the browser: the stand-in's authorize redirects at once to the connector's callback
		HttpResponse<String> page = get(start.getString("authorizationUrl"));
		assertEquals(200, page.statusCode());
		assertTrue(page.body().contains("Sign-in complete"), page.body());
		JSONObject poll = c.ok("/rpc/oidc-poll", new JSONObject().put("sessionHandle", handle));
		assertEquals(true, poll.get("done"));

		JSONObject connected = c.ok("/rpc/provider-connect", new JSONObject(PLATFORM.toString())
			.put("token", poll.getString("token")).put("platformPreauthHandle", oidc.getString("platformPreauthHandle")));
		assertEquals("oidc.user@example.org", connected.getString("username"));
		assertEquals("localhost:52000", connected.getString("diveline"));
		assertEquals(true, c.ok("/rpc/provider-ping", PLATFORM));

		c.ok("/rpc/provider-disconnect", PLATFORM);
		assertEquals(false, c.ok("/rpc/provider-ping", PLATFORM));
	}

	@Test
	void providerCallsBeforeConnectAreRefused() throws Exception
	{
		RunningConnector c = signIn("provider.early@example.org");
		JSONObject answer = c.post("/rpc/analysis-compile", new JSONObject(PLATFORM.toString()));
		assertTrue(answer.getJSONObject("error").getString("message").contains("Must connect to data provider ID platform first"), answer.toString());
	}
}
