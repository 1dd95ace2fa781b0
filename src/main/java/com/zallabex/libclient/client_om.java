/*
 * Asks the server to parse a named file into an ofile, or to list a named file's tunnel parameter
 * names; both throw the reply's error details on a nonzero status.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;

public class client_om
{
  public static ofile parse_file(dienv env, String name, boolean with_preprocess)
      throws errobj_exception {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_string("filename", name));
    // The flag is inverted before sending: with_preprocess true sends "no search" as 0, and false
    // sends 1.
    arglist.addArgument(rpc_arg.wrap_int16("no search", (short) (with_preprocess ? 0 : 1)));
    rpc_result results = proxy.remote_call(8209, 1, arglist);
    if (results.status != 0) throw results.error.getDetails();
    return results.returns.unwrap_ofile("ofile");
  }
  /**
   * Defaults with_preprocess to true, so "no search" goes out as 0.
   */
  public static ofile parse_file(dienv env, String name)
                                 throws errobj_exception
  {
    return parse_file(env, name, true);
  }
  public static String[] get_tunnel_parm_names(dienv env, String name)
                                               throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_string("filename", name));
    rpc_result results = proxy.remote_call(8490, 1, arglist);
    if (results.status != 0) throw results.error.getDetails();
    // The names come back as one string array under "names".
    return results.returns.unwrap_string_array("names");
  }
}
