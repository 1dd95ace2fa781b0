/*
 * Command-line check of user access tokens, run over three separate connections in a fixed order.
 * The first connection logs in with a password read from the console, removes any existing token
 * whose name matches accesstokentest ignoring case, and creates a fresh one. The second connection
 * logs in with only that new token string, so it depends on the first step's result. The third
 * connection logs in with the password again and removes the token. Server errors print a
 * formatted message, and I/O failures print a stack trace.
 */
package com.zallabex.librpc;

import com.zallabex.libclient.access_token_info;
import com.zallabex.libclient.client;
import com.zallabex.libclient.client_auth;
import com.zallabex.libclient.client_user;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.io.IOException;

public class AccessTokenTest
{
	public static void main(String[] args)
	{
		if(args.length < 2)
		{
			System.out.println("arguments: <server:port> <user>");
			System.exit(1);
		}

		String server = args[0], user = args[1], password;
		System.console().printf("password: ");
		// System.console() returns null when no console is attached, for example with redirected
		// input, so the program needs an interactive terminal.
		password = new String(System.console().readPassword());
		
		String token;
		
		try
		{
			// first connection: create token
			System.out.println("Connection 1...");
			dienv connection1 = new dienv();
			client.init(connection1, null);
			client.open_connection(connection1, server, "AccessTokenTest", "1.0");
			client_auth.password_login(connection1, user, password, false, false);
			
			// check if token exists, and remove if so
			System.out.println("Current tokens:");
			for(access_token_info atinfo : client_user.get_access_tokens(connection1))
			{
				if(atinfo.name.equalsIgnoreCase("accesstokentest"))
				{
					System.out.println("  " + atinfo.name + " (removing)");
					client_user.remove_access_token(connection1, "accesstokentest");		
				}
				else
					System.out.println("  " + atinfo.name);
			}
			
			// add test token
			System.out.println("Adding new token:");
			// The returned token string is the only credential used for the second login below.
			token = client_user.add_access_token(connection1, "accesstokentest", "", 0);
			System.out.println("  Got: " + token);
			
			// Each connection is torn down before the next one is created, so the token login runs
			// in a session of its own rather than reusing the password session.
			connection1.client_envp.getConnection().destroy();

			// second connection: token login
			System.out.println("\nConnection 2...");
			dienv connection2 = new dienv();
			client.init(connection2, null);
			client.open_connection(connection2, server, "DI-ODBC", "1.0");	// pretending to be ODBC client
			System.out.println("Logging in using token...");
			boolean login_ok_anyhow = false;
			client_auth.token_login(connection2, client_auth.TokenType.USER_ACCESS_TOKEN, token, login_ok_anyhow);
			// Printing the user name confirms which account the token logged in as.
			System.out.println("  OK, user: " + client.get_username(connection2));
			connection2.client_envp.getConnection().destroy();
			
			// third connection: remove token
			System.out.println("\nConnection 3...");
			dienv connection3 = new dienv();
			client.init(connection3, null);
			client.open_connection(connection3, server, "AccessTokenTest", "1.0");
			client_auth.password_login(connection3, user, password, false, false);
			System.out.println("Removing access token...");
			client_user.remove_access_token(connection3, "accesstokentest");
			connection3.client_envp.getConnection().destroy();
			System.out.println("  Done");	
			
		} catch(errobj_exception e) {
			System.out.println("Got error: " + e.format_error(13));
		} catch(IOException e) {
			e.printStackTrace();
		}
		
	}
}
