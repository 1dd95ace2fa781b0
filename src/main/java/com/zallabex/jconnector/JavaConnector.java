/*
 * Hosts an HTTP RPC server built on Javalin in one of two ways: as a standalone desktop process
 * (main, then the constructor, then startStandAlone) or as a servlet for zero-footprint or
 * diver-connector deployments (getServlet). The constructor resolves directories, loads
 * config.json, configures Logback and the usage folder, then builds the Javalin app with CORS,
 * before-filters for token or session checks and usage activity, and one route per RPC. Every
 * handler receives this instance, the request's UserSession and the Context, and calls back here
 * to connect sessions to DiveAssist processes, record errors into usage data and tunnel requests
 * to data-provider sessions. In desktop mode every request shares one standalone UserSession; in
 * servlet mode each request's session comes from JavaConnectorServletSession. A desktop process
 * shuts down on EOF from stdin or through a JVM shutdown hook.
 */
package com.zallabex.jconnector;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.FileAppender;

import com.zallabex.aichat.conversation.AiChatResponseTracker;
import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.jconnector.account.AccountRoot;
import com.zallabex.jconnector.ai.AiRoot;
import com.zallabex.jconnector.collection.CollectionRoot;
import com.zallabex.jconnector.handlers.HandlerAiToolData;
import com.zallabex.jconnector.handlers.HandlerAnalysisCompile;
import com.zallabex.jconnector.handlers.HandlerAnalysisRenderXlsx;
import com.zallabex.jconnector.handlers.HandlerApplyReportFields;
import com.zallabex.jconnector.handlers.HandlerAuthConfirm;
import com.zallabex.jconnector.handlers.HandlerAuthStart;
import com.zallabex.jconnector.handlers.HandlerChatGetMessages;
import com.zallabex.jconnector.handlers.HandlerChatPostMessage;
import com.zallabex.jconnector.handlers.HandlerCheckLocalSource;
import com.zallabex.jconnector.handlers.HandlerClientError;
import com.zallabex.jconnector.handlers.HandlerCloseReport;
import com.zallabex.jconnector.handlers.HandlerCreateCollection;
import com.zallabex.jconnector.handlers.HandlerCreateGroup;
import com.zallabex.jconnector.handlers.HandlerDeleteCollection;
import com.zallabex.jconnector.handlers.HandlerDeleteGroup;
import com.zallabex.jconnector.handlers.HandlerEditGroup;
import com.zallabex.jconnector.handlers.HandlerFeatureUsed;
import com.zallabex.jconnector.handlers.HandlerFeedback;
import com.zallabex.jconnector.handlers.HandlerGetCollections;
import com.zallabex.jconnector.handlers.HandlerGetGroup;
import com.zallabex.jconnector.handlers.HandlerGetGroups;
import com.zallabex.jconnector.handlers.HandlerGetHomeAsset;
import com.zallabex.jconnector.handlers.HandlerGetMissingBlocks;
import com.zallabex.jconnector.handlers.HandlerGetOrganizationAccounts;
import com.zallabex.jconnector.handlers.HandlerGetProxyAccounts;
import com.zallabex.jconnector.handlers.HandlerGetProxyMode;
import com.zallabex.jconnector.handlers.HandlerGetReports;
import com.zallabex.jconnector.handlers.HandlerGetSharedReport;
import com.zallabex.jconnector.handlers.HandlerGetSharedReportOptions;
import com.zallabex.jconnector.handlers.HandlerGetSharedReports;
import com.zallabex.jconnector.handlers.HandlerGetSourceInfo;
import com.zallabex.jconnector.handlers.HandlerGetSourcePreview;
import com.zallabex.jconnector.handlers.HandlerGetSources;
import com.zallabex.jconnector.handlers.HandlerGetUsers;
import com.zallabex.jconnector.handlers.HandlerInit;
import com.zallabex.jconnector.handlers.HandlerLoadPreferences;
import com.zallabex.jconnector.handlers.HandlerLoadSession;
import com.zallabex.jconnector.handlers.HandlerMoveReport;
import com.zallabex.jconnector.handlers.HandlerOpenReport;
import com.zallabex.jconnector.handlers.HandlerOpenSource;
import com.zallabex.jconnector.handlers.HandlerPeekSession;
import com.zallabex.jconnector.handlers.HandlerProxyStart;
import com.zallabex.jconnector.handlers.HandlerProxyStop;
import com.zallabex.jconnector.handlers.HandlerRefreshSharedLocalSource;
import com.zallabex.jconnector.handlers.HandlerRemoveReport;
import com.zallabex.jconnector.handlers.HandlerRemoveSource;
import com.zallabex.jconnector.handlers.HandlerSavePreferences;
import com.zallabex.jconnector.handlers.HandlerSaveReport;
import com.zallabex.jconnector.handlers.HandlerSaveSession;
import com.zallabex.jconnector.handlers.HandlerSetAccount;
import com.zallabex.jconnector.handlers.HandlerSetHomeContent;
import com.zallabex.jconnector.handlers.HandlerSetSharedReportOptions;
import com.zallabex.jconnector.handlers.HandlerSetSourceInfo;
import com.zallabex.jconnector.handlers.HandlerShareReport;
import com.zallabex.jconnector.handlers.HandlerSignOut;
import com.zallabex.jconnector.handlers.HandlerSourceTool;
import com.zallabex.jconnector.handlers.HandlerSyncAccount;
import com.zallabex.jconnector.handlers.HandlerTableFind;
import com.zallabex.jconnector.handlers.HandlerTrySourceInfo;
import com.zallabex.jconnector.handlers.HandlerUnshareReport;
import com.zallabex.jconnector.handlers.HandlerUpdateCollection;
import com.zallabex.jconnector.handlers.HandlerUploadHomeAsset;
import com.zallabex.jconnector.handlers.HandlerWebInit;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatClientTaskError;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatClientTaskResponse;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatContinue;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatDeleteConversation;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatGetConversations;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatInterrupt;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatLoadConversation;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatNewConversation;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatOpen;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatRenameConversation;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatRestoreViewState;
import com.zallabex.jconnector.handlers.ai.HandlerAiChatUserMessage;
import com.zallabex.jconnector.handlers.diverplatform.HandlerDiverPlatformAuth;
import com.zallabex.jconnector.handlers.diverplatform.HandlerDiverPlatformLogout;
import com.zallabex.jconnector.handlers.diverplatform.HandlerDiverPlatformPreauth;
import com.zallabex.jconnector.handlers.oidc.HandlerOidcCallback;
import com.zallabex.jconnector.handlers.oidc.HandlerOidcPoll;
import com.zallabex.jconnector.handlers.oidc.HandlerOidcStart;
import com.zallabex.jconnector.handlers.providers.HandlerProviderConnect;
import com.zallabex.jconnector.handlers.providers.HandlerProviderDisconnect;
import com.zallabex.jconnector.handlers.providers.HandlerProviderPing;
import com.zallabex.jconnector.handlers.providers.HandlerProviderPreauth;
import com.zallabex.jconnector.oidc.PlatformPreauthService;
import com.zallabex.jconnector.report.ReportRoot;
import com.zallabex.jconnector.servlet.DiverPlatformSession;
import com.zallabex.jconnector.servlet.JavaConnectorServletSession;
import com.zallabex.jconnector.source.SourceRoot;
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.jconnector.usage.UsageFolder;
import com.zallabex.jconnector.util.ErrorUtil;
import com.zallabex.jconnector.util.FileUtil;
import com.zallabex.jconnector.util.OsNetworking;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.BadRequestResponse;
import io.javalin.http.Context;
import io.javalin.http.ForbiddenResponse;

import jakarta.servlet.Servlet;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mode is fixed at construction by two flags: desktop when neither zeroFootprint nor
 * diverConnector is set, servlet otherwise. The servlet can be zero-footprint, diver-connector
 * only, or both. Most branches below test _isServlet, _isZeroFootprint and _isDiverConnector in
 * these combinations, so a new route or check has to decide its behaviour for each mode.
 */
public class JavaConnector {
  /**
   * Static and null until setupLogging assigns it from inside the constructor, so any static use
   * before the first instance is built finds null.
   */
  public static Logger LOGGER;

  /**
   * The three directories are made absolute once against the JVM working directory. Later Path.of
   * joins under them then give absolute paths even if code elsewhere builds paths relative to
   * another base.
   */
  private final String _binDir;
  private final String _configDir;
  private final String _dataDir;
  private final String _appVersion;
  /**
   * Passed to the usage session started in desktop mode.
   */
  private final boolean _devBuild;
  /**
   * Turns on request-path debug lines, the DEBUG level for this class's logger and a per-session
   * diveassist.log file.
   */
  private final boolean _debugLog;
  private final AppConfig _config;
  /**
   * True for either servlet flavour; isDesktopApp is just its negation.
   */
  private final boolean _isServlet;
  private final boolean _isZeroFootprint;
  private final boolean _isDiverConnector;
  /**
   * Random per process, printed on stdout by startStandAlone, and required in the X-sectoken
   * header of desktop requests.
   */
  private final String _securityToken;
  private final io.javalin.Javalin _app;
  /**
   * Non-null only in desktop mode, where every request resolves to it; servlet modes leave it null
   * and use per-request sessions.
   */
  private UserSession _standaloneSession;
  /**
   * Created only for desktop and zero-footprint modes, so it stays null in diver-connector-only
   * mode.
   */
  private UsageFolder _usageFolder;
  /**
   * Volatile because shutdown writes it from whichever thread calls it while the monitor thread
   * reads it in its loop.
   */
  private volatile boolean running = true;
  /**
   * Until setInitalized is called, desktop requests that carry a valid token are still refused
   * with 400, except /rpc/init.
   */
  private boolean _initialized = false;
  private final PlatformPreauthService _platformPreauth;
  private final DiveAssistLauncher _diveAssistLauncher;

  public JavaConnector(String binDir,
                       String configDir,
                       String dataDir,
                       String machineId,
                       String appVersion,
                       boolean devBuild,
                       boolean debugLog,
                       boolean zeroFootprint,
                       boolean diverConnector,
                       String startupArgsForLog) {
    // Relative arguments become absolute paths here, before anything derives subpaths from them.
    _binDir = Paths.get(binDir).toAbsolutePath().toString();
    _configDir = Paths.get(configDir).toAbsolutePath().toString();
    _dataDir = Paths.get(dataDir).toAbsolutePath().toString();
    _appVersion = appVersion;
    _devBuild = devBuild;
    _debugLog = debugLog;
    // Either servlet flag puts the instance in servlet mode; both can be true at once.
    _isServlet = zeroFootprint || diverConnector;
    _isZeroFootprint = zeroFootprint;
    _isDiverConnector = diverConnector;
    // In desktop mode the single session's data directory is the root data directory itself, not a
    // per-user folder as connectUserSession* assigns.
    _standaloneSession = isDesktopApp() ? new UserSession() : null;
    if (_standaloneSession != null) {
      _standaloneSession.setMachineId(machineId);
      _standaloneSession.setDataDirectory(getDataDirectoryPath());
    }
    _diveAssistLauncher = new DiveAssistLauncher(_binDir);
    _platformPreauth = new PlatformPreauthService(_diveAssistLauncher);
    // Logging is not configured yet, so a config failure can only go to stderr. The
    // "0:Initialization" line on stdout has the same number:text shape as the port:token line
    // printed at startup, with 0 in place of a port, so a parent process reading stdout sees the
    // failure before the exception ends construction.
    AppConfig appConfig = null;
    Path configPath = Path.of(configDir, "config.json");
    try {
      appConfig = new AppConfig(configPath);
    } catch (IOException e) {
      System.err.println("Internal error: Failed to load app config from: " + configPath.toString());
      System.out.println("0:Initialization");
      throw new RuntimeException("Internal error: Failed to load app config from: " + configPath.toString());
    }
    _config = appConfig;

    // Must run before any LOGGER call below, since it assigns LOGGER. It uses the dataDir argument
    // as given, not the absolute _dataDir.
    setupLogging(dataDir, debugLog);
    JavaConnector.LOGGER.info("=== JavaConnector Starting ===");
    JavaConnector.LOGGER.info("App: {}", appVersion);
    JavaConnector.LOGGER.info("Java: {} {}", System.getProperty("java.vendor"), System.getProperty("java.version"));
    JavaConnector.LOGGER.debug("Arguments: {}", startupArgsForLog);

    // Networking setup for the operating system happens only for the desktop process.
    if (isDesktopApp()) {
      OsNetworking.installForDesktop();
    }

    // Usage records live under logs/usage; diver-connector-only mode has no usage folder at all.
    if (!_isServlet || _isZeroFootprint) {
      _usageFolder = new UsageFolder(getLogsPath().resolve("usage"));
    }
    // Desktop only: sessions left by earlier runs are sent and removed first, then a fresh usage
    // session is started for this process and the session state path is set under state/session.
    if (!_isServlet) {
      _usageFolder.sendAndCleanUpInactiveSessions();
      _standaloneSession.setUsageSession(_usageFolder.startSession(_appVersion, _devBuild));
      _standaloneSession.setSessionPath(Path.of(_dataDir, "state", "session"));
    }
    // Generated before the routes exist; startStandAlone later publishes it on stdout together
    // with the port.
    _securityToken = generateSecurityToken();

    // CORS echoes the caller's Origin back instead of naming fixed origins. Credentials are
    // allowed only in desktop mode.
    _app = io.javalin.Javalin.create(config -> {
      config.showJavalinBanner = false;
      config.bundledPlugins.enableCors(cors -> {
        cors.addRule(rule -> {
          rule.reflectClientOrigin = true;
          rule.allowCredentials = !_isServlet;
        });
      });
    });

    // Registered first, and Javalin runs before-handlers in registration order, so a request
    // rejected with 403 or 400 never reaches the usage-activity filter or a route.
    _app.before(this::validateSecurityToken);
    // Runs for every request that passes the token check, even for paths with no route, and marks
    // the caller's usage session active so it is not treated as inactive.
    _app.before(ctx -> {
      UserSession session = getUserSession(ctx);
      if (session != null) {
        CurrentUsageSession usageSession = session.getUsageSession();
        if (usageSession != null) {
          usageSession.active();
        }
      }
    });
    // Unlike before, beforeMatched fires only when a route matched. In desktop mode it replaces a
    // DiveAssist process that has exited before the handler uses it; a null DiveAssist, as before
    // startStandAlone, is left alone.
    _app.beforeMatched(ctx -> {
      if (!_isServlet) {
        DiveAssist diveAssist = _standaloneSession.getDiveAssist();
        if (diveAssist != null && !diveAssist.isOpen()) {
          LOGGER.warn("Restarting DiveAssist");
          _standaloneSession.setDiveAssist(spawnStandaloneDiveAssist());
        }
      }
    });

    setupRoutes();

    // Catch-all for exceptions thrown by handlers: the client gets status 500 with {"error":
    // {message, type, details}} built by exceptionToMap, and the failure is also recorded in the
    // usage data.
    _app.exception(Exception.class, (e, ctx) -> {
      LOGGER.error("Unhandled exception in request to {}: {}", ctx.path(), e.getMessage(), e);
      ctx.status(io.javalin.http.HttpStatus.INTERNAL_SERVER_ERROR).json(Map.of("error", exceptionToMap(e)));
      logInternalError(ctx, e);
    });
  }

  public boolean isDevBuild() {
    return _devBuild;
  }

  /**
   * Needs both the diver-connector flag and a request session that is a DiverPlatformSession; a
   * zero-footprint session on the same server gives false.
   */
  public boolean isDiverConnectorContext(io.javalin.http.Context ctx) {
    return _isDiverConnector && JavaConnectorServletSession.getSession(ctx) instanceof DiverPlatformSession;
  }

  /**
   * Same test as isDiverConnectorContext, for callers that already hold the session.
   */
  public boolean isDiverConnectorSession(UserSession session) {
    return _isDiverConnector && session instanceof DiverPlatformSession;
  }

  /**
   * True only for a servlet running as diver connector without zero-footprint. In this mode
   * setupRoutes skips the large general route block and registers no /rpc/init.
   */
  private boolean isDiverConnectorOnly() {
    return _isServlet && !_isZeroFootprint && _isDiverConnector;
  }

  public boolean isDesktopApp() {
    return !_isServlet;
  }

  public String getEndUserAddress(io.javalin.http.Context ctx) {
    return isDesktopApp() ? null : ctx.req().getRemoteAddr();
  }

  public String getAppVersion() {
    return _appVersion;
  }

  /**
   * In servlet mode this can be null when the request has no session; every caller here checks for
   * null. In desktop mode the ctx is ignored.
   */
  public UserSession getUserSession(io.javalin.http.Context ctx) {
    if (_isServlet) {
      return JavaConnectorServletSession.getSession(ctx);
    } else {
      return _standaloneSession;
    }
  }

  /**
   * Silently ignored in servlet modes, where sessions belong to the servlet layer.
   */
  public void setStandaloneSession(UserSession session) {
    if (!_isServlet) {
      _standaloneSession = session;
    }
  }

  /**
   * Non-null only in diver-connector mode; callers must handle null.
   */
  public Path getServersPath() {
    if (_isDiverConnector) {
      return Path.of(_configDir, "allowed-divelines.txt");
    }
    return null;
  }

  /**
   * Every getLogsPath overload creates its directory on each call, so callers can open files
   * inside it at once.
   */
  public Path getLogsPath() {
    return _createLogsPath(Path.of(_dataDir, "logs"));
  }

  public Path getLogsPath(UserSession session) {
    return _createLogsPath(Path.of(session.getDataDirectory().toString(), "logs"));
  }

  /**
   * Builds the logs folder under the per-user root; throws whatever getUserRoot throws for the
   * name conversion.
   */
  public Path getLogsPath(String divelineAddress, String username) throws DiError {
    return _createLogsPath(Path.of(getUserRoot(divelineAddress, username), "logs"));
  }

  /**
   * Creation errors are swallowed; the path is returned anyway, so a failure shows up later when a
   * file under it is opened.
   */
  private Path _createLogsPath(Path logsPath) {
    try {
      Files.createDirectories(logsPath);
    } catch (IOException e) {
      // best-effort; the path is returned either way
    }
    return logsPath;
  }

  public Path getDataDirectoryPath() {
    return Path.of(_dataDir);
  }

  /**
   * Both parts are lowercased before the filename conversion, so "Host:8080" with "Bob" and
   * "host:8080" with "bob" share one folder: dataDir/users/<converted host>/<converted user>. A
   * null argument fails in toLowerCase with a NullPointerException.
   */
  public String getUserRoot(String divelineAddress, String username) throws DiError {
    String usernameForFolder = FileUtil.usernameToFilename(username.toLowerCase());
    String divelineAddressForFolder = FileUtil.usernameToFilename(divelineAddress.toLowerCase());
    return Path.of(_dataDir, "users", divelineAddressForFolder, usernameForFolder).toString();
  }

  public AppConfig getConfig() {
    return _config;
  }

  /**
   * Does nothing when the request has no session.
   */
  public void setAiChatResponseTracker(io.javalin.http.Context ctx,
                                       AiChatResponseTracker tracker) {
    final UserSession session = getUserSession(ctx);
    if (session != null) {
      session.setAiChatResponseTracker(tracker);
    }
  }

  /**
   * Reads from the usage folder, which exists only in desktop and zero-footprint modes.
   */
  public String getInstallId() {
    return _usageFolder.getInstallId();
  }

  /**
   * Called once initialization has finished; from then on validateSecurityToken lets token-bearing
   * desktop requests through.
   */
  public void setInitalized() {
    _initialized = true;
  }

  /**
   * In servlet modes the host container serves this servlet, and _app.start is not called.
   */
  public Servlet getServlet() {
    return _app.javalinServlet();
  }

  /**
   * Kept on the session so later requests can fetch the compiled analysis through
   * getRequiredCompiledAnalysis; ignored without a session.
   */
  public void setLastCompileResults(Context ctx, JSONObject compileResultJson,
                                    CompiledAnalysis compiledAnalysis) {
    UserSession session = getUserSession(ctx);
    if (session != null) {
      session.setLastCompileResults(compileResultJson, compiledAnalysis);
    }
  }

  public CompiledAnalysis getRequiredCompiledAnalysis(Context ctx) throws SafeDiError {
    return getRequiredCompiledAnalysis(getUserSession(ctx));
  }

  /**
   * A missing session and a missing earlier compile give the same SafeDiError, which asks the
   * client to compile again.
   */
  public CompiledAnalysis getRequiredCompiledAnalysis(UserSession session) throws SafeDiError {
    final CompiledAnalysis compiledAnalysis = session != null
        ? session.getLastCompiledAnalysis()
        : null;
    if (compiledAnalysis == null) {
      throw new SafeDiError("No compiled analysis on the server; compile the analysis again");
    }
    return compiledAnalysis;
  }

  public void usagePutArray(Context ctx, String key, JSONObject meta) {
    usagePutArray(getUserSession(ctx), key, meta);
  }

  /**
   * A no-op when there is no session or the session has no usage session, so callers can record
   * usage without checking the mode.
   */
  public void usagePutArray(UserSession session,
                            String key,
                            JSONObject meta) {
    if (session != null) {
      CurrentUsageSession usageSession = session.getUsageSession();
      if (usageSession != null) {
        usageSession.putArray(key, meta);
      }
    }
  }

  /**
   * Writes the log line and also appends an "error.java" usage entry with the class name, request
   * path, message and full stack text.
   */
  public void logError(Context ctx, String errorMessage, Throwable t) {
    LOGGER.error("{}: {}", ctx.path(), errorMessage, t);
    usagePutArray(ctx, "error.java",
      new JSONObject()
        .put("name", t.getClass().getName())
        .put("path", ctx.path())
        .put("message", errorMessage)
        .put("stack", ErrorUtil.stackTraceToString(t)));
  }

  /**
   * Variant for callers without a request: same usage entry but with no path.
   */
  public void logError(UserSession session, String errorMessage, Throwable t) {
    LOGGER.error("{}", errorMessage, t);
    usagePutArray(session, "error.java",
      new JSONObject()
        .put("name", t.getClass().getName())
        .put("message", errorMessage)
        .put("stack", ErrorUtil.stackTraceToString(t)));
  }

  /**
   * Log only; unlike logError, nothing is recorded in usage data.
   */
  public void logWarning(Context ctx, String errorMessage) {
    LOGGER.warn("{}: {}", ctx.path(), errorMessage);
  }

  /**
   * ctx may be null; then the usage entry has no path. In desktop mode the entry still reaches the
   * standalone session, because getUserSession ignores ctx there.
   */
  public void logInternalError(Context ctx, Throwable t) {
    JSONObject meta = new JSONObject()
      .put("name", t.getClass().getName())
      .put("stack", ErrorUtil.stackTraceToString(t));
    // Other throwables get only their class name and stack in the usage entry, without their
    // message.
    if (ctx != null) {
      meta.put("path", ctx.path());
      LOGGER.error("{}: {}", ctx.path(), t.getMessage(), t);
    } else {
      LOGGER.error(t.getMessage(), t);
    }
    // SafeDiError and SafeBugError are recorded under the generic names DiError and BugError, with
    // their message included.
    if (t instanceof SafeDiError) {
      meta
        .put("name", "DiError")
        .put("message", t.getMessage());
    }
    if (t instanceof SafeBugError) {
      meta
        .put("name", "BugError")
        .put("message", t.getMessage());
    }
    usagePutArray(ctx, "error.java-internal", meta);
  }

  public void logInternalError(Throwable t) {
    logInternalError(null, t);
  }

  /**
   * Static so the 500 exception mapper can use it. A null message falls back to the simple class
   * name in "message" but adds no ": " suffix in "details". Example: an exception with message "x"
   * and 25 frames gives a header line, 10 "\tat ..." lines and "\t... 15 more".
   */
  public static Map<String, String> exceptionToMap(Exception e) {
    Map<String, String> errorMap = new HashMap<>();
    errorMap.put("message", e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
    errorMap.put("type", e.getClass().getSimpleName());

    StackTraceElement[] stackTraceElements = e.getStackTrace();
    StringBuilder stackTrace = new StringBuilder();
    stackTrace.append(e.getClass().getName());
    if (e.getMessage() != null) {
      stackTrace.append(": ").append(e.getMessage());
    }
    stackTrace.append("\n");
    // only top 10 lines of the stack
    int maxLines = Math.min(10, stackTraceElements.length);
    for (int i = 0; i < maxLines; i++) {
      stackTrace.append("\tat ").append(stackTraceElements[i].toString()).append("\n");
    }
    if (stackTraceElements.length > 10) {
      stackTrace.append("\t... ").append(stackTraceElements.length - 10).append(" more\n");
    }
    errorMap.put("details", stackTrace.toString());

    return errorMap;
  }

  /**
   * 32 random bytes give 256 bits; URL-safe Base64 without padding turns them into 43 characters
   * from A-Z, a-z, 0-9, '-' and '_', which fit in a header as is.
   */
  private String generateSecurityToken() {
    SecureRandom random = new SecureRandom();
    byte[] bytes = new byte[32]; // 256 bits
    random.nextBytes(bytes);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }

  /**
   * Compares against contextPath plus the route so the checks still match when the servlet is
   * mounted under a context path. The match is exact, so a trailing slash does not match.
   */
  private boolean pathIs(Context ctx, String path) {
    return ctx.path().equals(ctx.contextPath() + path);
  }

  /**
   * Exemptions are checked in a fixed order before any token or session test, and each one returns
   * early. Desktop requests need the exact token and then initialization. Servlet requests need an
   * authenticated servlet session, except the zero-footprint auth RPCs.
   */
  private void validateSecurityToken(Context ctx) {
    // Browsers send CORS preflight requests without custom headers, so requiring the token on
    // OPTIONS would block every cross-origin call.
    if ("OPTIONS".equalsIgnoreCase(ctx.method().toString())) {
      // preflight; don't validate
      return;
    }
    if (_debugLog) {
      LOGGER.debug("Request: " + ctx.path());
    }
    // The condition holds in desktop and zero-footprint modes, the two modes that register
    // /rpc/init; it must be callable before a token or session exists.
    if (!(_isServlet && !_isZeroFootprint) && pathIs(ctx, "/rpc/init")) {
      return;
    }
    // The platform sign-in RPCs have to work before the servlet session is authenticated.
    if (_isDiverConnector && (pathIs(ctx, "/rpc/platform-auth") || pathIs(ctx,
      "/rpc/platform-preauth"))) {
      return;
    }
    // the OIDC callback is exempt from token and session checks
    if (pathIs(ctx, "/oauth2reply/oidc")) {
      return;
    }
    if (!_isServlet) {
      String requestToken = ctx.header("X-sectoken");
      if (requestToken == null || !requestToken.equals(_securityToken)) {
        throw new ForbiddenResponse();
      }
      // Checked after the token, so a caller without a valid token always gets 403, never 400.
      if (!_initialized) {
        throw new BadRequestResponse();
      }
    } else {
      // Zero-footprint sign-in RPCs create the authenticated session, so they cannot require one.
      // On desktop these routes still need the token.
      if (_isZeroFootprint &&
        (pathIs(ctx, "/rpc/auth-start") ||
          pathIs(ctx, "/rpc/auth-confirm"))) {
        return;
      }
      if (!JavaConnectorServletSession.isSessionAuthenticated(ctx)) {
        throw new ForbiddenResponse();
      }
    }
  }

  /**
   * All RPCs are POST except the OIDC callback, which is a GET. Each lambda resolves the session
   * per request, so handlers never cache one. Which groups are registered depends on the mode:
   * common routes always, init for desktop and zero-footprint, the general block unless
   * diver-connector only, platform routes with the diver-connector flag, keepalive for servlets.
   */
  private void setupRoutes() {
    _app.post("/rpc/get-sources",
      ctx -> HandlerGetSources.process(this, getUserSession(ctx), ctx));
    _app.post("/rpc/get-source-preview",
      ctx -> HandlerGetSourcePreview.process(this, getUserSession(ctx), ctx));
    _app.post("/rpc/try-source-info",
      ctx -> HandlerTrySourceInfo.process(this, getUserSession(ctx), ctx));
    _app.post("/rpc/analysis-compile",
      ctx -> HandlerAnalysisCompile.process(this, getUserSession(ctx), ctx));
    _app.post("/rpc/get-missing-blocks",
      ctx -> HandlerGetMissingBlocks.process(this, getUserSession(ctx), ctx));
    _app.post("/rpc/analysis-render-xlsx",
      ctx -> HandlerAnalysisRenderXlsx.process(this, getUserSession(ctx), ctx));
    _app.post("/rpc/get-source-info",
      ctx -> HandlerGetSourceInfo.process(this, getUserSession(ctx), ctx));
    // Desktop and zero-footprint use different init handlers; diver-connector-only mode has no
    // /rpc/init route.
    if (!_isServlet) {
      _app.post("/rpc/init", ctx -> HandlerInit.process(this, getUserSession(ctx), ctx));
    } else {
      if (_isZeroFootprint) {
        _app.post("/rpc/init", ctx -> HandlerWebInit.process(this, getUserSession(ctx), ctx));
      }
    }
    // Skipped in diver-connector-only mode, so requests to these paths there get Javalin's
    // not-found response.
    if (!isDiverConnectorOnly()) {
      _app.post("/rpc/load-session",
        ctx -> HandlerLoadSession.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/peek-session",
        ctx -> HandlerPeekSession.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/open-source",
        ctx -> HandlerOpenSource.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/check-local-source",
        ctx -> HandlerCheckLocalSource.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/set-source-info",
        ctx -> HandlerSetSourceInfo.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/remove-source",
        ctx -> HandlerRemoveSource.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-reports",
        ctx -> HandlerGetReports.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/remove-report",
        ctx -> HandlerRemoveReport.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/open-report",
        ctx -> HandlerOpenReport.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/save-report",
        ctx -> HandlerSaveReport.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/save-session",
        ctx -> HandlerSaveSession.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/apply-report-fields",
        ctx -> HandlerApplyReportFields.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/close-report",
        ctx -> HandlerCloseReport.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/feedback",
        ctx -> HandlerFeedback.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/client-error",
        ctx -> HandlerClientError.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/feature-used",
        ctx -> HandlerFeatureUsed.process(this, getUserSession(ctx), ctx));
      // Registered in desktop mode too; only zero-footprint exempts them from the session check.
      _app.post("/rpc/auth-start",
        ctx -> HandlerAuthStart.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/auth-confirm",
        ctx -> HandlerAuthConfirm.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/sync-account",
        ctx -> HandlerSyncAccount.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/set-account",
        ctx -> HandlerSetAccount.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-proxyable-accounts",
        ctx -> HandlerGetProxyAccounts.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/open-proxy-account",
        ctx -> HandlerProxyStart.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/exit-proxy-account",
        ctx -> HandlerProxyStop.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-proxy-mode",
        ctx -> HandlerGetProxyMode.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/set-home-content",
        ctx -> HandlerSetHomeContent.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/upload-home-asset",
        ctx -> HandlerUploadHomeAsset.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-home-asset",
        ctx -> HandlerGetHomeAsset.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/load-prefs",
        ctx -> HandlerLoadPreferences.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/save-prefs",
        ctx -> HandlerSavePreferences.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/sign-out",
        ctx -> HandlerSignOut.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-shared-reports",
        ctx -> HandlerGetSharedReports.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-shared-report",
        ctx -> HandlerGetSharedReport.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-shared-report-options",
        ctx -> HandlerGetSharedReportOptions.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/set-shared-report-options",
        ctx -> HandlerSetSharedReportOptions.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/share-report",
        ctx -> HandlerShareReport.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/unshare-report",
        ctx -> HandlerUnshareReport.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-organization-accounts",
        ctx -> HandlerGetOrganizationAccounts.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-users",
        ctx -> HandlerGetUsers.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-groups",
        ctx -> HandlerGetGroups.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/create-group",
        ctx -> HandlerCreateGroup.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/delete-group",
        ctx -> HandlerDeleteGroup.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-group",
        ctx -> HandlerGetGroup.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/edit-group",
        ctx -> HandlerEditGroup.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/chat-post-message",
        ctx -> HandlerChatPostMessage.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/chat-get-messages",
        ctx -> HandlerChatGetMessages.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/move-report",
        ctx -> HandlerMoveReport.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/update-collection",
        ctx -> HandlerUpdateCollection.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/get-collections",
        ctx -> HandlerGetCollections.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/create-collection",
        ctx -> HandlerCreateCollection.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/delete-collection",
        ctx -> HandlerDeleteCollection.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/refresh-shared-local-source",
        ctx -> HandlerRefreshSharedLocalSource.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/provider-connect",
        ctx -> HandlerProviderConnect.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/provider-preauth",
        ctx -> HandlerProviderPreauth.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/provider-ping",
        ctx -> HandlerProviderPing.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/provider-disconnect",
        ctx -> HandlerProviderDisconnect.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/table-find",
        ctx -> HandlerTableFind.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/oidc-start",
        ctx -> HandlerOidcStart.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/oidc-poll",
        ctx -> HandlerOidcPoll.process(this, getUserSession(ctx), ctx));
      // OIDC redirect callback, served as a GET
      _app.get("/oauth2reply/oidc",
        ctx -> HandlerOidcCallback.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-open",
        ctx -> HandlerAiChatOpen.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-continue",
        ctx -> HandlerAiChatContinue.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-user-message",
        ctx -> HandlerAiChatUserMessage.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-new-conversation",
        ctx -> HandlerAiChatNewConversation.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-interrupt",
        ctx -> HandlerAiChatInterrupt.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-get-conversations",
        ctx -> HandlerAiChatGetConversations.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-load-conversation",
        ctx -> HandlerAiChatLoadConversation.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-delete-conversation",
        ctx -> HandlerAiChatDeleteConversation.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-rename-conversation",
        ctx -> HandlerAiChatRenameConversation.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-client-task-response",
        ctx -> HandlerAiChatClientTaskResponse.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-client-task-error",
        ctx -> HandlerAiChatClientTaskError.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/ai-chat-restore-view-state",
        ctx -> HandlerAiChatRestoreViewState.process(this, getUserSession(ctx), ctx));
    }
    // Depends only on the diver-connector flag, so a servlet that is both zero-footprint and diver
    // connector also gets these routes.
    if (_isDiverConnector) {
      _app.post("/rpc/platform-auth",
        ctx -> HandlerDiverPlatformAuth.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/platform-preauth",
        ctx -> HandlerDiverPlatformPreauth.process(this, getUserSession(ctx), ctx));
      _app.post("/rpc/platform-logout",
        ctx -> HandlerDiverPlatformLogout.process(this, getUserSession(ctx), ctx));
      // tool-data client RPC
      _app.post("/rpc/ai-tool-data",
        ctx -> HandlerAiToolData.process(this, getUserSession(ctx), ctx));
      // source tool-session client RPC
      _app.post("/rpc/source-tool",
        ctx -> HandlerSourceTool.process(this, getUserSession(ctx), ctx));
    }
    // Both outcomes answer with the default 200 status; the client tells them apart by the "ok" or
    // "error" key in the JSON body.
    if (_isServlet) {
      _app.post("/rpc/keepalive", ctx -> {
        UserSession session = JavaConnectorServletSession.getSession(ctx);
        if (session != null) {
          ctx.json(java.util.Map.of("ok", java.util.Map.of()));
        } else {
          ctx.json(java.util.Map.of("error",
            new SafeDiError("Session expired").toJson(false).toMap()));
        }
      });
    }
  }

  public DiveAssistLauncher getDiveAssistLauncher() {
    return _diveAssistLauncher;
  }

  public PlatformPreauthService getPlatformPreauth() {
    return _platformPreauth;
  }

  // spawns a fully connected local-profile DiveAssist process into the user session,
  // and retains it for the session's lifetime
  public String connectUserSessionLocal(UserSession userSession,
                                        String dataDirectoryPath,
                                        String profileName) throws DiError, IOException {
    // The profile name becomes the session username, and the data directory is passed as the
    // override. With no host, finishConnectingUserSession takes the file-backed local branch.
    final DiveAssist diveAssist = _diveAssistLauncher.spawnLocal(dataDirectoryPath);
    return finishConnectingUserSession(userSession, diveAssist, profileName, null,
      dataDirectoryPath, null, null);
  }

  // spawns a fully connected host-backed DiveAssist process into the user session,
  // and retains it for the session's lifetime
  public String connectUserSession(UserSession userSession,
                                   String divelineHostPort,
                                   String username,
                                   String password,
                                   String connectId,
                                   String catalog,
                                   String schema,
                                   DiveAssist diveAssist) throws DiError, IOException {
    // local mode isn't a host; use connectUserSessionLocal for that
    if (divelineHostPort == null) {
      // A programming error rather than a user-facing DiError, raised before any process is
      // spawned.
      throw new IllegalArgumentException(
        "divelineHostPort is required; use connectUserSessionLocal for local-mode sign-in");
    }
    // The session username and user folder come from spawned.authenticatedUsername(), not from the
    // username argument, so they match what the host accepted.
    final DiveAssistLauncher.SpawnedConnection spawned =
      _diveAssistLauncher.connect(divelineHostPort, username, password, connectId, diveAssist);
    // With no override, the user root is derived from the host and the authenticated username.
    return finishConnectingUserSession(userSession, spawned.diveAssist(),
      spawned.authenticatedUsername(), divelineHostPort, null, catalog, schema);
  }

  // spawns a fully connected host-backed DiveAssist process over a token-authenticated
  // connection, retaining it for the session's lifetime
  public String connectUserSessionToken(UserSession userSession,
                                        String divelineHostPort,
                                        String idToken,
                                        String connectId,
                                        String catalog,
                                        String schema,
                                        DiveAssist diveAssist) throws DiError, IOException {
    // Same guard as connectUserSession, raised before the launcher is used.
    if (divelineHostPort == null) {
      throw new IllegalArgumentException(
        "divelineHostPort is required for token-based login");
    }
    // No username is supplied with a token; the only name comes from the connection the launcher
    // returns.
    final DiveAssistLauncher.SpawnedConnection spawned =
      _diveAssistLauncher.connectToken(divelineHostPort, idToken, connectId, diveAssist);
    return finishConnectingUserSession(userSession, spawned.diveAssist(),
      spawned.authenticatedUsername(), divelineHostPort, null, catalog, schema);
  }

  /**
   * Fills a fresh session in a fixed order: data directory, debug log, report root, then username
   * and DiveAssist, profiles root, source root and AI root. It returns the username. A host-backed
   * session gets a source root tied to a catalog and schema; a local session instead gets
   * file-backed session, account, collection and source roots.
   */
  private String finishConnectingUserSession(UserSession userSession,
                                             DiveAssist diveAssist,
                                             String username,
                                             String divelineHostPort,
                                             String dataDirectoryOverride,
                                             String catalog,
                                             String schema) throws DiError, IOException {
    // the standalone session's components are wired up once at startup (usage session, session
    // path), so it cannot be reconnected
    if (userSession == _standaloneSession) {
      throw new IllegalArgumentException(
        "the standalone session is wired up once at startup (usage session, session path) " +
          "and cannot be reconnected");
    }
    // callers signing in must use a fresh session for a new DiveAssist
    if (userSession.getDiveAssist() != null) {
      throw new IllegalArgumentException(
        "session is already connected; connect with a freshly created session instead");
    }
    try {
      // The override wins when given, as for local sign-in; otherwise the root is
      // users/<host>/<username> under the data directory.
      final String userRootPath = dataDirectoryOverride != null
        ? dataDirectoryOverride
        : getUserRoot(divelineHostPort, username);
      userSession.setDataDirectory(Path.of(userRootPath));
      // Must follow setDataDirectory, because in desktop and zero-footprint modes the log path is
      // derived from the session's data directory.
      attachDebugLog(userSession, diveAssist, divelineHostPort, username);
      // Built before setDiveAssist, so if it throws IOException the session does not hold the
      // process yet and the catch closes it directly.
      final ReportRoot reportRoot =
        new ReportRoot(this, Path.of(userRootPath, "state", "report"),
          Path.of(userRootPath, "cache", "report"));
      userSession.setUsername(username);
      userSession.setDiveAssist(diveAssist);
      userSession.setReportRoot(reportRoot);
      userSession.setProfilesRoot(Path.of(userRootPath, "profiles"));
      SourceRoot sourceRoot;
      // A host-backed session gets a source root with no folders and no session path, account root
      // or collection root; only local sign-in gets those file-backed roots.
      if (divelineHostPort != null) {
        sourceRoot = new SourceRoot(this, null, null);
        sourceRoot.selectDataRegistrySchema(diveAssist, catalog, schema);
      } else {
        userSession.setSessionPath(Path.of(userRootPath, "state", "session"));
        userSession.setAccountRoot(new AccountRoot(this, Path.of(userRootPath, "state", "account")));
        userSession.setCollectionRoot(new CollectionRoot(this, Path.of(userRootPath, "state", "collection")));
        sourceRoot =
          new SourceRoot(this, Path.of(userRootPath, "state", "source"),
            Path.of(userRootPath, "cache", "source"));

      }
      userSession.setSourceRoot(sourceRoot);
      userSession.setAiRoot(new AiRoot(this, Path.of(userRootPath, "state", "ai")));
      return username;
    } catch (Throwable t) {
      // a failed connect must not leak the spawned process; if it isn't the session's
      // diveAssist yet, close it directly
      if (userSession.getDiveAssist() != diveAssist) {
        try {
          diveAssist.close(null, false);
        } catch (Throwable shutdownError) {
          // the original error is what matters
        }
      }
      // Any failure closes the session, so a caller must not reuse it after an exception.
      userSession.close();
      throw t;
    }
  }

  /**
   * Desktop startup. It spawns DiveAssist, then creates the account, source, AI, report and
   * collection roots under the data directory; any IOException prints "0:Initialization" and ends
   * startup. Only after that does it open the port, print the handshake and start watching the
   * parent.
   */
  public void startStandAlone() {
    _standaloneSession.setDiveAssist(spawnStandaloneDiveAssist());
    try {
      _standaloneSession.setAccountRoot(new AccountRoot(this, Path.of(_dataDir, "state", "account")));
      _standaloneSession.setSourceRoot(
        new SourceRoot(this,
          Path.of(_dataDir, "state", "source"),
          Path.of(_dataDir, "cache", "source")));
      _standaloneSession.setAiRoot(new AiRoot(this, Path.of(_dataDir, "state", "ai")));
    } catch (IOException e) {
      LOGGER.error("Internal error: Error initializing source folder", e);
      System.out.println("0:Initialization");
      throw new RuntimeException(e);
    }
    try {
      _standaloneSession.setReportRoot(new ReportRoot(this, Path.of(_dataDir, "state", "report"),
        Path.of(_dataDir, "cache", "report")));
    } catch (IOException e) {
      LOGGER.error("Internal error: Error initializing report folder", e);
      System.out.println("0:Initialization");
      throw new RuntimeException(e);
    }
    try {
      _standaloneSession.setCollectionRoot(new CollectionRoot(this, Path.of(_dataDir, "state", "collection")));
    } catch (IOException e) {
      LOGGER.error("Internal error: Error initializing collection folder", e);
      System.out.println("0:Initialization");
      throw new RuntimeException(e);
    }
    _standaloneSession.setProfilesRoot(Path.of(_dataDir, "profiles"));
    // Binds to loopback only; port 0 lets the operating system choose a free port, read back on
    // the next line.
    _app.start("127.0.0.1",0);
    int port = _app.port();
    // The stdout handshake is one "port:token" line, such as 51234 followed by ':' and the
    // 43-character token; the flush sends it at once to the parent reading the pipe.
    System.out.println(port + ":" + _securityToken);
    System.out.flush();
    LOGGER.debug("Server started on port {}", port);
    Thread parentProcessMonitor = new Thread(this::monitorParentProcess);
    // A daemon thread, so it never keeps the JVM alive by itself.
    parentProcessMonitor.setDaemon(true);
    parentProcessMonitor.start();
  }

  /**
   * Needs _standaloneSession with its data directory set. It is used at startup and again by the
   * beforeMatched filter when the process has exited.
   */
  private DiveAssist spawnStandaloneDiveAssist() {
    DiveAssist diveAssist = _diveAssistLauncher.spawnStandalone(
      _standaloneSession.getDataDirectory().toString());
    attachDebugLog(_standaloneSession, diveAssist, null, null);
    return diveAssist;
  }

  // When debug logging is on, write DiveAssist's log output to its own log file.
  private void attachDebugLog(UserSession userSession, DiveAssist diveAssist,
                              String divelineHostPort, String username) {
    if (!_debugLog) {
      return;
    }
    try {
      final java.io.PrintWriter log;
      // In diver-connector-only mode the file goes under users/<host>/<username>/logs, with
      // "_navoweb" as the folder when there is no host. Other modes use the session's own data
      // directory.
      if (!isDesktopApp() && !_isZeroFootprint) {
        // FileWriter with append false truncates diveassist.log on every connection. PrintWriter
        // autoflush pushes each println to disk as DiveAssist emits lines.
        log = new java.io.PrintWriter(
          new java.io.FileWriter(
            getLogsPath(divelineHostPort != null ? divelineHostPort : "_navoweb", username)
              .resolve("diveassist.log").toFile(), false),
          true);
      } else {
        log = new java.io.PrintWriter(
          new java.io.FileWriter(
            getLogsPath(userSession).resolve("diveassist.log").toFile(), false),
          true);
      }
      // Stored on the session, so it stays reachable after this method returns.
      userSession.setDiveAssistLog(log);
      diveAssist.setLogCallback(line -> log.println(line));
    } catch (java.io.IOException | DiError e) {
      // logging is best-effort; failing to open the file must never block a connection
    }
  }

  /**
   * Checks every 5 seconds. When no bytes are buffered, read() blocks until the parent writes or
   * closes the pipe. EOF (-1) or an IOException shuts the process down. An interrupt restores the
   * flag and ends the loop without shutting down.
   */
  private void monitorParentProcess() {
    while (running) {
      try {
        // If parent dies, this read will fail or return EOF
        int available = System.in.available();
        // A byte that does arrive is read and discarded; only EOF matters here.
        if (available == 0) {
          int result = System.in.read();
          if (result == -1) {
            // EOF - parent process has disconnected
            LOGGER.debug("Parent process terminated, shutting down...");
            shutdown();
            break;
          }
        }

        // Sleep for a bit before checking again
        Thread.sleep(5000);
      } catch (IOException e) {
        LOGGER.debug("Parent process io error, shutting down...");
        shutdown();
        break;
      } catch (InterruptedException _e) {
        Thread.currentThread().interrupt();
        break;
      }
    }
  }

  /**
   * Clearing running ends the monitor loop. System.exit then runs JVM shutdown hooks, including
   * the one main registered, which calls stopStandAlone again.
   */
  public void shutdown() {
    running = false;
    stopStandAlone();
    System.exit(0);
  }

  /**
   * Desktop only, since it dereferences the standalone session. The session is closed before the
   * server stops, and any error while stopping Javalin is ignored so the method always finishes.
   */
  void stopStandAlone() {
    LOGGER.debug("Shutting down server...");
    _standaloneSession.close();

    if (_app != null) {
      try {
        _app.stop();
      } catch (Throwable _ignore) {
        // Ignore shutdown errors
      }
    }

    LOGGER.debug("Shutdown complete");
  }

  /**
   * Value flags take the next argument; the ++i test stops a trailing flag from reading past the
   * end and leaves its field null. Any unknown argument prints "0:Misinvoked" and exits with
   * status 1.
   */
  public static void main(String[] args) {
    String deviceId = null;
    String binDir = null;
    String configDir = null;
    String dataDir = null;
    String appVersion = null;
    boolean devBuild = false;
    boolean debugLog = false;
    boolean diverPlatform = false;

    for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      if (arg.equals("--machineid")) {
        if (++i < args.length) {
          deviceId = args[i];
        }
      } else if(arg.equals("--bindir")) {
        if (++i < args.length) {
          binDir = args[i];
        }
      } else if(arg.equals("--configdir")) {
        if (++i < args.length) {
          configDir = args[i];
        }
      } else if(arg.equals("--datadir")) {
        if (++i < args.length) {
          dataDir = args[i];
        }
      } else if(arg.equals("--appversion")) {
        if (++i < args.length) {
          appVersion = args[i];
        }
      } else if(arg.equals("--devbuild")) {
        devBuild = true;
      } else if(arg.equals("--debuglog")) {
        // enable java debug logging
        debugLog = true;
      } else if(arg.equals("--diverplatform")) {
        diverPlatform = true;
      } else {
        System.err.println("Internal error: Unexpected argument " + arg);
        System.out.println("0:Misinvoked");
        System.exit(1);
      }
    }

    // Only --machineid is optional. A missing directory or version gives the same "0:Misinvoked"
    // exit.
    if (binDir == null || configDir == null || dataDir == null || appVersion == null) {
      System.err.println("Internal error: Not invoked with correct arguments");
      System.out.println("0:Misinvoked");
      System.exit(1);
    }

    // Zero-footprint is always false here; --diverplatform is passed as the diver-connector flag.
    JavaConnector server = new JavaConnector(binDir, configDir, dataDir,
      deviceId, appVersion, devBuild, debugLog, false, diverPlatform,
      java.util.Arrays.toString(args));
    server.startStandAlone();

    // Add JVM shutdown hook to clean up if killed externally
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      server.stopStandAlone();
    }));
  }

  /**
   * Static and called from the constructor. It ensures the logs folder exists and deletes
   * connector.log so each run starts with an empty file, since the appender opens it for
   * appending. Resetting the context discards any earlier Logback configuration. The cast requires
   * Logback to be the SLF4J binding; otherwise it throws ClassCastException.
   */
  static void setupLogging(String userDataDir, boolean debugLog) {
    // Ensure logs directory exists
    Path logsDir = Path.of(userDataDir + "/logs");
    try {
      Files.createDirectories(logsDir);
    } catch (IOException e) {
      System.err.println("Couldn't create " + logsDir);
    }
    // Delete log file before logging (since it gets opened in append mode after this)
    Path logFile = Path.of(userDataDir + "/logs/connector.log");
    try {
      Files.deleteIfExists(logFile);
    } catch (IOException e) {
      System.err.println("Couldn't delete " + logFile);
    }
    // Configure Logback programmatically - no XML needed
    LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
    context.reset();

    PatternLayoutEncoder encoder = new PatternLayoutEncoder();
    encoder.setContext(context);
    // Each line has a millisecond timestamp, the level padded to five characters, the logger's
    // short class name and the message.
    encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%-5level] [%logger{0}] %msg%n");
    encoder.start();

    FileAppender fileAppender = new FileAppender();
    fileAppender.setContext(context);
    fileAppender.setFile(logFile.toString());
    fileAppender.setEncoder(encoder);
    fileAppender.start();

    ch.qos.logback.classic.Logger rootLogger = context.getLogger("ROOT");
    rootLogger.addAppender(fileAppender);
    // Root stays at INFO; with debugLog only this class's logger drops to DEBUG, so other classes'
    // debug output is still filtered.
    rootLogger.setLevel(Level.INFO);

    if (debugLog) {
      ch.qos.logback.classic.Logger appLogger = context.getLogger(JavaConnector.class);
      appLogger.setLevel(Level.DEBUG);
    }

    // Quiet noisy loggers
    context.getLogger("org.eclipse.jetty").setLevel(Level.WARN);
    context.getLogger("io.javalin").setLevel(Level.WARN);

    // Initialize static LOGGER
    LOGGER = context.getLogger(JavaConnector.class);
  }

  /**
   * On failure the provider session is closed before throwing, so the caller never has to clean it
   * up; on success the user session holds it.
   */
  public void registerDataProviderSession(io.javalin.http.Context ctx,
                                          String providerId,
                                          DataProviderSessionDiverPlatform dpSession)
    throws DiError {
    final UserSession session = getUserSession(ctx);
    if (session == null || !session.registerDataProviderSession(providerId, dpSession)) {
      dpSession.close();
      throw new DiError("Must be signed in to connect to a data provider");
    }
  }

  /**
   * Does nothing when the request has no session.
   */
  public void closeDataProviderSession(io.javalin.http.Context ctx, String providerId) {
    final UserSession session = getUserSession(ctx);
    if (session == null) {
      return;
    }
    closeDataProviderSession(session, providerId);
  }

  /**
   * Removal comes before close, so the session's map never hands out an entry that is being closed
   * here.
   */
  private static void closeDataProviderSession(UserSession session, String providerId) {
    final DataProviderSession dpSession = session.removeDataProviderSession(providerId);
    if (dpSession != null) {
      dpSession.close();
    }
  }

  public DataProviderSession getDataProviderSession(io.javalin.http.Context ctx, String providerId) {
    return getDataProviderSession(getUserSession(ctx), providerId);
  }

  /**
   * Closed provider sessions are evicted lazily. If "p1" has closed, this call removes it and
   * returns null, and later listings no longer include "p1", so callers report "must connect" and
   * the client can reconnect.
   */
  public DataProviderSession getDataProviderSession(UserSession session, String providerId) {
    if (session == null) {
      return null;
    }
    final DataProviderSession providerSession = session.getDataProviderSession(providerId);
    if (providerSession != null && providerSession.isClosed()) {
      // clean up so future calls can give an appropriate error,
      // or reconnect
      closeDataProviderSession(session, providerId);
      return null;
    }
    return providerSession;
  }

  public Set<String> getDataProviderSessionsList(io.javalin.http.Context ctx) {
    return getDataProviderSessionsList(getUserSession(ctx));
  }

  public Set<String> getDataProviderSessionsList(UserSession session) {
    // An empty set stands for "no session" rather than null.
    return session != null ? session.getDataProviderSessionIds() : Set.of();
  }

  public org.json.JSONObject aiToolDataRpc(io.javalin.http.Context ctx, String providerId,
                                           org.json.JSONObject params) throws DiError {
    return aiToolDataRpc(getUserSession(ctx), providerId, params);
  }

  // tunnel a tool-data RPC to its provider session
  public org.json.JSONObject aiToolDataRpc(UserSession session, String providerId,
                                           org.json.JSONObject params) throws DiError {
    // Both tunnel methods share the lookup and error text and forward the params unchanged to a
    // fixed RPC path on the provider session.
    final DataProviderSession providerSession = getDataProviderSession(session, providerId);
    if (providerSession == null) {
      throw new DiError("Must connect to data provider ID " + providerId + " first");
    }
    return providerSession.sendRpc("/rpc/ai-tool-data", params);
  }

  // tunnel a source tool session RPC to its provider session
  public org.json.JSONObject sourceToolRpc(UserSession session, String providerId,
                                           org.json.JSONObject params) throws DiError {
    final DataProviderSession providerSession = getDataProviderSession(session, providerId);
    if (providerSession == null) {
      throw new DiError("Must connect to data provider ID " + providerId + " first");
    }
    return providerSession.sendRpc("/rpc/source-tool", params);
  }

  public void delegateDataProviderRequest(io.javalin.http.Context ctx,
                                          org.json.JSONObject requestJson,
                                          String explicitProviderId,
                                          Boolean binaryResponse) throws DiError {
    // With no explicit id, "providerId" is taken out of requestJson before forwarding, so the
    // provider never sees it: {"providerId":"p1","q":1} is sent to p1 as {"q":1}. The caller's
    // JSON object is modified in place.
    if (explicitProviderId == null) {
      explicitProviderId = (String) requestJson.remove("providerId");
    }
    final DataProviderSession dpSession = getDataProviderSession(ctx, explicitProviderId);
    if (dpSession == null) {
      throw new DiError("Must connect to data provider ID " + explicitProviderId + " first");
    }
    // The provider session writes the response into ctx itself, as binary when binaryResponse is
    // true.
    dpSession.delegateRequest(this, ctx, requestJson, binaryResponse);
  }

  public void delegateDataProviderRequest(io.javalin.http.Context ctx,
      org.json.JSONObject requestJson, String explicitProviderId) throws DiError {
    // Shorthand for a non-binary (JSON) response.
    delegateDataProviderRequest(ctx, requestJson, explicitProviderId, false);
  }
}
