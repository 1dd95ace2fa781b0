/*
 * Smoke test that drives the RPC layer both through raw remote calls and through the client
 * helpers, against a server at localhost:52000. It prints a didp protocol object, connects, and
 * makes raw call 8194, whose reply is read as a version string. Next it logs in with built-in
 * credentials, sets the locale, and makes raw call 8212 with a directory argument of / to list
 * file names and sizes. It then opens the model /demo-sales.mdl, opens a colset on the resulting
 * view, and prints three column names and the values of column 0 for rows 1 to 3.
 */
package com.zallabex.librpc;

import com.zallabex.libclient.client;
import com.zallabex.libclient.client_auth;
import com.zallabex.libclient.client_diveline;
import com.zallabex.libclient.file_name_info;
import com.zallabex.libcolset.clientfile;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.colset_base;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libdcore.view;
import com.zallabex.librpc.rpcdl.protocols.didp.didp;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.io.IOException;
import java.util.Locale;

public class RPCTest
{
	private static final String defaultUser = "demo_user";
	private static final String defaultPassword = "PASSWORD_PLACEHOLDER";
	private static final String defaultHost = "localhost";
	private static final int defaultPort = 52000;
	
	public static void main(String[] args)
	{
		rpcdl protocol = new didp();
		dienv connection = new dienv();
		
		System.out.println(protocol.toString());
		client.init(connection, null);
		rpc rpc_connection = connection.client_envp.getConnection();
		
		try
		{
			client.open_connection(connection, "localhost:52000", "RPCTest", "1.0");

			// ask the server for its version
			rpc_result result = rpc_connection.remote_call(8194, 1, null);
			// A nonzero status means the reply carries an error object; otherwise the values are
			// in returns and are read back by name, here version.
			if(result.status != 0)
				System.out.println("Got error result: " + result.error.getDetails());
			else
			{
				rpc_arglist r = result.returns;
				System.out.println("And the answer is: " + r.unwrap_string("version"));
			}

			client_auth.password_login(connection, defaultUser, defaultPassword, false, false);
			client_diveline.set_locale_info(connection, Locale.getDefault());
			// list the files in the root directory
			rpc_arglist onearg = new rpc_arglist();
			// Arguments are sent as named values, and the reply is read the same way, by name, as
			// filelist below.
			onearg.addArgument(rpc_arg.wrap_string("directory", "/"));
			result = rpc_connection.remote_call(8212, 1, onearg);
			if(result.status != 0)
				System.out.println("Got error result: " + result.error.getDetails());
			else
			{
				file_name_info[] r2 = result.returns.unwrap_file_name_info_array("filelist");
				System.out.println("Got " + r2.length + " answers!");
				for(int i=0; i<r2.length; i++)
				{
					System.out.println("    " + r2[i].str_name);
					System.out.println("         Size: " + r2[i].n_size_kb);
				}
			}
			
			System.out.println("\n\n ----------- GOING FOR IT ----------------");
			// The colset below is opened on this view, so the model must open first.
			view v = clientfile.cs_open_model(connection, "/demo-sales.mdl", 1, null);
			System.out.println("Model name: " + v.db().db_name());
			System.out.println("Trying to open colset...");
			colset cs = colset_base.open(connection, new cs_param(v, null, 1, 0, 0));
			System.out.println("I got the colset. Window ID: " + cs.get_windowid());
			System.out.println("3 cols:");
			// The name loop assumes the colset has at least three columns.
			for(int i=0; i<3; i++)
				System.out.println("col " + i + " name " + cs.col_name(connection, i, 0));
			System.out.println("3 rows:");
			// Row indices here run from 1 to 3, while column indices start at 0.
			for(int i=1; i<4; i++)
				System.out.println("col " + 0 + " row " + i + " " + cs.column_string(connection, 0, i, null));
			
		} catch(errobj_exception e) {
			System.out.println("Got error: " + e.format_error(13));
		} catch(IOException e) {
			e.printStackTrace();
		}

		// shutdown
		rpc_connection.destroy();
	}
}
