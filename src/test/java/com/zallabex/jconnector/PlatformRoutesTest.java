package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import stubs.dlserver.Store;

/**
 * The connector run as a Diver connector (the servlet with webapp off, as config/diver-connector.xml
 * starts it), signing in to the DiveLine stand-in through the diveassist stand-in and serving the
 * DiveLine's published tables. {@link #start} starts that chain once for the JVM; ProviderRoutesTest
 * reaches it from the desktop connector.
 */
class PlatformRoutesTest
{
	/** The published CSV table, sales (numbers that ProviderRoutesTest reads back). */
	static final String SALES = "Region,Units,Revenue\nEast,10,25.5\nWest,7,14\nEast,4,9\n";
	/** The published cplan, league: sales, with its data open to the AI chat. */
	static final String LEAGUE = "cplan {\n text-input \"sales.csv\" {\n  property \"AI Data Access\" \"all\"\n }\n}\n";
	/** The DiveLine stand-ins (password sign-in, and OIDC sign-in), as allowed-divelines.txt lists them. */
	static String diveline, oidcDiveline;
	/** Where start keeps the Diver connector's bin and config folders. */
	static Path dir;
	private static Server _jetty;

	/**
	 * Starts two DiveLine stand-ins with sales and league published and the users ann (password secret) and
	 * oidc.user@example.org, the second started with the services stand-in's OIDC provider as its
	 * issuer, and the Diver connector, whose diveassist trusts their key through the JDK_JAVA_OPTIONS
	 * its launcher is given. Returns the Diver connector's URL (no slash at its end).
	 */
	static synchronized String start() throws Exception
	{
		if (_jetty != null)
			return "http://127.0.0.1:" + _jetty.getURI().getPort();
		RunningConnector desktop = RunningConnector.get();
		dir = Files.createTempDirectory("jcp");
		Path published = Files.createDirectories(dir.resolve("published"));
		Files.writeString(published.resolve("sales.csv"), SALES);
		Files.writeString(published.resolve("league.cplan"), LEAGUE);
		Path key = dir.resolve("key.p12");
		diveline = diveline(published, key, null);
		oidcDiveline = diveline(published, key, RunningConnector.servicesUrl() + "oidc");

		Path bin = Files.createDirectories(dir.resolve("bin"));
		Files.writeString(bin.resolve("diveassist"), "#!/bin/sh\nexport JDK_JAVA_OPTIONS='-Djavax.net.ssl.trustStore=" + key
			+ " -Djavax.net.ssl.trustStorePassword=" + stubs.dlserver.Main.KEY_PASSWORD + "'\nexec "
			+ Path.of("stubs", "bin", "diveassist").toAbsolutePath() + " \"$@\"\n");
		assertTrue(bin.resolve("diveassist").toFile().setExecutable(true));
		Path config = Files.createDirectories(dir.resolve("config"));
		Files.copy(desktop.configDir.resolve("config.json"), config.resolve("config.json"));
		Files.writeString(config.resolve("allowed-divelines.txt"), diveline + "\n" + oidcDiveline + "\n");

		_jetty = RunningConnector.servlet(bin, config, Files.createDirectories(dir.resolve("data")), false);
		return start();
	}

	private static String diveline(Path published, Path key, String oidcIssuer) throws Exception
	{
		Store store = new Store();
		store.addUser("ann", "secret");
		store.addUser("oidc.user@example.org");
		store.setPublished(published.toFile());
		if (oidcIssuer != null)
			store.setOidcIssuer(oidcIssuer);
		return "127.0.0.1:" + new stubs.dlserver.Main(store, 0, key.toFile()).start().getPort();
	}

	/** How many diveassist stand-ins this JVM's connectors run: the java processes that it started. */
	static long diveassists()
	{
		return ProcessHandle.current().children().filter(p -> p.isAlive()
			&& p.info().command().map(c -> c.endsWith("java")).orElse(false)).count();
	}

	/** Waits up to 5 s for the connectors to run n diveassist stand-ins (those ending take a moment); how many they run. */
	static long diveassists(long n) throws InterruptedException
	{
		for (int i = 0; i < 50 && diveassists() != n; i++)
			Thread.sleep(100);
		return diveassists();
	}

	private static HttpResponse<String> post(String route, JSONObject body) throws Exception
	{
		return RunningConnector.post(HttpClient.newHttpClient(), URI.create(start() + route), body, null);
	}

	private static String error(String route, JSONObject body) throws Exception
	{
		return new JSONObject(post(route, body).body()).getJSONObject("error").getString("message");
	}

	@Test
	void aRefusedSignInWithoutPreauthLeavesNoDiveassistRunning() throws Exception
	{
		start();
		long before = diveassists();
		String refused = error("/rpc/platform-auth", new JSONObject().put("diveline", diveline)
			.put("username", "ann").put("password", "wrong"));
		assertTrue(refused.contains("Error 100094"), refused);  // the DiveLine's login error
		assertEquals(before, diveassists(before));
	}

	/** POSTs to the servlet at url with a platform session's token (null: none); the answer's "ok" value. */
	private static Object ok(URI url, String route, JSONObject body, String token) throws Exception
	{
		JSONObject answer = new JSONObject(RunningConnector.post(HttpClient.newHttpClient(), url.resolve(route), body, token).body());
		assertTrue(answer.has("ok"), route + ": " + answer);
		return answer.get("ok");
	}

	/** The servlet with both modes on: a platform session keeps the table that it opens and saves in memory. */
	@Test
	void aPlatformSessionOfTheWebappKeepsItsSessionTable() throws Exception
	{
		start();
		long before = diveassists();
		Server both = RunningConnector.servlet(dir.resolve("bin"), dir.resolve("config"), Files.createTempDirectory("jcp-data"), true);
		URI url = both.getURI();
		String token = ((JSONObject) ok(url, "/rpc/platform-auth", new JSONObject().put("diveline", diveline)
			.put("username", "ann").put("password", "secret"), null)).getString("token");
		JSONObject id = ProviderRoutesTest.named((JSONArray) ok(url, "/rpc/get-sources", new JSONObject(), token), "sales").getJSONObject("id");
		ok(url, "/rpc/open-source", new JSONObject().put("sourceId", id), token);
		ok(url, "/rpc/save-session", new JSONObject().put("tableFile", ProviderRoutesTest.table(id)), token);
		JSONObject loaded = (JSONObject) ok(url, "/rpc/load-session", new JSONObject(), token);
		assertTrue(loaded.getJSONObject("tableFile").toString().contains("Region"), loaded.toString());
		ok(url, "/rpc/platform-logout", new JSONObject(), token);
		both.stop();
		assertEquals(before, diveassists(before));
	}

	@Test
	void onlyTheListedDiveLinesAndSignedInSessionsAreServed() throws Exception
	{
		assertEquals("This DiveLine is not allowed by the data connector",
			error("/rpc/platform-preauth", new JSONObject().put("diveline", "elsewhere:52000")));
		assertEquals("This DiveLine is not allowed by the data connector",
			error("/rpc/platform-auth", new JSONObject().put("diveline", "elsewhere:52000").put("token", "t")));
		assertEquals(403, post("/rpc/platform-logout", new JSONObject()).statusCode());
		assertEquals(403, post("/rpc/get-sources", new JSONObject()).statusCode());
	}
}
