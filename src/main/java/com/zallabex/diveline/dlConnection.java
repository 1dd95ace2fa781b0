package com.zallabex.diveline;

import com.zallabex.col.ttypes;
import com.zallabex.et.ETSend;
import com.zallabex.i18n.Messages;
import com.zallabex.libclient.DiveTabSeedResults;
import com.zallabex.libclient.auth_state;
import com.zallabex.libclient.client;
import com.zallabex.libclient.client_admin;
import com.zallabex.libclient.client_auth;
import com.zallabex.libclient.client_cfg;
import com.zallabex.libclient.client_datasources;
import com.zallabex.libclient.client_didb;
import com.zallabex.libclient.client_diveline;
import com.zallabex.libclient.client_divetab;
import com.zallabex.libclient.client_env;
import com.zallabex.libclient.client_files;
import com.zallabex.libclient.client_genesis;
import com.zallabex.libclient.client_log;
import com.zallabex.libclient.client_lookup;
import com.zallabex.libclient.client_message;
import com.zallabex.libclient.client_neuter;
import com.zallabex.libclient.client_om;
import com.zallabex.libclient.client_policies;
import com.zallabex.libclient.client_production;
import com.zallabex.libclient.client_project;
import com.zallabex.libclient.client_term_message;
import com.zallabex.libclient.client_version;
import com.zallabex.libclient.client_workbench;
import com.zallabex.libclient.diveline_group_info;
import com.zallabex.libclient.diveline_user_info;
import com.zallabex.libclient.dlUserMetaInfo;
import com.zallabex.libclient.file_name_info;
import com.zallabex.libclient.published_table_info;
import com.zallabex.libproject.ProjectDescription;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.SCH_clientinfo;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.divebook;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.project.ProjectPath;
import com.zallabex.spectre.project.ProjectUrl;
import com.zallabex.util.ExceptionUtil;
import com.zallabex.widget.WidgetAllValuesValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONObject;
import com.zallabex.om.errdefns;

/**
 * This class represents a single connection to a DIVELINE server.
 * 
 * <br/><br/>
 * 
 * This class is preferred over using the various clients in the com.zallabex.libclient
 * package to communicate with DIVELINE. Not all client functions are implemented
 * here, so use of the lower-level clients may still be required.
 * 
 * <br/><br/>
 * 
 * Most calls to DIVELINE block until complete. 
 */
public class dlConnection {
	/** Represents the RPC connection object.
	 * @return The RPC connection object
	 */
	public com.zallabex.librpc.rpc getRpc() {
		// Returns null, rather than throwing, while the environment or its client part is not yet
		// built.
		if (_dienvp == null)
			return null;
		if (_dienvp.client_envp == null)
			return null;
		return _dienvp.client_envp.getConnection();
	}
	
	/**
	 * A user level constant specifying the user as being "disabled",
	 * i.e. has 0 security access.
	 */
	public static final int USER_LEVEL_DISABLED = 0;

	/**
	 * A user level constant specifying the user as having "casual"
	 * security access.
	 */
	public static final int USER_LEVEL_CASUAL = 10;

	/**
	 * A user level constant specifying the user as having "general"
	 * security access.
	 */
	public static final int USER_LEVEL_GENERAL = 100;

	/**
	 * A user level constant specifying the user as having "advanced"
	 * security access.
	 */
	public static final int USER_LEVEL_ADVANCED = 1000;
	
	/**
	 * Plain holder filled by listObjectsFull from the server's file information, one per listed
	 * item.
	 */
	static public class dlFileInfo {
		/** The name basename of the item */
		public String name;
		/** true if the item is a directory */
		public boolean isDirectory;
		/** size in kilobytes */
		public int sizeInKilobytes;
		/** modified time */
		public long modifiedTime;
	}
	
	protected dienv _dienvp;
	protected Vector<dlApplication> _appvec;
	protected boolean _mustchangepassword;
	private boolean passwordResetRequested;
	
	private final String clientType;
	
	private boolean closed;
	
	/**
	 * An object representing the result of {@link #checkFolderWritePermission(ProjectUrl)}
	 */
	public class WriteErrorStatus {
		/**
		 * Both false means the probe write succeeded. On failure exactly one of them is true.
		 */
		public boolean permissionsError;
		public boolean otherError;
		
		public WriteErrorStatus(boolean permissionsError, boolean otherError) {
			this.permissionsError = permissionsError;
			this.otherError = otherError;
		}
	}
	
	/**
	 * Throw to signal an IOException that wraps a dlException. May be caught
	 * by code operating on the connection or by the code that called the
	 * original method.
	 */
	public static class WrappedException extends IOException {
		/**
		 * Held here and returned from getCause so callers receive the dlException type without
		 * casting.
		 */
		private dlException cause;
		
		public WrappedException(dlException cause) {
			super(cause.getMessage());
			this.cause = cause;
		}
		
		@Override
		public dlException getCause() {
			return cause;
		}
	}
	
	/**
	 * Used to get authorization information.
	 */
	public static class DeniedAreaIds {
		public Set<String> ids = new HashSet<>();
		/**
		 * Starts as "" so a result built without server data still has a non-null freshness.
		 */
		public String freshness = "";
	}

	/**
	 * Constructs a new connection to DIVELINE by connecting to the specified
	 * server and logging in with the specified user credentials.
	 * 
	 * @param server    The name and optional port of the DIVELINE server
	 * @param username  The users name
	 * @param password  The users password, or null to log in with a token
	 * @param tokenType The token type used when no password is given
	 * @param token The token used when no password is given
	 * @param insecure     passed on as the password login's insecure flag
	 * @param supportsTotp passed on to the login call
	 * @param clientType The client type sent when connecting
	 * @param client_version The client version sent when connecting
	 * @param proxied_address The proxied client address sent when connecting, or null
	 * @param dl_persistent_attributes attributes sent when connecting, or null
	 * @param app_desc The application description
	 * @param session_weaver_session_id The session id, or null
	 * @param session_weaver_venture The session venture
	 * 
	 * @throws dlException_HostUnknown  If there's a failure to locate the server
	 * @throws dlException_Timeout      If unable to connect to the server
	 * @throws dlException_Connection   If unable to connect to the server
	 * @throws dlException_Handshake    If unable to handshake with the server
	 * @throws dlException_Authentication If unable to login to the server with
	 *                                    the given credentials
	 * @throws dlException_Failed If logging into the server failed for some other reason
	 * @throws dlException_NotFound If the user was not found
	 * @throws dlException If logging into the server failed for some other reason
	 */
	public dlConnection(String server,
	                    String username, 
	                    String password, 
	                    client_auth.TokenType tokenType,
	                    String token,
	                    boolean insecure,
	                    boolean supportsTotp,
	                    String clientType,
	                    String client_version,
	                    String proxied_address,
	                    Map<String, Object> dl_persistent_attributes,
	                    String app_desc, 
	                    String session_weaver_session_id, 
	                    String session_weaver_venture)
	throws dlException_HostUnknown, dlException_Timeout, dlException_Connection,
            dlException_Handshake, dlException_Authentication, dlException_Failed,
            dlException_NotFound, dlException
	{
	    this(server, clientType, client_version, proxied_address,
	            dl_persistent_attributes,
	            app_desc, session_weaver_session_id, session_weaver_venture);
		
		// The delegated constructor has already connected. A login failure must still tear down
		// that open connection before the exception leaves the constructor.
		boolean success = false;
		try {
		    login(username, password, tokenType, token, insecure, supportsTotp);
		    success = true;
		} finally {
		    // We may have gone past the handshake and password login phases,
		    // but not logged in successfully. Clean up whatever's left.
		    if (!success) {
		        close();
		    }
	    }
	}
	
	public dlConnection(
			String server,
			String clientType,
			String client_version,
			String proxied_address,
			java.util.Map<String, Object> dl_persistent_attributes,
			String app_desc,
			String session_weaver_session_id,
			String session_weaver_venture)
	        throws dlException_HostUnknown, dlException_Timeout, dlException_Connection,
	        dlException_Handshake, dlException_Failed, dlException
	{
		this(server, clientType, client_version, proxied_address, dl_persistent_attributes, app_desc,
				session_weaver_session_id, session_weaver_venture, null, null);
	}
	
	
	
	/**
	 * Constructor that also takes a parent session id and a current context name.
	 */
	public dlConnection(
			String server,
			String clientType,
			String client_version,
			String proxied_address,
			java.util.Map<String, Object> dl_persistent_attributes,
			String app_desc,
			String session_weaver_session_id,
			String session_weaver_venture,
			String parent_session_id,
			String current_context)
	  throws dlException_HostUnknown,
	         dlException_Timeout,
	         dlException_Connection,
	         dlException_Handshake,
	         dlException_Failed,
	         dlException
	{
		obj attrs = mapToObj(dl_persistent_attributes);
		
		_dienvp = new dienv();

		// Set before any path call can run, so projectifyPath never sees a null project. "" means
		// no project is set.
		project = "";
		
		if(session_weaver_session_id != null) {
			// Example: session id "s1" and app_desc "Diver" give "Session s1 Diver". With a null
			// app_desc the result is "Session s1".
			_dienvp.app_desc = "Session " + session_weaver_session_id;
			if(app_desc != null) {
				_dienvp.app_desc += " " + app_desc;
			}
		} else {
			_dienvp.app_desc = app_desc;
		}
		this.clientType = clientType;
		
		// client.init must run before the pool registration and the error callback. The callback
		// reads client_envp, which init sets up.
		client.init(_dienvp, null);

		// Registered before opening, so the close() in the finally block below has a registration
		// to remove when opening fails.
		dlConnectionPool.register(this);

		// Report RPC errors
		_dienvp.client_envp.getConnection().setErrorCallback(new rpc.ErrorCallback() {
			public void onError(Throwable t) {
				ETSend.sendError(t);
			}
		});
		
		boolean success = false;
		try {
		    // open_connection receives the caller's raw app_desc, not the session-prefixed text
		    // built into _dienvp.app_desc above.
		    client.open_connection(_dienvp, server, clientType, client_version, 
		                           proxied_address, attrs, 
		                           session_weaver_session_id, 
		                           app_desc,
		                           session_weaver_venture, 
		                           parent_session_id,
		                           current_context);
		    // Counted only after a successful open. close() counts the matching closure once,
		    // guarded by the closed flag.
		    dlConnectionPool.connectionsOpened.incrementAndGet();
		    success = true;
		} catch (IOException e) {
			if (e instanceof InterruptedIOException)
				throw new dlException_Timeout(e.getMessage(), e);
			if (e instanceof UnknownHostException)
				throw new dlException_HostUnknown(e.getMessage(), e);
			throw new dlException_Connection(e.getMessage(), e);
		} catch (errobj_exception e) {
			if (e.involves_error(1066))
				throw new dlException_Timeout(e.getMessage(), e);
			throw new dlException_Handshake(e.getMessage(), e);
		} finally {
		    // This runs as well when a catch above has already converted the error. A failed open
		    // therefore always ends with close(), which still sees _appvec as null.
		    if (!success) {
		        // Something's gone wrong. Clean up what we have been able
		        // to build so far.
		        close();
		    }
		}
		
		// Created only after a successful open. close() allows for it being null when construction
		// fails before this point.
		_appvec = new Vector<dlApplication>();
	}

	/**
	 * This second-phase of construction can be used to log in the user.
	 * If the user's password has expired, the login does not throw; instead
	 * {@link #getMustChangePassword()} returns true and the client must
	 * prompt for a new password.
	 * 
	 * @param username  The user to login as
	 * @param password  The particular user's password, or null to log in with a token
	 * @param tokenType The token type used when no password is given
	 * @param token The token used when no password is given
	 * @param insecure     passed on as the password login's insecure flag
	 * @param supportsTotp passed on to the login call
	 * 
	 * @throws dlException_Authentication  If the login was unsuccessful for the
	 *         given credentials
	 * @throws dlException_Failed  If logging into the server failed for some other reason
	 * @throws dlException_NotFound If the user was not found
	 * @throws dlException If logging into the server failed for some other reason
	 */
	public void login(String username, String password, client_auth.TokenType tokenType, String token, boolean insecure, boolean supportsTotp)
			throws dlException_Authentication, dlException_NotFound, dlException_Failed, dlException {
		performLogin(username, password, tokenType, token, insecure, supportsTotp);
	}

	/**
	 * Log in to the server using the DIVELINE authentication gateway. The
	 * gateway maps a Windows user account to a DIVELINE user account.
	 * 
	 * @param windows_user  The windows user to authenticate. Ensure that this
	 *        matches a DIVELINE user name in the config file
	 * @throws dlException_NotFound  If the windows account can't be mapped to a
	 *         DIVELINE account
	 * @throws dlException_Authentication  If the authentication failed
	 * @throws dlException_Failed If an rpc error occurred during login
	 */
	public void loginGateway(String windows_user)
			throws dlException_Authentication, dlException_Failed,
			dlException_NotFound, dlException {
		gatewayLogin(windows_user);
	}

	public void proxyLogin(String username) throws dlException {
		try {
			client_auth.impersonate_user(_dienvp, username);
		} catch (errobj_exception e) {
			// Unlike impersonateUser, this also maps 100052 to dlException_NotFound.
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
			    throw new dlException(e.getMessage(), e);
			}
			if (e.number() == errdefns.DIERR_SYSTEM_ERROR) {
                throw new dlException_NotFound(e.getMessage(), e);
			}
			throw new dlException_Failed(e.getMessage(), e);
		}
	}

	/**
	 * Log in to the server as a DIVELINE guest user.
	 * 
	 * DIVELINE guest users don't require a password. Clients that connect to
	 * DIVELINE as a guest user must specify the username of an existing DIVELINE
	 * guest user.
	 * 
	 * @param user  The guest user name.
	 * @throws dlException bad params
	 * @throws dlException_NotFound User does not exist
	 * @throws dlException_Authentication Something else went wrong; this
	 * 		can happen when user is found but is not configured a guest user.
	 * @throws dlException_Failed If an rpc error occurred during login
	 */
	public void loginGuest(String user)
			throws dlException_Authentication, dlException_Failed,
			dlException_NotFound, dlException {
		gatewayGuestLogin(user);
	}

	/**
	 * Some user accounts flag that their password must be changed
	 * as a part of the same process as logging in. If this is the
	 * case, the client must follow up with a call to
	 * {@link #changePassword(String, String)}.
	 * @return True if the password is required to be changed
	 */
	public boolean getMustChangePassword() {
		return _mustchangepassword;
	}

	public boolean getPasswordResetRequested() {
	    return passwordResetRequested;
	}

	/**
	 * @return True if two-factor authentication setup must be completed
	 */
	public boolean getOtpSetupRequired() {
		return _dienvp.client_envp.getOtpSetupRequired();
	}

	public client_env.OtpSetupInfo getOtpSetupInfo() {
		return _dienvp.client_envp.getOtpSetupInfo();
	}

	/**
	 * @return An otpauth:// URL that can be used to complete setup of the user's token
	 */
	public String getOtpSetupUrl() {
		client_env.OtpSetupInfo otpSetupInfo = getOtpSetupInfo();
		try {
			final URI uri = new URI("otpauth", "totp", "/" + otpSetupInfo.otpIssuer + ":" + getUsername(), null, null);
			// The query values are form-encoded separately, so a space becomes "+". "utf-8" is
			// always supported, so the RuntimeException below is not expected in practice.
			String issuer = URLEncoder.encode(otpSetupInfo.otpIssuer, "utf-8");
			String secret = URLEncoder.encode(otpSetupInfo.proposedSecret, "utf-8");
			return uri.toString() + "?" + "secret=" + secret + "&issuer=" + issuer;
		} catch (UnsupportedEncodingException | URISyntaxException error) {
			throw new RuntimeException(error);
		}
	}

	/**
	 * Completes two-factor authentication setup. Only applicable
	 * if {@link #getOtpSetupRequired()} returns true.
	 * @param token the token for the user.
	 * @throws dlException
	 */
	public void setupOtp(String token) throws dlException {
		try {
			// parseInt throws an unchecked NumberFormatException for non-numeric text, and that is
			// not converted to a dlException. Leading zeros are not kept in the int, so "012345"
			// is sent as 12345.
			int otpToken = Integer.parseInt(token);
			client_auth.setup_otp(_dienvp, otpToken);
			// Reached only after the server accepts the token, so a rejected token leaves OTP
			// setup pending.
			finishOtpSetup();
		} catch (errobj_exception e) {
			throw new dlException_Failed(e.getMessage(), e);
		}
	}
	
	/* ******************************************************************
	 * APPLICATION ENVIRONMENT SETUP
	 * ******************************************************************
	 */

	protected void registerApplication(dlApplication app) {
		_appvec.addElement(app);
	}

	protected void unregisterApplication(dlApplication app) {
		_appvec.removeElement(app);
	}

	/* ******************************************************************
	 * PROPERTIES + INFO
	 * ******************************************************************
	 */

	/**
	 * Returns a Server specific property.
	 * 
	 * @param s the name of the property 
	 * 				'Version' for server version. 
	 * 			 	'Name' for server product name.
	 * 				'Server Session Id' for the server session id.
	 * @return the property of the server that corresponds to the name passed in.
	 * 			or null if the name has no correspondence
	 */
	public String getProperty(String s) {
		// Names match ignoring case. s must be non-null, and any other name gives null.
		if (s.equalsIgnoreCase("Version")) {
			return _dienvp.client_envp.get_server_info().version;
		} else if (s.equalsIgnoreCase("Name")) {
			return _dienvp.client_envp.get_server_info().product_name;
		} else if (s.equalsIgnoreCase("Server Session Id")) {
			return _dienvp.client_envp.get_server_info().session_id;
		} else {
			return null;
		}
	}

	/**
	 * Returns server session id.
	 * 
	 * @return server session id
	 */
	public String getSessionId() {
		return _dienvp.client_envp.get_server_info().session_id;
	}

	/* ******************************************************************
	 * CONNECTION + LOGIN
	 * ******************************************************************
	 */

	public boolean canRequestPasswordReset() {
	    return client_policies.canRequestPasswordReset(_dienvp);
	}
	
	/**
	 * Get the server string that was used when connecting.
	 * 
	 * @return the server string of the connection.
	 */
	public String getServerString() {
		return _dienvp.client_envp.get_server_string();
	}

	/**
	 * Closes the connection to DIVELINE. 
	 * 
	 * <br/><br/>
	 * 
	 * Calling any method on a closed 
	 * connection is invalid and may throw a null pointer exception, however this
	 * is not guaranteed. Method calls may also appear to return successfully.
	 * 
	 * <br/><br/>
	 * 
	 * Exceptions raised while closing the registered applications are ignored.
	 */
	public void close() {
		dlException ex = null;
		if (_appvec != null) {
			// The loop runs over a copy because unregisterApplication may remove entries from
			// _appvec while an application closes.
			Vector<dlApplication> appvec = new Vector<dlApplication>(_appvec);
			for (dlApplication app : appvec) {
				try {
					app.close();
				} catch (dlException e) {
					// Only the last dlException is kept, and it is never thrown. Closing always
					// runs to the end for every application.
					ex = e;	// just remember it for now
				}
			}
		}
		// The closed flag makes repeated close() calls count only one closure in the pool
		// statistics.
		if (!closed) {
		    dlConnectionPool.connectionsClosed.incrementAndGet();
		}
		closed = true;
		if (_dienvp != null) {
			client.destroy(_dienvp);
		}
		dlConnectionPool.unregister(this);
	}

	/**
	 * @return true if {@link #close()} has been called on this connection
     */
    public boolean isClosed() {
        return closed;
    }

	/**
	 * listObjects returns a list of the various objects contained
	 * within a given directory. if the named object is a directory,
	 * the name will end with a trailing forward slash.
	 * 
	 * @param directory_name The name of the directory whose contents you wish to list
	 * @return A list of the objects in the specified directory
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public String[] listObjects(String directory_name) throws dlException, dlException_Failed {
		try {
			Object result_object = null;
			
			rpc rpcr = _dienvp.client_envp.getConnection();

			rpc_arglist ral = new rpc_arglist();
			ral.addArgument(rpc_arg.wrap_string("directory", directory_name));
			rpc_result rr = rpcr.remote_call(8211, 1, ral);
			if (rr.status != 0) {
				throw new dlException_Failed(rr.error.getDetails());
			}
			
			// d_names and d_types are parallel arrays. Entry i is a directory when d_types[i] is
			// 100, and it then gets a trailing "/".
			String[] d_names = rr.returns.unwrap_string_array("filelist");
			byte[] d_types = rr.returns.unwrap_byte_array("types");
			// A null file list gives an empty array, not an error.
			if (d_names == null) {
				d_names = new String[0];
			}
			for (int i = 0; i < d_names.length; ++i) {
				// 100 marks a directory
				if (d_types[i] == 100)
					d_names[i] = d_names[i] + "/";
			}
			return d_names;
		} catch (errobj_exception e) {
			throw new dlException(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the contents of a directory on the object tree, after the
	 * directory name is run through projectifyPath.
	 * @param directory_name The name of the directory or project on the DIVELINE 
	 * 							object tree to list.
	 * @return An array of file infos that represent the files on the object tree directory 
	 * 			or project passed in
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public dlFileInfo[] listObjectsFull(String directory_name) throws dlException, dlException_Failed {
		try {
			// The path is projectified first, so a leading-slash path means a path inside the
			// current project when one is set.
			directory_name = projectifyPath(directory_name);
			
			file_name_info[] infos = client_files.list_with_info(
					_dienvp,
					directory_name,
					ProjectUrl.testString(directory_name) ? 6 : 2);
			// The result keeps the server's order and has one entry per returned item. An empty
			// directory gives an empty array.
			dlFileInfo pinfos[] = new dlFileInfo[infos.length];
			for (int i = 0; i < infos.length; ++i) {
				pinfos[i] = new dlFileInfo();
				pinfos[i].name = infos[i].getName();
				pinfos[i].isDirectory = infos[i].getIs_Dir();
				pinfos[i].sizeInKilobytes = infos[i].getSize();
				pinfos[i].modifiedTime = infos[i].getDate_Mod_Long();
			}
			return pinfos;
		} catch (errobj_exception e) {
			throw new dlException(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the properties of a single file on the object tree.
	 * @param pathname Path to file on the object tree.
	 * @return The properties of the file, or null if it is not found.
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public dlFileInfo getObjectFull(String pathname) throws dlException, dlException_Failed {
		pathname = projectifyPath(pathname);
		if (ProjectUrl.testString(pathname))
			throw new dlException("unimplemented");
		
		if (pathname.equals("/")) {
			throw new dlException("cannot call getObjectFull on the root path");
		}
		// pathname must contain a '/' after projectifying, or substring throws. Example:
		// "/a/b/c.txt" splits into "/a/b" and "c.txt", and "/c.txt" splits into "" and "c.txt".
		String dir_name = pathname.substring(0, pathname.lastIndexOf('/'));
		String object_name = pathname.substring(dir_name.length()+1);
		// An object directly under the root has an empty parent, so the root is listed instead.
		if (dir_name.equals(""))
			dir_name = "/";
		
		// list the parent directory and return the matching element
		dlFileInfo[] infos = listObjectsFull(dir_name);
		for (dlFileInfo info : infos) {
			// Names are compared case-sensitively, and the first match is returned.
			if (info.name.equals(object_name)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Specify the full path home directory associated with this user.
	 * 
	 * @return the fully qualified server path of the home directory for the current user
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred.
	 */
	public String homedir() throws dlException, dlException_Failed {
		return getCurrentUserInfo().homedir;
	}

	/**
	 * Returns the name of the home project
	 * 
	 * @return The home project name
	 */
	public String getHomeProject() {
		return client_policies.getHomeProject(_dienvp);
	}

	public String getUsername() {
		return client.get_username(this._dienvp);
	}

	public String getRealUsername() {
		return client.get_real_username(this._dienvp);
	}

	public boolean isProxying() {
		return client.is_proxying(this._dienvp);
	}

	public String getForwardingPassword(String username) throws dlException,
			dlException_Failed {
		return getForwardingPassword(username, false);
	}

	public String getForwardingPassword(String username, boolean desktopClient) throws dlException,
			dlException_Failed {
		try {
			String windowsPassword = client_admin.forward(_dienvp, username, desktopClient);
			return windowsPassword;
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(e.getMessage(), e);
			}
			throw new dlException_Failed(e.getMessage(), e);
		}
	}

	public String getOneTimePassword(boolean forChild) throws dlException,
		dlException_Failed
	{
		try {
			return client_auth.one_time_password(_dienvp, forChild);
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(e.getMessage(), e);
			}
			throw new dlException_Failed(e.getMessage(), e);
		}
	}

	public String getOneTimePassword()
		throws dlException, dlException_Failed
	{

		return getOneTimePassword(false);
	}
	
	/**
	 * Gets the user security level.
	 * @return the user security level, which is likely one of the USER_LEVEL_ arguments.
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public int getSecurityLevel() throws dlException, dlException_Failed {
		try {
			return client_auth.get_security_level(_dienvp);
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(e.getMessage(), e);
			}
			throw new dlException_Failed(e.getMessage(), e);
		}
	}

	public boolean getUserAdminFlag() {
		return getCurrentUserInfo().is_admin;
	}

    public boolean getUserSubadminFlag() {
        return getCurrentUserInfo().is_subadmin;
    }

	public int getUserLevel() throws dlException, dlException_Failed {
            return this.getCurrentUserInfo().fake_user_level;
    }

	/**
	 * Returns the description of the specified user.
	 * @param user Name of the user for which to get the description
	 * @return A string describing the specified user.
	 * @throws dlException
	 * @throws dlException_NotFound If the user does not exist.
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public String getUserDescription(String user) throws dlException,
			dlException_Failed, dlException_NotFound {
		return findUser(user).desc;
	}
	
	/**
	 * Returns the description of the group information for this group.
	 * @param group Name of the group for which to get the description
	 * @return A string describing the specified group.
	 * @throws dlException
	 * @throws dlException_NotFound If the group does not exist.
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public String getGroupDescription(String group) throws dlException,
			dlException_Failed, dlException_NotFound {
		return findGroup(group).desc;
	}

	/**
	 * Returns a list of users that are configured for the system
	 * This function can be used to check if a username is valid without trying to login as that user
	 * @return A list of users.
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public String[] getUsers() throws dlException, dlException_Failed {
		try {
			diveline_user_info[] arr = client_cfg.get_users(_dienvp);
			// A null list from the server becomes an empty array.
			if (arr == null)
				return new String[] {};
			String[] ret = new String[arr.length];
			for (int i = 0; i < arr.length; ++i) {
				ret[i] = arr[i].name;
			}
			return ret;
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	public String[] getUsersForProxy() throws dlException, dlException_Failed {
            try {
                    String[] ret = client_cfg.get_usernames_for_proxy(_dienvp);
                    // A null answer becomes an empty array, so callers never get null.
                    if (ret != null)
                       return ret;
                    else
                       return new String[] {};

            } catch (errobj_exception eo) {
                    if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
                            throw new dlException(eo.getMessage(), eo);
                    }
                    throw new dlException_Failed(eo.getMessage(), eo);
            }
    }

	/**
	 * Returns a list of users that are configured for the system
	 * This function returns a list of the extra meta information for a user
	 * This function can be used to check if a username is valid without trying to login as that user
	 * @return A list of users.
	 * @throws dlException
	 * @throws dlException_DiveLineTooOld if DiveLine doesn't have the new users_meta API
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public dlUserMetaInfo[] getUserMetaInfos(boolean strict) throws dlException, dlException_DiveLineTooOld, dlException_Failed {
	    try {
	        return client_cfg.get_users_meta(_dienvp, true);
	    } catch (errobj_exception eo) {
	        // strict decides what this error number means here: with strict it becomes
	        // dlException_DiveLineTooOld, and otherwise the users OFile is read instead.
	        if(eo.involves_error(100045) && strict) {
	            throw new dlException_DiveLineTooOld(eo.getMessage(), eo);
	        } else if(eo.involves_error(100045)) {
	            return readUserMetaInfos();
	        } else if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
                throw new dlException(eo.getMessage(), eo);
	        }
	        throw new dlException_Failed(eo.getMessage(), eo);
	    }
	}

	/**
	 * Fallback for servers without the users_meta API; reads the users OFile instead
	 * @return array of dlUserMetaInfos
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	private dlUserMetaInfo[] readUserMetaInfos() throws dlException, dlException_Failed {
		// The fallback reads the users OFile, so it can throw dlException_NotLocked when the
		// server reports error 100141. The users array is taken from the file's first object.
		arr user_root = this.getUsersOFile().get_obj_num(0).get_attr_array_value("users");
		List<dlUserMetaInfo> allinfos = new Vector<dlUserMetaInfo>();
		for(int i = 0; i < user_root.get_num_elements(); i++) {
			Object o = user_root.get_element(i);
			// Elements that are not objects are skipped. Missing attributes leave the
			// dlUserMetaInfo field at its default.
			if (o instanceof obj) {
				obj temp_obj = (obj)o;
				dlUserMetaInfo metainfo = new dlUserMetaInfo();
				
				if(temp_obj.attr_exists("user")) {
					metainfo.username = temp_obj.get_attr_string_value("user");
				}
				if(temp_obj.attr_exists("description")) {
					metainfo.description = temp_obj.get_attr_string_value("description");
				}
				if(temp_obj.attr_exists("fullname")) {
					metainfo.fullname = temp_obj.get_attr_string_value("fullname");
				}
				if(temp_obj.attr_exists("shortname")) {
					metainfo.shortname = temp_obj.get_attr_string_value("shortname");
				}
				if(temp_obj.attr_exists("email")) {
					metainfo.email = temp_obj.get_attr_string_value("email");
				}
				if(temp_obj.attr_exists("allow_password_change")) {
					metainfo.allow_password_change = temp_obj.get_attr_boolean_value("allow_password_change");
				}
				if(temp_obj.attr_exists("disable_netdiver")) {
					metainfo.disable_netdiver = temp_obj.get_attr_boolean_value("disable_netdiver");
				}
				if(temp_obj.attr_exists("admin")) {
				    metainfo.is_admin = temp_obj.get_attr_boolean_value("admin");
				}
				if(temp_obj.attr_exists("homedir")) {
					metainfo.homedir = temp_obj.get_attr_string_value("homedir");
				}
				if(temp_obj.attr_exists("user_categories")) {
					List<String> categories = new ArrayList<String>();
					arr temp_arr = temp_obj.get_attr_array_value("user_categories");
					for(int j = 0; j < temp_arr.get_num_elements(); j ++) {
						Object cat = temp_arr.get_element(j);
						// Non-string category entries are dropped.
						if(cat instanceof String) {
							categories.add((String)cat);
						}
					}
					metainfo.user_categories = categories.toArray(new String[categories.size()]);
				}
				allinfos.add(metainfo);
			}
		}
		dlUserMetaInfo[] arr = new dlUserMetaInfo[allinfos.size()];
		allinfos.toArray(arr);
		return arr;
	}

	/**
	 * This function returns a list of group names that are configured for the system
	 * @return A list of groups
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public String[] getGroups() throws dlException, dlException_Failed {
		try {
			diveline_group_info[] arr = client_cfg.get_groups(_dienvp);
			if (arr == null)
				return new String[] {};
			String[] ret = new String[arr.length];
			for (int i = 0; i < arr.length; ++i) {
				ret[i] = arr[i].name;
			}
			return ret;
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}
	
	/**
	 * This function returns a list of group names that are configured for the specified user
	 * @return A list of groups
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public String[] getUserGroups(String username) throws dlException, dlException_Failed {
		try {
			// A null user name returns an empty array without a server call.
			if (username == null)
				return new String[] {};
			return client_cfg.get_user_groups(_dienvp, username);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}
	
	/**
	 * This function returns a list of usernames for members of the specified group
	 * @return A list of members
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public String[] getGroupUsers(String groupname) throws dlException, dlException_Failed {
		try {
			// A null group name returns an empty array without a server call.
			if (groupname == null)
				return new String[] {};
			return client_cfg.get_group_members(_dienvp, groupname);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}
	
	/**
	 * Get a description of the type of encryption used by the connection.
	 * @return a brief description of the type of encryption
	 */
	public String getEncryptionDescription() {
		return client.get_encrypt_desc(_dienvp);
	}

	/**
	 * Performs a lock operation on the server administration configuration data. This
	 * is done especially when there is a need to modify the configuration data
	 * by downloading, modifying, and uploading a new config file.
	 * @return The lock result reported by the server
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public String lockConfig() throws dlException, dlException_Failed {
		try {
			return client_cfg.lock(_dienvp);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	/**
	 * Performs an unlock operation on the server administration configuration
	 * data. This is done after the completion of operations such as the
	 * download and upload of the administration data
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public void unlockConfig() throws dlException, dlException_Failed {
		try {
			client_cfg.unlock(_dienvp);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	/**
	 * Gets information about the lock on the server config data.
	 * @return The lock information reported by the server
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public String getConfigLockInfo() throws dlException, dlException_Failed {
		try {
			return client_cfg.lock_info(_dienvp);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	
	/**
	 * Gets the config OFile
	 * @return the config OFile
	 * @throws dlException
	 * @throws dlException_Failed if an rpc error occurred
	 */
	public ofile getConfigOFile() throws dlException, dlException_Failed {
		try {
			return client_cfg.get_ofile(_dienvp, "config");
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	/**
	 * Gets the users OFile
	 * @return the users OFile
	 * @throws dlException
	 * @throws dlException_NotLocked if not locked
	 * @throws dlException_Failed if an rpc error occurred
	 */
	public ofile getUsersOFile() throws dlException, dlException_Failed {
		try {
			return client_cfg.get_ofile(_dienvp, "users");
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			} else if (eo.number() == errdefns.DIERR_NOT_LOCKED) {
				throw new dlException_NotLocked(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}
	/**
	 * Gets the Groups OFile
	 * @return the groups OFile
	 * @throws dlException
	 * @throws dlException_NotLocked if not locked
	 * @throws dlException_Failed if an rpc error occurred
	 */
	public ofile getGroupsOFile() throws dlException, dlException_Failed {
		try {
			return client_cfg.get_ofile(_dienvp, "groups");
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			} else if (eo.number() == errdefns.DIERR_NOT_LOCKED) {
				throw new dlException_NotLocked(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}
	
	/**
	 * Uploads a new config OFile onto the server
	 * @throws dlException
	 * @throws dlException_Failed if an rpc error occurred
	 */
	public void setConfigOFile(ofile obj) throws dlException, dlException_Failed {
		try {
			client_cfg.set_ofile(_dienvp, obj);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	public String getDefaultDivebook() throws dlException, dlException_Failed {
		String default_divebook = this.getCurrentUserInfo().default_divebook;
		
		// An empty setting is treated the same as no default divebook.
		if (default_divebook != null && default_divebook.isEmpty())
			default_divebook = null;
		
		if (default_divebook != null) {
			String homeProject = this.getHomeProject();
			// Only a plain path is tied to the home project. A value that is already a project
			// URL, or any value when there is no home project, is returned unchanged.
			if (homeProject != null && !ProjectUrl.testString(default_divebook)) {
				// Example: "books/x" becomes "/books/x", which ProjectUrl then pairs with the home
				// project.
				if (default_divebook.charAt(0) != '/') {
					default_divebook = "/" + default_divebook;
				}
				ProjectUrl projectUrl = new ProjectUrl(homeProject, default_divebook);
				return projectUrl.toString();
			}
		}

		return default_divebook;
	}

	public void impersonateUser(String login_name) throws dlException, dlException_Failed {
		try {
			client_auth.impersonate_user(_dienvp, login_name);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	/**
	 * Rename the specified file on the DIVELINE object tree
	 * @param from_dir from dir
	 * @param from_file from file
	 * @param to_dir to dir
	 * @param to_file to file
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public void renameFile(
			String from_dir, String from_file, String to_dir, String to_file)
			throws dlException, dlException_Failed {
		try {
			client_files.move_file(
					_dienvp, from_dir, from_file, to_dir, to_file, true);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	/**
	 * Copy the specified file.
	 * @param from_dir from dir
	 * @param from_file from file
	 * @param to_dir to dir
	 * @param to_file to file
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public void copyFile(
			String from_dir, String from_file, String to_dir, String to_file)
			throws dlException, dlException_Failed {
		try {
			client_files.move_file(
					_dienvp, from_dir, from_file, to_dir, to_file, false);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	/**
	 * Removes the specified file.
	 * @param dir directory containing file
	 * @param file file to delete
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public void deleteFile(String dir, String file) throws dlException, dlException_Failed {
		dir = projectifyPath(dir);
		try {
			client_files.delete_file(_dienvp, dir, file);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	/**
	 * Creates an object directory on the DIVELINE object tree
	 * @param dir directory location
	 * @param dir_name name of the new directory to create
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
	public void createDirectory(String dir, String dir_name) throws dlException, dlException_Failed {
		dir = projectifyPath(dir);
		try {
			client_files.create_directory(_dienvp, dir, dir_name);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	/**
	 * Changes the password of the current user.
	 * 
	 * @param old_password old password
	 * @param new_password new password
	 * @throws dlException
	 * @throws dlException_Permission If the password change was rejected
	 * 		based on administrative password policy settings, e.g. no recent
	 * 		passwords allowed, password complexity.
	 * @throws dlException_Failed
	 * @throws dlException_NotLocked If the configuration could not be locked
	 */
	public void changePassword(String old_password, String new_password) throws dlException, dlException_Permission,
			dlException_Failed, dlException_NotLocked {
		try {
			client_auth.password_change(
					_dienvp, old_password, new_password);
			finishPasswordChange();
		} catch (errobj_exception eo) {
            if (eo.number() == errdefns.DIERR_RETRY_PASSWORD_CHANGE_LATER) {
                // The pending-change flag is cleared even though the caller is told to retry
                // later.
                finishPasswordChange();
                throw new dlException_RetryPasswordChangeLater(eo.getMessage(), eo);
            } if (eo.number() == errdefns.DIERR_CANNOT_CHANGE_PASSWORD) {
				throw new dlException_Permission(eo.getMessage(), eo);
			} else if (eo.number() == errdefns.DIERR_CANT_LOCK) {
				// The caller gets a localized message in place of the server's message for this
				// case.
				throw new dlException_NotLocked(Messages.getString("cant_lock_for_password"), eo);
			} else if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

	/**
	 * Runs only when a change was pending, so a voluntary password change does not resend the
	 * locale.
	 */
	private void finishPasswordChange() throws dlException {
		if (_mustchangepassword) {
			_mustchangepassword = false;
			// With OTP setup still pending, finishOtpSetup sends the locale instead.
			if (!getOtpSetupRequired()) {
				// Sent only when OTP setup is no longer pending.
				applyLocale();
			}
		}
	}

	private void finishOtpSetup() throws dlException {
		// Cleared before the check below, so getOtpSetupRequired reports false from here on.
		_dienvp.client_envp.setOtpSetupRequired(null);
		// Sent only when no password change is still pending.
		if (!_mustchangepassword) {
			applyLocale();
		}
	}

	private void applyLocale() throws dlException {
		try {
			client_diveline.set_locale_info(_dienvp, ttypes.getLocale());
		} catch (errobj_exception e) {
			if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(e.getMessage(), e);
			}
			throw new dlException_Failed(e.getMessage(), e);
		}
	}

	public static String try_cgi(
	                             dienv _dienvp, 
	                             String username, 
	                             String password)
	{
		String domain = ".";
		int backslash = username.indexOf('\\');
		if (backslash >= 0) {
			domain = username.substring(0, backslash);
			username = username.substring(backslash + 1);
		}
		
		String localhost;
		try {
			// Every failure in this method returns null and never throws. The caller treats null
			// as "no password available".
			localhost = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e1) {
			return null;
		}
		
		String url;
		try {
			url = client_auth.dlcgi_get_url(_dienvp);
		} catch (errobj_exception e1) {
			return null;
		}
		if (url == null || url.equals(""))
			return null;
		
		// quiet the commons-httpclient logging
		try {
			// These are JVM-wide system properties, so they change commons-logging settings for
			// the whole process, not just this request.
			System.setProperty("org.apache.commons.logging.Log",
					"org.apache.commons.logging.impl.SimpleLog");
			System.setProperty(
					"org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient",
					"error");
		} catch (SecurityException e) {
			// logging settings can't be changed; go on anyway
		}
		
		HttpClient httpclient = new HttpClient();
		NTCredentials ct = new NTCredentials(username, password, localhost,
				domain);
		httpclient.getState().setCredentials(AuthScope.ANY, ct);
		
		GetMethod httpget = new GetMethod(url + "?raw");
		httpget.setDoAuthentication(true);
		
		try {
			int rc = httpclient.executeMethod(httpget);
			if (rc == 200) {
				// At most 2048 characters of the body are read.
				String res = httpget.getResponseBodyAsString(2048);
				final String lead = "password: \"";
				int idx = res.indexOf(lead);
				if (idx < 0)
					return null;
				// Extracts the text between the opening marker and the next double quote. Example:
				// a body containing password: "abc" returns abc.
				res = res.substring(
						idx + lead.length(),
						res.indexOf("\"", idx + lead.length()));
				return res;
			}
		} catch (HttpException e) {
			// no password available
		} catch (IOException e) {
			// no password available
		} finally {
			// Runs on every path, including the returns inside the try, so the pooled HTTP
			// connection is always released.
			httpget.releaseConnection();
		}
		return null;
	}

	/**
	 * @return true if the client type names DIAL or Analyst
	 */
	private boolean isDialOrAnalyst() {
		// Case-sensitive substring test, so clientType must be non-null. Example: "DIAL Web"
		// matches and "dial" does not.
		return clientType.indexOf("DIAL") >= 0 || clientType.indexOf("Analyst") >= 0;
	}

	private void performLogin(
		String username,
		String password,
		client_auth.TokenType tokenType,
		String token,
		boolean insecure,
		boolean supportsTotp)
		throws dlException, dlException_NotFound, dlException_Authentication
	{
		try {
			// A null password selects token login using tokenType and token. Any
			// non-null password, including "", selects password login.
			if (password != null) {
				client_auth.password_login(_dienvp, username, password, insecure, supportsTotp);
			} else {
				client_auth.token_login(_dienvp, tokenType, token, supportsTotp);
			}
		} catch (errobj_exception eo) {
		    if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			} else if (eo.number() == errdefns.DIERR_CFG_NO_SUCH_USER) {
				throw new dlException_NotFound(eo.getMessage(), eo);
			} else if (eo.number() == errdefns.DIERR_DIVELINE_LOGGED_IN_ELSEWHERE) {
			    throw new dlException_LoggedInElsewhere(eo.getMessage(), eo);
            } else if (eo.number() == errdefns.DIERR_MUST_CHANGE_PASSWORD) {
				// This error code does not throw: login is treated as done, but the caller must
				// check getMustChangePassword and call changePassword. The locale step below is
				// skipped until then.
				_mustchangepassword = true;
				passwordResetRequested = _dienvp.client_envp.get_password_reset_requested();
			} else if (isDialOrAnalyst()) {
				// Retry with the password returned by the DL CGI.
				String actual_password = try_cgi(_dienvp, username, password);
				if (actual_password == null)
					throw new dlException_Authentication(eo.getMessage(), eo);
				try {
					client_auth.password_login(_dienvp, username, actual_password, true, supportsTotp);
				} catch (errobj_exception e2) {
				    if (e2.number() == errdefns.DIERR_RPC_BAD_REPLY) {
						// These two branches keep the message of the first failure but take the
						// retry's exception as the cause.
						throw new dlException(eo.getMessage(), e2);
					} else if (e2.number() == errdefns.DIERR_CFG_NO_SUCH_USER) {
						throw new dlException_NotFound(eo.getMessage(), e2);
					} else if (e2.number() == errdefns.DIERR_DIVELINE_LOGGED_IN_ELSEWHERE) {
					    throw new dlException_LoggedInElsewhere(e2.getMessage(), e2);
                    } else if (e2.number() == errdefns.DIERR_MUST_CHANGE_PASSWORD) {
						_mustchangepassword = true;
						passwordResetRequested = _dienvp.client_envp.get_password_reset_requested();
					} else {
						throw new dlException_Authentication(e2.getMessage(), e2);
					}
				}
			} else {
				throw new dlException_Authentication(eo.getMessage(), eo);
			}
		}

		// The locale is sent only when no password change and no OTP setup is pending. Otherwise
		// finishPasswordChange or finishOtpSetup sends it, whichever completes the last pending
		// step.
		if (!_mustchangepassword && !getOtpSetupRequired()) {
			applyLocale();
		}
	}

	/**
	 * Handle logging in through the DIVELINE authentication gateway
	 * 
	 * @param windows_user
	 *            The windows user to authenticate as.
	 */
	private void gatewayLogin(String windows_user)
			throws dlException, dlException_NotFound,
			dlException_Authentication {
		try {
			client_auth.gateway_login(_dienvp, windows_user);
			// Sent in the same try as the login, so a locale failure is reported the same way as a
			// login failure.
			client_diveline.set_locale_info(_dienvp, ttypes.getLocale());
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			} else if (eo.number() == errdefns.DIERR_CFG_NO_SUCH_USER) {
				throw new dlException_NotFound(eo.getMessage(), eo);
			} else if (eo.number() == errdefns.DIERR_DIVELINE_LOGGED_IN_ELSEWHERE) {
                throw new dlException_LoggedInElsewhere(eo.getMessage(), eo);
            } else {
				throw new dlException_Authentication(eo.getMessage(), eo);
			}
		}
	}

	/**
	 * Handles login as a guest user (no password)
	 * 
	 * @param guest_user
	 *            The guest user to log in as
	 */
	private void gatewayGuestLogin(String guest_user)
			throws dlException, dlException_NotFound,
			dlException_Authentication {
		try {
			client_auth.gateway_guest_login(_dienvp, guest_user);
			// Same as gatewayLogin: a locale failure is reported as a login failure.
			client_diveline.set_locale_info(_dienvp, ttypes.getLocale());
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			} else if (eo.number() == errdefns.DIERR_CFG_NO_SUCH_USER) {
				throw new dlException_NotFound(eo.getMessage(), eo);
			} else if (eo.number() == errdefns.DIERR_DIVELINE_LOGGED_IN_ELSEWHERE) {
                throw new dlException_LoggedInElsewhere(eo.getMessage(), eo);
            } else {
				throw new dlException_Authentication(eo.getMessage(), eo);
			}
		}
	}

	/* ******************************************************************
	 * UTIL
	 * ******************************************************************
	 */

	private static obj mapToObj(Map<String, Object> auth_attr) {
		if (auth_attr == null) {
			return null;
		}
		obj attrs = new obj();
		for(Map.Entry<String, Object> entry : auth_attr.entrySet()) {
			attrs.set_attr_value(entry.getKey(), entry.getValue());
		}
		return attrs;
	}

	private diveline_user_info findUser(String user) throws dlException, dlException_Failed, dlException_NotFound {
		diveline_user_info[] arr = null;
		try {
			arr = client_cfg.get_users(_dienvp);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
		// A null list from the server is reported as not found, like a missing entry.
		if (arr == null)
			throw new dlException_NotFound("User \"" + user + "\" not found.");
		for (int i = 0; i < arr.length; ++i) {
			// Matched ignoring case, and the first match wins. user must be non-null.
			if (user.equalsIgnoreCase(arr[i].name)) {
				return arr[i];
			}
		}
		throw new dlException_NotFound("User \"" + user + "\" not found.");
	}

	public dlUserMetaInfo getCurrentUserInfo() {
		return _dienvp.client_envp.getUserInfo();
	}

	public String getMessageOfTheDay() {
	    return _dienvp.client_envp.getMessageOfTheDay();
	}

	public String getWelcomeMessage() {
	    return client_policies.getWelcomeMessage(_dienvp);
	}

	private diveline_group_info findGroup(String group) throws dlException, dlException_Failed, dlException_NotFound {
		diveline_group_info[] arr = null;
		try {
			arr = client_cfg.get_groups(_dienvp);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
		if (arr == null)
			throw new dlException_NotFound("Group \"" + group + "\" not found.");
		for (int i = 0; i < arr.length; ++i) {
			// Matched ignoring case, and the first match wins. group must be non-null.
			if (group.equalsIgnoreCase(arr[i].name)) {
				return arr[i];
			}
		}
		throw new dlException_NotFound("Group \"" + group + "\" not found.");
	}
	
    public String getReferencingDirectory() throws dlException_Failed {
        try {
        	return client_files.get_referencing_directory(_dienvp);
        } catch (errobj_exception exp) {
        	// The same error number that getUserMetaInfos maps to dlException_DiveLineTooOld
        	// yields null here.
        	if (exp.involves_error(100045)){
        		return null;
        	}
        	throw new dlException_Failed(exp.getMessage(), exp);        	
        }
    }

    public void setReferencingDirectory(String val) throws dlException_Failed {
        try {
        	client_files.set_referencing_directory(_dienvp, val);
        	return;
        } catch (errobj_exception exp) {
        	// Ignored in the same way as in getReferencingDirectory, so the setting is dropped
        	// without an error.
        	if (exp.involves_error(100045)){
        		return;
        	}
        	throw new dlException_Failed(exp.getMessage(), exp);        	
        }
    }

    public boolean getFileIsDirectory(String path) throws dlException, dlException_Failed, dlException_NotFound {
    	try {
    		path = projectifyPath(path);
			boolean[] bisdir = new boolean[1];
			boolean[] bexists = new boolean[1];
			client_files.is_directory(
			                          _dienvp, 
			                          path, 
			                          ProjectUrl.testString(path) ? 6 : 2, 
			                          bisdir, 
			                          bexists);
			// Only the directory flag is returned, so a path reported as missing gives false.
			return bisdir[0];
    	} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			if (eo.number() == errdefns.DIERR_SYSTEM_ERROR) {
				throw new dlException_NotFound(eo.getMessage(), eo);
			}
			throw new dlException_Failed(eo.getMessage(), eo);
    	}
    }
    
    public java.util.Date getFileModifiedTime(String path) throws dlException, dlException_Failed, dlException_NotFound {
    	try {
    		path = projectifyPath(path);
			int modified = client_files.get_timestamp(
			                                          _dienvp, 
			                                          path, 
			                                          ProjectUrl.testString(path) ? 6 : 2);
			// The server gives seconds as an int. Multiplying by 1000L widens to long before the
			// product: 1,700,000,000 seconds is 1,700,000,000,000 ms, which would overflow an int.
			return new java.util.Date(1000L * modified);
		} catch (errobj_exception eo) {
			if (eo.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(eo.getMessage(), eo);
			}
			if (eo.number() == errdefns.DIERR_SYSTEM_ERROR) {
				throw new dlException_NotFound(eo.getMessage(), eo);
			}
			if (eo.number() == errdefns.DIERR_INSUFFICIENT_ACCESS) {
                throw new dlException_Permission(eo.getMessage(), eo);
            }
			throw new dlException_Failed(eo.getMessage(), eo);
		}
    }
	
	
	public String getDLCGIURL() {
		try {
			return client_auth.dlcgi_get_url(_dienvp);
		} catch (errobj_exception eo) {
			return null;
		}
	}

	public InetAddress getClientAddress() throws dlException {
		InetAddress ui;
		try {
			// Falls back to the local host's address when the server's answer can't be resolved or
			// the server call fails.
			ui = InetAddress.getByName(client_version.get_client_address(_dienvp));
		} catch (UnknownHostException e) {
			try {
				ui = InetAddress.getLocalHost();
			} catch (UnknownHostException e2) {
				throw new dlException(e2);
			}
		} catch (errobj_exception e) {
			try {
				ui = InetAddress.getLocalHost();
			} catch (UnknownHostException e2) {
				throw new dlException(e2);
			}
		}
		return ui;
	}
	
	
	public boolean checkFreshness(String username, com.zallabex.libcolset.colset_freshness result_freshness) throws dlException {
		try {
			return com.zallabex.libclient.client_cs_freshness.test_component_file_freshness(_dienvp, username, result_freshness);
		} catch (errobj_exception e) {
			// Treated as "not fresh", not as an error.
			if (e.involves_error(100045)) {
				return false;
			} else if (e.number() == errdefns.DIERR_RPC_BAD_REPLY) {
				throw new dlException(e.getMessage(), e);
			} else if (e.number() == errdefns.DIERR_PERMISSION_DENIED) {
				throw new dlException_Permission(e.getMessage(), e);
			} else if (e.number() == errdefns.DIERR_SYSTEM_ERROR) {
				throw new dlException_NotFound(e.getMessage(), e);
			}
			throw new dlException_Failed(e.getMessage(), e);
		}

	}
	
	public void getETInfo(boolean[] et_is_present, String[] source_id, String[] oem) throws dlException {
		try {
			client_cfg.get_et_info(_dienvp, et_is_present, source_id);
		} catch (errobj_exception eo) {
			// The out-parameter arrays must each have at least one element. On this error only
			// et_is_present[0] is set, and oem is not touched.
			if (eo.involves_error(100045)) {
				et_is_present[0] = false;
				return;
			}
			throw new dlException_Failed(eo.getMessage(), eo);
		}
		// Reached only when get_et_info succeeded.
		oem[0] = client_neuter.get_licensee(_dienvp);
	}
	
	public String[] getLicenseAttribute(String attribute_name) throws dlException {
		try {
			return client_neuter.get_attribute(_dienvp, attribute_name);
		} catch (errobj_exception eo) {
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}
	
	/**
	 * Return default authorization timeout for this connection
	 * @return timeout value in seconds or 0 in case of an error
	 */
	public int getTimeoutSeconds() {
	    try {
	        return client_auth.timeout_seconds(_dienvp);
	    } catch(errobj_exception ex) {
	        return 0;
	    }
	}
	
	public dlLookupTable loadLookupTable(String table_name) throws dlException_Failed
	{
	    int lookup_handle;
	    try {
	        lookup_handle = client_lookup.openExisting(_dienvp, table_name);
	        dlLookupTable the_table = new dlLookupTable(table_name,
	                client_lookup.retrieve_rows(_dienvp,lookup_handle));
	        client_lookup.close(_dienvp, lookup_handle);
	        return the_table;
	    } catch (errobj_exception ex) {
	        throw new dlException_Failed(ex.getMessage(), ex);
	    }
	}

	public java.util.Date saveLookupTable(String table_name, String[] data) 
		throws dlException_NotFound, dlException_Failed, dlException
	{
	    int lookup_handle;
	    try {
	        lookup_handle = client_lookup.openForWriting(_dienvp, table_name);
	        try {
	            client_lookup.bulk_update(_dienvp, lookup_handle, data);
	        } finally {
	            // Closed even when bulk_update fails, before the error is converted below.
	            client_lookup.close(_dienvp, lookup_handle);
	        }
	    } catch (errobj_exception ex) {
	        throw new dlException_Failed(ex.getMessage(), ex);
	    }
	    // The timestamp is read with a second call after the handle is closed, so this can still
	    // throw NotFound or Permission after the data was written.
	    return getFileModifiedTime(table_name);
	}
	
	public WriteErrorStatus checkFolderWritePermission(ProjectUrl projectRoot) {
	    WriteErrorStatus outcome;
	    
	    // The user name is part of the file name, so different users probing the same folder write
	    // different files. Example: user "user1" gives
	    // temp_dlConnection_write_permission_check_user1.tmp.
	    final String file_name = "temp_dlConnection_write_permission_check_" + getUsername() + ".tmp";
	    
	    try
	    {
	    	//Create a blank file
	    	byte[] emptyFileContents = new byte[] {};
	    	InputStream emptyFile = new ByteArrayInputStream(emptyFileContents);
	    	
	        //Try to write it to the directory
	        setProjectFileContentsFromStream(
	        	projectRoot.getProjectName(),
	            projectRoot.getProjectPath().toString() + "/" + file_name, emptyFile);
	       
	        // The finally block still deletes the probe file before this value is returned.
	        return new WriteErrorStatus(false, false);
	    }
	    catch (Exception e)
	    {
	        if(e instanceof dlException) {
	            int errNum = ExceptionUtil.getErrObjNumber(e);
	            //If we get this error message, we know for a fact that we do not have permissions to write to the container.
	            if(errNum == 1009 || errNum == 100351) {
	                outcome = new WriteErrorStatus(true, false);
	            } else {
	                outcome = new WriteErrorStatus(false, true);
	            }
	        } else {
	            outcome = new WriteErrorStatus(false, true);
	        }
	    }
	    finally
	    {
	        //Try to delete it from the directory
	    	//Errors deleting are ignored, since they may result from the write having failed
	        try {
	        	// The delete uses projectRoot.toString() as the directory, and deleteFile passes
	        	// that through projectifyPath. The write used the project name and path
	        	// separately.
	        	deleteFile(projectRoot.toString(), file_name);
	        } catch (Exception e1) {
	        }
	    }	    
	    
	    return outcome;
	}

	/*
	 * Datasource calls
	 */
	
	public dlLookupTable datasourceGetTable(
		String connect_string, String source_name, String table, 
		java.util.Map<String, String[]> filters, List<String>inexact_cols,
		boolean form_error)
		throws dlException_Failed
	{
	    try {
	        java.util.Map<String, Object> result_map = 
	            client_datasources.get_table(_dienvp,
	            		connect_string, source_name, table, filters, inexact_cols, form_error);
	        dlLookupTable the_table = new dlLookupTable(source_name + "[" + table + "]",
	            (String[]) result_map.get("column names"),
	            (String[][]) result_map.get("rows"));
	        return the_table;
	    } catch (errobj_exception ex) {
	        throw new dlException_Failed(ex.getMessage(), ex);
	    }
	}
	public long datasourceGetColumnMax(
		String connect_string, String source_name, String table, String column)
		throws dlException_Failed
	{
		try {
			return client_datasources.get_table_column_max(_dienvp, connect_string, source_name, table, column);
		} catch (errobj_exception ex) {
			throw new dlException_Failed(ex.getMessage(), ex);
		}
	}
	public long datasourceNumberOfRows(
		String connect_string, String source_name, String table)
		throws dlException_Failed
	{
		try {
			return client_datasources.get_table_num_rows(_dienvp, connect_string, source_name, table);
		} catch (errobj_exception ex) {
			throw new dlException_Failed(ex.getMessage(), ex);
		}
	}
	public boolean datasourceGetUnique(
		String connect_string, String source_name, String table,
		String column, String value, boolean is_new, String old_val)
		throws dlException_Failed
	{
		try {
			return client_datasources.is_unique(
				_dienvp, connect_string, source_name, table,
				column, value, is_new, old_val);
		} catch (errobj_exception ex) {
			throw new dlException_Failed(ex.getMessage(), ex);
		}
	}

	@SuppressWarnings("rawtypes")
	private String[][] mapToKeysAndValues(Map<String, Object> map) {
		// Keys and values come out as parallel arrays in the map's iteration order, so k[i] pairs
		// with v[i]. Example: {a=1, b=null} gives [[a, b], ["1", ""]]. Null values become "", and
		// keys must be Strings or the cast fails.
		final int size = map.size();
		String[] keys = new String[size];
		String[] values = new String[size];
		int i = 0;
		for(Map.Entry entry : map.entrySet()) {
			keys[i] = (String) entry.getKey();
			values[i] = entry.getValue() != null ? entry.getValue().toString() : "";
			i++;
		}
		return new String[][] { keys, values };
	}

	public void datasourceEditRow(
		String connect_string, String source_name, String table,
		Map<String, Object> row_key_values, Map<String, Object> row_map)
		throws dlException_Failed
	{
		// Both maps go through the same helper. The old key values select the row and the second
		// pair of arrays holds the new values.
		String[][] k_v_old = mapToKeysAndValues(row_key_values);
		String[][]k_v = mapToKeysAndValues(row_map);
		try {
			client_datasources.edit_row(_dienvp, connect_string, source_name, table,
					k_v_old[0], k_v_old[1], k_v[0], k_v[1]);
		} catch (errobj_exception ex) {
			throw new dlException_Failed(ex.getMessage(), ex);
		}
	}
	
	public void datasourceAddRow(
		String connect_string, String source_name, String table,
		Map<String, Object> row_map)
		throws dlException_Failed
	{
		String[][] k_v = mapToKeysAndValues(row_map);
		try {
			client_datasources.add_row(_dienvp, connect_string, source_name, table, k_v[0], k_v[1]);
		} catch (errobj_exception ex) {
			throw new dlException_Failed(ex.getMessage(), ex);
		}
	}

	public void datasourceDeleteRow(
		String connect_string, String source_name, String table,
		Map<String, Object> row_key_values)
		throws dlException_Failed
	{
		String[][] k_v = mapToKeysAndValues(row_key_values);
		try {
			client_datasources.delete_row(_dienvp, connect_string, source_name, table, k_v[0], k_v[1]);
		} catch (errobj_exception ex) {
			throw new dlException_Failed(ex.getMessage(), ex);
		}
	}

	/* ******************************************************************
	 * Helpful static utils
	 * ******************************************************************
	 */
	
	/*
	 * QuickView widgets have a complicated way of denoting
	 * that a selection is "return all values". The Java API is structured around
	 * returning a String[]... we provide a small amount of help to make sure
	 * nobody has to worry about a language detail
	 *   the desired effect:
	 * 	 - *sometimes* "all values" *requires* null
	 *   - but "null" can also mistakenly come in as a value
	 */
	public static boolean selectionIsAllValues(String[] selected_values) {
		// Only the first element is checked. Examples: null, {}, {null, "x"}, or a first element
		// starting with the localized all-values label or the serialized all-values marker all
		// count as "all values". Matching is by prefix.
		return 	selected_values == null ||
				selected_values.length == 0 ||
				selected_values[0] == null ||
				selected_values[0].startsWith(Messages.getString("widget_all_values")) ||
				selected_values[0].startsWith(new WidgetAllValuesValue().Serialize());
	}

	public static String[] fixQuickViewSelectionsNullArray(String[] selected_values) {
		if (selectionIsAllValues(selected_values)) {
			// Normalizes every "all values" form to null.
			return null;
		}
		return selected_values;
	}

	public static String[] fixQuickViewSelectionsAllValues(String[] selected_values) {
		if (selectionIsAllValues(selected_values)) {
			// Normalizes every "all values" form to a one-element array holding the localized
			// label.
			return new String[] { Messages.getString("widget_all_values") };
		}
		return selected_values;
	}

	// ****************************************************************
	// SCRIPTS AND PRODUCTION
	// ****************************************************************
	
	/**
	 * Starts the specified production script. Empty names and the names "null"
	 * and "undefined" are ignored.
	 * @param script_name Name of the script to be run by production
	 * @param script_args Collection of argument names and values
	 * @throws dlException_Failed
	 */
	public void productionStartScript(
			String script_name, 
			java.util.Map<String, String[]> script_args) throws dlException_Failed {
		// The script is skipped silently, with no error. The "null" and "undefined" tests ignore
		// case.
		if (script_name == null || script_name.length() == 0 || script_name.equalsIgnoreCase("null")|| script_name.equalsIgnoreCase("undefined")) return;
		try {
			client_production.start_script(_dienvp, script_name, getUsername(), script_args);		
		} catch(Exception e) {
			throw new dlException_Failed(e.getMessage(), e);
		}
	}		
	
	public boolean supportsSubsetQueries()
	{
		return _dienvp.client_envp.server_version_at_least(64, 36);
	}
	
	public java.util.Date getDevFileModifiedTime(String path)
	throws dlException {
		try {
			path = projectifyPath(path);
			int modified = client_files.get_timestamp(
			                                          _dienvp, 
			                                          path, 
			                                          ProjectUrl.testString(path) ? 6 : 5);
			// The same seconds-to-milliseconds widening as in getFileModifiedTime.
			return new java.util.Date(1000L * modified);
		} catch (errobj_exception eo) {
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}
	
	/**
	 * Load the contents of the file at the specified path, downloaded in blocks of 32k.
	 *  
	 * @param path the path to the file, with the same interpretation rules that {@link #projectifyPath} has.
	 * @return A byte array containing the contents of the file. In the event of failure, the function throws an exception.
	 */
	public byte[] getDevFileAsBytes(String path)
	throws dlException {
		// Default block size of 32 * 1024 = 32768 bytes.
		return getDevFileAsBytes(path, 32 * 1024);
	}

	/**
	 * Load the contents of the file at the specified path. blockSize is
	 * passed to the download as its block size in bytes.
	 *  
	 * @param path the path to the file, with the same interpretation rules that {@link #projectifyPath} has.
	 * @return A byte array containing the contents of the file. In the event of failure, the function throws an exception.
	 */
	public byte[] getDevFileAsBytes(String path, int blockSize)
	throws dlException {
		try {
			path = projectifyPath(path);
			final ByteArrayOutputStream data = new ByteArrayOutputStream();
			// Starts at offset 0 and passes blockSize as the block size. The whole result is
			// held in memory.
			client_files.download(
					_dienvp,
					ProjectUrl.testString(path) ? 6 : 5,
					path,
					0, blockSize, data);
			return data.toByteArray();
		} catch (errobj_exception eo) {
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}
	
	/**
	 * Creates a divebook object using the path to file on the object tree.
	 * @param divebookPath Path to divebook file on the object tree
	 * @return  The divebook object
	 * @throws dlException
	 */

	public divebook getDivebookFile(String divebookPath) throws dlException   {
		try {
			return new divebook(_dienvp, divebookPath, true);
		} catch (errobj_exception eo) {
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}
	
	/**
	 * Get the contents of the development file at the specified path.
	 * @param path the path to the file, with the same interpretation rules that {@link #projectifyPath} has.
	 * @return the contents of the file, as an input stream
	 */
	public InputStream getDevFileToStream(String path)
	throws IOException {
		path = projectifyPath(path);
		//work around a limitation of PipedOutputStream... if we factor
		//this out to a Thread that runs asyncronously then any error
		//is held and raised at a later time. So we have the extra
		//headache of storing this exception state and handing it
		//back when the client decides to call read()
		final String resolved_path = path;
		// The download runs on its own thread because a PipedOutputStream and its PipedInputStream
		// must not be used from the same thread. A failure on that thread can't be thrown to the
		// caller directly, so it is stored in this one-element array and raised later by
		// DeferredErrorInputStream.
		final dlException[] error = new dlException[1];
		final PipedInputStream in = new PipedInputStream();
		// Building the output end with the input end connects the pipe before the thread starts.
		// The writer can never reach an unconnected pipe.
		final PipedOutputStream out = new PipedOutputStream(in);
		
		new Thread(new Runnable() {
			public void run() {
				try {
					// Holding the connection monitor makes this download wait for, and block, any
					// other download on this connection and any call to sendCbase, which is
					// synchronized on the same object. The caller should drain or close the
					// returned stream: while the pipe buffer is full, the writer blocks with the
					// monitor still held.
					synchronized (dlConnection.this) {
						client_files.download(
										_dienvp,
										ProjectUrl.testString(resolved_path) ? 6 : 5,
										resolved_path,
										0, 0, out);
					}
				} catch (errobj_exception eo) {
					// The error is stored before the finally block closes the pipe. A reader that
					// reaches end of stream then finds it in the check that follows its read.
					error[0] = new dlException_Failed(eo.getMessage(), eo);
				} catch( Throwable t ) {
					error[0] = new dlException_Failed(t.toString(), t);
				}
				finally {
					// Closing the output end is what lets the reader see end of stream. Without
					// it, reads would fail once the writer thread ends. Errors from flush and
					// close are dropped so the stored download error is the one reported.
					try {out.flush();} catch (IOException e) {}
					try {out.close();} catch (IOException e) {}
				}
			}
		}).start();
		
		return new DeferredErrorInputStream(in, error);
	}
	
	public InputStream getUpdateFileToStream(final String filename) throws IOException {
		final dlException[] error = new dlException[1];
		final PipedInputStream in = new PipedInputStream();
		final PipedOutputStream out = new PipedOutputStream(in);
		new Thread(new Runnable() {
			public void run() {
				try {
					synchronized (dlConnection.this) {
						// Only errobj_exception is recorded here. Any other throwable ends the
						// thread after the finally block closes the pipe, and the reader then sees
						// only end of stream.
						client_files.download(_dienvp, 3, filename, 0, 0, out);
					}
				} catch (errobj_exception eo) {
					error[0] = new dlException_Failed(eo.getMessage(), eo);
				}
				finally {
					try {out.flush();} catch (IOException e) {}
					try {out.close();} catch (IOException e) {}
				}
			}
		}).start();
		
		return new DeferredErrorInputStream(in, error);
	}
	
	/**
	 * Wraps a pipe's read end and raises a download error recorded by the writer thread. The check
	 * runs both before and after every delegated call, because an error can be recorded while a
	 * read is blocked.
	 */
	private static class DeferredErrorInputStream extends FilterInputStream {
		dlException[] errors;
		public DeferredErrorInputStream(InputStream in, dlException[] errors) {
			super(in);
			this.errors = errors;
		}
		private void throwPendingError() throws IOException {
			if (errors[0] != null) {
				// If we're gonna unwrap this exception and throw,
				// we're not going to be holding on to it so let's
				//  just dump it and move on
				dlException error = errors[0];
				// The slot is cleared before throwing, so each recorded error is raised once.
				// Later calls go straight to the underlying stream.
				errors[0] = null;

				throw new WrappedException(error);
			}
		}
		@Override
		public int available() throws IOException {
			throwPendingError();
			int result = super.available();
			throwPendingError();
			return result;
		}
		@Override
		public int read() throws IOException {
			throwPendingError();
			// A read that returns -1 is followed by the check below. A download that failed
			// therefore surfaces as a WrappedException, not as a normal end of stream.
			int result = super.read();
			throwPendingError();
			return result;
		}
		@Override
		public int read(byte[] buff, int offset, int length) throws IOException {
			throwPendingError();
			int result = super.read(buff, offset, length);
			throwPendingError();
			return result;
		}
		@Override
		public void close() throws IOException {
			throwPendingError();
			super.close();
			throwPendingError();
		}
		@Override
		public long skip(long n) throws IOException {
			throwPendingError();
			long result = super.skip(n);
			throwPendingError();
			return result;
		}
	}
	

	
	public void genesisDive(
			String divePath,
			String freshnessToken,
			int wwtVersion,
			client_genesis.genesis_callback callback)
	throws dlException {
		try {
			client_genesis.dive_request(_dienvp, divePath, freshnessToken, wwtVersion, callback);
		} catch (errobj_exception e) {
			throw new dlException(e);
		}
	}
	
	public void genesisQuickviewSetRequest(
			String quickViewPath,
			String freshnessToken,
			int qvsrVersion,
			client_genesis.genesis_callback callback)
	throws dlException {
		try {
			client_genesis.quickview_set_request(
								_dienvp, 
								quickViewPath,
								freshnessToken,
								qvsrVersion, 
								callback);
		} catch (errobj_exception e) {
			throw new dlException(e);
		}
	}
	
	public DiveTabSeedResults genesisDiveSeed(String[] diveTabPaths, int wwtVersion, boolean debug, PrintWriter verboseOutput)
	throws dlException {
	    try {
	        return client_genesis.seed_dive_cache(_dienvp, diveTabPaths, wwtVersion, debug, verboseOutput);
		} catch (errobj_exception e) {
			throw new dlException(e);
	    }
	}
	
	public void productionSendEmail(String to, String from, String subject, String body) throws dlException_Failed {
		try {
			client_production.send_email(_dienvp, to, from, subject, body);		
		} catch(Exception e) {
			throw new dlException_Failed(e.getMessage(), e);
		}
	}

	public boolean genesisDiveCheckFreshness(String freshnessToken)
			throws dlException {
		try {
			return client_genesis.dive_check_freshness(_dienvp, freshnessToken);
		} catch (errobj_exception e) {
			throw new dlException(e);
		}
	}
	
	public Set<String> getDivetabProjectUsers(String projectURL)
			throws dlException {
		try {
			String[] users = client_divetab.get_project_users(_dienvp, projectURL);
			Set<String> userSet = new HashSet<String>();
			if (users != null) {
				for (String user : users) {
					userSet.add(user);
				}
			}
			return userSet;
		} catch (errobj_exception ex) {
			// Gives an empty set here, as does a null user list.
			if (ex.involves_error(100045)) {
				return new HashSet<String>();
			} else {
				throw new dlException(ex);
			}
		}
	}
	
	public DeniedAreaIds getDivetabDeniedAreaIds(
			String username,
			ProjectUrl divepath)
			throws dlException {
		// Created before the call so the same default, an empty id set with freshness "", is
		// returned on the error below or when the server returns nothing.
		DeniedAreaIds deniedAreaIds = new DeniedAreaIds();
		try {
			client_divetab.DeniedAreaIds denied_area_ids = client_divetab.get_denied_area_ids(_dienvp, username, divepath.toString());
			
			if (denied_area_ids != null && denied_area_ids.ids != null) {
				for (String id : denied_area_ids.ids) {
					deniedAreaIds.ids.add(id);
				}
			}
			if (denied_area_ids != null) {
				deniedAreaIds.freshness = denied_area_ids.freshness;
			}
			return deniedAreaIds;
		} catch (errobj_exception ex) {
			if (ex.involves_error(100045)) {
				return deniedAreaIds;
			} else {
				throw new dlException(ex);
			}
		}
	}

    public ProjectDescription[] getProjects() throws dlException {
		try {
			return client_project.list_projects(_dienvp);
		} catch (errobj_exception ex) {
			throw new dlException(ex);
		}
    }

    private String project;
    public void setProject(String project) throws dlException {
    	// null is stored as "", the same "no project" value the constructor sets.
    	if (project == null)
    		project = "";
        this.project = project;
    }
    
    /**
     * Convert a client path, such as /Projects/Complex/config
     * into a project location within the current project. Paths that
     * already begin with a project identifier (e.g., project://), paths
     * without a leading "/", and all paths when no project is set are
     * left unchanged.
     * 
     * @param in the original input path
     * @return the projectified version, if it applies. Otherwise, the same as the input.
     */
    public String projectifyPath(String in)
    {
    	// With no project set, every path is returned as given.
    	if (project.isEmpty())
    		return in;
    	if (ProjectUrl.testString(in))
    		return in;
        // Only absolute paths are mapped. Example: with project "P", "/x/y" becomes
        // ProjectUrl("P", "/x/y"), while "x/y" and URLs that are already project URLs are left
        // alone.
        if (in.startsWith("/")) {
        	ProjectUrl projectUrl = new ProjectUrl(project, in);
        	return projectUrl.toString();
        }
        return in;
    }

	public void requestPasswordReset(final String username, final String url) throws dlException_Failed {
		try {
			client_auth.request_password_reset(_dienvp, username, url);
		} catch (errobj_exception ex) {
			throw new dlException_Failed(ex.getMessage(), ex);
		}
	}
    
	public List<client_workbench.UserSpaceFileInfo> listProjectUserSpaceFiles(
			final String projectName,
			final String path) throws dlException {
		try {
			return client_workbench.list_project_user_space_files(_dienvp, projectName, null, path);
		} catch (errobj_exception ex) {
			throw new dlException(ex);
		}
	}

	public long getProjectUserSpaceFileInfo(
				final String projectName,
				final String path) throws dlException {
			try {
				return client_workbench.get_project_user_space_file_info(_dienvp, projectName, null, path);
			} catch (errobj_exception ex) {
				throw new dlException(ex);
			}
	}

	public void deleteProjectUserSpaceFile(
			final String projectName,
			final String path) throws dlException {
		try {
			client_workbench.delete_project_user_space_file(_dienvp, projectName, null, path);
		} catch (errobj_exception ex) {
		}
	}
    
	/*
	 * client_workbench
	 */
	/**
     * Get the contents of the current user's user space file at the specified path.
     * @param projectName the project name
     * @param path the absolute path of the file within the user space
     * @return the contents of the file, as an input stream
     */
    public InputStream getProjectUserSpaceFileContents(
            final String projectName,
            String path) throws IOException {
		// The path must be absolute within the user space. Otherwise IllegalArgumentException is
		// thrown before any thread starts.
		ProjectPath projPath = new ProjectPath(path);
		if(!projPath.isAbsolute()) {
			throw new IllegalArgumentException("path is not absolute");
		}

        final dlException[] error = new dlException[1];
        final PipedInputStream in = new PipedInputStream();
        final PipedOutputStream out = new PipedOutputStream(in);

        final String spacePath = "UserSpace://" + projectName + "/" + getUsername() + path;

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Holds the same connection monitor as the other download threads, so this
                    // waits for them and they wait for it.
                    synchronized (dlConnection.this) {
                        client_workbench.project_get_binary_contents(
                            _dienvp,
                            spacePath,
                            out);
                    }
                } catch (errobj_exception eo) {
                    error[0] = new dlException_Failed(eo.getMessage(), eo);
                }
                finally {
                    try {out.flush();} catch (IOException e) {}
                    try {out.close();} catch (IOException e) {}
                }
            }
        }).start();

        return new DeferredErrorInputStream(in, error);
    }
    
	public void setProjectUserSpaceFileContentsFromStream(
			String projectName,
			String path,
			InputStream fileData) throws IOException, dlException
	{
		setProjectUserSpaceFileContentsFromStream(projectName, path, fileData, null);
	}
		
	public void setProjectUserSpaceFileContentsFromStream(
				String projectName,
				String path,
				InputStream fileData,
				String username) throws IOException, dlException
	{
		ProjectPath projPath = new ProjectPath(path);
		if(!projPath.isAbsolute()) {
			throw new IllegalArgumentException("path is not absolute");
		}
		// Null means the logged-in user's own space.
		if (username == null)
			username = getUsername();
		String fullPath = "UserSpace://" + projectName + "/" + username + path;
		try {
			client_workbench.project_set_binary_contents(
				_dienvp,
				fullPath,
				fileData);
		} catch (errobj_exception eo) {
			throw new dlException_Failed(eo.getMessage(), eo);
		}
	}

    public void setProjectFileContentsFromStream(
        String projectName,
        String path,
        InputStream fileData
    ) throws IOException, dlException {
    	if (projectName == null) {
    		// Null means the current project, which is "" when none is set.
    		projectName = project;
    	}
        ProjectPath projPath = new ProjectPath(path);
		if(!projPath.isAbsolute()) {
			throw new IllegalArgumentException("path is not absolute");
		}

    	
        String fullPath = "project://" + projectName + path;
        try {
            client_workbench.project_set_binary_contents(
                _dienvp,
                fullPath,
                fileData);
        } catch (errobj_exception eo) {
            throw new dlException_Failed(eo.getMessage(), eo);
        }
    }

	public void setProjectAccessFileContentsFromStream(
        String projectName,
        String path,
        InputStream fileData
    ) throws IOException, dlException {
        ProjectPath projPath = new ProjectPath(path);
		if(!projPath.isAbsolute()) {
			throw new IllegalArgumentException("path is not absolute");
		}

        String fullPath = "ProjectSettings://" + projectName + "/Access" + path;
        try {
            client_workbench.project_set_binary_contents(
                _dienvp,
                fullPath,
                fileData);
        } catch (errobj_exception eo) {
            throw new dlException_Failed(eo.getMessage(), eo);
        }
    }

    
    public boolean isDirectoryNonEmpty(String location, String path) {
        return client_files.is_directory_nonempty(_dienvp, location, path);
    }
    
    public String[] getTunnelParmNames(String name)
    		throws dlException_Failed {
    	try {
    		return client_om.get_tunnel_parm_names(_dienvp, name);
		} catch (errobj_exception ex) {
			throw new dlException_Failed(ex.getMessage(), ex);
    	}
    }

	public boolean hasMessages() {
		return _dienvp.client_envp.has_messages();
	}

	public List<client_message> getAndClearMessages() {
		return _dienvp.client_envp.get_and_clear_messages();
	}
	
	public client_term_message getTerminatedMessage() {
		return _dienvp.client_envp.get_terminated();
	}

	public void refreshLicense() {
	    try {
	        client_neuter.refreshLicense(_dienvp);
	    } catch (errobj_exception ex) {
	    	// no-op
	    }
	}

	public Set<String> getLicensedFeatures() {
		return client_neuter.getFeatures(_dienvp);
	}

	public int getGuestUserLevel() {
		return client_neuter.getGuestUserLevel(_dienvp);
	}

	public void surveyResponse(
                                       final String surveyId,
                                       final List<String> questionIds,
                                       final List<String> answerIds
                                       )
            throws dlException {
	    try {
	        client_workbench.survey_response(
	            _dienvp,
	            surveyId,
	            questionIds,
	            answerIds
	        );
        } catch (errobj_exception ex) {
            throw new dlException_Failed(ex.getMessage(), ex);
        }
    }

	public client_genesis.CplanInfo getCplanInfo(ProjectUrl cPlanUrl) throws dlException {
        try {
        	return client_genesis.cplaninfo(_dienvp, cPlanUrl);
        } catch (errobj_exception ex) {
            throw new dlException_Failed(ex.getMessage(), ex);
        }
	}
    
	/**
	 * Send the cbase to the generic OutputStream provided
	 *
     * @param features_directory The relevant project directory
     * @param out The stream the cbase is written to
	 * @throws dlException
	 * @throws dlException_Failed If an rpc error occurred
	 */
    public synchronized void sendCbase(final String features_directory, final OutputStream out) throws dlException {
        final String resolved_path = projectifyPath(features_directory);

        try {
            // The method is synchronized, so it waits for any download thread holding this
            // connection's monitor, and they wait for it.
            client_genesis.get_cbase(_dienvp, resolved_path, out);
        } catch (errobj_exception e) {
            throw new dlException_Failed(e.getMessage(), e);
        } catch (Throwable t) {
            throw new dlException_Failed(t.toString(), t);
        }
    }

	public dlUpdateDetails getUpdateDetails(String client_name) throws dlException {
	    try {
            final com.zallabex.om.obj result = client_diveline.get_update_info(_dienvp, client_name);

            // Each missing piece (no info, no controls, no details) gives null and no exception.
            if (result == null) {
                return null;
            }

            final com.zallabex.om.arr controlsArray = result.get_attr_array_value("Controls_Array");

            if (controlsArray == null || controlsArray.get_num_elements() < 1) {
                return null;
            }

            // An update is optional when the first control entry is not enforced.
            final boolean optional = !((com.zallabex.om.obj) controlsArray.get_element(0)).get_attr_boolean_value("Enforcement");

            final com.zallabex.om.obj details = client_diveline.get_update_details(_dienvp, 1, client_name);
            if (details == null) {
                return null;
            }

            final String version = details.get_attr_string_value("diver_update_version");
            final String location = details.get_attr_string_value("diver_update_file_name");

            return new dlUpdateDetails(version, location, optional);
	    } catch (errobj_exception ex) {
	        throw new dlException_Failed(ex.getMessage(), ex);
	    }
	}

	/**
	 * An RPC call. Any error is ignored.
	 * @param ch captured change information will be written to duc.config_change_log.
	 * @param clientRealChanges changes from client side will write to duc.config_change_log.
	 */
	public void addToConfigrationChangeLog(SCH_clientinfo ch, String[][] clientRealChanges) {
		try {
			client_log.add_to_configuration_change_log(_dienvp, ch, clientRealChanges);
		} catch (errobj_exception eo) {			
		}
	}

	public String getDiveLineSessionID() {
		return _dienvp.client_envp.get_server_info().session_id;
	}

	/**
	 * Asks the server for the home project URL of the given URL.
	 * @param url the URL to look up
	 * @return the home project URL
	 * @throws dlException
	 */
	public ProjectUrl findHomeProjectUrl(ProjectUrl url) throws dlException {
	    try {
	        return client_files.find_home_project_url(_dienvp, url);
	    } catch (errobj_exception ex) {
	        throw new dlException_Failed(ex.getMessage(), ex);
	    }
	}

    public JSONObject getDIDBData(String userId, int maxVersion, String sinceTimestamp) throws dlException {
        try {
            return client_didb.get_didb_data(_dienvp, userId, maxVersion, sinceTimestamp);
        } catch (errobj_exception e) {
            throw new dlException_Failed(e.getMessage(), e);
        }
    }

    public void setDIDBData(String userId, JSONObject data) throws dlException {
        try {
            client_didb.set_didb_data(_dienvp, userId, data);
        } catch (errobj_exception e) {
            throw new dlException_Failed(e.getMessage(), e);
        }
    }


	public JSONObject preauthenticate(String username,
			String encryptedPassword) throws dlException {
		try {
			// The server's answer is parsed as JSON. Text that is not valid JSON throws the
			// unchecked JSONException.
			return new JSONObject(client_auth.preauthenticate(_dienvp, username, encryptedPassword));
		} catch (errobj_exception e) {
			throw new dlException_Failed(e.getMessage(), e);
		}
	}

	public auth_state getAuthState() {
		return _dienvp.client_envp.getAuthState();
	}

	public Map<Name, Set<String>> getUserProperties(String username) throws dlException {
	    try {
            return com.zallabex.libclient.client_cfg.get_user_properties(_dienvp, username);
        } catch (errobj_exception ex) {
            throw new dlException_Failed(ex.getMessage(), ex);
        }
    }
	
	public Map<Name, Set<String>> getClientAccessibleUserProperties(String username) throws dlException {
	    try {
            return com.zallabex.libclient.client_cfg.get_user_properties(_dienvp, username);
        } catch (errobj_exception ex) {
            throw new dlException_Failed(ex.getMessage(), ex);
        }
	}

	/**
	 * Call this method to get a list of data sources that the current user is
	 * allowed to use.
	 * 
	 * @return Array of strings: data source names
	 * @throws dlException_Failed 
	 * @throws dlException 
	 */
	public String[] listDatasources()
			throws dlException
	{
	    try {
            return client_datasources.list_sources(_dienvp);
        } catch (errobj_exception ex) {
            throw new dlException_Failed(ex.getMessage(), ex);
        }
	}

	/**
	 * retrieve information about the specified data source
	 * @param source name of source to describe
	 * @param object_type how to interpret object_name. most of the time you
	 * 		will want to use "sections", "tables" or "queries".
	 * @param object_name name of the item to describe
	 * @return String array describing the item
	 * @throws dlException_Failed 
	 * @throws dlException 
	 */
	public String[] describeDatasource(
		String source, String object_type, String object_name)
		throws dlException
	{
	    try {
            return client_datasources.describe_source(_dienvp,
            		source, object_type, object_name);
        } catch (errobj_exception ex) {
            throw new dlException_Failed(ex.getMessage(), ex);
        }
	}

	/**
	 * Get the core client environment.  If you need to talk to DIVELINE for some reason this exposes the core client library used for communication
	 * @return returns the DIVELINE client library.  Do not use for general purpose use.
	 */
	public com.zallabex.libutil.dienv getCoreEnvironment() {
		return _dienvp;
	}
	
	public List<published_table_info> getPublishedTableInfos() throws dlException {
	    try {
            return com.zallabex.libclient.client_cfg.get_published_table_infos(_dienvp);
        } catch (errobj_exception ex) {
            throw new dlException_Failed(ex.getMessage(), ex);
        }
    }

}
