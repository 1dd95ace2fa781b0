/*
 * Handles an incoming message call: reads three arguments, adds them as one client_message to the
 * client environment's messages and replies with an empty argument list.
 */
package com.zallabex.libclient.handlers;

import com.zallabex.libclient.client_message;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class message implements rpc_handler {
	
	@Override
	public rpc_arglist invoke(dienv env, int number, int version, rpc_arglist arglp) throws errobj_exception {
		
		int type, status;
		String msg;
	
		// The wire names differ from the local names: "source" becomes the message type and
		// "reason" its status.
		type = arglp.unwrap_int32("source");
		status = arglp.unwrap_int32("reason");
		msg = arglp.unwrap_string("details");
		
		env.client_envp.add_message(new client_message(type, status, msg));

		return new rpc_arglist();
	}

}
