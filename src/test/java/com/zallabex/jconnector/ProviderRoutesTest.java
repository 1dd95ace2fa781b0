package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The platform data provider of the signed-in account: the Diver connector of PlatformRoutesTest,
 * signed in to the DiveLine stand-in with a password or through the services stand-in's OIDC provider.
 */
class ProviderRoutesTest
{
	/**
	 * Shared by all tests; with copies it before adding keys, so this constant keeps only
	 * providerId.
	 */
	private static final JSONObject PLATFORM = new JSONObject().put("providerId", "platform");

	/** Signs in to an account whose data provider is the Diver connector, signing in to a DiveLine (with OIDC or not). */
	static RunningConnector signIn(String email, boolean oidc) throws Exception
	{
		RunningConnector c = RunningConnector.get();
		String url = PlatformRoutesTest.start();
		RunningConnector.services.platform(oidc ? PlatformRoutesTest.oidcDiveline : PlatformRoutesTest.diveline, url);
		c.post("/rpc/init", new JSONObject());
		c.signIn(email);
		return c;
	}

	static JSONObject with(String key, Object value)
	{
		// Round-tripping through toString makes a new object, so put cannot change PLATFORM.
		return new JSONObject(PLATFORM.toString()).put(key, value);
	}

	/** provider-preauth, then provider-connect as ann with the password; provider-connect's answer. */
	static JSONObject connect(RunningConnector c, String password) throws Exception
	{
		JSONObject preauth = c.ok("/rpc/provider-preauth", PLATFORM);
		assertEquals("user+pass", preauth.getString("auth_needed"));
		return c.post("/rpc/provider-connect", with("username", "ann").put("password", password)
			.put("platformPreauthHandle", preauth.getString("platformPreauthHandle")));
	}

	/** The source of that name among get-sources' answer. */
	static JSONObject named(JSONArray sources, String name)
	{
		for (int i = 0; i < sources.length(); i++)
			if (sources.getJSONObject(i).getString("name").equals(name))
				return sources.getJSONObject(i);
		// Fails the test with the whole list in the message when no source has that name.
		throw new AssertionError("no source " + name + " in " + sources);
	}

	/** An analysis table on the source of that id, by Region, with the column Units. */
	static String table(JSONObject id)
	{
		// The source is named by the id field of the source id object, not by a file path as in
		// AnalysisRoutesTest.table.
		return "analysis-table {\n source {\n  name \"" + id.getString("id") + "\"\n }\n windows {\n  dive-window {\n"
			+ "   dimensions {\n    dimension \"Region\"\n   }\n   columns {\n    column \"Units\"\n   }\n  }\n }\n}\n";
	}

	@AfterEach
	void signOut() throws Exception
	{
		// RunningConnector.get() is shared across tests, so each signs out to let the next sign in
		// with its own account.
		RunningConnector.get().ok("/rpc/sign-out", new JSONObject());
	}

	@Test
	void thePublishedTableIsListedPreviewedCompiledAndReadByTheAiToolsUntilDisconnect() throws Exception
	{
		RunningConnector c = signIn("provider.user@example.org", false);
		// Helper processes counted before connecting; the disconnect must bring the count back to
		// this.
		long before = PlatformRoutesTest.diveassists();
		assertEquals("ann", connect(c, "secret").getJSONObject("ok").getString("username"));
		assertEquals(true, c.ok("/rpc/provider-ping", PLATFORM));

		JSONArray sources = c.ok("/rpc/get-sources", PLATFORM);
		// The published sales table and the league cplan.
		assertEquals(2, sources.length());
		JSONObject id = named(sources, "sales").getJSONObject("id");
		JSONArray columns = c.<JSONObject>ok("/rpc/get-source-preview", new JSONObject().put("sourceId", id)).getJSONArray("columns");
		assertEquals("Revenue", columns.getJSONObject(2).getString("name"));
		assertEquals("[\"25.5\",\"14\",\"9\"]", columns.getJSONObject(2).getJSONArray("cells").toString());

		String table = table(id);
		JSONObject results = c.<JSONObject>ok("/rpc/analysis-compile", with("table", table).put("updateLastCompileData", true))
			.getJSONObject("compileData").getJSONObject("queryResults");
		// East sums 10 + 4 = 14 and West 7; dimension cells are plain texts while measure cells
		// carry both text s and number n.
		assertTrue(results.toString().contains("[[\"East\",\"West\"]]"), results.toString());
		assertTrue(results.toString().contains("[[{\"s\":\"14\",\"n\":14},{\"s\":\"7\",\"n\":7}]]"), results.toString());

		// the AI chat's tools on it: view_schema through ai-tool-data, source_info through source-tool
		c.ok("/rpc/ai-chat-new-conversation", new JSONObject());
		c.ok("/rpc/ai-chat-restore-view-state", new JSONObject().put("reportId", "_unsaved").put("sourceId", id).put("tableFile", table));
		String schema = AiChatRoutesTest.reply(c, AiChatRoutesTest.message(c, "view_schema please").getString("id"));
		assertTrue(schema.contains("\"inView\": true") && schema.contains("\"data\": 2"), schema);
		String info = AiChatRoutesTest.reply(c, AiChatRoutesTest.message(c, "what does source_info say").getString("id"));
		assertTrue(info.startsWith("The tool returned: ### sales\n- Dimensions (1):\n  - Region\n"), info);

		// platform-logout ends the platform session and its diveassist
		c.ok("/rpc/provider-disconnect", PLATFORM);
		assertEquals(false, c.ok("/rpc/provider-ping", PLATFORM));
		assertEquals(before, PlatformRoutesTest.diveassists(before));
	}

	@Test
	void thePublishedCplanOpensItsDataToTheAiChatsSourceQuery() throws Exception
	{
		RunningConnector c = signIn("provider.ai@example.org", false);
		long before = PlatformRoutesTest.diveassists();
		connect(c, "secret");
		// opened, the source takes the access level of its cplan's properties on the Diver connector
		JSONObject id = named(c.ok("/rpc/get-sources", PLATFORM), "league").getJSONObject("id");
		c.ok("/rpc/open-source", new JSONObject().put("sourceId", id));
		JSONArray sources = c.ok("/rpc/get-sources", PLATFORM);
		// Only the opened league source takes its cplan's level all; sales, never opened, stays at
		// metadata.
		assertEquals("all", named(sources, "league").getJSONObject("aiSettings").getString("dataAccess"));
		assertEquals("metadata", named(sources, "sales").getJSONObject("aiSettings").getString("dataAccess"));

		c.ok("/rpc/ai-chat-new-conversation", new JSONObject());
		c.ok("/rpc/ai-chat-restore-view-state", new JSONObject().put("reportId", "_unsaved").put("sourceId", id).put("tableFile", table(id)));
		String query = "source_query {\"queries\": [{\"rows\": [\"Region\"], \"measures\": [{\"agg\": \"sum\", \"of\": \"Units\"}]}]}";
		String rows = AiChatRoutesTest.reply(c, AiChatRoutesTest.message(c, query).getString("id"));
		// The AI query's sums match the compile: East 14, West 7.
		assertTrue(rows.contains("| East | 14 |") && rows.contains("| West | 7 |"), rows);
		// past the Diver connector's reload interval, the reloaded list keeps the opened source
		Thread.sleep(5100);
		c.ok("/rpc/get-sources", PLATFORM);
		// The same query after the reload must still reach the data, so the opened state has to
		// survive the list being rebuilt.
		rows = AiChatRoutesTest.reply(c, AiChatRoutesTest.message(c, query).getString("id"));
		assertTrue(rows.contains("| East | 14 |") && rows.contains("| West | 7 |"), rows);
		c.ok("/rpc/provider-disconnect", PLATFORM);
		// The returned count is ignored; the call only waits up to 5 s so the helper is gone
		// before the next test.
		PlatformRoutesTest.diveassists(before);  // the disconnect ends its diveassist after answering
	}

	@Test
	void aWrongPasswordIsRefusedWithTheDiveLinesErrorAndLeavesNoDiveassistRunning() throws Exception
	{
		RunningConnector c = signIn("provider.wrong@example.org", false);
		long before = PlatformRoutesTest.diveassists();
		String refused = connect(c, "wrong").getJSONObject("error").getString("message");
		assertTrue(refused.contains("Error 100094"), refused);
		assertEquals(before, PlatformRoutesTest.diveassists(before));
	}

	@Test
	void oidcSignInOpensAPlatformSession() throws Exception
	{
		RunningConnector c = signIn("provider.oidc@example.org", true);
		JSONObject preauth = c.ok("/rpc/provider-preauth", with("username", "oidc.user@example.org"));
		assertEquals("oidc", preauth.getString("auth_needed"));
		// The preauth answer does not pass the issuer on to the client.
		assertFalse(preauth.has("issuer"));

		JSONObject start = c.ok("/rpc/oidc-start", new JSONObject()
			.put("preauthHandle", preauth.getString("preauthHandle")).put("loginHint", "oidc.user@example.org"));
		String handle = start.getString("sessionHandle");
		// a callback whose state names no pending sign-in is refused and completes nothing
		HttpResponse<String> wrong = RunningConnector.get("http://127.0.0.1:" + c.port + "/oauth2reply/oidc?code=x&state=wrong");
		assertEquals(400, wrong.statusCode());
		assertTrue(wrong.body().contains("unknown or has expired"));
		// The handle stays not done, so the refused callback completed nothing.
		assertEquals(false, c.<JSONObject>ok("/rpc/oidc-poll", new JSONObject().put("sessionHandle", handle)).get("done"));
		// the browser: the stand-in's authorize redirects at once to the connector's callback
		HttpResponse<String> page = RunningConnector.get(start.getString("authorizationUrl"));
		assertTrue(page.body().contains("Sign-in complete"), page.body());
		JSONObject poll = c.ok("/rpc/oidc-poll", new JSONObject().put("sessionHandle", handle));
		assertEquals(true, poll.get("done"));

		// The polled token takes the password's place, sent with the same platform preauth handle.
		JSONObject connected = c.ok("/rpc/provider-connect", with("token", poll.getString("token"))
			.put("platformPreauthHandle", preauth.getString("platformPreauthHandle")));
		assertEquals("oidc.user@example.org", connected.getString("username"));
		assertEquals(PlatformRoutesTest.oidcDiveline, connected.getString("diveline"));
		// The same two published sources as with the password sign-in.
		assertEquals(2, c.<JSONArray>ok("/rpc/get-sources", PLATFORM).length());
	}

	@Test
	void providerCallsBeforeConnectAreRefused() throws Exception
	{
		RunningConnector c = signIn("provider.early@example.org", false);
		// A fresh copy of PLATFORM with no table: the provider check refuses the call, so the
		// missing table does not matter.
		JSONObject answer = c.post("/rpc/analysis-compile", new JSONObject(PLATFORM.toString()));
		assertTrue(answer.getJSONObject("error").getString("message").contains("Must connect to data provider ID platform first"), answer.toString());
	}
}
