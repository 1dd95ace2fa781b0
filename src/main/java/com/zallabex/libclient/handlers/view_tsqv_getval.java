/*
 * Answers a request for the current value of a time-series query variable: it finds the view by
 * id, asks env.wsetp for the value of the given type, and returns it as the single string argument
 * "value".
 */
package com.zallabex.libclient.handlers;

import com.zallabex.libcolset.colset_env;
import com.zallabex.libdcore.view;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.TSQVType;

public class view_tsqv_getval implements rpc_handler {
	
	@Override
	public rpc_arglist invoke(dienv env, int number, int version, rpc_arglist arglp) throws errobj_exception {
		view vp = null;
		rpc_arglist reply_arglp = null;
		rpc_arg reply_argp;
		int viewid;
		TSQVType tsqv_type = null;
		String value = null;
		
		// 1.  Turn the client call into a standard action..
		viewid = arglp.unwrap_int32("viewid");
		tsqv_type = arglp.unwrap_tsqvtype("type");
		
		// No error is caught here, so a view that cannot be found makes the whole call fail,
		// unlike the clear handler.
		vp = colset_env.find_view_by_viewid(env, viewid);
	
		value = env.wsetp.GetTSQVVal(vp, tsqv_type);
		
		reply_arglp = new rpc_arglist();
			
		reply_argp = rpc_arg.wrap_string("value", value);
		
		// 2.  Send it all back as a reply..
		reply_arglp.addArgument(reply_argp);
		
		return reply_arglp;
	}

}
