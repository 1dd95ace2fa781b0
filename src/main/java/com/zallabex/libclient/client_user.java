/*
 * Manages access tokens through three remote procedures, all at version 1: list (8531), add (8532)
 * and remove by name (8533). Each throws the server's error details on a nonzero status. Names and
 * comments are sent as UTF-8 strings.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class client_user {

    public static access_token_info [] get_access_tokens(dienv dienv)
            throws errobj_exception {

        rpc conn = client.getConnection(dienv);

        rpc_arglist message = new rpc_arglist();

        rpc_result rep = conn.remote_call (
                8531,
                1,  /* version */
                message);

        if (rep.status != 0)
            throw rep.error.getDetails();

        // Returns the server's token descriptions unwrapped from the "tokens" array.
        return rep.returns.unwrap_access_token_info_array ("tokens");
    }

    public static String add_access_token(dienv dienv,
                                             String name,
                                             String comment,
                                             int expires)
        throws errobj_exception {

        rpc conn = client.getConnection(dienv);

        rpc_arglist message = new rpc_arglist();

        message.addArgument(rpc_arg.wrap_utf8string ("name",name));
        message.addArgument(rpc_arg.wrap_utf8string ("comment",comment));
        // expires is passed through unchanged as a 32-bit integer and is not checked on this side.
        message.addArgument(rpc_arg.wrap_int32 ("expires", expires));

        rpc_result rep = conn.remote_call (
                8532,
                1,  /* version */
                message);

        if (rep.status != 0)
            throw rep.error.getDetails();

        // The new token text is read as a plain string, even though the inputs were sent as UTF-8.
        return rep.returns.unwrap_string ("token");
    }

    /**
     * Identifies the token by name alone. Success only means a zero status.
     */
    public static void remove_access_token(dienv dienv, String name) throws errobj_exception {

        rpc conn = client.getConnection(dienv);

        rpc_arglist message = new rpc_arglist();

        message.addArgument(rpc_arg.wrap_utf8string ("name",name));

        rpc_result rep = conn.remote_call (
                8533,
                1,  /* version */
                message);

        if (rep.status != 0)
            throw rep.error.getDetails();


    }
}
