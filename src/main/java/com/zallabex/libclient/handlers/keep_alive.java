/*
 * Answers a keep-alive call by ignoring every argument and replying with an empty argument list.
 */
package com.zallabex.libclient.handlers;

import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class keep_alive implements rpc_handler {

	@Override
	public rpc_arglist invoke(dienv env, int number, int version, rpc_arglist arglp) throws errobj_exception {
		return new rpc_arglist();
	}

}
