package com.zallabex.forma2;

import com.zallabex.BuildInfo;
import com.zallabex.Version;
import com.zallabex.diveline.dlConnection;
import com.zallabex.forma2.et.ErrorReporter;
import com.zallabex.forma2.locale.FormaLocale;
import com.zallabex.forma2.log.ApplicationEventLog;
import com.zallabex.forma2.log.ApplicationMetricLog;
import com.zallabex.forma2.log.ApplicationUsageLog;
import com.zallabex.forma2.log.EventLog;
import com.zallabex.i18n.Messages;
import com.zallabex.libutil.SystemConfig;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.LocaleUtils;
import org.json.JSONObject;

/**
 * This class represents the application.  All application-level data is stored in an instance of
 * this class.  Each application is required to have a subclass of this.
 * The DiveLine connection may be in error after construction; see {@link #checkForDiveLineStartupError()}.<p>
 */

public abstract class FormaApplication {
    private static final String
        systemConfigKey		="system-config",
        nodeIdKey			="node-id",
        datarootKey			="dataroot",
        approotKey			="approot",
        divelineServerKey   ="diveline.server",
        divelineServerExternalKey="diveline.server.external",
        divelineAdminUsernameKey="diveline.admin-username",
        debugAutoLogonKey   ="debug.auto-logon",
        requireConfidentialityKey ="require-confidentiality",
        chromePathKey       ="chrome.path",
        trustedProxiesKey   ="trusted-proxies",
        logToStderrKey      ="log-to-stderr",

        // Keys for the same settings as looked up in the system config
        nodeIdEnvKey			="NODE_ID",
        datarootEnvKey			="DATAROOT",
        approotEnvKey			="APPROOT",
        divelineServerEnvKey   ="DIVELINE_SERVER",
        divelineServerExternalEnvKey="DIVELINE_SERVER_EXTERNAL",
        divelineAdminUsernameEnvKey="DIVELINE_ADMIN_USERNAME",
        requireConfidentialityEnvKey ="REQUIRE_CONFIDENTIALITY",
        chromePathEnvKey       ="CHROME_PATH",
        trustedProxiesEnvKey   ="TRUSTED_PROXIES";

    /** Interval to report application metrics to the application metric log */
    private static final int metricIntervalMillis = 5*60*1000;

    // The random instance used to generate session ids and the fingerprint
    private static Random random = new SecureRandom();

    // The fingerprint is a random hex string identifying this application instance, e.g. in error reports.
    private static String appFingerprint = Long.toHexString(System.currentTimeMillis() ^ random.nextLong());

    private FormaServlet servlet;
    private long startTime;
    private String localHostName, nodeId, autoLogon;
    private boolean requireConfidentiality;
    private ProxyIPConfig proxyIPConfig;
    private File approot, dataroot;
    private ApplicationEventLog eventLog;
    private ApplicationUsageLog applicationUsageLog;
    private ApplicationMetricLog applicationMetricLog;


    private Map<String, FormaSession> sessions;
    /**
     * Both counters are incremented only while holding the sessions lock. They are read without
     * it, which volatile makes safe for single reads.
     */
    private volatile int sessionsOpened;
    private volatile int sessionsClosed;
    /**
     * This counter is kept outside this class's own code so it can be incremented without locking.
     */
    protected AtomicLong _httpRequestCount = new AtomicLong(0);

    private FormaDiveLine diveLine;
    private FormaException initError;
    private ErrorReporter errorReporter = new ErrorReporter();
    private Map<String, String> errorContext = new HashMap<>();

    private Map<String, FormaLocale> locales = new ConcurrentHashMap<String, FormaLocale>();
    private Timer applicationTimer;

    private SystemConfig systemConfig;

    /** Construct the application

        @param servlet the servlet (see the {@link #getServlet} method)
        @param systemConfigPath the path to the system config, which may be overridden with the
         "system-config" context parameter
    */
    protected FormaApplication(FormaServlet servlet, String systemConfigPath) {
        this.startTime = System.currentTimeMillis();
        this.servlet = servlet;
        ServletContext servletContext = servlet.getServletContext();

        // Fetch config
        try {
            // The "system-config" context parameter may override systemConfigPath.
            systemConfig = new SystemConfig(systemConfigPath, servletContext.getInitParameter(systemConfigKey));
        } catch (IOException e) {
            throw new FormaException("Error reading system configuration: "+e.getMessage(), e);
        }

        // Figure out the local host name
        try {
            localHostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            localHostName = "(unknown)";
        }

        // Resolve this application's node ID, which defaults to the localhost name and context path (without the
        // leading slash); characters unsafe in file names are changed into dashes.  The node ID can be overridden
        // in the system-config or through the servlet context
        String nid = getContextParameter(nodeIdKey, nodeIdEnvKey);
        if (nid == null) {
            String cp = servletContext.getContextPath();
            if (cp == null || cp.isEmpty()) {
                cp = "/";
            } else {
                cp = cp.substring(1);
            }
            nid = localHostName+"("+cp+")";
        }
        // Characters that are unsafe in file names are replaced by dashes, because the node ID
        // becomes part of the log file names. For example, host "web01.lan" with context path
        // "/dive" becomes "web01-lan(dive)". An empty context path gives "web01-lan(-)".
        // Parentheses are kept.
        nodeId = nid.replaceAll("[\\/\\\\\\?\\%\\*\\:\\|\\\"\\<\\>\\.]", "-");
        autoLogon = getContextParameter(debugAutoLogonKey, null);

        // Figure out the event log settings
        String logToStderr = getContextParameter(logToStderrKey, null);
        // Only "true", in any letter case, turns on logging to stderr.
        boolean logToStderrFlag = logToStderr != null && logToStderr.equalsIgnoreCase("true");

        // Resolve the dataroot, creating it if needed; the logs are kept there
        String dr = getContextParameter(datarootKey, datarootEnvKey);
        // The legacy "diveport.dataroot" and "netdiver.dataroot" parameters are consulted, in that
        // order, only when "dataroot" is not set.
        if (dr == null) dr = getContextParameter("diveport.dataroot", null);
        if (dr == null) dr = getContextParameter("netdiver.dataroot", null);
        if (dr == null) throw new FormaException.InternalError("Missing parameter 'dataroot' in servlet context");

        dataroot = new File(dr);
        // The dataroot is created if it is missing. If a plain file exists at that path,
        // createDirectories fails and construction stops.
        if (!dataroot.exists() || !dataroot.isDirectory()) {
            try {
                Files.createDirectories(dataroot.toPath());
            } catch (IOException e) {
                throw new FormaException.InternalError("Cannot create dataroot directory "+dataroot);
            }
        }

        // The logs need both the dataroot and the node ID, so those are resolved first. Failures
        // before this point cannot be written to the event log.
        eventLog = new ApplicationEventLog(dataroot, getNodeId(), logToStderrFlag);
        applicationUsageLog = new ApplicationUsageLog(dataroot, getNodeId());
        // The metric names are fixed here, when the application is constructed. getMetricNames,
        // getAppName and the other overridable methods run from this constructor before any
        // subclass field initializers have run, so overrides must not depend on subclass fields.
        applicationMetricLog = new ApplicationMetricLog(dataroot, getNodeId(), getMetricNames().toArray(new String[0]));
        if (getDebugBuild()) eventLog.setDebugTags("*");

        // Now that the log is ready, log some information about the application

        eventLog.info("This is "+getAppDescription());
        eventLog.info("Node ID is "+getNodeId());
        eventLog.info("Operating System is "+System.getProperty("os.name")+" "+System.getProperty("os.version"));
        eventLog.info("Java Runtime is "+System.getProperty("java.runtime.name")+" "+System.getProperty("java.runtime.version"));
        eventLog.info("Web Server is "+servletContext.getServerInfo());
        eventLog.info("Local Hostname is "+getLocalHostName());
        eventLog.info("Context Path is "+servletContext.getContextPath());
        eventLog.info("Dataroot is "+getDataroot());
        eventLog.info("Default Locale is "+Locale.getDefault());

        String src = systemConfig.describeSource();
        if (src != null) {
            eventLog.info("System config loaded from "+src);
        }

        // Resolve the approot, which must already exist
        String ar = getContextParameter(approotKey, approotEnvKey);
        if (ar == null) ar = getContextParameter("diveport.approot", null);
        if (ar == null) ar = getContextParameter("netdiver.approot", null);
        if (ar == null) throw new FormaException.InternalError("Missing parameter 'approot' in servlet context");

        approot = new File(ar);
        // Unlike the dataroot, the approot is never created. It must already exist as a directory.
        if (!approot.exists() || !approot.isDirectory()) {
            throw new FormaException.InternalError("Cannot find approot directory "+approot);
        }

        String divelineServer = getContextParameter(divelineServerKey, divelineServerEnvKey);
        if (divelineServer == null) {
            throw new FormaException("DiveLine server not specified (should be set in '"+divelineServerKey+"' in the context file)");
        }

        String divelineServerExternal = getContextParameter(divelineServerExternalKey, divelineServerExternalEnvKey);
        String username = getContextParameter(divelineAdminUsernameKey, divelineAdminUsernameEnvKey);
        if (username == null) {
            throw new FormaException("DiveLine admin username not specified (should be set in '"+divelineAdminUsernameKey+"' in the context file)");
        }

        // The DiveLine object has to exist before configureErrorReporting, which opens an admin
        // connection through it.
        diveLine = new FormaDiveLine(getAppName(), getAppVersion(), divelineServer, divelineServerExternal, username, getApproot(), getDataroot(), getEventLog());

        sessions = new HashMap<String, FormaSession>();
        // The timer thread is a daemon, so it does not keep the JVM alive.
        applicationTimer = new Timer(getAppName()+" Application Timer", true);

        String protect = getContextParameter(requireConfidentialityKey, requireConfidentialityEnvKey);
        // Confidentiality is required unless the value is "false" in any letter case. A missing or
        // misspelled value keeps it on.
        this.requireConfidentiality = protect == null || !protect.equalsIgnoreCase("false");

        String proxies = getContextParameter(trustedProxiesKey, trustedProxiesEnvKey);
        if (proxies != null) this.proxyIPConfig = new ProxyIPConfig(proxies);

        configureErrorReporting();
    }

    /**
     * Metrics are written once immediately and then every metricIntervalMillis (5*60*1000 = 300000
     * ms) after that, on the shared application timer.
     */
    void startMetricReporting() {
        applicationMetricLog.log(collectMetrics());
        // An exception escaping a TimerTask cancels the whole java.util.Timer, which would stop
        // every other task on the application timer. Every Throwable is therefore caught, logged
        // and reported here.
        applicationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    applicationMetricLog.log(collectMetrics());
                } catch (Throwable t) {
                    FormaException fe = FormaException.wrapUnhandled(t);
                    getEventLog().error(fe);
                    reportError(fe);
                }
            }
        }, metricIntervalMillis, metricIntervalMillis);
    }


    /** Returns the servlet that processes requests for this application.
        @return the servlet used for application requests within this application
    */
    public FormaServlet getServlet() {
        return servlet;
    }

    /** Gets the application's name as displayed to users.
        @return the application name
    */
    public abstract String getAppName();

    /** Gets the application's version number.
        @return the version number of this application
    */
    public static final String getAppVersion() {
        return Version.getVersion();
    }

    /** Returns whether this is a debug build.
        @return true if this is a debug build
     */
    public static final boolean getDebugBuild() {
        return BuildInfo.getDebug();
    }

    /** Returns the build information string, which is shown with the version number.
        @return the build information string
    */
    public static final String getBuildInfo() {
        return BuildInfo.getInfoString();
    }

    /** Returns an application description string; this is useful for messages and information for the user about the software.
        It is structured as follows:
        <pre><code><i>appName</i> <i>version</i> <i>buildInfo</i> [<i>debug</i>]
</code></pre>
        @return a description of the application as structured above
     */
    public final String getAppDescription() {
        return getAppName()+" "+getAppVersion()+" "+getBuildInfo()+(getDebugBuild() ? " (debug)":"");
    }
    /** Returns the system time the application started to initialize
        @return the system time the application started, in clock milliseconds
     */
    public final long getStartTime() {
        return startTime;
    }

    /** Gets a random fingerprint for this application: a random hex string used as an identification of
        the current app instance, e.g. in error reports.  It is not guaranteed to be unique, but is very
        unlikely to be duplicated.
        @return the fingerprint of this application
    */
    public static final String getAppFingerprint() {
        return appFingerprint;
    }

    /** Gets the current node ID, which is included in the filename of event logs generated by this application.
        @return the current node ID
     */
    public final String getNodeId() {
        return nodeId;
    }

    /** Gets the local hostname, which is obtained from {@link InetAddress#getLocalHost()}
        @return the local host name string returned from {@link InetAddress#getHostName()} on the local host
     */
    protected String getLocalHostName() {
        return localHostName;
    }

    /** Gets the username to automatically log on for new sessions in debug builds, which can be specified using the
        "debug.auto-logon" parameter
        @return the username to automatically log on as or null if it has not been specified in the configuration
    */
    protected String getAutoLogon() {
        return autoLogon;
    }

    /** Tests whether the server requires confidentiality of all data sent to and from the server.
        This is true unless the "require-confidentiality" parameter is set to "false".
    */
    public boolean getRequireConfidentiality() {
        return requireConfidentiality;
    }

    /** Gets the proxy IP configuration
        @return the trusted proxy configuration, or null if none is configured
     */
    public ProxyIPConfig getProxyIPConfig() {
        return proxyIPConfig;
    }

    /** Gets the approot directory of the application
        @return the directory approot of the application
     */
    public final File getApproot() {
        return approot;
    }

    /** Gets the dataroot directory of the application, where logs and other data are kept
        @return the directory dataroot of the application
     */
    public final File getDataroot() {
        return dataroot;
    }

    /** Gets the {@link FormaDiveLine} instance, which is the central means of communication with the connected
        DiveLine server.
        @return the {@link FormaDiveLine} for this application
     */
    public final FormaDiveLine getDiveLine() {
        return diveLine;
    }

    /** Gets the current {@link EventLog}, which can be used to write to the application log. The log is closed
        when the application shuts down.
        @return the {@link EventLog} for this application
     */
    public final EventLog getEventLog() {
        return eventLog;
    }

    /** Gets the application event log. This is the same object as {@link #getEventLog()}, typed as
        {@link ApplicationEventLog}.
        @return the {@link ApplicationEventLog} for this application
     */
    public final ApplicationEventLog getApplicationEventLog() {
        return eventLog;
    }

    /** Gets the application usage log. The log is closed when the application shuts down.
        @return the {@link ApplicationUsageLog} for this application
     */
    public final ApplicationUsageLog getApplicationUsageLog() {
        return applicationUsageLog;
    }

    /** Gets the application metric log, which records metrics over time. The log is closed when the
        application shuts down.
        @return the {@link ApplicationMetricLog} for this application
     */
    public final ApplicationMetricLog getApplicationMetricLog() {
        return applicationMetricLog;
    }

    /** Returns the application's locale setting; the value "browser" means that the browser's locale is used.
        @return the locale id setting, or null if none
    */
    protected abstract String getApplicationLocaleSetting();

    /** Resolves the locale from the application setting, falling back to the default locale and then English */
    FormaLocale resolveLocale(String browserLocale) {
        String localeId = getApplicationLocaleSetting();
        // "browser" is matched in any letter case. When the browser locale is null, resolution
        // falls through to the JVM default locale and then to English. The result can still be
        // null if English cannot be loaded.
        if (localeId != null && localeId.equalsIgnoreCase("browser")) localeId = browserLocale;
        if (localeId != null) {
            FormaLocale locale = getLocale(localeId);
            if (locale != null) return locale;
        }

        FormaLocale locale = getLocale(Locale.getDefault().toString());
        if (locale != null) return locale;
        return getLocale(Locale.ENGLISH.toString());
    }

    /** Simpler version of {@link #resolveLocale(String)} */
    public final FormaLocale getApplicationLocale() {
        // Passing null means a "browser" setting resolves to the default locale.
        return resolveLocale((String)null);
    }

    /** Shuts down the application: stops the application timer, closes all open sessions, calls
        {@link #closeInternal()} and closes the logs.
    */
    final void shutdown() {

        // Stop the application timer
        getEventLog().info(getAppName()+" shutting down");
        // The field is cleared before the timer is cancelled, so getApplicationTimer returns null
        // once shutdown has begun.
        Timer timer = applicationTimer;
        applicationTimer = null;
        timer.cancel();

        // Shut down all sessions
        synchronized (sessions) {
            // The loop iterates over a copy of the sessions. The lock is reentrant, so a session
            // that calls unregisterSession while closing can remove itself from the map without
            // disturbing this iteration.
            for (FormaSession session: new ArrayList<FormaSession>(sessions.values())) {
                session.close("Application shutting down");
            }
        }

        // closeInternal runs before the logs are closed, so it can still write to them.
        closeInternal();

        // Close the logs
        eventLog.close();
        applicationUsageLog.close();
        applicationMetricLog.close();
    }

    private void configureErrorReporting() {
        // initError is reset on every attempt, so a successful retry clears an earlier failure.
        initError = null;
        try {
            dlConnection conn = diveLine.getAdminConnection("initializing application");
            try {
                String name = conn.getProperty("name");
                String version = conn.getProperty("version");
                getEventLog().info("Connected to "+name+" at "+diveLine.getServer());
                getEventLog().info(name+" version is "+version);

                // Start error reporting
                boolean[] enabledFlag = new boolean[1];
                String[] etSourceId = new String[1];
                String[] customerId = new String[1];
                try {
                    // getETInfo fills these one-element arrays as out parameters. If the call
                    // fails, the warning is logged and the defaults stay in place (false and
                    // null), which leaves error reporting disabled.
                    conn.getETInfo(enabledFlag, etSourceId, customerId);
                } catch (Throwable t) {
                    getEventLog().warning(FormaException.wrapUnhandled(t));
                }
                errorReporter.setEnabled(enabledFlag[0]);
                if (enabledFlag[0]) {
                    getEventLog().info("Error reporting is enabled as "+etSourceId[0]);
                    if (customerId[0] != null) getEventLog().info("Customer ID is "+customerId[0]);
                    // The context is cleared first, so that a retry through
                    // checkForDiveLineStartupError does not keep entries from an earlier
                    // configuration.
                    errorContext.clear();
                    errorContext.put("webserver-info", servlet.getServletContext().getServerInfo());
                    errorContext.put("app-source-id", getNodeId());
                    errorContext.put("di-app-name", getAppName());
                    errorContext.put("di-app-version", getAppVersion());
                    errorContext.put("di-app-build", getBuildInfo());
                    errorContext.put("diveline-source-id", etSourceId[0]);
                    errorContext.put("diveline-version", version);
                    errorContext.put("diveline", getDiveLine().getServer());
                    if (customerId[0] != null) errorContext.put("customer-id", customerId[0]);
                } else {
                    getEventLog().info("Error reporting is disabled");
                }
            } finally {
                // The admin connection is closed even when reading its properties fails.
                conn.close();
            }
        } catch (FormaException e) {
            initError = e;
        }
    }

    /** Checks whether connecting to the DiveLine server at startup failed; if so, the connection is retried.
        @throws FormaException if the DiveLine connection still fails
    */
    public void checkForDiveLineStartupError() {
        // The connection is retried only if startup failed. If the retry fails too, the new error
        // is thrown.
        if (initError != null) {
            // Try again, so that we don't throw if the error condition was corrected
            configureErrorReporting();
        }
        if (initError != null) throw initError;
    }

    /** Creates and registers a new {@link FormaSession} with a random session id that is not in use
        by any currently registered session.  In debug builds, the auto-logon user is logged on.

        @param request the request that triggered the opening of the new session
        @return the new {@link FormaSession} instance
    */
    final FormaSession openSession(HttpServletRequest request) {
        // The id is generated, checked and registered under the same lock. Two concurrent calls
        // therefore can never hand out the same session id.
        synchronized (sessions) {
            String sid;
            do {
                // The id is "s" followed by two zero-padded 16-digit hex values, so it is always
                // 33 characters long. For example, nextLong() values -1 and 1 give
                // "sffffffffffffffff0000000000000001".
                sid = String.format("s%016x%016x", random.nextLong(), random.nextLong());
            } while (sessions.containsKey(sid));

            FormaSession session = createSession(sid, request);
            // Auto-logon happens only in debug builds with "debug.auto-logon" set. If it fails,
            // the failure is only logged, and the session is still registered without a logged-on
            // user.
            if (getDebugBuild() && autoLogon != null) {
                try {
                    session.logon(getAutoLogon(), null, null, null, false, true, false);
                } catch (Throwable t) {
                    FormaException e = FormaException.wrapUnhandled(t);
                    getEventLog().info("auto-logon failed: "+e.getMessage(), e);
                }
            }
            // The session becomes visible to findSession only after createSession and any
            // auto-logon have finished.
            sessions.put(sid, session);
            sessionsOpened++;

            return session;
        }
    }

    final FormaSession replaceSession(HttpServletRequest oldReq) {
        return servlet.replaceSession(oldReq);
    }

    /** Looks up a registered session by its id
      @param sid the session id
      @return the session, or null if no session with that id is registered
    */
    final FormaSession findSession(String sid) {
        synchronized (sessions) {
            return sessions.get(sid);
        }
    }


    /** Returns the set of all FormaSessions in this application
        @return the set of all FormaSessions in this application
     */
    protected final Set<FormaSession> getFormaSessions() {
        synchronized (sessions) {
            // This returns a snapshot copy, so callers can iterate it without holding the lock.
            return new HashSet<FormaSession>(sessions.values());
        }
    }

    /** Removes a closing session from the registered sessions and counts it as closed.
    */
    protected void unregisterSession(FormaSession session) {
        synchronized (sessions) {
            // The closed count is incremented whether or not the session id was still in the map.
            sessionsClosed++;
            sessions.remove(session.getSessionId());
        }
    }

    /** Returns the application timer instance, which can be used to schedule background tasks
        within the application.  Tasks on this timer run one after another, so they should complete quickly.
        The timer is null after the application has shut down.
    */
    public final Timer getApplicationTimer() {
        return applicationTimer;
    }

    /** Returns the names of the metrics written to the {@link ApplicationMetricLog}.
        @return the metric names
    */
    protected List<String> getMetricNames() {
        ArrayList<String> keys = new ArrayList<String>();
        FormaMetrics.getMetricNames(keys);
        return keys;
    }

    /** Called at intervals to collect the metrics written to the {@link ApplicationMetricLog}.
        @return the metrics collected from this application
     */
    protected Map<String, Number> collectMetrics() {
        HashMap<String, Number> keys = new HashMap<String, Number>();
        FormaMetrics.collectMetrics(this, keys);
        return keys;
    }

    /** Gets the number of sessions opened since the server started.
        @return the number of sessions opened since the server started.
     */
    public final int getSessionsOpened() {
        return sessionsOpened;
    }

    /** Gets the number of sessions that have been closed since the server started.
        @return the number of sessions closed since the server started
     */
    public final int getSessionsClosed() {
        return sessionsClosed;
    }

    public final long getHttpRequestCount() {
        return _httpRequestCount.get();
    }

    /** Subclasses return the application-specific strings for the given Java {@link java.util.Locale}.
        These are added to the framework's strings for that locale.
        @param locale the locale to get the strings for
    */
    protected abstract Map<String, String> getApplicationLocaleStrings(Locale locale);

    /** Returns the requested {@link FormaLocale} instance for the given locale id, caching it for later calls.
        Returns null for any invalid or unsupported locale id.
        @param localeId the locale string
        @return the FormaLocale for the given locale string, or null if a FormaLocale cannot be retrieved for that
            string
    */
    public final FormaLocale getLocale(String localeId) {
        // A null id is rejected, since it could not serve as a key in the locale cache.
        if (localeId == null) throw new IllegalArgumentException("localeId is null");
        FormaLocale locale = locales.get(localeId);
        // Only locales that loaded successfully are cached. An unsupported id is looked up again
        // on every call.
        if (locale != null) return locale;

        // Instantiate the locale
        Locale l;
        try {
            // A malformed id yields null instead of an exception.
            l = LocaleUtils.toLocale(localeId);
            if (l == null) return null;
        } catch (IllegalArgumentException t) {
            return null;
        }

        HashMap<String, String> stringMap = new HashMap<String, String>();

        try {
            ResourceBundle rb = Messages.loadMessages(Messages.FORMA_MESSAGES, l);
            for (Enumeration<String> keys=rb.getKeys(); keys.hasMoreElements();) {
                String key = keys.nextElement();
                String value = rb.getString(key);
                stringMap.put(key, value);
            }
        } catch (MissingResourceException t) {
            return null;
        }

        try {
            Map<String, String> applicationStrings = getApplicationLocaleStrings(l);
            // Application strings are added after the framework strings, so they replace framework
            // strings that use the same key.
            stringMap.putAll(applicationStrings);
        } catch (MissingResourceException t) {
            return null;
        }

        locale = new FormaLocale(getEventLog(), localeId, l.getDisplayLanguage(), stringMap);
        // The cache is keyed by the exact id string, so different spellings of the same Locale get
        // separate entries.
        locales.put(localeId, locale);
        return locale;
    }

    /** Sends an error report through the error reporter.
        @param t the cause of the error to report
        */
    public final void reportError(Throwable t) {
        sendErrorReport(t, null, null);
    }

    /** Sends an error report, the same as the {@link #reportError} method but with
        an additional map of data that should be sent with the error report
        @param t the cause of the error to report
        @param data additional data to send, or null if no additional data is to be sent
    */

    public final void reportError(Throwable t, Map<String, String> data) {
        sendErrorReport(t, null, data);
    }

    void sendErrorReport(Throwable t, Map<String, String> additionalContext, Map<String, String> data) {
        Map<String, String> context = new HashMap<>();
        if (additionalContext != null) context.putAll(additionalContext);
        // The application's error context is applied after the caller's additional context, so on
        // duplicate keys the application's values win. The map is empty while error reporting is
        // disabled.
        context.putAll(errorContext);
        errorReporter.reportError(t, context, data);
    }

    /** Determines whether timing is enabled, as per the 'timing' debug keyword.
        @return true if timing is enabled
     */
    public boolean isTimingEnabled() {
        return getApplicationEventLog().isDebugEnabled("timing");
    }

    /** Returns the system config of this application
     * @return the system config
     */
    public final SystemConfig getSystemConfig() {
        return systemConfig;
    }

    /** Gets a parameter by looking it up in the system config and then in the servlet context parameters
     * @param key the context parameter name
     * @param envKey the system config key to look up first, or null if there is none
     * @return the parameter if it exists, null otherwise
     */
    public final String getContextParameter(String key, String envKey) {
        // The system config key is checked before the servlet context parameter. With a null
        // envKey, only the servlet context parameter is consulted.
        if (envKey != null) {
            String value = getSystemConfig().get(envKey);
            if (value != null) return value;
        }
        return servlet.getServletContext().getInitParameter(key);
    }

    /** Returns a JSON object describing the status of the server, after checking that an admin
     * connection to DiveLine can be opened
     * @return a JSON object describing the status of the server
     */
    JSONObject getStatus() {
        JSONObject status = new JSONObject();
        status.put("version", getAppVersion());
        // The admin connection is opened only as a check. If it fails, the exception propagates
        // and no status is returned.
        getDiveLine().getAdminConnection("status check").close();
        return status;
    }

    /** Looks for the sb-render executable for the current platform in the approot.
     * @return the path to the sb-render exe
     * @throws FormaException if the exe cannot be found
     */
    public String getSbRenderExePath() throws FormaException {
        String renderExe = "sb-render-linux";
        // The platform is detected by a lowercase "win" substring in os.name. Every other platform
        // gets the Linux executable.
        if ((System.getProperty("os.name").toLowerCase().indexOf("win")) >= 0) {
            renderExe = "sb-render-win.exe";
        }

        // The executable is looked up under the approot, in the "sb-render" directory.
        File renderFile = new File(approot, "sb-render/"+renderExe);
        if (!renderFile.exists()) {
            throw new FormaException("Cannot find sb-render at "+renderFile);
        }

        return renderFile.toString();
    }

    /** Looks for a Chrome executable to use for HTML rendering.
     * @return the path to the chrome exe
     * @throws FormaException if the exe cannot be found
     */
    public String getChromeExePath() throws FormaException {
        File chromeFile = null;

        // A chrome path may be specified as a parameter.
        String chromePathParameter = getContextParameter(chromePathKey, chromePathEnvKey);
        // A configured path is returned exactly as given. If it is set but missing, this fails
        // immediately without trying the default locations.
        if (chromePathParameter != null) {
            chromeFile = new File(chromePathParameter);
            if (!chromeFile.exists())
                throw new FormaException("Cannot find chrome at " + chromePathParameter + ", as specified by the \"" + chromePathKey + "\" .xml parameter.");
            return chromePathParameter;
        }

        if ((System.getProperty("os.name").toLowerCase().indexOf("win")) < 0) {
            // If not windows, check for chromium or chrome in usr/bin.
            chromeFile = new File("/usr/bin/chromium");
            // /usr/bin/chromium is preferred. When neither file exists, the error message names
            // /usr/bin/chromium.
            if (!chromeFile.exists()) {
                File alternativeChromeFile = new File("/usr/bin/chrome");
                if (alternativeChromeFile.exists()) chromeFile = alternativeChromeFile;
            }
        } else {
            // For windows, the exe is saved in executables.
            chromeFile = new File(approot, "executables/chrome/chrome-win64/chrome.exe");
        }

        if (!chromeFile.exists()) throw new FormaException("Cannot find chrome at " + chromeFile + ". Perhaps set the \"" + chromePathKey + "\" .xml parameter?");

        return chromeFile.toString();
    }

    protected abstract void closeInternal();

    protected abstract FormaSession createSession(String sid, HttpServletRequest req);
}
