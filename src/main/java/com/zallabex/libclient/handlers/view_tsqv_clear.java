/*
 * Clears the time-series query variable control of the view with the given id and replies with an
 * empty list.
 */
package com.zallabex.libclient.handlers;

import com.zallabex.libcolset.colset_env;
import com.zallabex.libdcore.view;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

public class view_tsqv_clear implements rpc_handler {
	
	@Override
	public rpc_arglist invoke(dienv env, int number, int version, rpc_arglist arglp) throws errobj_exception {
		int viewid;
		view vp;
		
		viewid = arglp.unwrap_int32("viewid");
	
		try {
			vp = colset_env.find_view_by_viewid(env, viewid);
			
			env.wsetp.ClearTSQV(vp);
		} catch (errobj_exception err) {
			// A view that cannot be opened counts as nothing to clear, so the call still succeeds;
			// any other error goes back to the caller.
			if (!err.involves_error(errdefns.DIERR_CANNOT_OPEN_VIEW))
				throw err;
		}
		
		return new rpc_arglist();
	}

}
