/*
 * Command-line check that logs in with a console-read password and prints a one-time password
 * issued by the server for that session. The rpc handle is taken right after init and destroyed
 * after the try block. Server errors print a formatted message, and I/O failures print a stack
 * trace. A missing console makes System.console() return null, so the program needs an interactive
 * terminal.
 */
package com.zallabex.librpc;

import com.zallabex.libclient.client;
import com.zallabex.libclient.client_auth;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.io.IOException;

public class OneTimePasswordTest
{
	public static void main(String[] args)
	{
		dienv connection = new dienv();
		client.init(connection, null);
		rpc rpc_connection = connection.client_envp.getConnection();

		if(args.length < 2)
		{
			System.out.println("arguments: <server:port> <user>");
			System.exit(1);
		}

		String server = args[0], user = args[1], password;
		System.console().printf("password: ");
		password = new String(System.console().readPassword());
		
		try
		{
			client.open_connection(connection, server, "OTPTest", "1.0");
			client_auth.password_login(connection, user, password, false, false);
			
			// get one time password
			String oneTimePassword = client_auth.one_time_password(connection);
			System.out.println("one-time password: " + oneTimePassword);
			
		} catch(errobj_exception e) {
			System.out.println("Got error: " + e.format_error(13));
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		// shutdown
		rpc_connection.destroy();
	}
}
