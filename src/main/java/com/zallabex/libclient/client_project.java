package com.zallabex.libclient;

import com.zallabex.libproject.ProjectDescription;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

/**
 * @brief Remote client call implementations.
 *
 */

public class client_project {

	/**
	 * List all the projects
	 *
	 * @param env pointer to DI environment
	 * @throws errobj_exception rpc error
	 */
	public static ProjectDescription[] list_projects (
	        dienv env) throws errobj_exception {

		dienv     envptr = null;
		rpc       conn;

		conn = client.getConnection(env);

		// Takes no arguments, and the server returns the whole list under "projects". A non-zero
		// status throws instead of returning an empty array.
		rpc_result rep = conn.remote_call (8495,
		                                   1,  /* version */
		                                   new rpc_arglist ());

		if (rep.status != 0)
			throw rep.error.getDetails();

		return rep.returns.unwrap_projectdesc_array ("projects");
	}


}
