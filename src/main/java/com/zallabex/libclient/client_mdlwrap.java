/*
 * Opens and closes MDLWRAP objects on the server and registers tsqv callbacks, using
 * client.getConnection for the connection. mdlwrap_open unpacks the wrapper, its view and model
 * from one reply, ties the wrapper to env and the view, then hands the view and model to
 * client_cs.fixup_downloaded_view.
 */
package com.zallabex.libclient;

import com.zallabex.libdcore.view;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

public class client_mdlwrap
{
  public static void mdlwrap_set_tsqv_callbacks(
    dienv env)
    throws errobj_exception
  {
    rpc proxy = client.getConnection(env);
    rpc_arglist arglist = new rpc_arglist();
    rpc_result results = proxy.remote_call(8457, 1, arglist);
    if (results.status != 0) throw results.error.getDetails();
  }
  public static MDLWRAP mdlwrap_open(
    dienv env,
    int mdl_type,
    String name)
    throws errobj_exception
  {
    rpc proxy = client.getConnection(env);
    rpc_arglist arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_int32("type", mdl_type));
    arglist.addArgument(rpc_arg.wrap_string("name", name));
    rpc_result results = proxy.remote_call(8383, 1, arglist);
    if (results.status != 0) throw results.error.getDetails();
    MDLWRAP mdlwrap = results.returns.unwrap_mdlwrap("mdlwrap");
    view viewp = results.returns.unwrap_view("view");
    model modelp = results.returns.unwrap_model("model");
    // The view and model are unpacked first, but only a missing wrapper raises
    // DIERR_RPC_ARG_MISSING.
    if (mdlwrap == null)
      throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
    // envp and viewp are set before fixup_downloaded_view runs, so the wrapper returned already
    // refers to the view that fixup received.
    mdlwrap.envp = env;
    mdlwrap.viewp = viewp;
    client_cs.fixup_downloaded_view(env, viewp, modelp);
    return mdlwrap;
  }
  public static void mdlwrap_close(
    dienv env,
    MDLWRAP mdlwrap)
    throws errobj_exception
  {
    rpc proxy = client.getConnection(env);
    rpc_arglist arglist = new rpc_arglist();
    // Only the wrapper's uid is sent, so mdlwrap must be non-null.
    arglist.addArgument(rpc_arg.wrap_int32("mdlwrap uid", mdlwrap.uid));
    rpc_result results = proxy.remote_call(8384, 1, arglist);
    if (results.status != 0) throw results.error.getDetails();
  }
}
