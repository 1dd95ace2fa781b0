/*
 * Runs a diveassist child process and talks to it over its standard streams with a line-based
 * request and reply protocol that carries SDL tags. Callers go through rpc, which writes a
 * numbered request under the object lock, registers a ResponseWrapper under that id and waits on
 * it. The single ResponseThread reads each reply, parses it and hands the tag or the error to the
 * waiting wrapper. The public methods build messages for connecting, opening dive results, batches
 * and quickview sessions, listing published tables and asking for possible dimensions, whose
 * replies are cached by message text until clear. getLinkage combines explicit, stored and
 * override parameters with quickviews and possible dimensions, and once close runs or the reader
 * fails, _closed holds the cause and every later rpc fails.
 */
package com.zallabex.diveassist;

import com.zallabex.libclient.client_auth;
import com.zallabex.libutil.PublishedTableInfo;
import com.zallabex.om.errobj_exception;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterDeclaration;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterProvision;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterValues;
import com.zallabex.spectre.grammars.DiveGrammar.CalcSource;
import com.zallabex.spectre.grammars.DiveGrammar.CplanInputOperation;
import com.zallabex.spectre.grammars.DiveGrammar.Dimension;
import com.zallabex.spectre.grammars.DiveGrammar.Dive;
import com.zallabex.spectre.grammars.DiveGrammar.DiveRequest;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;
import com.zallabex.spectre.grammars.DiveGrammar.InputFilter;
import com.zallabex.spectre.grammars.QuickviewerGrammar;
import com.zallabex.spectre.grammars.QuickviewerGrammar.QuickviewSet;
import com.zallabex.spectre.sdl.SDLFile;
import com.zallabex.spectre.sdl.SDLParser;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.ref.Cleaner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * rpc may be called from several threads at once: writes to the process are serialized on this
 * object's monitor, while waiting for replies happens outside it, so several requests can be in
 * flight and their replies, matched by id, may come back in any order.
 */
public class DiveAssist {
    /**
     * The child process; it is destroyed by close and when a request cannot be written.
     */
    private Process _process;
    /**
     * Request stream to the process in UTF-8 without auto-flush; rpc relies on checkError to push
     * each request out.
     */
    private PrintWriter _request;
    /**
     * Reply stream split into lines; after construction only ResponseThread reads from it.
     */
    private Scanner _response;
    /**
     * Null while open; otherwise the Throwable that closed this instance, reported as the cause of
     * later failures.
     */
    private Throwable _closed;
    private boolean _timing;
    /**
     * Per-call wait limit in milliseconds; zero makes Object.wait wait without limit, and second
     * counts above 2,147,483 overflow int when converted.
     */
    private int _timeoutMillis;
    /**
     * Next request id, starting at 1; it is incremented only inside synchronized (this), so each
     * request gets a distinct id.
     */
    private int _nextId;

    /**
     * Meeting point for one request: the calling thread waits on it and the reader sets response
     * or error and notifies; the timer field is captured in the thread that builds the wrapper,
     * which is the rpc caller.
     */
    private class ResponseWrapper {
        public DiTimer timer = DiTimer.getActiveTimer();
        public SDLTag response;
        public Throwable error;

        /**
         * Checked under the wrapper's lock both before and after waiting, so a reply that arrives
         * before the wait begins is not missed.
         */
        public boolean ready() {
            return response != null || error != null;
        }
    }

    /**
     * Adds the request id as debug text so a failure can be matched with the logged request.
     */
    private static SpectreInternalError errorWithRpcId(String msg, Throwable cause, String rpcId) {
        SpectreInternalError e = new SpectreInternalError(msg, cause);

        e.addDebug("rpc id: " + rpcId);

        return e;
    }

    /**
     * Requests awaiting a reply, keyed by the decimal id written on the wire; rpc adds an entry
     * before sending and removes it when its wait ends, and close fails and clears every entry.
     */
    private ConcurrentHashMap<String, ResponseWrapper> _responseWrappers;
    private ResponseThread _responseThread;

    /**
     * Single daemon reader, so it does not keep the JVM running if close is never called.
     */
    private class ResponseThread extends Thread {
        public ResponseThread(String name) {
            super("DiveAssist Response Thread: " + name);
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                // Each pass reads one reply: an id line, then body lines up to a blank line.
                // Failures inside a reply go to its waiter; failures while reading the id end the
                // thread and close this instance.
                while (_closed == null) {
                    String rpcId;
                    try {
                        // The Scanner delimiter makes each line one token, so an empty token
                        // stands for a blank line.
                        rpcId = _response.next();
                    } catch (NoSuchElementException e) {
                        // End of input means the process closed its output; the exit code is added
                        // to the message only when the process is no longer alive.
                        if (_process.isAlive()) throw new SpectreInternalError("diveassist exited");
                        int exitCode = _process.exitValue();
                        throw new SpectreInternalError("diveassist exited with code " + exitCode);
                    }
                    // A blank line where an id is expected breaks the framing, so the whole
                    // connection is closed.
                    if (rpcId.isEmpty()) throw new SpectreInternalError("missing response id");

                    // An id with no waiter, such as one whose request already timed out, is still
                    // read to its end and dropped, which keeps the stream in step.
                    ResponseWrapper rw = _responseWrappers.get(rpcId);
                    if (rw != null) {
                        try {
                            // Parse time is charged to the caller's timer; failures in setting it
                            // are ignored so they cannot stop the reply from being consumed.
                            DiTimer.setActiveTimer(rw.timer);
                        } catch (Throwable e) {
                            //ignore any exceptions
                        }
                    }
                    try {
                        StringBuilder response = new StringBuilder();
                        try {
                            while (true) {
                                // Example: the lines "result", "  child" and "" build "result\n
                                // child\n"; the empty line ends the body and is not stored.
                                String line = _response.next();
                                if (line.isEmpty()) break;
                                response.append(line).append("\n");
                            }
                        } catch (Throwable e) {
                            throw errorWithRpcId("diveassist response error", e, rpcId);
                        }
                        SDLFile sdlFile;
                        try (DiTimer timer = new DiTimer()) {
                            sdlFile = SDLParser.parseSDLFile(response.toString(), "diveassist response", null);
                            timer.stop("Parse response");
                        } catch (IOException e) {
                            throw errorWithRpcId("error reading response", e, rpcId);
                        }

                        // A reply must hold exactly one top-level tag; zero or several fail only
                        // this request.
                        if (sdlFile.getTags().size() != 1)
                            throw errorWithRpcId("invalid response", null, rpcId);

                        SDLTag tag = sdlFile.getTags().get(0);

                        // A server error tag becomes a SpectreError that reaches the waiter
                        // through the catch below; parseErrorTag may also close this instance.
                        if (tag.getName().equals("error")) {
                            throw parseErrorTag(tag);
                        }
                        if (rw != null) {
                            // notify is enough because only the rpc call that created this wrapper
                            // ever waits on it.
                            synchronized (rw) {
                                rw.response = tag;
                                rw.notify();
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure while handling this reply is delivered to its waiter instead
                        // of ending the reader thread.
                        if (rw != null) {
                            synchronized (rw) {
                                rw.error = e;
                                rw.notify();
                            }
                        }
                    }
                    // Cleared so a reply whose id has no waiter does not run under the previous
                    // caller's timer.
                    DiTimer.setActiveTimer(null);
                }
            } catch (Throwable e) {
                // Reached on end of stream, a missing id or a failure outside a single reply;
                // close then fails every pending request.
                close(e);
            }
        }
    }

    /**
     * Sends a tag using its own text form as the message; callers that have already built the text
     * use the two-argument form.
     */
    SDLTag rpc(SDLTag tag) {
        return rpc(tag, tag.toString(true));
    }

    /**
     * Cached reply of getPossibleDimensions, shared by all callers with the same request text and
     * used as their monitor; on success both lists are set, on failure only error.
     */
    public class PossibleDimensionsWrapper {
        public List<String> possibleDimensions;
        public List<String> possibleDimensionLabels;
        public SpectreError error;
    }

    /**
     * Flow: log, register and send under the lock, wait on the wrapper outside the lock,
     * unregister, then check for closing and errors before returning the reply tag.
     */
    private SDLTag rpc(SDLTag tag, String message) {
        try (DiTimer timer = new DiTimer()) {
            if (_logCallback != null) {
                // The logged id is read from _nextId before the request is sent.
                String requestId = Integer.toString(_nextId);
                // Connect requests carry credentials, so only a redacted copy is logged; the
                // message actually sent is left unchanged.
                if (tag.getName().equals("connect")) {
                    SDLTag redactedTag = new SDLTag(tag);
                    List<SDLTag> children = redactedTag.getChildren();
                    // With several access children the log copy drops them all. With one child,
                    // login, proxy-login and token-login have their second value masked,
                    // guest-login is logged as is, and any other kind loses all its values.
                    if (children.size() > 1) {
                        children.clear();
                    } else if (children.size() == 1) {
                        SDLTag child = children.get(0);
                        if (child.getName().equals("login") ||
                                child.getName().equals("proxy-login") ||
                                child.getName().equals("token-login")) {
                            child.getValues().set(1, new SDLValue("<redacted>"));
                        } else if (!child.getName().equals("guest-login")) {
                            child.getValues().clear();
                        }
                    }
                    _logCallback.accept(requestId + "\n" + redactedTag.toString(true));
                } else {
                    _logCallback.accept(requestId + "\n" + message);
                }
            }
            ResponseWrapper rw = new ResponseWrapper();
            String rpcId;
            // Id allocation, registration and both writes share one lock so requests from
            // different threads never interleave on the stream, and the wrapper is in the map
            // before its reply can arrive.
            synchronized (this) {
                if (_closed != null)
                    throw new SpectreInternalError("diveassist closed", _closed);
                rpcId = Integer.toString(_nextId++);
                _responseWrappers.put(rpcId, rw);
                _request.println(rpcId);
                _request.println(message);
                // checkError flushes the request to the process and reports any write failure; a
                // failed write closes the whole instance and destroys the process.
                if (_request.checkError()) {
                    SpectreInternalError e = errorWithRpcId("diveassist stream error", null, rpcId);
                    _closed = e;
                    _process.destroy();
                    throw e;
                }
            }
            try {
                synchronized (rw) {
                    // Waits once; if the reply has already arrived, ready() is true and no wait
                    // happens. With a zero timeout the wait has no limit.
                    if (!rw.ready()) {
                        try {
                            rw.wait(_timeoutMillis);
                            // Still not ready after the wait means a timeout, reported with the
                            // request name and id.
                            if (!rw.ready())
                                throw errorWithRpcId("diveassist rpc " + tag.getName() + " timed out", null, rpcId);
                        } catch (InterruptedException e) {
                            throw errorWithRpcId("diveassist interrupted", e, rpcId);
                        }
                    }
                }
            } finally {
                // Always unregistered, so a late reply for a timed-out id finds no wrapper and is
                // discarded.
                synchronized (this) {
                    _responseWrappers.remove(rpcId);
                }
            }

            // Closing takes priority over any result: close sets an error on pending wrappers, and
            // a reply that raced with close is not returned.
            synchronized (this) {
                if (_closed != null)
                    throw errorWithRpcId("diveassist closed", _closed, rpcId);
            }

            // Errors from the reader are rethrown as a new SpectreInternalError whose message is
            // the original's toString and whose cause is the original.
            if (rw.error != null)
                throw new SpectreInternalError(rw.error.toString(), rw.error);

            SDLTag response = rw.response;

            // In timing mode the last timing child supplies the remote figure; with none, an empty
            // string is passed.
            if (_timing) {
                String remoteTiming = "";
                for (SDLTag child : response.getChildren()) {
                    if (child.getName().equals("timing")) {
                        remoteTiming = child.getValues().get(0).getStringValue();
                    }
                }
                timer.stopRemote("diveassist " + tag.getName(), remoteTiming);
            } else {
                timer.stop("diveassist " + tag.getName());
            }
            return response;
        }
    }

    /**
     * Synchronized so the read sees a value set by close on another thread.
     */
    public synchronized boolean isOpen() {
        return _closed == null;
    }

    private Locale _locale;
    private String _unknownString;
    /**
     * Log sink set by setLogCallback; rpc logs nothing while it is null.
     */
    private Consumer<String> _logCallback;

    /**
     * Creates (starts) a new diveassist process
     *
     * @param command        The path to the diveassist executable
     * @param locale         The target Locale
     * @param unknownString  The string to display in place of unknown values
     * @param diveAssistName The thread name to apply to the diveassist response thread
     * @param timing         If true, calculate and log diveassist timing
     * @param timeoutSeconds The timeout for a query in seconds (queries that take longer throw SpectreInternalError)
     * @throws SpectreError If the diveassist process cannot be created
     */
    public DiveAssist(String command, Locale locale, String unknownString, String diveAssistName, boolean timing, int timeoutSeconds) {
        // Order matters: the streams, id counter, cache, wrapper map and reader thread must all
        // exist before the version rpc below, which is the first request.
        try {
            try (DiTimer timer = new DiTimer()) {
                List<String> args = new ArrayList<>();

                args.add(command);
                // The flag goes to the process together with setting _timing, which makes rpc and
                // waitDiveBatch look for timing children.
                if (timing)
                    args.add("--timing");

                _locale = locale;
                _unknownString = unknownString;

                _process = new ProcessBuilder(args).start();

                _request = new PrintWriter(new OutputStreamWriter(_process.getOutputStream(), "UTF-8"), false);
                // CRLF is tried before a single CR or LF, so a Windows line ending counts as one
                // break; two breaks in a row give the empty token that ends a reply.
                _response = new Scanner(_process.getInputStream(), "UTF-8");
                //! We use the following regex to split on any of the common line endings
                _response.useDelimiter("(\r\n|[\n\r])");

                _closed = null;
                _timing = timing;
                // Example: 30 seconds gives 30000 ms; 0 leaves waits unlimited.
                _timeoutMillis = timeoutSeconds * 1000;
                _nextId = 1;
                // clear() creates the possible-dimensions cache, which must exist before any
                // getPossibleDimensions call.
                clear();
                _responseWrappers = new ConcurrentHashMap<>();
                _responseThread = new ResponseThread(diveAssistName);
                _responseThread.start();

                timer.stop("diveassist start");

                // Handshake: the reply's first value must be the internal version "8" and its
                // second the external version shown in the message; any failure, including a
                // missing value or an rpc error, is rethrown as SpectreError with the cause
                // attached.
                SDLGen versionMessage = new SDLGen("version");
                try {
                    SDLTag versionTag = rpc(versionMessage.get());
                    String internalVersion = versionTag.getValues().get(0).getStringValue();
                    String externalVersion = versionTag.getValues().get(1).getStringValue();
                    if (!"8".equals(internalVersion)) {
                        throw new SpectreError("Bad diveassist version (" + externalVersion + ") - internal version was [" + internalVersion + "], but expected [" + 8 + "]");
                    }
                } catch (Throwable t) {
                    throw new SpectreError("Bad diveassist version", t);
                }
            }
        } catch (IOException e) {
            // Only a failure to start the process or to set up its UTF-8 streams lands here.
            throw new SpectreError("Cannot launch " + command + ": " + e.getMessage(), e);
        }
    }

    /**
     * Creates (starts) a new diveassist process.  Timing is turned off and the query timeout is 0.
     *
     * @param command        The path to the diveassist executable
     * @param locale         The target Locale
     * @param unknownString  The string to display in place of unknown values
     * @param diveAssistName The thread name to apply to the diveassist response thread
     * @throws SpectreError If the diveassist process cannot be created
     */
    public DiveAssist(String command, Locale locale, String unknownString, String diveAssistName) {
        // Zero timeout: rpc waits for replies without limit.
        this(command, locale, unknownString, diveAssistName, false, 0);
    }

    public Locale getLocale() {
        return _locale;
    }

    String getUnknownString() {
        return _unknownString;
    }

    /**
     * Clears the cached possible dimension results.
     */
    public void clear() {
        // Replacing the map drops every cached reply, cached errors included; callers already
        // waiting keep their wrapper objects.
        _possibleDimensions = new HashMap<>();
    }

    /**
     * Sets the diveassist log callback
     *
     * @param callback The log callback, which will be called for every rpc, or null for no logging.  This is a String
     *                 consumer, which receives for each rpc the rpc id, a newline and the message string.
     */
    public void setLogCallback(Consumer<String> callback) {
        _logCallback = callback;
    }

    /**
     * Keyed by the full request text, so any change in prefix, parameters, quickviews or cplan
     * gives a separate entry; entries are removed only by clear.
     */
    private Map<String, PossibleDimensionsWrapper> _possibleDimensions;

    /**
     * Calls diveassist connect with the given access grammar and returns the username reported in the response,
     * or null if there is none.
     */
    private String connect(String server, String client_name, String client_version, String connect_id, String columns,
                           String description, SDLTag access_grammar, String inactive_timeout) {
        // Values go out in fixed positions; the log redaction in rpc expects the access grammar to
        // be the only child, with its secret as the second value.
        SDLGen message = new SDLGen("connect");
        message.addValue(server);
        message.addValue(client_name);
        message.addValue(client_version);
        message.addValue(connect_id);
        message.addValue(columns);
        message.addValue(description);
        // A missing timeout is sent as an empty string so the value count stays fixed.
        message.addValue(inactive_timeout != null ? inactive_timeout : "");
        message.addChild(access_grammar);
        SDLTag response = rpc(message.get());
        // The first username child with at least one value is used; with none the result is null.
        for (SDLTag tag : response.getChildren()) {
            if ("username".equals(tag.getName()) && !tag.getValues().isEmpty()) {
                return tag.getValues().get(0).getStringValue();
            }
        }
        return null;
    }

    /**
     * Password login; if the server reports no username, the given one is returned.
     */
    public String connect(String server, String client_name, String client_version, String connect_id, String columns,
                          String description, String username, String password, String inactive_timeout) {
        SDLGen grammar = new SDLGen("login");
        grammar.addValue(username);
        grammar.addValue(password);

        String serverUsername = connect(server, client_name, client_version, connect_id, columns,
                description, grammar.get(), inactive_timeout);
        return serverUsername != null ? serverUsername : username;
    }

    /**
     * Same as password login, with the proxy value added after the password.
     */
    public String connectProxy(String server, String client_name, String client_version, String connect_id, String columns,
                               String description, String username, String password, String proxy, String inactive_timeout) {
        SDLGen grammar = new SDLGen("proxy-login");
        grammar.addValue(username);
        grammar.addValue(password);
        grammar.addValue(proxy);

        String serverUsername = connect(server, client_name, client_version, connect_id, columns,
                description, grammar.get(), inactive_timeout);
        return serverUsername != null ? serverUsername : username;
    }

    /**
     * Guest login carries only a client id, which is also the fallback name.
     */
    public String connectGuest(String server, String client_name, String client_version, String connect_id, String columns,
                               String description, String clientId, String inactive_timeout) {
        SDLGen grammar = new SDLGen("guest-login");
        grammar.addValue(clientId);

        String serverUsername = connect(server, client_name, client_version, connect_id, columns,
                description, grammar.get(), inactive_timeout);
        return serverUsername != null ? serverUsername : clientId;
    }

    /**
     * Token login has no caller-supplied name to fall back on, so a reply without a username is an
     * error.
     */
    public String connectToken(String server, String client_name, String client_version, String connect_id, String columns,
                               String description, client_auth.TokenType tokenType, String token, String inactive_timeout) {
        SDLGen grammar = new SDLGen("token-login");
        try {
            // An unknown token type becomes an internal error before anything is sent.
            grammar.addValue(client_auth.tokenTypeToString(tokenType));
        } catch (errobj_exception ex) {
            throw new SpectreInternalError(ex.getMessage(), ex);
        }
        grammar.addValue(token);

        String serverUsername = connect(server, client_name, client_version, connect_id, columns,
                description, grammar.get(), inactive_timeout);
        if (serverUsername == null) {
            throw new SpectreInternalError("diveassist connect response did not include the authenticated username (required for token-based login)");
        }
        return serverUsername;
    }

    /**
     * Connects using a "local" access grammar built from the given library path and data directory.
     */
    public void connectLocal(String libpath, String data_directory, String client_name, String client_version) {
        SDLGen grammar = new SDLGen("local");
        grammar.addValue(libpath);
        grammar.addValue(data_directory);
        // Server, ids, columns, description and timeout are sent empty, and the reported username
        // is ignored.
        connect("", client_name, client_version, "", "", "", grammar.get(), "");
    }

    /**
     * Sends the login details without connecting and returns the server's auth state, a JSON
     * object in text form, as a map.
     */
    public Map<String, Object> preauthenticate(String server, String client_name, String client_version, String connect_id, String columns,
                                               String username, String password, String url_root, String routing_id) {
        SDLGen message = new SDLGen("preauth");
        message.addValue(server);
        message.addValue(client_name);
        message.addValue(client_version);
        message.addValue(connect_id);
        message.addValue(columns);
        message.addValue(username);
        // Optional fields are sent as empty strings when null; the username is sent as given.
        message.addValue(routing_id != null ? routing_id : "");
        message.addValue(password != null ? password : "");
        message.addValue(url_root != null ? url_root : "");
        SDLTag authStateTag = rpc(message.get());
        // Only the first auth-state child with a value is used; a payload that is not a JSON
        // object fails the call.
        for (SDLTag tag : authStateTag.getChildren()) {
            if ("auth-state".equals(tag.getName()) && !tag.getValues().isEmpty()) {
                String authState = tag.getValues().get(0).getStringValue();
                try {
                    JSONObject obj = new JSONObject(authState);
                    return obj.toMap();
                } catch (Throwable e) {
                    throw new SpectreInternalError("Invalid auth state payload from diveassist: " + e.getMessage(), e);
                }
            }
        }
        throw new SpectreInternalError("Missing 'auth-state' in diveassist preauth response");
    }

    /**
     * All requests go in one message, one child each in list order, and the DiveBatch is told how
     * many were sent.
     */
    public DiveBatch openDiveBatch(List<DiveRequest> diveRequests) {

        SDLGen message = new SDLGen("open-dive-result-multi");
        for (DiveRequest dr : diveRequests) {
            message.addChild(dr.getSdl());
        }
        SDLTag requestSdlTag = message.get();
        SDLTag tag = rpc(requestSdlTag, requestSdlTag.toString(true));
        return new DiveBatch(this, tag, diveRequests.size());
    }

    /**
     * Each table child must carry at least three values, which become the table info after the
     * given catalog and schema; other children are skipped.
     */
    public List<PublishedTableInfo> getPublishedTables(String catalog, String schema) {
        SDLGen message = new SDLGen("list-published-tables");
        message.addValue(catalog);
        message.addValue(schema);
        SDLTag requestSdlTag = message.get();
        SDLTag tag = rpc(requestSdlTag, requestSdlTag.toString(true));
        List<PublishedTableInfo> lst = new ArrayList<>();
        for (SDLTag child : tag.getChildren()) {
            if (child.getName().equals("table")) {
                List<SDLValue> values = child.getValues();
                PublishedTableInfo publishedTableInfo = new PublishedTableInfo(
                        catalog,
                        schema,
                        values.get(0).getStringValue(),
                        values.get(1).getStringValue(),
                        values.get(2).getStringValue()
                );
                lst.add(publishedTableInfo);
            }
        }
        return lst;
    }

    /**
     * Opens with no parameters, quickviews or expression dimensions.
     */
    public DiveResult openDiveResult(String reference_path, Dive dive) {
        return openDiveResult(reference_path, dive, null, null, null, null, null);
    }

    /**
     * Builds open-dive-result from a location prefix, parameter provisions, quickview links and
     * the dive itself, then wraps the reply in a DiveResult.
     */
    public DiveResult openDiveResult(String reference_path, Dive dive, Map<String, ParameterValues> parameters,
                                     Set<String> filterParameters,
                                     Map<String, Quickview> quickviewParameters,
                                     Map<String, Quickview> quickviewFilters,
                                     List<Dimension> expressionDimensions) {

        // The prefix is the folder part of the path plus an underscore. Example:
        // "reports/sales/q1" has its last slash at index 13, giving "reports/sales/_"; a path
        // without a slash gives "_". A null path throws NullPointerException.
        int last_slash = reference_path.lastIndexOf('/');
        String prefix = last_slash == -1
                ? "_"
                : reference_path.substring(0, last_slash + 1) + "_";

        SDLGen message = new SDLGen("open-dive-result");
        message.addValue(prefix);

        if (parameters != null) {
            // Names are sent in sorted order so equal inputs give identical message text.
            for (String pname : new TreeSet<String>(parameters.keySet())) {
                ParameterProvision provision = new ParameterProvision(pname);
                provision.setValues(parameters.get(pname));
                message.addChild(provision.getSdl());
            }
            // Non-empty filterParameters are rejected when parameters is given.
            if (filterParameters != null && filterParameters.size() > 0) {
                throw new SpectreInternalError("filter parameters disabled");
            }
        }

        if (quickviewParameters != null) {
            for (String pname : new TreeSet<String>(quickviewParameters.keySet())) {
                Quickview quickview = quickviewParameters.get(pname);
                // A quickview is addressed by session id and quickview id, which belong to the
                // process that created them, so the session must belong to this instance.
                if (quickview.getSession().getDiveAssist() != this)
                    throw new SpectreInternalError("wrong diveassist");
                // Each link sends the session id, the quickview id and the name of the parameter
                // it feeds.
                message.addChild("quickview-parameter").addValue(quickview.getSession().getId()).addValue(quickview.getId()).addValue(pname);
            }
        }

        if (quickviewFilters != null) {
            for (String pname : new TreeSet<String>(quickviewFilters.keySet())) {
                Quickview quickview = quickviewFilters.get(pname);
                if (quickview.getSession().getDiveAssist() != this)
                    throw new SpectreInternalError("wrong diveassist");
                message.addChild("quickview-filter").addValue(quickview.getSession().getId()).addValue(quickview.getId()).addValue(pname);
            }
        }

        // Expression dimensions are appended as column operations to a clone, so the caller's Dive
        // object is not the one extended.
        if (expressionDimensions != null) {
            dive = dive.clone();
            for (Dimension dim : expressionDimensions) {
                dive.getCplan().columnOperationsAppend(dim);
            }
        }

        message.addChild(dive.getSdl());
        SDLTag requestSdlTag = message.get();
        String messageString;
        messageString = requestSdlTag.toString(true);

        try {
            SDLTag tag = rpc(requestSdlTag, messageString);
            return new DiveResult(this, tag);
        } catch (SpectreError ex) {
            // On failure the dive text, including any appended dimensions, is added as debug
            // information.
            ex.addDebug(dive.toString());
            throw ex;
        }
    }

    /**
     * Asks with no explicit or quickview parameters.
     */
    public PossibleDimensionsWrapper getPossibleDimensions(String reference_path, Dive dive) {
        return getPossibleDimensions(reference_path, dive, null, null);
    }

    /**
     * Asks the process which dimensions, with labels, the dive could return. Trailing calc sources
     * and input filters are trimmed first, and replies are cached by request text so repeated and
     * concurrent identical requests share one rpc.
     */
    public PossibleDimensionsWrapper getPossibleDimensions(String reference_path, Dive dive, Map<String, ParameterValues> parameters, Map<String, Quickview> quickviewParameters) {

        int last_slash = reference_path.lastIndexOf('/');
        String prefix = last_slash == -1
                ? "_"
                : reference_path.substring(0, last_slash + 1) + "_";

        SDLGen message = new SDLGen("possible-dimensions-with-labels");
        message.addValue(prefix);

        if (parameters != null) {
            for (String pname : new TreeSet<String>(parameters.keySet())) {
                ParameterProvision provision = new ParameterProvision(pname);
                provision.setValues(parameters.get(pname));
                message.addChild(provision.getSdl());
            }
        }

        if (quickviewParameters != null) {
            for (String pname : new TreeSet<String>(quickviewParameters.keySet())) {
                Quickview quickview = quickviewParameters.get(pname);
                if (quickview.getSession().getDiveAssist() != this)
                    throw new SpectreInternalError("wrong diveassist");
                message.addChild("quickview-parameter").addValue(quickview.getSession().getId()).addValue(quickview.getId()).addValue(pname);
            }
        }

        // Trimming works on a clone of the cplan, and the two passes below edit its child list in
        // place.
        InlineCplan cplan = dive.getCplan().clone();
        {
            // drop calc sources that come after the last dimension
            List<SDLTag> cols = cplan.getSdl().getChildren();
            // Scans from the end for the last dimension, then compacts the list after it, keeping
            // everything but calc sources. Example: [Dim, Calc, Dim, Calc, Other, Calc] has its
            // last dimension at 2 and ends as [Dim, Calc, Dim, Other]. With no dimension,
            // first_outside stays -1 and every calc source goes.
            int first_outside = -1;
            for (int i = cols.size() - 1; i >= 0; i--) {
                if (!Dimension.matchTagName(cols.get(i).getName()))
                    continue;
                first_outside = i;
                break;
            }
            int i = first_outside + 1;
            for (int j = first_outside + 1; j < cols.size(); j++) {
                if (CalcSource.matchTagName(cols.get(j).getName()))
                    continue;
                cols.set(i, cols.get(j));
                i++;
            }
            // Entries from i onward are leftovers of the in-place compaction.
            cols.subList(i, cols.size()).clear();
        }
        {
            // drop input filters that come after the last other input operation
            List<SDLTag> cols = cplan.getSdl().getChildren();
            // Same compaction for input filters that follow the last input operation that is not
            // itself a filter; with no such operation, every input filter goes.
            int last_input = -1;
            for (int i = cols.size() - 1; i >= 0; i--) {
                String cname = cols.get(i).getName();
                if (!CplanInputOperation.matchTagName(cname))
                    continue;
                if (InputFilter.matchTagName(cname))
                    continue;
                last_input = i;
                break;
            }
            int i = last_input + 1;
            for (int j = last_input + 1; j < cols.size(); j++) {
                if (InputFilter.matchTagName(cols.get(j).getName()))
                    continue;
                cols.set(i, cols.get(j));
                i++;
            }
            cols.subList(i, cols.size()).clear();
        }
        message.addChild(cplan.getSdl());
        // Parameter declarations come after the trimmed cplan, so they are part of the cache key
        // too.
        for (ParameterDeclaration decl : dive.getParameters()) {
            message.addChild(decl.getSdl());
        }
        SDLTag requestSdlTag = message.get();
        String messageString;
        messageString = requestSdlTag.toString(true);
        boolean hasField;
        PossibleDimensionsWrapper result;
        // Lookup and insert are atomic under the map's lock, so for a given cache map one caller
        // per key creates the wrapper and becomes the one that sends the rpc.
        synchronized (_possibleDimensions) {
            result = _possibleDimensions.get(messageString);
            hasField = result != null;
            if (result == null) {
                result = new PossibleDimensionsWrapper();
                _possibleDimensions.put(messageString, result);
            }
        }
        // Another caller may take this lock first; it then waits, which releases the lock, until
        // the creator fills the wrapper and calls notifyAll.
        synchronized (result) {
            if (hasField) {
                try (DiTimer timer = new DiTimer()) {
                    // Waits at most the rpc timeout; a wrapper still empty after that is reported
                    // as an error.
                    if (result.possibleDimensions == null && result.error == null) {
                        try {
                            result.wait(_timeoutMillis);
                            if (result.possibleDimensions == null && result.error == null) {
                                throw new SpectreInternalError("diveassist getPossibleDimensions interrupted");
                            }
                        } catch (InterruptedException e) {
                            throw new SpectreInternalError("diveassist interrupted");
                        }
                    }
                    timer.stop("Using a stored result");
                }
                // A cached failure is rethrown, as the same SpectreError object, to every later
                // caller until clear.
                if (result.error != null) {
                    throw result.error;
                }

                return result;
            }
            try {
                SDLTag tag = rpc(requestSdlTag, messageString);
                // Name children fill the dimension list and Label children the label list, value
                // by value in reply order; other children are ignored.
                result.possibleDimensions = new ArrayList<>();
                result.possibleDimensionLabels = new ArrayList<>();
                for (SDLTag child : tag.getChildren()) {
                    if (child.getName().equals("Name")) {
                        for (SDLValue value : child.getValues()) {
                            result.possibleDimensions.add(value.getStringValue());
                        }
                    } else if (child.getName().equals("Label")) {
                        for (SDLValue value : child.getValues()) {
                            result.possibleDimensionLabels.add(value.getStringValue());
                        }
                    }
                }
                // Wakes every caller that found this wrapper before it was filled.
                result.notifyAll();
                return result;
            } catch (
                    SpectreError ex) {
                // The failure is stored so waiters and later callers receive the same error.
                ex.addDebug(dive.toString());
                result.error = ex;
                result.notifyAll();
                throw ex;
            }
        }
    }


    /**
     * Opens without parameters.
     */
    public QuickviewSession openQuickViewSession(String reference_path, QuickviewSet quickviews) {
        return openQuickViewSession(reference_path, quickviews, null);
    }

    /**
     * Registers a set of quickviews with the process under the same location prefix as dives, then
     * applies the requested labels to the reply's quickviews.
     */
    public QuickviewSession openQuickViewSession(String reference_path, QuickviewSet quickviews, Map<String, ParameterValues> parameters) {
        // A null or empty set yields a local session and no rpc is made.
        if (quickviews == null || quickviews.getQuickviews().isEmpty())
            return new QuickviewSession(this);

        int last_slash = reference_path.lastIndexOf('/');
        String prefix = last_slash == -1
                ? "_"
                : reference_path.substring(0, last_slash + 1) + "_";

        SDLGen message = new SDLGen("quickview-session");
        message.addValue(prefix);
        message.addChild(quickviews.getSdl());
        if (parameters != null && !parameters.isEmpty()) {
            // Parameters here are sent in map iteration order, not sorted.
            for (Map.Entry<String, ParameterValues> entry : parameters.entrySet()) {
                String pname = entry.getKey();
                ParameterValues pvalue = entry.getValue();
                ParameterProvision parameter = new ParameterProvision(pname);
                parameter.setValues(pvalue);
                message.addChild(parameter.getSdl());
            }
        }

        try {
            SDLTag tag = rpc(message.get());
            QuickviewSession result = new QuickviewSession(this, tag);

            // copy the requested labels onto the session's quickviews
            for (QuickviewerGrammar.Quickview q : quickviews.getQuickviews()) {
                if (q.getLabel() != null) {
                    for (Quickview r : result.getQuickviews())
                        if (r.getName().equals(q.getName())) {
                            r.setLabelHack(q.getLabel());
                        }
                }
            }
            return result;
        } catch (SpectreError ex) {
            ex.addDebug(quickviews.toString());
            throw ex;
        }
    }

    /**
     * Releases an id handed out by the process; after close it returns at once, since the process
     * is being torn down.
     */
    void closeDiveResult(long id) {
        if (_closed != null) return;
        SDLGen message = new SDLGen("close-dive-result");
        message.addValue(id);
        rpc(message.get());
    }

    /**
     * Blocks in the process until the batch finishes; in timing mode it returns the first
     * batch-timing value, otherwise null, and also null once closed.
     */
    String waitDiveBatch(long batchId) {
        if (_closed != null) return null;

        SDLGen message = new SDLGen("wait-dive-result-multi");
        message.addValue(batchId);
        SDLTag response = rpc(message.get());

        if (_timing) {
            for (SDLTag child : response.getChildren()) {
                if (!child.getName().equals("batch-timing"))
                    continue;
                return child.getValues().get(0).getStringValue();
            }
        }
        return null;
    }

    void closeDiveBatch(long id) {
        if (_closed != null) return;
        SDLGen message = new SDLGen("close-dive-result-multi");
        message.addValue(id);
        rpc(message.get());
    }

    void closeQuickViewSession(long id) {
        if (_closed != null) return;
        SDLGen message = new SDLGen("close-quickview-session");
        message.addValue(id);
        rpc(message.get());
    }

    /**
     * Returns a map of parameter IDs to Quickviews, where:
     *
     * - the ID is not present in the parameters array
     * - the quickview name matches a parameter name
     */
    private static Map<String, Quickview> suggestQuickviewParameters(Dive dive,
                                                                     Map<String, ParameterValues> parameters,
                                                                     Map<String, Quickview> quickviews) {
        // Example: quickviews {Region}, no parameters and a dive declaring REGION give {REGION:
        // the Region quickview}; if parameters held region, Region would be skipped. The key uses
        // the declaration's spelling.
        Map<String, Quickview> qvParameters = new HashMap<>();
        if (quickviews == null) return qvParameters;
        for (String qvName : quickviews.keySet()) {
            boolean occludingParameter = false;
            if (parameters != null) {
                for (String pName : parameters.keySet()) {
                    if (pName.equalsIgnoreCase(qvName)) {
                        occludingParameter = true;
                    }
                }
            }
            if (occludingParameter) continue;

            for (ParameterDeclaration pDecl : dive.getParameters()) {
                if (pDecl.getName().equalsIgnoreCase(qvName)) {
                    qvParameters.put(pDecl.getName(), quickviews.get(qvName));
                }
            }
        }

        return qvParameters;
    }

    /**
     * Returns a map of parameter IDs to Quickviews, where:
     *
     * - the ID is not present in the parameters array
     * - any filters have the same name as a possible dimension
     */
    private static Map<String, Quickview> suggestQuickviewFilters(Dive dive,
                                                                  Map<String, ParameterValues> parameters,
                                                                  Map<String, Quickview> quickviews,
                                                                  Map<String, Quickview> quickviewParameters,
                                                                  List<String> dimensions) {
        // A quickview becomes a filter when its name matches no explicit or quickview parameter
        // but does match a possible dimension, all ignoring case, and it is keyed by the
        // quickview's own name; the flag is reused for the dimension match.
        Map<String, Quickview> qvFilters = new HashMap<>();
        if (quickviews == null || dimensions == null) return qvFilters;

        for (String qvName : quickviews.keySet()) {
            boolean occludingParameter = false;
            if (parameters != null) {
                for (String pName : parameters.keySet()) {
                    if (pName.equalsIgnoreCase(qvName)) {
                        occludingParameter = true;
                    }
                }
            }
            if (quickviewParameters != null) {
                for (String qvPName : quickviewParameters.keySet()) {
                    if (qvPName.equalsIgnoreCase(qvName)) {
                        occludingParameter = true;
                    }
                }
            }
            if (occludingParameter) continue;

            for (String dimension : dimensions) {
                if (dimension.equalsIgnoreCase(qvName)) {
                    occludingParameter = true;
                }
            }
            if (!occludingParameter) continue;

            qvFilters.put(qvName, quickviews.get(qvName));
        }

        return qvFilters;
    }

    /**
     * Returns a set of filter parameter names; currently always empty.
     */
    private static Set<String> suggestFilterParameterNames(Dive dive,
                                                           Map<String, ParameterValues> parameters,
                                                           List<String> dimensions) {
        // Returns a new empty set on every call.
        return new HashSet<>();
    }


    /**
     * Result of getLinkage; its fields match the arguments of openDiveResult, plus the dimensions
     * the dive can return.
     */
    public static class Linkage {

        // the parameters we've suggested
        public Map<String, ParameterValues> parameters;

        // the filter parameters we've suggested
        public Set<String> filterParameterNames;

        // the dimensions that this dive can return
        public List<String> possibleDimensions;

        /**
         * Labels from the process, followed by the raw labels of any expression dimensions, added
         * in the same order as their raw names.
         */
        public List<String> possibleDimensionLabels;

        // the quickviews we're suggesting be used as parameters
        public Map<String, Quickview> quickviewParameters;

        // the quickviews we're suggesting be used as filters
        public Map<String, Quickview> quickviewFilters;

        // the Dimensions backed by cplan expressions we've constructed
        public List<Dimension> expressionDimensions;
    }

    /**
     * Steps in order: suggest quickview parameters, merge stored and override parameters, drop
     * those replaced by quickviews, ask for possible dimensions, add expression dimensions,
     * suggest quickview filters and drop the parameters they replace, then add explicit parameters
     * last.
     */
    public Linkage getLinkage(String reference_path,
                              Dive dive,
                              Map<String, ParameterValues> parameters,
                              Map<String, ParameterValues> dsqParameters,
                              Map<String, ParameterValues> overrideParameters,
                              Map<String, Quickview> quickviews,
                              Map<String, List<Dimension>> expressionDimensions) {
        Linkage linkage = new Linkage();

        // Suggestions look only at explicit parameters, so a stored or override value does not
        // stop a quickview from taking its place.
        linkage.quickviewParameters = suggestQuickviewParameters(dive, parameters, quickviews);

        linkage.parameters = new HashMap<>();

        if (dsqParameters != null)
            linkage.parameters.putAll(dsqParameters);

        // Overrides are added after stored values, so on equal keys the override wins.
        if (overrideParameters != null)
            linkage.parameters.putAll(overrideParameters);

        // Removal ignores case, so region is dropped when a quickview feeds REGION.
        for (String qvp : linkage.quickviewParameters.keySet()) {
            Iterator<Map.Entry<String, ParameterValues>> epit = linkage.parameters.entrySet().iterator();
            while (epit.hasNext()) {
                Map.Entry<String, ParameterValues> entry = epit.next();
                String pname = entry.getKey();
                if (pname.equalsIgnoreCase(qvp)) {
                    epit.remove();
                }
            }
        }

        // Throws if the process failed, or if an earlier identical request failed and its error is
        // cached.
        PossibleDimensionsWrapper pdw = getPossibleDimensions(reference_path, dive, linkage.parameters, linkage.quickviewParameters);
        // Copied because the wrapper is shared cached state and the additions below must not reach
        // it.
        linkage.possibleDimensions = new ArrayList<>(pdw.possibleDimensions);
        linkage.possibleDimensionLabels = new ArrayList<>(pdw.possibleDimensionLabels);

        // Example: possible dimensions [Region, Date] and expression map {Date: [d1, d2]} give
        // expressionDimensions [d1, d2] and possible dimensions [Region, Date, raw name of d1, raw
        // name of d2].
        if (expressionDimensions != null) {
            List<Dimension> edAll = new ArrayList<>();
            List<String> pdRaw = new ArrayList<>();
            List<String> pdLabelRaw = new ArrayList<>();
            for (String dim : linkage.possibleDimensions) {
                if (expressionDimensions.containsKey(dim)) {
                    List<Dimension> edSet = expressionDimensions.get(dim);
                    edAll.addAll(edSet);
                    for (Dimension dima : edSet) {
                        pdRaw.add(dima.getRawName());
                        pdLabelRaw.add(dima.getRawLabel());
                    }
                }
            }
            // set the return values to all calc sources as provided
            linkage.expressionDimensions = edAll;
            // extend the possible dimensions list with the raw names of the calc sources
            linkage.possibleDimensions.addAll(pdRaw);
            // and the labels list with their raw labels
            linkage.possibleDimensionLabels.addAll(pdLabelRaw);
        }

        // Filters are matched against the extended list, so an expression dimension's raw name can
        // attract a quickview.
        linkage.quickviewFilters = suggestQuickviewFilters(dive, parameters, quickviews, linkage.quickviewParameters, linkage.possibleDimensions);

        for (String qvf : linkage.quickviewFilters.keySet()) {
            Iterator<Map.Entry<String, ParameterValues>> epit = linkage.parameters.entrySet().iterator();
            while (epit.hasNext()) {
                Map.Entry<String, ParameterValues> entry = epit.next();
                String pname = entry.getKey();
                if (pname.equalsIgnoreCase(qvf)) {
                    epit.remove();
                }
            }
        }

        // Explicit parameters go in last and override everything; quickview suggestions skipped
        // their names, so none of them is displaced.
        if (parameters != null)
            linkage.parameters.putAll(parameters);

        linkage.filterParameterNames = suggestFilterParameterNames(dive, linkage.parameters, linkage.possibleDimensions);

        return linkage;
    }

    /**
     * Closes without a cause and waits up to five seconds for the process to exit.
     */
    public void close() {
        close(null);
    }

    public synchronized void close(Throwable error) {
        close(error, true);
    }

    /**
     * Only the first call does anything; later calls return at once. Pending requests are failed,
     * two blank lines are sent, and with blocksForExit the caller waits up to 5 s for exit,
     * throwing on timeout or interrupt; the reader is interrupted and the process destroyed in
     * every case.
     */
    public synchronized void close(Throwable error, boolean blocksForExit) {
        if (_closed == null) {
            if (error != null)
                _closed = error;
            else
                _closed = new Exception("diveassist close()");
        } else {
            return;
        }

        // Wrappers are failed before the map is cleared so no waiter is left without a notify;
        // their rpc calls then see _closed and throw.
        for (ResponseWrapper rw : _responseWrappers.values()) {
            synchronized (rw) {
                rw.error = new SpectreInternalError("diveassist closing", error);
                rw.notify();
            }
        }
        _responseWrappers.clear();

        _request.println();
        _request.println();
        _request.flush();
        try {
            if (blocksForExit) {
                // Waiting runs on a helper thread so join can bound it at 5000 ms, since waitFor
                // here has no limit.
                ProcessWaiter waiter = new ProcessWaiter(_process);
                waiter.start();
                try {
                    waiter.join(5000);
                    if (!waiter.exited) {
                        waiter.interrupt();
                        throw new SpectreInternalError("timeout while terminating diveassist");
                    }
                } catch (InterruptedException e) {
                    waiter.interrupt();
                    throw new SpectreInternalError("interrupted while terminating diveassist");
                }
            }
        } finally {
            // Runs even after a timeout or interrupt, so the reader is interrupted and the process
            // destroyed before any exception propagates.
            _responseThread.interrupt();
            _process.destroy();
        }
    }


    /**
     * Helper that blocks in waitFor and sets exited once the process has ended; an interrupt just
     * ends the thread with exited still false.
     */
    private static class ProcessWaiter extends Thread {
        private final Process process;
        public boolean exited = false;

        private ProcessWaiter(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            try {
                process.waitFor();
                exited = true;
            } catch (InterruptedException e) {
                // interrupted
            }
        }
    }

    /**
     * Constructs and returns a SpectreError from an error tag sent by diveassist, using the tag's human readable
     * string and adding the module and error number as debug information.  Closes this DiveAssist if the error
     * number reports a closed or missing connection.
     *
     * @param tag An SDL error tag.
     * @return a SpectreError
     */
    SpectreError parseErrorTag(SDLTag tag) {
        // Values: the message, then an optional module, then an optional error number read as an
        // integer. Example: a tag with three values adds the module and "errnum:" followed by the
        // number as debug text.
        String msg = tag.getValues().get(0).getStringValue();
        Long errobjId = null;
        String errobjModule = null;
        if (tag.getValues().size() > 1)
            errobjModule = tag.getValues().get(1).getStringValue();
        if (tag.getValues().size() > 2)
            errobjId = tag.getValues().get(2).getIntegerValue();
        SpectreError ex = new SpectreError(msg);
        ex.addDebug(errobjModule);
        if (errobjId != null) {
            ex.addDebug("errnum:" + errobjId);
            // Either of the two numbers named by the constants below closes this instance with the
            // error as cause, so later rpcs fail at once.
            if (errobjId.intValue() == DIERR_RPC_CONNECTION_CLOSED || errobjId.intValue() == DIERR_RPC_NOT_CONNECTED) {
                close(ex);
            }
        }

        return ex;
    }

    /**
     * Error numbers compared in parseErrorTag.
     */
    private static final int DIERR_RPC_CONNECTION_CLOSED = 100077;
    private static final int DIERR_RPC_NOT_CONNECTED = 100078;

    /**
     * One Cleaner, with its own daemon thread, created when the class loads and shared within the
     * package.
     */
    static final Cleaner CLEANER = Cleaner.create();
}
