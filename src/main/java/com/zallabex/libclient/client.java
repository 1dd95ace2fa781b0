package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpcdl.protocols.didp.didp;
import com.zallabex.librpc.transports.tcp.rpc_dest_tcp;
import com.zallabex.librpc.transports.tcp.tcptransport;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.io.IOException;

/**
 *  Fields attached to the dienv:
 *   client_envp -- pointer to a client_env 
 *   
 * This package brings together the lower level client_XXX.* packages.
 */
public class client
{
	/**** Client administrative function ****/

	/**
	 *  Set up a client env on the dienv.  Does not
	 *  actually connect.
	 *  
	 *  If the provided conn is null, a default didp
	 *  RPC protocol over a TCP transport is instantiated and attached.
	 */
	public static void init(final dienv envp, rpc conn)
	{
		// A caller-supplied conn is used as given, with whatever transport it already has.
		if( conn == null ) {
			final didp protocol = new didp();
			conn = new rpc(envp, protocol, null);
			conn.set_transport(new tcptransport());
		}
		// This replaces any client_env already attached to envp.
		envp.client_envp = new client_env(conn);
	}

	/**
	 * Get the rpc connection used.
	 */
	static rpc getConnection(dienv envp) {
		// These helpers assume init has run; if client_envp is null, they throw
		// NullPointerException.
		return envp.client_envp.getConnection();
	}

	public static String get_server_string(dienv envp) {
		String serverString = envp.client_envp.get_server_string();
		// A null server string means not connected; it is returned as "" so callers need not check
		// for null.
		return serverString == null ? "" : serverString;
	}

	public static int get_server_port(dienv envp) {
		return envp.client_envp.get_server_port();
	}

	public static String get_encrypt_desc(dienv envp) {
		return envp.client_envp.get_encrypt_desc();
	}

	/**
	 * Set the username -- for bookkeeping, not a function to
	 * actually change the user name of an existing connection.
	 */
	public static void set_username(dienv envp, String username) {
		envp.client_envp.set_username(username);
	}
	
	public static String get_username(dienv envp) {
		return envp.client_envp.get_username();
	}

	/**
	 * If we're proxying, return the "real" username.
	 * "username" may not be the real username when proxying.
	 */
	public static String get_real_username(dienv envp) {
		return envp.client_envp.get_real_username();
	}
	
	/**
	 * If true, the client is proxying, and is authenticated to the server
	 * as some other user.
	 */
	public static boolean is_proxying(dienv envp) {
		return envp.client_envp.is_proxying();
	}

	public static boolean is_logged_in(dienv envp) {
		// Being logged in only means a username is recorded, and set_username alone is enough to
		// make this true.
		return envp.client_envp.get_username() != null;
	}

	/**
	 * <p>
	 * Open authenticated connection out to a server.
	 * </p>
	 * 
	 * @param envp dienv for calling environment.
	 * @param server server string to connect to.
	 * @param program name of the connecting program.
	 * @param version version of the connecting program.
	 */
	public static void open_connection(dienv envp, String server, String program, String version)
		throws errobj_exception, IOException {
		// The optional client details, session ids and current context are all passed as null.
		open_connection(envp, server, program, version, null, null, null, null, null, null, null);
	}

	/**
	 * <p>
	 * Open authenticated connection out to a server.
	 * </p>
	 * 
	 * @param server server string to connect to.
	 * @param program name of the connecting program.
	 * @param client_ip IP address which should be associated with connection.
	 * @param client_details map of client details sent to the server
	 * @param client_session_id the client session id.
	 * @param purpose string identifying the purpose of the connection.
	 * @param client_application string identifying the application using the connection.
	 */
	public static void open_connection(dienv envp, String server, String program, String version,
			                String client_ip, obj client_details, String client_session_id, String purpose, String client_application)
			throws errobj_exception, IOException {
		open_connection(envp, server, program, version, client_ip, client_details, client_session_id, purpose, client_application, null, null);
	}

	/**
	 * <p>
	 * Open authenticated connection out to a server.
	 * </p>
	 * 
	 * @param server server string to connect to.
	 * @param program name of the connecting program.
	 * @param client_ip IP address which should be associated with connection.
	 * @param client_details map of client details sent to the server
	 * @param client_session_id the client session id.
	 * @param purpose string identifying the purpose of the connection.
	 * @param client_application string identifying the application using the connection.
	 * @param parent_session_id the id of the parent session.
	 * @param current_context the name of the current context.
	 */
	public static void open_connection(dienv envp, String server, String program, String version,
			String client_ip, obj client_details, String client_session_id, String purpose, String client_application,
			String parent_session_id, String current_context)
			throws errobj_exception, IOException {
		// Both argument checks run before anything touches the network.
		if( client_ip != null && client_ip.indexOf("/") >= 0 ) {
            throw new IllegalArgumentException("clientIP contains '/': " + client_ip);
        }
		if( server == null ) {
			throw new IllegalArgumentException("No DiveLine server specified (null)");
		}

		final rpc_dest_tcp destination = new rpc_dest_tcp(server, 2130, new TcpHandshake(envp.client_envp));
		// Order: first open the transport, then run the rpc-level handshake, then run the DiveLine
		// handshake below. Each step relies on the one before it.
		envp.client_envp.getConnection().open(destination, null, null);
		envp.client_envp.getConnection().handshake();

		client_diveline_info diveline_info;
		try {
			diveline_info = client_diveline.handshake(envp, program, version, client_ip, client_details, client_session_id, purpose, client_application, parent_session_id, current_context);
		}
		catch (errobj_exception e) {
			// We're not actually connected. Close the connection, as the client
			// code doesn't handle a half-connected connection.
			close_connection(envp);
			throw e;
		}
		// Host and port are read back from destination, not from the raw server string. They are
		// recorded only after the handshake succeeds, so is_connected stays false until then.
		envp.client_envp.set_server_string(destination.getHost());
		envp.client_envp.set_server_port(destination.getPort());
		envp.client_envp.set_server_info(diveline_info);
		// Each new connection resets the auth state to the policy default.
		envp.client_envp.setAuthState(client_policies.getDefaultAuthState(envp));
	}

	/**
	 * Close the connection and clear the server information
	 * held by the client_env.
	 */
	public static void close_connection(dienv envp) {
		if( envp.client_envp != null ) {
			try {
				// If getConnection returns null, synchronized throws NullPointerException. That is
				// caught below, and the server fields then keep their values.
				rpc connection = envp.client_envp.getConnection();
				// Holding the connection lock keeps quit and close from interleaving with other
				// code that locks the same rpc.
				synchronized(connection) {
					try {
						// A failed quit is ignored so the connection is still closed.
						client_diveline.quit(envp);
					}
					catch(errobj_exception e) {
					}
					connection.close();
				}
				// Clearing the server string is what makes is_connected report false.
				envp.client_envp.set_server_string(null);
				envp.client_envp.set_encrypt_desc(null);
				envp.client_envp.set_server_port(0);
				envp.client_envp.set_server_info(null);
			}
			catch(NullPointerException e) { }
		}
	}

	public static boolean is_connected(dienv envp) {
		return envp.client_envp.get_server_string() != null;
	}

	/**
	 * Client destructor.  Closes the connection, destroys the rpc
	 * connection and detaches the client_env from the dienv.
	 */
	public static void destroy(dienv envp) {
		if( envp.client_envp != null ) {
			try {
				// Order: close first, then destroy the rpc, then detach. envp.client_envp is set
				// to null only if no NullPointerException occurs before that line.
				close_connection(envp);
				envp.client_envp.getConnection().destroy();
				envp.client_envp = null;
			}
			catch(NullPointerException e) { }
		}
	}

    /**
	 * Enables or disables allowing unencrypted connections.
	 */
	public static void setAllowUnencryptedConnections(boolean allow) {
		// sslFallback is static, so this setting is shared by every dienv in the JVM.
		TcpHandshake.sslFallback = allow;
	}
}
