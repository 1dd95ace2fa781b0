/*
 * Thin wrappers over remote procedures 8387 to 8390, all at version 1, each on the connection
 * returned by client.getConnection. Each wrapper throws the server's error details on a nonzero
 * status and otherwise unwraps one named return value, or nothing for the open call. The name and
 * type lookups send the caller's source_number as the "index" argument.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class client_sqlsourcefile {

	/**
	 * boolean_ignored is never sent. The request carries no arguments and returns the server's
	 * "num_sources" count.
	 */
	public static int client_num_sqlsources (
	        dienv               envp,
	        int                 boolean_ignored)
	throws errobj_exception {

		rpc_result rep = client.getConnection(envp).remote_call (
		                     8387,
		                     1,  new rpc_arglist ());
		if (rep.status != 0) {
			throw rep.error.getDetails();
		}
		return rep.returns.unwrap_int32 ("num_sources");
	}

	public static String client_sqlsource_name (
	        dienv               envp,
	        int                 source_number)
	throws errobj_exception {

		rpc conn = client.getConnection(envp);

		rpc_arglist message = new rpc_arglist ();
		message.addArgument (rpc_arg.wrap_int32 ("index",source_number));

		rpc_result rep = conn.remote_call (
		                     8388,
		                     1,  message);
		if (rep.status != 0) {
			throw rep.error.getDetails();
		}
		// The name is read as a plain string, not UTF-8.
		return rep. returns.unwrap_string ("source_name");
	}

	public static int client_sqlsource_type (
	        dienv               envp,
	        int                 source_number)
	throws errobj_exception {

		rpc conn = client.getConnection(envp);

		rpc_arglist message = new rpc_arglist();
		message.addArgument (rpc_arg.wrap_int32 ("index",source_number));

		rpc_result rep = conn.remote_call (
		                     8389,
		                     1,  /* version */
		                     message);
		if (rep.status != 0) {
			throw rep.error.getDetails();
		}
		return rep. returns.unwrap_int32 ("source_type");
	}

	/**
	 * Opens the server's SQL source file. Success only means a zero status, since the reply
	 * carries no value.
	 */
	public static void client_sqlsourcefile_open (
	        dienv               envp)
	throws errobj_exception {

		rpc_result rep = client.getConnection(envp).remote_call (
		                     8390,
		                     1,  /* version */ new rpc_arglist ());
		if (rep.status != 0) {
			throw rep.error.getDetails();
		}
		return;
	}

}
