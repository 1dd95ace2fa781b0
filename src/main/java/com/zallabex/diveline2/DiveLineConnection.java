package com.zallabex.diveline2;

import com.zallabex.col.ttypes;
import com.zallabex.diveline.dlException;
import com.zallabex.diveline.dlException_Failed;
import com.zallabex.diveline2.application.DiveLineApplication;
import com.zallabex.diveline2.application.DiveLineApplicationFlags;
import com.zallabex.libclient.auth_state;
import com.zallabex.libclient.client_admin;
import com.zallabex.libclient.client_auth;
import com.zallabex.libclient.client_cfg;
import com.zallabex.libclient.client_cs_freshness;
import com.zallabex.libclient.client_diveline;
import com.zallabex.libclient.client_diveline_info;
import com.zallabex.libclient.client_files;
import com.zallabex.libclient.client_neuter;
import com.zallabex.libclient.client_policies;
import com.zallabex.libclient.client_version;
import com.zallabex.libclient.diveline_group_info;
import com.zallabex.libclient.diveline_user_info;
import com.zallabex.libclient.dlUserMetaInfo;
import com.zallabex.libclient.file_name_info;
import com.zallabex.libcolset.colset_freshness;
import com.zallabex.librpc.rpc;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import com.zallabex.om.errdefns;

/**
 * A DiveLine connection.
 */
public final class DiveLineConnection implements Closeable {

	public static final int CCACFG = 1094927943;

	//----
	//Connection handling
	//----

	private static AtomicInteger openedCount = new AtomicInteger(0);
	private static AtomicInteger closedCount = new AtomicInteger(0);

	public static int getConnectionsOpened() {
		return openedCount.get();
	}

	public static int getConnectionsClosed() {
		return closedCount.get();
	}

	/**
	 * Closed is read before opened so the result cannot go negative: a close only ever follows a
	 * successful open, and an open or close racing between the two reads can only raise the count.
	 * For example, closed=3 read, then opened=5 read after one more open-and-close gives 2, not 1.
	 */
	public static int getActiveConnectionCount() {
		int closed = getConnectionsClosed();
		int opened = getConnectionsOpened();
		return opened - closed;
	} 

	/**
	 * Creates a connection by attempting to connect a new 
	 * {@link dienv} construct to a server.
	 * 
	 * @param client {@link DiveLineClient} to open the connection for
	 * @param server server address
	 * @param purpose purpose of the connection, used for logging
	 * @throws errobj_exception in case of a connection error
	 * @throws IOException in case of an IO exception
	 */
	public DiveLineConnection(DiveLineClient client, String server, String purpose) throws errobj_exception, IOException {

		if (client == null) {
			throw new IllegalArgumentException("client is null");
		}
		
		if (StringUtils.isEmpty(server)) {
			throw new IllegalArgumentException("server is empty");
		}

		if (purpose == null) {
			throw new IllegalArgumentException("purpose is null");
		}

		this.client = client;
		this.server = server;
		this.purpose = purpose;

		environment = new dienv();
		environment.app_desc = this.purpose;

		com.zallabex.libclient.client.init(environment, null);
		
		// Registered before open_connection so that RPC errors raised while connecting already
		// reach the client's log.
		environment.client_envp.getConnection().setErrorCallback(new rpc.ErrorCallback() {
			@Override
			public void onError(Throwable throwable) {
				DiveLineConnection.this.client.logError(throwable);
			}
		});
		try {
			com.zallabex.libclient.client.open_connection(environment, server, this.client.getAppName(), this.client.getAppVersion(), this.client.getIpAddress(), null, null, purpose, null);
			// Counted only after open_connection returns, so a failed open never enters the
			// opened/closed balance.
			openedCount.incrementAndGet();
		} catch (IOException ex) {

			// map timeouts and unknown hosts to DiveLine errors
			if (ex instanceof InterruptedIOException) {
				throw DiveLineUtil.newError(1066, ex);
			}

			if (ex instanceof UnknownHostException) {
				throw DiveLineUtil.newError(1146, ex);
			}

			throw ex;
		}
	}

	//----
	//Core methods
	//----

	@Override
	public String toString() {

		// Queries server info on each call, and user info when logged on, through the environment.
		return "DiveLineConnection[" +
				this.server + " " +
				"purpose" + "=\"" + StringEscapeUtils.escapeJava(this.purpose) + "\" " + 
				"session-id" + "=\"" + StringEscapeUtils.escapeJava(this.getDiveLineSessionId()) + "\"" +
				(this.isLoggedOn() ? (", " + 
						"username" + "=\"" + StringEscapeUtils.escapeJava(this.getUsername()) + "\"" + 
						", " + 
						"admin" + "=" + this.isAdmin() 
						) : "") +
						"]";
	}

	//----
	//Internal/unhandled exception handling
	//----

	public void warnUnhandledException(Throwable ex) {
		// Always logs; rethrows only in debug mode, so in normal operation the caller carries on
		// after this returns.
		RuntimeException reex = DiveLineUtil.newUnhandledException(ex);
		getClient().logError(reex);
		if (getClient().isDebugMode()) {
			throw reex;
		}
	}

	//----
	//Connection properties
	//----

	private DiveLineClient client;
	private String server;
	private String purpose;
	private dienv environment;
	private DiveLineApplication application;

	/**
	 * @return core connection environment {@link dienv}.
	 */
	public dienv getCoreEnvironment() {
		return environment;
	}

	/**
	 * @return public client for this connection 
	 */
	public DiveLineClient getClient() {
		return client;
	}

	/**
	 * @return purpose of this connection
	 */
	public String getPurpose() {
		return purpose;
	}

	/**
	 * @return encryption description (core function).
	 */
	public String getEncryptionDescription() {
		return com.zallabex.libclient.client.get_encrypt_desc(environment);
	}

	//----
	//Diveline connection status
	//----

	/**
	 * @return server identifier which was provided for this connection.
	 */
	public String getDiveLineServer() {
		return this.server;
	}

	/**
	 * @return DiveLine name (from "server_info").
	 */
	public String getDiveLineName() {
		return environment.client_envp.get_server_info().product_name;
	}

	/**
	 * @return DiveLine version (from "server_info").
	 */
	public String getDiveLineVersion() {
		return environment.client_envp.get_server_info().version;
	}

	/**
	 * @return session information for the DiveLine connection.
	 */
	public String getDiveLineSessionId() {

		client_diveline_info server_info = environment.client_envp.get_server_info();

		return server_info.session_id + " (port " + server_info.port
				+ (server_info.node_name == null ? "" : ", node " + server_info.node_name)
				+ ")";
	}

	private boolean closed;

	/**
	 * @return whether this connection is closed.
	 */
	public boolean isClosed() {
		return this.closed;
	}

	/**
	 * Closes this DiveLine connection.
	 */
	@Override
	public void close() {
		if (closed) {
			return;
		}
		// The closed flag makes repeated close() calls no-ops, so closedCount moves once per
		// connection and stays matched with the single openedCount increment.
		closedCount.incrementAndGet();
		closed = true;
		com.zallabex.libclient.client.destroy(environment);
	}

	//----
	//Authentication
	//----

	/**
	 * @return whether this session is logged on to DiveLine.
	 */
	public boolean isLoggedOn() {
		// Based on the real user name, so this stays true while impersonating another user through
		// proxyLogon.
		return this.getRealUsername() != null;
	}

	/**
	 * Logs on to DiveLine with the provided user name and password.
	 * @param username
	 * @param password
	 * @throws errobj_exception in case of a logon error.
	 */
	public void logon(String username, String password) throws errobj_exception {
		logon(username, password, null, null, false, false);
	}

	/**
	 * Logs on to DiveLine with the provided authentication information.
	 * @param username
	 * @param password
	 * @param tokenType
	 * @param token
	 * @param showExtendedPasswordErrors
	 * @param supportsTotp
	 * @throws errobj_exception in case of a logon error.
	 */
	public void logon(String username, String password, client_auth.TokenType tokenType, String token,
			boolean showExtendedPasswordErrors, boolean supportsTotp) throws errobj_exception {

		if (StringUtils.isEmpty(username) && StringUtils.isEmpty(token)) {
			throw new IllegalArgumentException("username is empty");
		}

		if (password == null && StringUtils.isEmpty(token)) {
			throw new IllegalArgumentException("password is null");
		}

		try {
			// A non-null password always wins, even when a token is also given; the token path is
			// taken only when password is null.
			if (password != null) {
				client_auth.password_login(environment, username, password, showExtendedPasswordErrors, supportsTotp);
			} else {
				client_auth.token_login(environment, tokenType, token, supportsTotp);
			}
		} catch (errobj_exception ex) {
			// Error 100379 does not fail the logon: the session stays open with mustChangePassword
			// set, and the caller is expected to call changePassword next.
			if (ex.number() == errdefns.DIERR_MUST_CHANGE_PASSWORD) {
				this.mustChangePassword = true;
			} else {
				throw ex;
			}
		}

		// Locale is not sent while a password change is pending; clearMustChangePassword sends it
		// once the flag is cleared.
		if (!this.mustChangePassword) {
			try {
				client_diveline.set_locale_info(environment, ttypes.getLocale());
			} catch (errobj_exception ex) {
				// A locale failure is logged but does not undo the logon, except in debug mode
				// where warnUnhandledException rethrows.
				warnUnhandledException(ex);
			}
		}
	}

	/**
	 * Logs on as a gateway user to DiveLine with the provided user name.
	 * 
	 * @param username
	 * @throws errobj_exception in case of a logon error.
	 */
	public void logonGateway(String username) throws errobj_exception {
		if (StringUtils.isEmpty(username)) {
			throw new IllegalArgumentException("username is empty");
		}
		
		client_auth.gateway_login(environment, username);
		
		try {
			client_diveline.set_locale_info(environment, ttypes.getLocale());
		} catch (errobj_exception ex) {
			warnUnhandledException(ex);
		}
	}
	
	/**
	 * @return authentication state for this connection.
	 */
	public auth_state getAuthState() {
		return environment.client_envp.getAuthState();
	}

	/**
	 * Returns pre-authentication information for the provided authentication information.
	 * 
	 * @param username
	 * @param password
	 * @return pre-authentication information
	 * @throws dlException
	 */
	public JSONObject preauthenticate(String username, String password) throws dlException {
		try {
			return new JSONObject(client_auth.preauthenticate(environment, username, password));
		} catch (errobj_exception ex) {
			throw new dlException_Failed(ex.getMessage(), ex);
		}
	}

	/**
	 * @return timeout seconds for the authentication for this connection.
	 */
	public int getTimeoutSeconds() {
		if (!isLoggedOn()) {
			// Unchecked so callers need not handle it; errors from timeout_seconds surface as
			// runtime exceptions too.
			throw new IllegalStateException("not logged on");
		}
		try {
			return client_auth.timeout_seconds(environment);
		} catch (errobj_exception ex) {
			throw DiveLineUtil.newUnhandledException(ex);
		}
	}

	/**
	 * @return current client address for this connection.
	 * @throws errobj_exception
	 */
	public String getClientAddress() throws errobj_exception {
		return client_version.get_client_address(environment);
	}

	//----
	//Application interface 
	//----

	/**
	 * @return DiveLine application interface for this connection.
	 */
	public DiveLineApplication getApplication() {
		// Returns the cached instance; only the first call creates it, with default flags.
		if (application != null) {
			return application;
		}
		return getApplication(new DiveLineApplicationFlags());
	}

	/**
	 * Creates a {@link DiveLineApplication} interface for this DiveLine session, once per connection. 
	 * 
	 * @param applicationFlags
	 * @return DiveLine application interface
	 */
	public DiveLineApplication getApplication(DiveLineApplicationFlags applicationFlags) {
		if (!isLoggedOn()) {
			throw new IllegalStateException("not logged on");
		}
		// Only one application per connection: a caller needing non-default flags must call this
		// before the no-argument getApplication, which would otherwise create it with default
		// flags and make this throw.
		if (application == null) {
			application = DiveLineApplication.createInternal(this, applicationFlags);
		} else {
			throw new IllegalStateException("application already created");
		}
		return application;
	}

	/**
	 * @return public error reporting information for this connection.
	 */
	public ErrorReportingInfo getErrorReportingInfo() {

		// One-element arrays act as output parameters for get_et_info.
		boolean[] etEnabled = new boolean[1];
		String[] sourceID = new String[1];
		try {
			client_cfg.get_et_info(environment, etEnabled, sourceID);
		} catch (errobj_exception ex) {
			warnUnhandledException(ex);
			return null;
		}

		if (etEnabled[0] == false) {
			return null;
		}

		String licensee = client_neuter.get_licensee(environment);
		return new ErrorReportingInfo(sourceID[0], licensee);
	}

	//----
	//File handling
	//----

	public void proxyLogon(String username) throws errobj_exception {
		// Null is passed through to impersonate_user; only the empty string is rejected.
		if (username != null && StringUtils.isEmpty(username)) {
			throw new IllegalArgumentException("username is empty");
		}

		client_auth.impersonate_user(environment, username);
	}

	public String[] getFilePaths(String path) throws errobj_exception {

		if (StringUtils.isEmpty(path)) {
			throw new IllegalArgumentException("path is empty");
		}

		if (!DiveLineUtil.isFileAbsolute(path)) {
			throw new IllegalArgumentException("path not absolute");
		}

		String fileName[][] = new String[1][];
		byte fileType[][] = new byte[1][];

		client_files.list(environment, path, fileName, fileType);

		for (int i = 0; i < fileName[0].length; i++) {
			// type 100 marks a directory
			if (fileType[0][i] == 100) {
				fileName[0][i] = fileName[0][i] + "/";
			}
		}

		return fileName[0];
	}

	public List<FileInfo> getFileInfos(String path) throws errobj_exception {

		if (StringUtils.isEmpty(path)) {
			throw new IllegalArgumentException("path is empty");
		}

		if (!DiveLineUtil.isFileAbsolute(path)) {
			throw new IllegalArgumentException("path not absolute");
		}

		file_name_info[] fileNameInfos = client_files.list_with_info(environment, path);
		List<FileInfo> fileInfos = new ArrayList<FileInfo>(fileNameInfos.length);
		for (int i = 0; i < fileNameInfos.length; i++) {
			fileInfos.add(new FileInfo(path, fileNameInfos[i].getName(), fileNameInfos[i].getIs_Dir(), fileNameInfos[i].getSize(), fileNameInfos[i].getDate_Mod_Long()));
		}

		return fileInfos;
	}

	public long getFileModifiedTime(String path) throws errobj_exception {

		if (StringUtils.isEmpty(path)) {
			throw new IllegalArgumentException("path is empty");
		}

		if (!DiveLineUtil.isFileAbsolute(path)) {
			throw new IllegalArgumentException("path not absolute");
		}

		// seconds to milliseconds
		return client_files.get_timestamp(environment, path) * 1000L;
	}

	public FileInfo getFileInfo(String path) throws errobj_exception {

		if (StringUtils.isEmpty(path)) {
			throw new IllegalArgumentException("path is empty");
		}

		if (!DiveLineUtil.isFileAbsolute(path)) {
			throw new IllegalArgumentException("path not absolute");
		}

		String parent = DiveLineUtil.getFileParent(path);
		String name = DiveLineUtil.getFileName(path);

		if (parent == null) {
			throw new IllegalArgumentException("path is root");
		}

		// Lists the whole parent directory and matches the name exactly; returns null when absent.
		// The root has no parent and is rejected above.
		List<FileInfo> fileInfos = getFileInfos(parent);
		for (FileInfo fileInfo : fileInfos) {
			if (fileInfo.getName().equals(name)) {
				return fileInfo;
			}
		}

		return null;
	}

	public void moveFile(String fromPath, String toPath) throws errobj_exception {

		// Paths are normalized before the empty and absolute checks, so validation applies to the
		// normalized form.
		fromPath = DiveLineUtil.normalizePath(fromPath);
		toPath = DiveLineUtil.normalizePath(toPath);

		if (StringUtils.isEmpty(fromPath)) {
			throw new IllegalArgumentException("fromPath is empty");
		}
		if (StringUtils.isEmpty(toPath)) {
			throw new IllegalArgumentException("fromPath is empty");
		}

		if (!DiveLineUtil.isFileAbsolute(fromPath)) {
			throw new IllegalArgumentException("fromPath not absolute");
		}
		if (!DiveLineUtil.isFileAbsolute(toPath)) {
			throw new IllegalArgumentException("toPath not absolute");
		}

		String fromParent = DiveLineUtil.getFileParent(fromPath);
		String fromName = DiveLineUtil.getFileName(fromPath);
		String toParent = DiveLineUtil.getFileParent(toPath);
		String toName = DiveLineUtil.getFileName(toPath);

		if (fromParent == null) {
			throw new IllegalArgumentException("fromPath is root");
		}
		if (toParent == null) {
			throw new IllegalArgumentException("toPath is root");
		}

		try {
			// The final true asks move_file to move; copyFile passes false for the same call.
			client_files.move_file(environment, fromParent, fromName, toParent, toName, true);
		} catch (errobj_exception ex) {
			// Error 1185 is swallowed, so the method returns normally as if the move had happened.
			if (ex.number() == errdefns.DIERR_ACL_NOT_FOUND) {
				// Silent
				return;
			} else {
				throw ex;
			}
		}
	}

	public void copyFile(String fromPath, String toPath) throws errobj_exception {

		fromPath = DiveLineUtil.normalizePath(fromPath);
		toPath = DiveLineUtil.normalizePath(toPath);

		if (StringUtils.isEmpty(fromPath)) {
			throw new IllegalArgumentException("fromPath is empty");
		}
		if (StringUtils.isEmpty(toPath)) {
			throw new IllegalArgumentException("fromPath is empty");
		}

		if (!DiveLineUtil.isFileAbsolute(fromPath)) {
			throw new IllegalArgumentException("fromPath not absolute");
		}
		if (!DiveLineUtil.isFileAbsolute(toPath)) {
			throw new IllegalArgumentException("toPath not absolute");
		}

		String fromParent = DiveLineUtil.getFileParent(fromPath);
		String fromName = DiveLineUtil.getFileName(fromPath);
		String toParent = DiveLineUtil.getFileParent(toPath);
		String toName = DiveLineUtil.getFileName(toPath);

		if (fromParent == null) {
			throw new IllegalArgumentException("fromPath is root");
		}
		if (toParent == null) {
			throw new IllegalArgumentException("toPath is root");
		}

		try {
			client_files.move_file(environment, fromParent, fromName, toParent, toName, false);
		} catch (errobj_exception ex) {
			// Error 1185 is swallowed here as well, so the copy returns normally.
			if (ex.number() == errdefns.DIERR_ACL_NOT_FOUND) {
				// Silent
				return;
			} else {
				throw ex;
			}
		}
	}

	public boolean deleteFile(String path) throws errobj_exception {

		path = DiveLineUtil.normalizePath(path);

		if (StringUtils.isEmpty(path)) {
			throw new IllegalArgumentException("path is empty");
		}

		if (!DiveLineUtil.isFileAbsolute(path)) {
			throw new IllegalArgumentException("path not absolute");
		}

		String parent = DiveLineUtil.getFileParent(path);
		String name = DiveLineUtil.getFileName(path);

		if (parent == null) {
			throw new IllegalArgumentException("path is root");
		}

		try {
			client_files.delete_file(environment, parent, name);
		} catch (errobj_exception ex) {
			// Error 100081 is reported as false instead of an exception; true means delete_file
			// returned without error.
			if (ex.number() == errdefns.DIERR_CANNOT_FIND_FILE) {
				return false;
			} else {
				throw ex;
			}
		}
		return true;
	}

	public void createDirectory(String path) throws errobj_exception {

		path = DiveLineUtil.normalizePath(path);

		if (StringUtils.isEmpty(path)) {
			throw new IllegalArgumentException("path is empty");
		}

		if (!DiveLineUtil.isFileAbsolute(path)) {
			throw new IllegalArgumentException("path not absolute");
		}

		String parent = DiveLineUtil.getFileParent(path);
		String name = DiveLineUtil.getFileName(path);

		if (parent == null) {
			throw new IllegalArgumentException("path is root");
		}

		client_files.create_directory(environment, parent, name);
	}
	//----
	//User information
	//----

	/**
	 * @return current user name for this connection.
	 */
	public String getUsername() {
		return com.zallabex.libclient.client.get_username(environment);
	}

	/**
	 * @return whether this connection is proxying.
	 */
	public boolean isProxying() {
		return com.zallabex.libclient.client.is_proxying(environment);
	}

	/**
	 * @return real user name for this connection.
	 */
	public String getRealUsername() {
		return com.zallabex.libclient.client.get_real_username(environment);
	}

	/**
	 * @return {@link dlUserMetaInfo} for the current user.
	 */
	public dlUserMetaInfo getCurrentUserInfo() {
		return environment.client_envp.getUserInfo();
	}

	/**
	 * @return home directory for the current user.
	 */
	public String getHomeDirectory() {
		return getCurrentUserInfo().homedir;
	}

	private boolean mustChangePassword;

	/**
	 * @return whether it is required to change the DiveLine password.
	 */
	public boolean getMustChangePassword() {
		return this.mustChangePassword;
	}
	
	/**
	 * @return whether it is allowed to change the DiveLine password.
	 */
	public boolean getCanChangePassword() {
		return getCurrentUserInfo().allow_password_change;
	}
	
	/**
	 * @return user level for the current user.
	 */
	public int getUserLevel() {
		return getCurrentUserInfo().fake_user_level;
	}

	/**
	 * @return whether current user has administrative privileges (global).
	 */
	public boolean isAdmin() {
		return getCurrentUserInfo().is_admin;
	}

	/**
	 * @return whether current user has administrative privileges (local).
	 */
	public boolean isSubadmin() {
		return getCurrentUserInfo().is_subadmin;
	}

	/**
	 * @return default divebook (if set) for the current user, otherwise {@code null}.
	 */
	public String getDefaultDivebook() {
		String divebook = getCurrentUserInfo().default_divebook;
		// An empty default divebook is treated the same as none.
		if (divebook == null || divebook.isEmpty()) {
			return null;
		}
		return divebook;
	}

	/**
	 * @return message of the day provided by the server
	 */
	public String getMessageOfTheDay() {
		return this.environment.client_envp.getMessageOfTheDay();
	}

	/**
	 * @return welcome message as defined in the configuration.
	 */
	public String getWelcomeMessage() {
		return client_policies.getWelcomeMessage(environment);
	}

	/**
	 * Changes the password for the current user.
	 * 
	 * @param oldPassword old password
	 * @param newPassword new password
	 * @throws errobj_exception in case of an error
	 */
	public void changePassword(String oldPassword, String newPassword) throws errobj_exception {

		if (oldPassword == null) {
			throw new IllegalArgumentException("oldPassword is null");
		}

		if (newPassword == null) {
			throw new IllegalArgumentException("newPassword is null");
		}

		try {
			client_auth.password_change(environment, oldPassword, newPassword);
			clearMustChangePassword();
		} catch (errobj_exception ex) {
			// Error 100427 also clears the pending-change flag and sends the locale, yet the
			// exception is still rethrown to the caller.
			if (ex.number() == errdefns.DIERR_RETRY_PASSWORD_CHANGE_LATER) {
				clearMustChangePassword();
			}
			throw ex;
		}
	}

	private void clearMustChangePassword() {
		// Only acts when a change was pending, because an ordinary logon has already sent the
		// locale.
		if (this.mustChangePassword) {
			this.mustChangePassword = false;
			try {
				client_diveline.set_locale_info(environment, ttypes.getLocale());
			} catch (errobj_exception ex) {
				warnUnhandledException(ex);
			}
		}
	}
	
	//----
	//Configuration information
	//----

	/**
	 * @return all user names from the configuration
	 * @throws errobj_exception in case of an error
	 */
	public List<String> getUserNames() throws errobj_exception {

		diveline_user_info[] userInfos = client_cfg.get_users(environment);
		// A null result from get_users becomes an immutable empty list.
		if (userInfos == null) {
			return Collections.emptyList();
		}

		List<String> userNames = new ArrayList<String>(userInfos.length);
		for (int i = 0; i < userInfos.length; i++) {
			userNames.add(userInfos[i].name);
		}

		return userNames;
	}

	/**
	 * @return all user information from the configuration
	 * @throws errobj_exception in case of an error
	 */
	public List<UserInfo> getUserInfos() throws errobj_exception {

		// Reads the users ofile from the server on every call, taking the "users" array of its
		// first object.
		arr arrayValue = getUsersOFile().get_obj_num(0).get_attr_array_value("users");

		List<UserInfo> userInfos = new ArrayList<UserInfo>();

		for (int i = 0; i < arrayValue.get_num_elements(); i++) {
			// Elements that are not obj instances, and objects without a "user" attribute, are
			// skipped silently.
			if (arrayValue.get_element(i) instanceof obj object) {

				if (!object.attr_exists("user")) {
					continue;
				}

				String name = object.get_attr_string_value("user");
				String description = object.get_attr_string_value("description");
				String fullName = object.get_attr_string_value("fullname");
				String shortName = object.get_attr_string_value("shortname");
				String email = object.get_attr_string_value("email");
				String levelText = object.get_attr_string_value("level");
				String authOverride = object.get_attr_string_value("auth_override");
				// A missing auth_override is reported as the literal "None".
				if (authOverride == null) {
					authOverride = "None";
				}

				boolean admin = object.get_attr_boolean_value("admin");

				// Level mapping: "casual" gives 10, "general" gives 100, any other or missing text
				// gives 1000, and a disabled user gets 0 regardless of level text.
				int level = 1000;
				if (levelText != null && levelText.equalsIgnoreCase("casual")) {
					level = 10;
				}
				if (levelText != null && levelText.equalsIgnoreCase("general")) {
					level = 100;
				}
				if (object.get_attr_boolean_value("disabled")) {
					level = 0;
				}

				userInfos.add(new UserInfo(name, description, fullName, shortName, email, level, admin, authOverride));
			}
		}

		return userInfos;
	}

	/**
	 * @param userName user name to retrieve information for
	 * @return user information for the given user name from the configuration, or {@code null} if it cannot be found
	 * @throws errobj_exception in case of an error
	 */
	public UserInfo getUserInfo(String userName) throws errobj_exception {

		List<UserInfo> userInfos = getUserInfos();
		for (UserInfo userInfo : userInfos) {
			// Case-sensitive match against every configured user; returns null when none matches.
			if (userInfo.getUsername().equals(userName)) {
				return userInfo;
			}
		}

		return null;
	}

	/**
	 * @return all group names from the configuration
	 * @throws errobj_exception in case of an error
	 */
	public List<String> getGroupNames() throws errobj_exception {

		diveline_group_info[] groupInfos = client_cfg.get_groups(environment);
		// A null result from get_groups becomes an immutable empty list.
		if (groupInfos == null) {
			return Collections.emptyList();
		}

		List<String> groupNames = new ArrayList<String>(groupInfos.length);
		for (int i = 0; i < groupInfos.length; i++) {
			groupNames.add(groupInfos[i].name);
		}

		return groupNames;
	}

	/**
	 * @return all group information from the configuration
	 * @throws errobj_exception in case of an error
	 */
	public List<GroupInfo> getGroupInfos() throws errobj_exception {

		arr arrayValue = getGroupsOFile().get_obj_num(0).get_attr_array_value("groups");

		List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();

		for (int i = 0; i < arrayValue.get_num_elements(); i++) {
			// Non-obj elements and objects without a "group" attribute are skipped.
			if (arrayValue.get_element(i) instanceof obj object) {

				if (!object.attr_exists("group")) {
					continue;
				}

				String name = object.get_attr_string_value("group");
				String description = object.get_attr_string_value("description");

				groupInfos.add(new GroupInfo(name, description));
			}
		}

		return groupInfos;
	}

	/**
	 * @param groupName group name to retrieve information for
	 * @return group information for the given group name from the configuration, or {@code null} if it cannot be found
	 * @throws errobj_exception in case of an error
	 */
	public GroupInfo getGroupInfo(String groupName) throws errobj_exception {

		List<GroupInfo> groupInfos = getGroupInfos();
		for (GroupInfo groupInfo : groupInfos) {
			// Case-sensitive match; returns null when no group has this name.
			if (groupInfo.getName().equals(groupName)) {
				return groupInfo;
			}
		}

		return null;
	}

	/**
	 * @param username user to retrieve group names for
	 * @return group names for a given user
	 * @throws errobj_exception in case of an error
	 */
	public List<String> getUserGroups(String username) throws errobj_exception {
		if (StringUtils.isEmpty(username)) {
			throw new IllegalArgumentException("username is empty");
		}
		String[] userGroups = client_cfg.get_user_groups(environment, username);
		// Arrays.asList gives a fixed-size list backed by the returned array; add or remove throws
		// UnsupportedOperationException.
		return Arrays.asList(userGroups);
	}

	/**
	 * @param groupName group to retrieve members for
	 * @return member names for a given group
	 * @throws errobj_exception in case of an error
	 */
	public List<String> getGroupUsers(String groupName) throws errobj_exception {
		if (StringUtils.isEmpty(groupName)) {
			throw new IllegalArgumentException("groupname is empty");
		}
		String[] groupMembers = client_cfg.get_group_members(environment, groupName);
		// Fixed-size list backed by the array; add or remove throws UnsupportedOperationException.
		return Arrays.asList(groupMembers);
	}

	private ofile getUsersOFile() throws errobj_exception {
		return client_cfg.get_ofile(this.environment, "users");
	}

	private ofile getGroupsOFile() throws errobj_exception {
		return client_cfg.get_ofile(this.environment, "groups");
	}

	//----
	//Freshness test
	//----

	/**
	 * Tests whether the provided {@link colset_freshness} is up to date,
	 * using the information for the current user.
	 * 
	 * @param freshness
	 * @return whether the freshness result is up to date
	 */
	public boolean checkFreshness(colset_freshness freshness) {
		if (!isLoggedOn()) {
			throw new IllegalStateException("not logged on");
		}
		if (freshness == null) {
			throw new IllegalArgumentException("freshness is null");
		}
		try {
			// Uses getUsername, the effective user, which differs from the real user while
			// proxying.
			return client_cs_freshness.test_component_file_freshness(environment, getUsername(), freshness);
		} catch (errobj_exception ex) {
			throw DiveLineUtil.newUnhandledException(ex);
		}
	}

	/**
	 * Tests whether the provided {@link colset_freshness} is up to date,
	 * using the information for the provided user.
	 * 
	 * @param username
	 * @param freshness
	 * @return whether the freshness result is up to date 
	 * @throws errobj_exception in case of an error
	 */
	public boolean checkFreshness(String username, colset_freshness freshness) throws errobj_exception {
		// Unlike the single-argument overload, this checks neither logon state nor a null
		// freshness.
		return client_cs_freshness.test_component_file_freshness(environment, username, freshness);
	}

	//----
	//Meta functions 
	//----

	/**
	 * @param username user name to forward as
	 * @return a one-time password that can be used to forward as the provided user
	 * @throws errobj_exception in case of an error.
	 */
	public String getOneTimePassword(String username) throws errobj_exception {
		if (StringUtils.isEmpty(username)) {
			throw new IllegalArgumentException("empty username");
		}
		return client_admin.forward(this.environment, username, false);
	}

	/**
	 * @param name attribute name
	 * @return value of the license attribute for the provided name.
	 * @throws errobj_exception
	 */
	public String[] getLicenseAttribute(String name) throws errobj_exception {
		return client_neuter.get_attribute(this.environment, name);
	}

	/**
	 * Locks the configuration.
	 * @return result of the lock request
	 * @throws errobj_exception in case of an error
	 */
	public String lockConfig() throws errobj_exception {
		return client_cfg.lock(this.environment);
	}

	/**
	 * Unlocks the configuration.
	 * @throws errobj_exception in case of an error
	 */
	public void unlockConfig() throws errobj_exception {
		client_cfg.unlock(this.environment);
	}

	/**
	 * Writes the configuration into the core server.
	 * 
	 * @see #lockConfig()
	 * @param configOFile
	 * @throws errobj_exception in case of an error
	 */
	public void setConfigOFile(ofile configOFile) throws errobj_exception {
		client_cfg.set_ofile(this.environment, configOFile);
	}

	/**
	 * Get the configuration from the core server.
	 * 
	 * @see #lockConfig()
	 * @throws errobj_exception in case of an error
	 */
	public ofile getConfigOFile() throws errobj_exception {
		return client_cfg.get_ofile(this.environment, "config");
	}

	/**
	 * Returns the authentication scheme configured in the DiveLine configuration.
	 * @return the authentication scheme configured in the DiveLine configuration.
	 */
	public String getAuthScheme() throws errobj_exception {
		// Fetches the full config from the server on each call and reads auth_scheme from the
		// "main" object of type CCACFG.
		return getConfigOFile().get_obj(CCACFG, "main").get_attr_string_value("auth_scheme");
	}

	/**
	 * @return security level of the DiveLine server
	 * @throws errobj_exception
	 */
	public int getDiveLineSecurityLevel() throws errobj_exception {
		return client_auth.get_security_level(this.environment);
	}
}
