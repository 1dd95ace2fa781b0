/*
 * Asks the server, through procedure 8380 version 1 with no arguments, for the "ip address" it
 * sees for this client, and throws the error details on a nonzero status.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class client_version {

    public static String get_client_address(dienv dienv)
            throws errobj_exception {

        com.zallabex.librpc.rpc conn = dienv.client_envp.getConnection();

        rpc_arglist message = new rpc_arglist ();

        rpc_result rep = conn.remote_call (
                8380,
                1,  message);

        if (rep.status != 0)
            throw rep.error.getDetails();

        return rep.returns.unwrap_string("ip address");
    }



}
