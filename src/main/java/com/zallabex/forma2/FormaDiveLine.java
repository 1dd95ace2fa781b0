package com.zallabex.forma2;

import com.zallabex.col.ttypes;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveline.dlConnection;
import com.zallabex.diveline.dlConnectionPool;
import com.zallabex.diveline.dlException;
import com.zallabex.diveline.dlException_Authentication;
import com.zallabex.diveline.dlException_Connection;
import com.zallabex.diveline.dlException_Handshake;
import com.zallabex.diveline.dlException_HostUnknown;
import com.zallabex.diveline.dlException_LoggedInElsewhere;
import com.zallabex.diveline.dlException_NotFound;
import com.zallabex.diveline.dlException_NotLocked;
import com.zallabex.diveline.dlException_Timeout;
import com.zallabex.forma2.log.EventLog;
import com.zallabex.libclient.auth_state;
import com.zallabex.libclient.client_auth;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

// FormaDiveLine allows the creation of connections to the DiveLine server, both
// in the form of a monitoring connection (used for server monitoring purposes)
// and in the form of actual user connections (which might be one of various
// subtypes).

public class FormaDiveLine
	{
	// The name of the product to connect to the server as
	protected String _product;

	// The version of the product to connect to the server as
	protected String _version;

	// The user to connect to the server as
	protected String _adminUser;

	// The server to connect to
	protected String _server;

	// The external server name given to clients
	protected String _serverExternal;

	// We can sometimes generate a password reset token from the server if it has
	// been configured that this is allowable
	private boolean passwordResetAllowed;
	/**
	 * This field and passwordResetAllowed are overwritten by every successful getConnection call,
	 * so they reflect the most recently opened connection of any caller. Both stay at their
	 * defaults (null, false) until one connection succeeds.
	 */
	private auth_state authState;

	// Root of the application
	protected File _appRoot;

	// Where files/cache/logs etc live
	protected File _dataRoot;

	// Where to write our log
	protected EventLog _eventLog;

	//------------------------------------------------------------------------
	// Constructor - just save everything for later use
	//------------------------------------------------------------------------
	public FormaDiveLine(String product, String version, String server, String serverExternal, String adminUser, File appRoot, File dataRoot, EventLog eventLog)
		{
		_product = product;
		_version = version;
		_server = server;
		_serverExternal = serverExternal;
		_adminUser = adminUser;
		_appRoot = appRoot;
		_dataRoot = dataRoot;
		_eventLog = eventLog;
		}

	//------------------------------------------------------------------------
	// Get the Server name
	//------------------------------------------------------------------------
	public String getServer()
		{
		return _server;
		}

	//------------------------------------------------------------------------
	// Get the external client Server name
	//------------------------------------------------------------------------
	public String getServerExternal()
		{
		// An external name that is null or empty falls back to the internal server name.
		if(_serverExternal == null || _serverExternal.equals(""))
			return getServer();
		else
			return _serverExternal;
		}


	//------------------------------------------------------------------------
	// Get the admin user name
	//------------------------------------------------------------------------
	public String getAdminUser()
		{
		return _adminUser;
		}

	//------------------------------------------------------------------------
	// Common code to get a connection
	// Purpose may be null if not specified - it is used for logging
	//------------------------------------------------------------------------
	protected dlConnection getConnection(String remoteAddress, String purpose,
			FormaSession sess)
		{
		// Stays null when there is no session. The primary DiveLine session id is likewise null in
		// that case.
		String sessionId = null;
		if(sess != null)
			sessionId = sess.getSessionId();
		try
			{
			// Connect to the server

			// We pass fairly little connection information here besides the basics

			dlConnection cnxn = new dlConnection(
					_server, _product, _version, remoteAddress, null, purpose,
					sessionId, null,
					sess != null ? sess.getPrimaryDiveLineSessionId() : null,
					null);
			// Captured before the connection is handed back, so canRequestPasswordReset and
			// getDefaultAuthState can answer later without opening another connection.
			passwordResetAllowed = cnxn.canRequestPasswordReset();
			authState = cnxn.getAuthState();
			return cnxn;
			}
		catch(dlException_HostUnknown unknown)
			{
			throw new FormaException(
					"Cannot find host '" + _server + "'", unknown);
			}
		catch(dlException_Timeout timeout)
			{
			throw new FormaException(
					"Unable to connect to '" + _server + "' - a timeout occurred",
					timeout);
			}
		catch(dlException_Connection conn)
			{
			// We could not get a TCP-level connection; presumably, the remote
			// host is valid, but DiveLine is not running on it
			throw new FormaException(
					"Unable to connect to '" + _server + "' - "
					+ "no application is listening at that address", conn);
			}
		catch(dlException_Handshake handshake)
			{
			// We could not perform the DiveLine handshake with the remote host
			throw new FormaException(
					"Unable to connect to '" + _server + "' - "
					+ "an error occurred during handshaking: "
					+ handshake.getMessage(), handshake);
			}
		catch(dlException_Authentication expiredPass)
			{
			// The server's text is replaced by the shared generic message. Locked-account failures
			// below get the same message.
			throw new FormaException(INVALID_CREDENTIALS_MESSAGE, expiredPass);
			}
		catch(dlException_LoggedInElsewhere loggedElsewhere)
			{
			// The server's own message is passed through unchanged.
			throw new FormaException(loggedElsewhere.getMessage(), loggedElsewhere);
			}
		catch(dlException_NotLocked n_locked)
			{
			// We use a fairly general response.
			throw new FormaException(INVALID_CREDENTIALS_MESSAGE, n_locked);
			}
		catch(dlException e)
			{
			// This must stay after every specific dlException subclass, because Java rejects a
			// subclass catch that follows its superclass.
			throw new FormaException("Unhandled exception: " + e, e);
			}
		}

	/**
	 * Shared text for authentication, lock and not-found failures, so these cases read alike to
	 * the client.
	 */
	private static String INVALID_CREDENTIALS_MESSAGE = "Invalid username or password";

	//------------------------------------------------------------------------
	// Log details of a connection if needed
	//------------------------------------------------------------------------
	protected void logConnection(dlConnection cnxn, String purpose,
			FormaSession sess, String type)
		{
		// Don't log status checks
		if(APPDESC_STATUS_CHECK.equals(purpose))
			return;

		// With no session, the entry goes to the application event log. Otherwise it goes to the
		// session's own log.
		if(sess == null)
			_eventLog.info(
					"DiveLine connection made",
					"Type: " + type + "\n"
					+ "DiveLine Session ID: "
					+ cnxn.getProperty("server session id") + "\n"
					+ "Purpose: " + purpose);
		else
			sess.getSessionLog().info(
					"DiveLine connection made",
					"Type: " + type + "\n"
					+ "DiveLine Session ID: "
					+ cnxn.getProperty("server session id") + "\n"
					+ "Purpose: " + purpose);
		}

	//------------------------------------------------------------------------
	// Get an elevated connection, for monitoring purposes
	//------------------------------------------------------------------------
	public dlConnection getAdminConnection(
			String purpose, FormaSession sess)
		{
		// Get the basic connection
		dlConnection cnxn = getConnection(null, purpose, sess);

		// This connection should not be returned to the pool
		dlConnectionPool.ignoreThisConnection(cnxn);

		// Set it up as an elevated connection

		// We do not need to preauthenticate this with a password
		boolean fail = true;
		try
			{
			// Logs in by user name alone. An unknown admin user surfaces as dlException_NotFound.
			cnxn.loginGateway(_adminUser);
			// Cleared only once login returns normally. Any exception leaves it true, including
			// unchecked ones not caught below, so the finally block closes the connection before
			// the exception propagates.
			fail = false;
			}
		catch(dlException_Authentication fault)
			{
			throw new FormaException("Cannot connect properly to DiveLine: "
					+ fault.getMessage(), fault);
			}
		catch(dlException_NotFound fault)
			{
			throw new FormaException("The admin user setting in the portal database is invalid: No such user '"
					+ _adminUser + "' on DiveLine", fault);
			}
		catch(dlException e)
			{
			throw new FormaException("Unhandled exception: " + e, e);
			}
		finally
			{
			// Closing here prevents a failed login from leaving an open connection behind. On
			// success the caller owns the returned connection and must close it.
			if(fail)
				cnxn.close();
			}

		// Log the connection if needed
		logConnection(cnxn, purpose, sess, "elevated");

		// The caller owns this connection and must close it. It is also excluded from the pool
		// before login is attempted.
		return cnxn;
		}

	// Variant of above without session details
	public dlConnection getAdminConnection(String purpose)
		{
		return getAdminConnection(purpose, null);
		}

	//------------------------------------------------------------------------
	// Get a standard connection, based upon the identity supplied
	//------------------------------------------------------------------------
	public dlConnection getUserConnection(
			String remoteAddress, String username, String password,
			client_auth.TokenType tokenType,
			String token, boolean insecure, boolean twoFactorVerify, String purpose,
			FormaSession sess)
		{
		// Get the basic connection
		dlConnection cnxn = getConnection(remoteAddress, purpose, sess);
		boolean fail = true;
		try
			{
			cnxn.login(username, password, tokenType, token, insecure, twoFactorVerify);
			fail = false;
			}
		// These exceptions are marked as user errors
		catch(dlException_Authentication loginFail)
			{
			// The third argument marks this as a user error, which toJSON reports as userError.
			throw new FormaException(loginFail.getMessage(), loginFail, true);
			}
		// User already logged in
		catch(dlException_LoggedInElsewhere loggedElsewhere)
			{
			throw new FormaException(loggedElsewhere.getMessage(), loggedElsewhere, true);
			}
		// This should not happen - just don't allow the user to log in
		catch(dlException_NotFound n_found)
			{
			throw new FormaException(INVALID_CREDENTIALS_MESSAGE, n_found, true);
			}
		catch(dlException e)
			{
			throw new FormaException("Unhandled exception: " + e, e);
			}
		finally
			{
			if(fail)
				cnxn.close();
			}

		// Log the connection if needed
		logConnection(cnxn, purpose, sess, "primary");

		return cnxn;
		}

	//------------------------------------------------------------------------
	// Get a connection for a secondary user based upon the identity supplied
	//------------------------------------------------------------------------
	public dlConnection getUserConnection(String remoteAddress,
			String user, String purpose, FormaSession sess)
		{
		// Get the basic connection
		dlConnection cnxn = getConnection(remoteAddress, purpose, sess);
		boolean fail = true;
		try
			{
			// Unlike the password login above, none of these failures are flagged as user errors.
			cnxn.loginGateway(user);
			fail = false;
			}
		catch(dlException_Authentication badLogin)
			{
			throw new FormaException(INVALID_CREDENTIALS_MESSAGE, badLogin);
			}
		catch(dlException_LoggedInElsewhere loggedElsewhere)
			{
			throw new FormaException(loggedElsewhere.getMessage(), loggedElsewhere);
			}
		// This should not happen - just don't allow the user to log in
		catch(dlException_NotFound n_found)
			{
			throw new FormaException(INVALID_CREDENTIALS_MESSAGE, n_found);
			}
		catch(dlException e)
			{
			throw new FormaException("Unhandled exception: " + e, e);
			}
		finally
			{
			if(fail)
				cnxn.close();
			}

		// Log the connection if needed
		logConnection(cnxn, purpose, sess, "auxiliary");

		return cnxn;
		}

	//------------------------------------------------------------------------
	// Get a connection for a guest based upon the identity supplied
	//------------------------------------------------------------------------
	public dlConnection getGuestConnection(String remoteAddress,
			String email, String purpose, FormaSession sess) throws FormaException
		{
		// Get the basic connection
		dlConnection cnxn = getConnection(remoteAddress, purpose, sess);
		boolean fail = true;
		try
			{
			cnxn.loginGuest(email);
			fail = false;
			}
		catch(dlException_Authentication badLogin)
			{
			throw new FormaException(
					INVALID_CREDENTIALS_MESSAGE,
					badLogin);
			}
		catch(dlException_LoggedInElsewhere loggedElsewhere)
			{
			throw new FormaException(loggedElsewhere.getMessage(), loggedElsewhere);
			}
		// This should not happen - just don't allow the user to log in
		catch(dlException_NotFound n_found)
			{
			throw new FormaException(
					INVALID_CREDENTIALS_MESSAGE,
					n_found);
			}
		catch(dlException e)
			{
			throw new FormaException("Unhandled exception: " + e, e);
			}
		finally
			{
			if(fail)
				cnxn.close();
			}

		// Log the connection if needed
		logConnection(cnxn, purpose, sess, "guest");

		return cnxn;
		}

	//------------------------------------------------------------------------
	// Get a connection for requesting a password reset
	//------------------------------------------------------------------------
	public dlConnection getPasswordResetConnection(String remoteAddress,
			String purpose, FormaSession sess) throws FormaException
		{
		// Get the basic connection
		dlConnection cnxn = getConnection(remoteAddress, purpose, sess);

		// No login is performed. The caller receives an unauthenticated connection and must close
		// it.
		return cnxn;
		}

	//------------------------------------------------------------------------
	// Find the dive assist application (engine)
	//------------------------------------------------------------------------
	public static String getDiveAssistExePath(File _appRoot)
			throws FormaException
		{
		// What we do depends upon the platform - add .exe on Windows
		if(_appRoot == null)
			throw new FormaException(
					"approot not specified in the application context file, "
					+ "so cannot find diveassist executable");

		String exeExtension = "";
		// Any os.name containing "win", compared case-insensitively, gets the suffix. For example,
		// "Windows Server" resolves to diveassist/diveassist.exe under the app root.
		if(System.getProperty("os.name").toLowerCase().indexOf("win") >= 0)
			exeExtension = ".exe";

		File f = new File(_appRoot, "diveassist/diveassist" + exeExtension);
		if(!f.exists())
			throw new FormaException(
					"Cannot find diveassist at " + f);

		return f.toString();
		}

	//------------------------------------------------------------------------
	// Get a new DiveAssist instance
	//------------------------------------------------------------------------
	public DiveAssist getNewDiveAssist(String description, boolean timing)
		{
		// The executable path is re-resolved on every call. This throws FormaException when the
		// app root is null or the file is absent.
		return new DiveAssist(getDiveAssistExePath(_appRoot),
				ttypes.getLocale(), "", description, timing, 0);
		}


	public boolean canRequestPasswordReset()
		{
		// False until some connection has succeeded.
		return passwordResetAllowed;
		}

	// Purpose for status check connections, which are not logged
	public static final String APPDESC_STATUS_CHECK = "status check";

	//------------------------------------------------------------------------
	// Get the welcome message from the server
	//------------------------------------------------------------------------
	public String getWelcomeMessage(String remoteAddress,
			String purpose, FormaSession sess)
		{
		dlConnection cnxn =
				getConnection(remoteAddress, purpose, sess);
		try
			{
			// Any Throwable yields an empty message instead of an error. The finally block still
			// closes the connection.
			return cnxn.getWelcomeMessage();
			}
		catch(Throwable t)
			{
			// Eat this - not important enough to die over
			return "";
			}
		finally
			{
			cnxn.close();
			}
		}

	public Map<String, Object> getDefaultAuthState()
		{
		// Lazily filled. If no connection has been made yet, a throwaway connection is opened only
		// for getConnection's side effect of storing authState.
		if(authState == null)
			{
			try
				{
				getConnection(null, "temporary initialization connection", null).close();
				}
			catch(Throwable t)
				{
				// Eat this, just use an empty auth_state/next step
				}

			// Still null when that connection failed. The empty default guarantees authState is
			// non-null from here on.
			if(authState == null)
				authState = new auth_state();
			}

		return authState.describeNextStepForWebClient();
		}

	/**
	 * The default auth state is returned only when both username and password are null. If just
	 * one is given, it still goes to the server. Session must be non-null in that case. A
	 * dlException from preauthenticate propagates, and the connection is closed either way.
	 */
	public JSONObject preauthenticateUser(FormaSession session, String username,
			String password)
			throws dlException
		{
		// No credentials given - return the default auth state
		if(username == null && password == null)
			return new JSONObject(getDefaultAuthState());

		// Get a connection with the site (not user-specific)
		dlConnection cnxn =
				getConnection(session.getRemoteAddress(),
				"Preauthentication check", session);

		try
			{
			// Run the preauth logic
			return cnxn.preauthenticate(username, password);
			}
		finally
			{
			cnxn.close();
			}
		}
	}
