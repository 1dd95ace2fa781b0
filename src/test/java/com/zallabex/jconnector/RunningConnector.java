/*
 * Starts the connector once per test JVM by calling JavaConnector.main in-process, and gives tests
 * a handle on its routes. get starts the stubs services server and writes a config pointing at it.
 * It then swaps System.in for a pipe and tees System.out to read the printed port:token line.
 * Requests are layered: the static post sends JSON with an optional X-sectoken header, the
 * instance post adds the token and demands status 200, and ok demands an ok member. signIn chains
 * the auth routes with the code read back from the services outbox.
 */
package com.zallabex.jconnector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zallabex.jconnector.servlet.JavaConnectorServlet;
import com.zallabex.jconnector.servlet.JavaConnectorServletSessionListener;

/**
 * Test support: the connector started once per test JVM through its own {@code main}, with a
 * temporary config and data dir and {@code stubs/bin} (the diveassist stand-in) as bin dir; its
 * {@code config.json} points every service at the web-services stand-in, started in-process.
 * {@link #post} calls a route with the security token that the start printed; {@link #servlet}
 * mounts the servlet mode in Jetty.
 */
public final class RunningConnector
{
	/**
	 * Set only once, by get, while holding the class lock; every later call returns this same
	 * instance.
	 */
	private static RunningConnector _instance;

	/** The web-services stand-in that config.json points at. */
	public static stubs.services.Main services;
	public final Path configDir;
	public final Path dataDir;
	public final int port;
	/**
	 * The token parsed from the start line; the two-argument post and ok send it as X-sectoken.
	 */
	public final String token;
	/** Follows redirects, as a browser does (the OIDC sign-in). */
	private static final HttpClient HTTP = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
	// kept open: the connector shuts the JVM down when its parent's stdin ends
	private static PipedOutputStream _parentStdin;

	private RunningConnector(Path configDir, Path dataDir, int port, String token)
	{
		this.configDir = configDir;
		this.dataDir = dataDir;
		this.port = port;
		this.token = token;
	}

	/** The base URL of the web-services stand-in, e.g. {@code servicesUrl() + "outbox"}. */
	public static String servicesUrl()
	{
		// Reads the port of services, so get must have started that server before this is called.
		return "http://127.0.0.1:" + services.port() + "/";
	}

	/** A new config dir whose config.json points every service at the services stand-in at servicesUrl. */
	public static Path configDir(String servicesUrl) throws IOException
	{
		// Each call makes a new temp dir. config.json is written with two-space indentation and
		// maps four service keys to paths under servicesUrl; only the feedback path has no
		// trailing slash.
		Path dir = Files.createTempDirectory("jc-config");
		Files.writeString(dir.resolve("config.json"), new JSONObject()
			.put("accountService", servicesUrl + "account/")
			.put("sharingService", servicesUrl + "sharing/")
			.put("chatService", servicesUrl + "chat/")
			.put("feedbackService", servicesUrl + "feedback").toString(2));
		return dir;
	}

	/** The one connector of this JVM, started on first use. */
	public static synchronized RunningConnector get() throws IOException
	{
		if (_instance != null)
			return _instance;
		// Port 0 lets the system pick a free port for the services server.
		services = stubs.services.Main.start(0, "localhost:52000", null);
		Path configDir = configDir(servicesUrl());
		Path dataDir = Files.createTempDirectory("jc-data");
		// The pipe replaces System.in before main runs; _parentStdin is never closed afterwards.
		_parentStdin = new PipedOutputStream();
		System.setIn(new PipedInputStream(_parentStdin));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The tee copies every byte both to printed, for parsing below, and to the real console.
		// Autoflush is on, so each println reaches both at once.
		System.setOut(new PrintStream(new OutputStream() {
			@Override public void write(int b) { printed.write(b); out.write(b); }
		}, true));
		try {
			JavaConnector.main(new String[] {
				"--bindir", Path.of("stubs", "bin").toString(),
				"--configdir", configDir.toString(),
				"--datadir", dataDir.toString(),
				"--appversion", "test",
				"--machineid", "test-machine" });
		} finally {
			// Restores System.out even when main throws, so output from later tests is not
			// captured.
			System.setOut(out);
		}
		// Finds the first whole line of digits, a colon and non-space text: 8123:abc gives port
		// 8123 and token abc. If there is no such line, or the port is 0, the start has failed.
		Matcher m = Pattern.compile("(?m)^(\\d+):(\\S+)$").matcher(printed.toString(StandardCharsets.UTF_8));
		if (!m.find() || m.group(1).equals("0"))
			throw new IllegalStateException("connector did not start: " + printed);
		_instance = new RunningConnector(configDir, dataDir, Integer.parseInt(m.group(1)), m.group(2));
		return _instance;
	}

	/** JavaConnectorServlet in Jetty on a free loopback port, mounted as the README shows; started. */
	public static Server servlet(Path binDir, Path configDir, Path dataDir, boolean webapp) throws Exception
	{
		// Port 0 binds a free loopback port.
		Server jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler ctx = new ServletContextHandler();
		ctx.setInitParameter("bin.dir", binDir.toString());
		ctx.setInitParameter("conf.dir", configDir.toString());
		ctx.setInitParameter("data.dir", dataDir.toString());
		ctx.setInitParameter("webapp", String.valueOf(webapp));
		ctx.addEventListener(new JavaConnectorServletSessionListener());
		// setInitOrder(0) has Jetty create and initialise the servlet when the server starts
		// rather than on the first request.
		ctx.addServlet(JavaConnectorServlet.class, "/*").setInitOrder(0);
		jetty.setHandler(ctx);
		jetty.start();
		return jetty;
	}

	/** GETs url (following redirects); returns the status and body. */
	public static HttpResponse<String> get(String url) throws IOException, InterruptedException
	{
		return HTTP.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** POSTs JSON to url through client with the given token (null: none); returns the status and body. */
	public static HttpResponse<String> post(HttpClient client, URI url, JSONObject body, String withToken)
		throws IOException, InterruptedException
	{
		HttpRequest.Builder req = HttpRequest.newBuilder(url)
			.header("Content-Type", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString(body.toString()));
		// With null no header is sent, which lets tests check that routes refuse a missing token.
		if (withToken != null)
			req.header("X-sectoken", withToken);
		return client.send(req.build(), HttpResponse.BodyHandlers.ofString());
	}

	/** POSTs JSON to a route with the given token (null: none); returns the status and body. */
	public HttpResponse<String> post(String route, JSONObject body, String withToken)
		throws IOException, InterruptedException
	{
		return post(HTTP, URI.create("http://127.0.0.1:" + port + route), body, withToken);
	}

	/** POSTs to a route with the token and returns the parsed JSON answer. */
	public JSONObject post(String route, JSONObject body) throws IOException, InterruptedException
	{
		HttpResponse<String> r = post(route, body, token);
		// Any status other than 200 is thrown together with the body, so tests that expect a
		// refusal use the three-argument post instead.
		if (r.statusCode() != 200)
			throw new IllegalStateException(route + " answered " + r.statusCode() + ": " + r.body());
		return new JSONObject(r.body());
	}

	/** POSTs to a route that must succeed and returns its "ok" value (object, array or boolean). */
	@SuppressWarnings("unchecked")
	public <T> T ok(String route, JSONObject body) throws IOException, InterruptedException
	{
		JSONObject answer = post(route, body);
		// An answer without ok, such as one carrying error, is thrown. The cast to T is unchecked,
		// so a caller expecting the wrong type gets a ClassCastException where it assigns the
		// result.
		if (!answer.has("ok"))
			throw new IllegalStateException(route + " failed: " + answer);
		return (T) answer.get("ok");
	}

	/** The last sign-in code that the services stand-in at servicesUrl "mailed" to email. */
	public static String mailedCode(String servicesUrl, String email) throws IOException, InterruptedException
	{
		JSONArray outbox = new JSONArray(get(servicesUrl + "outbox").body());
		// Walks the outbox from its end so the newest code for that address wins; returns null
		// when nothing was sent to it.
		for (int i = outbox.length() - 1; i >= 0; i--)
			if (outbox.getJSONObject(i).getString("to").equals(email))
				return outbox.getJSONObject(i).getString("code");
		return null;
	}

	/** Signs in through auth-start, the mailed code and auth-confirm; returns auth-confirm's answer. */
	public JSONObject signIn(String email) throws IOException, InterruptedException
	{
		// auth-start must answer exactly true. Its code is then read from the outbox and sent back
		// with the email.
		if (!Boolean.TRUE.equals(ok("/rpc/auth-start", new JSONObject().put("email", email))))
			throw new IllegalStateException("auth-start failed for " + email);
		return ok("/rpc/auth-confirm", new JSONObject().put("email", email).put("code", mailedCode(servicesUrl(), email)));
	}

	/** Leaves a proxied account, if in one, and signs out. */
	public void signOut() throws IOException, InterruptedException
	{
		// Proxy mode is left first, then sign-out runs for the account that was proxied from.
		if (this.<Boolean>ok("/rpc/get-proxy-mode", new JSONObject()))
			ok("/rpc/exit-proxy-account", new JSONObject());
		ok("/rpc/sign-out", new JSONObject());
	}
}
