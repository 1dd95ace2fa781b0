/*
 * Remote calls keyed by a colset uid, each taking its connection from env.client_envp. invalidate
 * and free_calc_cache send only the uid and return nothing, so success shows only as the absence
 * of an exception. expand_cell_text also sends a palette cell and two strings, and returns the
 * "result" string. A nonzero status throws the result's error details.
 */
package com.zallabex.libclient;

import com.zallabex.libcolset.palinfo;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class client_cspal {
	public static void invalidate (dienv env, int colset_uid) throws errobj_exception {
		Object mdlwr;
		rpc_result rpres;
		rpc con;
		rpc_arglist rpal;

		mdlwr = null;

		con = env.client_envp.getConnection();
		
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_int32("colset uid",colset_uid));
		rpres = con.remote_call(8207, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
	}

	/**
	 * txt and itemname go out under the separate keys "text" and "item text", after the uid and
	 * cell. The expanded string is returned just as the reply holds it.
	 */
	public static String expand_cell_text (dienv env, int colset_uid, palinfo cell, String txt, String itemname) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		rpc con;
		Object mdlwr;

		mdlwr = null;

		con = env.client_envp.getConnection();
		
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_int32("colset uid",colset_uid));
		rpal.addArgument(rpc_arg.wrap_palette_cell_info("cell",cell));
		rpal.addArgument(rpc_arg.wrap_string("text",txt));
		rpal.addArgument(rpc_arg.wrap_string("item text",itemname));
		rpres = con.remote_call(8260, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		return rpres.returns.unwrap_string("result");
	}

	public static void free_calc_cache (dienv env, int colset_uid) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		rpc con;
		Object mdlwr;

		mdlwr = null;

		con = env.client_envp.getConnection();
		
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_int32("colset uid",colset_uid));
		rpres = con.remote_call(8374, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
	}
}
