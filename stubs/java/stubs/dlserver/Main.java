/*
 * Stand-in for the DiveLine server, used for running and testing the programs and the client API
 * that talk to one (librpc's RPCTest, DIDBTest, OneTimePasswordTest, AccessTokenTest,
 * util.DISetupHelper diveline-checkup, libclient, diveline.dlConnection). It is not the real
 * server, which can't be had: it is a plain TCP server on this machine's loopback, started by
 * stubs/bin/dlserver, that speaks the same protocol through the project's own librpc classes (the
 * didp protocol, rpc, tcptransport, rpc_handler) and answers only the calls those callers make,
 * from what it keeps:
 *   users      name + password (+ admin), from a --users file ("name password [admin]"; a name
 *              alone is a user who signs in only with an OIDC id_token)
 *   sign-in    a user and password; with --oidc-issuer URL, an id_token of that issuer for the
 *              client id "connector", which the auth state names (see Store)
 *   a folder   --root DIR: file listings; DIDB data of a user in DIR/didb/<user>.json
 *   models     --model NAME=TABLE: a small CSV or tab-separated table (header line first); its text
 *              columns are the dimensions, its numeric columns the summed columns
 *   published  --published DIR: each *.csv or *.cplan file a published table (catalog "master",
 *              schema "public", project "published", path "/FILE"; see Store)
 * Connecting follows TcpHandshake: "host ..." -> 0, "ssl" -> 0 and TLS (a self-signed key that
 * keytool makes in <tmpdir>/dlserver.p12 when it is missing; clients trust it with
 * -Djavax.net.ssl.trustStore=FILE -Djavax.net.ssl.trustStorePassword=dlserver), then "protocol 11"
 * -> 0, and from there librpc messages (see Session.ANSWERED): the encoder and DiveLine handshakes,
 * version, locale, client address, quit; the auth state (the handshake's server policies and
 * auth_preauthenticate: "user+pass", or "oidc" with the issuer, client id and scopes in its
 * details); password, access-token, OIDC id_token and one-time-password logins (a wrong password or
 * a token that doesn't pass gets the protocol's login error, 100094); access tokens; file listings;
 * file downloads (a published table by its project URL, project://published/FILE, in the project
 * namespace, else a file of the folder), in blocks sent as intermediate replies; the published
 * tables; DIDB data (read only); opening a model; windows that dive on one dimension of a set, the
 * sets under any window row, and a dimension value's key index (Views). Access tokens and one-time
 * passwords last while it runs. It commands no other machines and has no gateway or dlcgi (their
 * calls get the errors that say so), projects (beyond the published one), views files, divebooks,
 * groups, sorting, cross-tabs, palettes or licences: those calls get the rpc layer's
 * "unimplemented" (100047).
 */
package stubs.dlserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_message;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.protocols.didp.didp;
import com.zallabex.librpc.transports.tcp.rpc_dest_tcp;
import com.zallabex.librpc.transports.tcp.tcptransport;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class Main {
	public static final String KEY_PASSWORD = "dlserver";

	final Store store;
	private final ServerSocket server;
	private final SSLContext tls;

	public Main(Store store, int port, File keystore) throws Exception {
		this.store = store;
		this.tls = tlsContext(keystore);
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Accepts connections on a daemon thread until close(). */
	public Main start() {
		Thread t = new Thread(this::acceptLoop, "dlserver accept");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void close() throws IOException {
		server.close();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> open(s), "dlserver connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!server.isClosed())
					System.err.println("dlserver: " + e);
			}
		}
	}

	/** The line handshake of TcpHandshake, then an rpc over the TLS socket with a Session handling calls. */
	private void open(Socket raw) {
		try {
			InputStream in = raw.getInputStream();
			OutputStream out = raw.getOutputStream();
			String host = readLine(in);
			if (!host.startsWith("host ")) {
				raw.close();
				return;
			}
			writeLine(out, "0");
			if (!readLine(in).equals("ssl")) {
				raw.close();
				return;
			}
			writeLine(out, "0");
			SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(raw, null, true);
			s.setUseClientMode(false);
			s.startHandshake();
			in = s.getInputStream();
			out = s.getOutputStream();
			writeLine(out, "DiveLine stand-in (stubs.dlserver)");
			String proto = readLine(in);
			writeLine(out, proto.equals("protocol 11") ? "0" : "-1");
			if (!proto.equals("protocol 11")) {
				s.close();
				return;
			}
			dienv env = new dienv();
			didp protocol = new didp();
			rpc conn = new rpc(env, protocol, null);
			Session session = new Session(this, protocol, raw.getInetAddress().getHostAddress());
			Session.serve(protocol, session);
			tcptransport transport = new tcptransport() {
				@Override
				public synchronized void sendMessage(rpcdl d, rpc_message m) throws errobj_exception {
					session.beforeSend(this, m);
					super.sendMessage(d, m);
				}
			};
			conn.set_transport(transport);
			transport.setPeer(new rpc_dest_tcp(raw.getInetAddress().getHostAddress(), raw.getPort()), s);
			conn.enable_transport();
			// the read thread drops the transport's readiness when the client goes
			while (transport.isReady())
				Thread.sleep(1000);
			conn.destroy();
		} catch (Exception e) {
			System.err.println("dlserver: connection failed: " + e);
			try {
				raw.close();
			} catch (IOException e2) {
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int c; (c = in.read()) != -1 && c != '\n' && b.length() < 256;)
			b.append((char) c);
		return b.toString();
	}

	private static void writeLine(OutputStream out, String line) throws IOException {
		out.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	/** TLS with the key in keystore, which keytool makes (self-signed, CN=localhost) when it is missing. */
	static SSLContext tlsContext(File keystore) throws Exception {
		if (!keystore.exists()) {
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "dlserver", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-storetype", "PKCS12",
					"-keystore", keystore.getPath(), "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD)
					.redirectErrorStream(true).start();
			String output = new String(p.getInputStream().readAllBytes());
			if (p.waitFor() != 0)
				throw new IOException("keytool failed: " + output);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore.toPath())) {
			ks.load(in, KEY_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEY_PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	public static void main(String[] args) throws Exception {
		int port = 52000;
		File keystore = new File(System.getProperty("java.io.tmpdir"), "dlserver.p12");
		Store store = new Store();
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			String v = (i + 1 < args.length) ? args[i + 1] : null;
			if (a.equals("--port") && v != null) {
				port = Integer.parseInt(v);
				i++;
			} else if (a.equals("--root") && v != null) {
				store.root = new File(v);
				i++;
			} else if (a.equals("--users") && v != null) {
				for (String line : Files.readAllLines(new File(v).toPath()))
					if (!line.isBlank() && !line.startsWith("#"))
						store.addUser(line.trim().split("\\s+"));
				i++;
			} else if (a.equals("--model") && v != null) {
				int eq = v.indexOf('=');
				store.addModel(v.substring(0, eq), new File(v.substring(eq + 1)));
				i++;
			} else if (a.equals("--published") && v != null) {
				store.setPublished(new File(v));
				i++;
			} else if (a.equals("--oidc-issuer") && v != null) {
				store.setOidcIssuer(v);
				i++;
			} else {
				System.err.println("usage: dlserver [--port N] [--root DIR] [--users FILE] [--model NAME=TABLE]... [--published DIR]\n"
						+ "                [--oidc-issuer URL]");
				System.exit(2);
			}
		}
		Main main = new Main(store, port, keystore);
		System.out.println("dlserver: listening on 127.0.0.1:" + main.getPort() + "; clients trust it with -Djavax.net.ssl.trustStore="
				+ keystore.getAbsolutePath() + " -Djavax.net.ssl.trustStorePassword=" + KEY_PASSWORD);
		main.acceptLoop();
	}
}
