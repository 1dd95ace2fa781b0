/*
 * Client calls for numbered groups under a model uid and key number: create one from a column of
 * members, free it, read its members back, or ask whether it has any. Each method makes one
 * version 1 remote call and throws the reply's error details on a nonzero status.
 */
package com.zallabex.libclient;

import com.zallabex.col.col;
import com.zallabex.col.ttypes;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

public class client_grp
{
  /**
   * Returns the group number the server assigned to the new group.
   */
  public static int create(dienv env, int model_uid, int key_number, col members) throws errobj_exception
  {
    rpc r = null;

    r = env.client_envp.getConnection();

    rpc_arglist args = new rpc_arglist();

    args.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
    args.addArgument(rpc_arg.wrap_int32("key number", key_number));
    args.addArgument(rpc_arg.wrap_column("members", members));
	    
    rpc_result res = r.remote_call(8217, 1, args);

    if (res.status != 0)
      throw res.error.getDetails();

    return res.returns.unwrap_int32("group number");
  }

  public static int free(dienv env, int model_uid, int key_number, int group_number) throws errobj_exception
  {
    int retval = -1;

    rpc r = env.client_envp.getConnection();

    rpc_arglist args = new rpc_arglist();

    args.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
    args.addArgument(rpc_arg.wrap_int32("key number", key_number));
    args.addArgument(rpc_arg.wrap_int32("group number", group_number));
	    
    rpc_result res = r.remote_call(8218, 1, args);

    if (res.status != 0)
      throw res.error.getDetails();

    // Success always returns 0; every failure throws instead.
    return 0;
  }

  public static col members(dienv env, int model_uid, int key_number, int group_number) throws errobj_exception
  {
    col members = null;

    rpc r = env.client_envp.getConnection();

    rpc_arglist args = new rpc_arglist();

    args.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
    args.addArgument(rpc_arg.wrap_int32("key number", key_number));
    args.addArgument(rpc_arg.wrap_int32("group number", group_number));

    rpc_result res = r.remote_call(8219, 1, args);

    if (res.status != 0)
      throw res.error.getDetails();

    members = res.returns.unwrap_column("members");

    // A missing column, or one whose type is not TYPE_INT32, is reported as DIERR_RPC_ARG_MISSING.
    if ((members == null) || (members.dtype() != ttypes.TYPE_INT32))
      throw new errobj_exception(3, errdefns.DIERR_RPC_ARG_MISSING);

    return members;
  }

  public static boolean has_members(dienv env, int model_uid, int key_number, int group_number) throws errobj_exception
  {
    rpc r = env.client_envp.getConnection();

    rpc_arglist args = new rpc_arglist();

    args.addArgument(rpc_arg.wrap_int32("model uid", model_uid));
    args.addArgument(rpc_arg.wrap_int32("key number", key_number));
    args.addArgument(rpc_arg.wrap_int32("group number", group_number));

    rpc_result res = r.remote_call(8469, 1, args);

    if (res.status != 0)
      throw res.error.getDetails();

    // True when the server reports that the group has at least one member.
    return res.returns.unwrap_boolean("has members");
  }

}
