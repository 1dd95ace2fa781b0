/*
 * Stand-in for the web services the connector signs in to and shares through, used for running and
 * testing the connector here: the real account, sharing, chat, feedback and AI-model services and
 * the OIDC identity provider can't be had. It is one plain HTTP server on
 * 127.0.0.1 (stubs/bin/services starts this class; the argument is the port, 0 = any, and the port
 * taken is printed as the first line). Everything it is sent is kept in memory only, and every
 * answer is made from that. It never issues a licence: no reply carries "license", so the
 * connector's licence check stays in force.
 *
 *   /account/<op>     account service (config.json "accountService"): Accounts
 *   /sharing/<op>     sharing service ("sharingService"): Sharing
 *   /chat/<op>        documentation chat ("chatService"): Chat
 *   /chat/llm/...     the AI chat's model, OpenAI chat-completions style: Chat
 *   /feedback         POST keeps a feedback report ("feedbackService"); GET lists those kept
 *   /outbox           GET lists the mails "sent" (the sign-in codes of auth-start)
 *   /oidc/...         OIDC provider: discovery, authorize, token, jwks: Oidc
 *
 * Options: --platform-url URL, the data platform that each account's connector entry points at (a
 * connector run as a Diver connector; without it an account has no connector entry), and
 * --diveline NAME, the DiveLine named in that entry (default localhost:52000).
 */
package stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Main {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A service's refusal, answered as {"error": code}. */
    static final class Refusal extends RuntimeException {
        Refusal(String code) {
            super(code);
        }
    }

    private final HttpServer _server;
    private final Accounts _accounts;
    private final Sharing _sharing;
    private final Chat _chat;
    private final Oidc _oidc;
    private final JSONArray _feedback = new JSONArray();

    private Main(int port, String diveline, String platformUrl) throws IOException {
        _accounts = new Accounts(diveline, platformUrl);
        _sharing = new Sharing(_accounts);
        _chat = new Chat(_accounts);
        _oidc = new Oidc();
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/", this::handle);
        _server.setExecutor(Executors.newCachedThreadPool());
        _server.start();
    }

    public static Main start(int port, String diveline, String platformUrl) throws IOException {
        return new Main(port, diveline, platformUrl);
    }

    /** Points each account's connector entry at another platform and DiveLine (tests start those after this). */
    public void platform(String diveline, String platformUrl) {
        _accounts.platform(diveline, platformUrl);
    }

    public int port() {
        return _server.getAddress().getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = 0;
        String diveline = "localhost:52000";
        String platformUrl = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--diveline" -> diveline = args[++i];
                case "--platform-url" -> platformUrl = args[++i];
                default -> port = Integer.parseInt(args[i]);
            }
        }
        Main main = start(port, diveline, platformUrl);
        System.out.println(main.port());
        System.out.flush();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            int slash = path.indexOf('/');
            String service = slash < 0 ? path : path.substring(0, slash);
            String rest = slash < 0 ? "" : path.substring(slash + 1);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            switch (service) {
                case "account" -> rpc(ex, () -> _accounts.rpc(rest, body(ex)));
                case "sharing" -> {
                    if (rest.equals("report-upload-finish")) {
                        rpc(ex, () -> _sharing.uploadFinish(ex.getRequestHeaders().getFirst("X-Navo-Upload-Token"),
                            ex.getRequestBody().readAllBytes()));
                    } else if (rest.equals("report-download")) {
                        _sharing.download(ex, body(ex));
                    } else {
                        rpc(ex, () -> _sharing.rpc(rest, body(ex)));
                    }
                }
                case "chat" -> {
                    if (rest.startsWith("llm/")) {
                        _chat.model(ex, rest.substring(4));
                    } else if (rest.equals("post-message")) {
                        _chat.postMessage(ex, body(ex));
                    } else {
                        rpc(ex, () -> _chat.rpc(rest, body(ex)));
                    }
                }
                case "feedback" -> {
                    if (ex.getRequestMethod().equals("POST")) {
                        JSONObject report = body(ex);
                        synchronized (_feedback) {
                            _feedback.put(report);
                        }
                        send(ex, 200, new JSONObject().put("ok", true));
                    } else {
                        synchronized (_feedback) {
                            send(ex, 200, _feedback);
                        }
                    }
                }
                case "outbox" -> send(ex, 200, _accounts.outbox());
                case "oidc" -> _oidc.handle(ex, rest, base);
                default -> send(ex, 404, new JSONObject().put("error", "not-found"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                send(ex, 500, new JSONObject().put("error", String.valueOf(e)));
            } catch (IOException | RuntimeException ignored) {
                // the answer was already under way
            }
        } finally {
            ex.close();
        }
    }

    private interface Call {
        JSONObject call() throws IOException;
    }

    /** Answers one JSON call: its result, {"error": code} when refused, HTTP 404 for an unknown op. */
    private static void rpc(HttpExchange ex, Call call) throws IOException {
        JSONObject result;
        try {
            result = call.call();
        } catch (Refusal r) {
            result = new JSONObject().put("error", r.getMessage());
        }
        if (result == null) {
            send(ex, 404, new JSONObject().put("error", "not-found"));
        } else {
            send(ex, 200, result);
        }
    }

    static JSONObject ok(Object value) {
        return new JSONObject().put("ok", value);
    }

    /** Puts value under key, or removes key for a null value (this org.json keeps null values). */
    static JSONObject set(JSONObject json, String key, Object value) {
        if (value == null) {
            json.remove(key);
        } else {
            json.put(key, value);
        }
        return json;
    }

    static JSONObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JSONObject() : new JSONObject(text);
    }

    static void send(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts a streamed answer of server-sent events; each event goes out with sendEvent. */
    static OutputStream startEvents(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.sendResponseHeaders(200, 0);
        return ex.getResponseBody();
    }

    static void sendEvent(OutputStream out, String data) throws IOException {
        out.write(("data: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** The parameters of a query string or of a form body. */
    static Map<String, String> form(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static String randomId(String prefix) {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return prefix + HexFormat.of().formatHex(bytes);
    }

    static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
