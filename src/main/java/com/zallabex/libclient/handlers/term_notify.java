/*
 * Handles a termination notice: reads the type, source, reason and details arguments, passes them
 * as one client_term_message to set_terminated on the client environment, and replies with an
 * empty list.
 */
package com.zallabex.libclient.handlers;

import com.zallabex.libclient.client_term_message;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class term_notify implements rpc_handler {
	@Override
	public rpc_arglist invoke(dienv env, int number, int version, rpc_arglist arglp) throws errobj_exception {
		int msg_type, msg_category, msg_status;
		String details;
	
		msg_type = arglp.unwrap_int32("type");
		// The "source" argument becomes the category and "reason" the status of the termination
		// message.
		msg_category = arglp.unwrap_int32("source");
		msg_status = arglp.unwrap_int32("reason");
		details = arglp.unwrap_string("details");
		
		env.client_envp.set_terminated(new client_term_message(msg_type, msg_category, msg_status, details));

		return new rpc_arglist();
	}

}
