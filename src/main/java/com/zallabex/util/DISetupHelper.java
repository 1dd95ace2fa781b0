/*
 * Command-line helper where args[0] names an action and args[1] the output file, which gets a
 * "[data]" header and then key=value lines. "version" writes this program's version.
 * "diveline-checkup" also connects to the server in args[2] and reports its version and CGI URL,
 * plus gateway, login and admin status when a username is given. "diveline-set-gateway" logs in
 * with a password and adds this machine's address to gateway_ips in the server config while
 * holding a config lock. Failures are written as error= lines.
 */
package com.zallabex.util;

import com.zallabex.Version;
import com.zallabex.libclient.client;
import com.zallabex.libclient.client_auth;
import com.zallabex.libclient.client_cfg;
import com.zallabex.libclient.client_version;
import com.zallabex.libutil.dienv;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import com.zallabex.om.errdefns;

/**
 * Helper that writes information about this version and a DiveLine server
 * (e.g. version of the server, admin privileges, etc) to a file.
 **/
public class DISetupHelper {

	/**
	 * Run the action named by the first argument, writing the results to the file named by the second.
	 **/
	public static void main(final String[] args) {
		// With fewer than two arguments this throws ArrayIndexOutOfBoundsException; if the file
		// cannot be opened, main returns and writes nothing.
		final String outputFile = args[1];
		PrintWriter writer;
		try {
			writer = new PrintWriter(new FileWriter(outputFile));
		} catch (final IOException e) {
			return;
		}

		writer.println("[data]");

		// These are separate if checks, but the action names differ, so at most one matches; an
		// unknown action leaves just the header and a blank line.
		if (args[0].equalsIgnoreCase("version")) {
			DISetupHelper.writeVersionInfo(writer);
		}

		if (args[0].equalsIgnoreCase("diveline-checkup")) {
			final String diveline = args[2];
			// Username and password are optional; without a username, every login check in the
			// checkup is skipped.
			final String username = (args.length > 3) ? args[3] : null;
			final String password = (args.length > 4) ? args[4] : null;

			DISetupHelper.writeVersionInfo(writer);
			DISetupHelper.writeDivelineCheckup(diveline, username, password, writer);
		}

		if (args[0].equalsIgnoreCase("diveline-set-gateway")) {
			final String diveline = args[2];
			// Here args[3] is required, while the password may still be null.
			final String username = args[3];
			final String password = (args.length > 4) ? args[4] : null;

			DISetupHelper.writeVersionInfo(writer);
			DISetupHelper.writeGatewaySetup(diveline, username, password, writer);
		}

		writer.println();
		writer.close();
	}

	/**
	 * Write this program's version info
	 **/
	private static void writeVersionInfo(final PrintWriter writer) {
		writer.println("myversion=" + Version.getVersion());
		final DIVersion v = DIVersion.getThisVersion();
		writer.println("mymajorminorversion=" + v.getMajor() + "." + v.getMinor());
	}

	/**
	 * Write to the output file some useful information about the given DiveLine connection
	 **/
	private static void writeDivelineCheckup(final String diveline, final String username, final String password, final PrintWriter writer) {
		writer.println("diveline=" + diveline);
		// A missing username prints as "username=null".
		writer.println("username=" + username);

		final dienv env = new dienv();
		client.init(env, null);
		try {
			// Resolving the local host can throw UnknownHostException, which is reported as
			// error=host, the same as an unresolvable server name.
			client.open_connection(env, diveline, "DISetupHelper", Version.getVersion(),
				InetAddress.getLocalHost().getHostAddress(), null, null, null, null);
		}
		catch (final IOException e) {
			// connection/network error
			if (e instanceof InterruptedIOException) {
				// Timeouts and other I/O failures share error=connect; only an unknown host gets
				// its own code.
				writer.println("error=connect");
			}
			else if (e instanceof UnknownHostException) {
				writer.println("error=host");
			}
			else {
				writer.println("error=connect");
			}
			// Returning here skips close_connection, because the try-finally that closes the
			// connection starts only after a successful open.
			return;
		}
		catch (final errobj_exception e) {
			// diveline error
			writer.println("error=" + e.getMessage());
			return;
		}
		try {
			final String dlVersion = env.client_envp.get_server_info().version;
			writer.println("dlversion=" + dlVersion);
			String dlCgiUrl;

			try {
				// extract the major/minor versions from the full version
				final DIVersion v = DIVersion.parse(dlVersion);
				writer.println("dlmajorminorversion=" + v.getMajor() + "." + v.getMinor());
				// The empty preset keeps dlCgiUrl assigned if dlcgi_get_url throws; a parse
				// failure returns before the CGI and login lines, though the finally still closes
				// the connection.
				dlCgiUrl = "";
			}
			catch (final ParseException e) {
				writer.println("error=" + e.getMessage());
				return;
			}

			try {
				dlCgiUrl = client_auth.dlcgi_get_url(env);
				if (dlCgiUrl == null) {
					dlCgiUrl = "";
				}
			}
			catch (final errobj_exception e) {
				// do not care whether this is set
			}
			writer.println("dlcgiurl=" + dlCgiUrl);

			if (username != null) {
				// gatewayOk becomes 0 only for the two gateway error codes; any other
				// gateway_login error leaves it at 1 and falls through to password login.
				String gatewayOk = "1";
				String loginOk = "0";

				try {
					client_auth.gateway_login(env, username);
					loginOk = "1";
				}
				catch (final errobj_exception e) {
					if (e.number() == errdefns.DIERR_WEBAUTH_NO_GATEWAY || e.number() == errdefns.DIERR_WEBAUTH_NOT_GATEWAY) {
						gatewayOk = "0";
					}
				}
				writer.println("dlgatewayok=" + gatewayOk);

				// Password login runs only as a fallback, when gateway login failed and a password
				// was given.
				if (loginOk.equals("0") && password != null) {
					try {
						client_auth.password_login(env, username, password, false, false);
						loginOk = "1";
					}
					catch (final errobj_exception e) {
						// it wasn't okay
					}
				}
				writer.println("dlloginok=" + loginOk);

				if (loginOk.equals("1")) {
					try {
						writer.println("myaddress=" + client_version.get_client_address(env));
					}
					catch (final errobj_exception e) {
						// do not care whether this is set
					}

					String isAdmin = "0";
					// User info is read only after one of the two logins succeeded.
					if (env.client_envp.getUserInfo().is_admin) {
						isAdmin = "1";
					}
					writer.println("dlisadmin=" + isAdmin);
				}
			}
		}
		finally {
			client.close_connection(env);
		}
	}

	/**
	 * Add the computer's IP address to the list of gateway IPs.
	 * TODO: Onlyif gateway isn't already on the list?
	 **/
	private static void writeGatewaySetup(final String diveline, final String username, final String password, final PrintWriter writer) {
		final dienv env = new dienv();
		client.init(env, null);
		try {
			client.open_connection(env, diveline, "DISetupHelper", Version.getVersion(),
				InetAddress.getLocalHost().getHostAddress(), null, null, "DivePort Setup Assistant", null);
		}
		catch (final IOException e) {
			// connection/network error
			if (e instanceof InterruptedIOException) {
				writer.println("error=connect");
			}
			else if (e instanceof UnknownHostException) {
				writer.println("error=host");
			}
			else {
				writer.println("error=connect");
			}
			return;
		}
		catch (final errobj_exception e) {
			// diveline error
			writer.println("error=" + e.getMessage());
			return;
		}
		try {
			// A login error goes to the outer handler and is written as error= followed by its
			// message; this action never tries gateway login.
			client_auth.password_login(env, username, password, false, false);
			final String address = client_version.get_client_address(env);
			try {
				// A lock failure writes error=lock and returns; the outer finally still closes the
				// connection.
				client_cfg.lock(env);
			}
			catch (final errobj_exception e) {
				writer.println("error=lock");
				return;
			}
			try {
				// Object 0 of the config file holds gateway_ips; if that attribute is absent, a
				// new one-element array holding the address is created.
				final ofile file = client_cfg.get_ofile(env, "config");
				final obj o = file.get_obj_num(0);
				if (o.attr_exists("gateway_ips", obj.TYPE_ARR)) {
					o.get_attr_array_value("gateway_ips").add_element(address);
				}
				else {
					final arr x = new arr(1);
					x.set_element(0, address);
					o.set_attr_value("gateway_ips", x);
				}
				// Success writes no line of its own, so the output then holds only the version
				// info; the finally unlocks even if set_ofile throws.
				client_cfg.set_ofile(env, file);
			}
			finally {
				client_cfg.unlock(env);
			}
		}
		catch (final errobj_exception e) {
			// diveline error
			writer.println("error=" + e.getMessage());
			return;
		}
		finally {
			client.close_connection(env);
		}
	}
}
