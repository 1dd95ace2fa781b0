package com.zallabex.jconnector;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.jconnector.servlet.JavaConnectorServlet;
import com.zallabex.jconnector.servlet.JavaConnectorServletSessionListener;

import java.net.InetSocketAddress;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The connector run as a Diver connector (the servlet with webapp off) that a platform entry points
 * at. Its sign-in goes through DiveAssist to the DiveLine, and the diveassist stand-in has no DiveLine
 * to sign in to: platform-preauth and platform-auth end in its refusal.
 */
class PlatformRoutesTest
{
	private static Server _jetty;

	@BeforeAll
	static void start() throws Exception
	{
		Path config = Files.createTempDirectory("jcp-config");
		Files.writeString(config.resolve("config.json"), "{}");
		Files.writeString(config.resolve("allowed-divelines.txt"), "localhost:52000\n");
		_jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler ctx = new ServletContextHandler();
		ctx.setInitParameter("bin.dir", "stubs/bin");
		ctx.setInitParameter("conf.dir", config.toString());
		ctx.setInitParameter("data.dir", Files.createTempDirectory("jcp-data").toString());
		ctx.setInitParameter("webapp", "false");
		ctx.addEventListener(new JavaConnectorServletSessionListener());
		ctx.addServlet(JavaConnectorServlet.class, "/*").setInitOrder(0);
		_jetty.setHandler(ctx);
		_jetty.start();
	}

	@AfterAll
	static void stop() throws Exception
	{
		_jetty.stop();
	}

	private static HttpResponse<String> post(String route, JSONObject body) throws Exception
	{
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(_jetty.getURI().resolve(route))
			.header("Content-Type", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static String error(String route, JSONObject body) throws Exception
	{
		return new JSONObject(post(route, body).body()).getJSONObject("error").getString("message");
	}

	@Test
	void signInReachesTheDiveLineThroughDiveAssist() throws Exception
	{
		assertTrue(error("/rpc/platform-preauth", new JSONObject().put("diveline", "localhost:52000"))
			.contains("cannot answer preauth"));
		assertTrue(error("/rpc/platform-auth", new JSONObject().put("diveline", "localhost:52000").put("token", "id-token"))
			.contains("Login refused: the diveassist stand-in has no DiveLine server to sign in to (token-login)"));
		assertTrue(error("/rpc/platform-auth", new JSONObject().put("diveline", "localhost:52000")
			.put("username", "someone").put("password", "pw")).contains("sign in to (login)"));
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
