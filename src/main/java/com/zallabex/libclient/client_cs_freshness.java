/*
 * Remote calls about component file freshness, each getting its connection from
 * client.getConnection. get_component_file_info fetches a colset_freshness record for a colset
 * uid. The two test methods send such records along with an owner username and unwrap the reply. A
 * nonzero status throws the result's error details before anything is unwrapped.
 */
package com.zallabex.libclient;

import com.zallabex.libcolset.colset_freshness;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class client_cs_freshness {
	public static colset_freshness get_component_file_info (dienv env, int colset_uid) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		rpc con;

		con = client.getConnection(env);
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_int32("colset uid",colset_uid));
		rpres = con.remote_call(8442, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		return rpres.returns.unwrap_colset_freshness("freshness data");
	}

	/**
	 * Returns the reply's "is fresh" flag for a single record checked under the given owner name.
	 */
	public static boolean test_component_file_freshness (dienv env, String db_owner, colset_freshness freshness) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		rpc con;

		con = client.getConnection(env);
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_string("username",db_owner));
		rpal.addArgument(rpc_arg.wrap_colset_freshness("freshness data",freshness));
		rpres = con.remote_call(8443, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		return rpres.returns.unwrap_boolean("is fresh");
	}

	/**
	 * Sends the whole array in one call and gets back a single integer under "fresh_index", not
	 * one flag per record.
	 */
	public static int test_component_file_freshness_multi (dienv env, String db_owner, colset_freshness[] freshness) throws errobj_exception {
		rpc_result rpres;
		rpc_arglist rpal;
		rpc con;

		con = client.getConnection(env);
		rpal = new rpc_arglist();
		rpal.addArgument(rpc_arg.wrap_string("username",db_owner));
		rpal.addArgument(rpc_arg.wrap_colset_freshness_array("freshness data",freshness));
		rpres = con.remote_call(8460, 1, rpal);
		if(rpres.status!=0) throw rpres.error.getDetails();
		return rpres.returns.unwrap_int32("fresh_index");
	}
}
