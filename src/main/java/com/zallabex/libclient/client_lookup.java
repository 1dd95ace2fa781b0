/*
 * Wraps remote calls that open a server-side file by path, read its rows as strings, replace rows
 * in bulk and close it, all through env.client_envp's connection. request_file returns an int
 * handle that retrieve_rows, bulk_update and close then take, so a file is opened before the other
 * calls. Each call sends named arguments and throws the reply's error details on a nonzero status.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class client_lookup
{
  public static int openExisting(dienv env, String path)
                                 throws errobj_exception
  {
    return request_file(env, path, 16);
  }
  public static int openForWriting(dienv env, String path)
                                   throws errobj_exception
  {
    return request_file(env, path, 16);
  }
  /**
   * The path and options go out as "path" and a 32-bit "options"; on status 0 the int under
   * "handle" is returned.
   */
  public static int request_file(
    dienv env,
    String path,
    int options)
    throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_string("path", path));
    arglist.addArgument(rpc_arg.wrap_int32("options", options));
    rpc_result results = proxy.remote_call(8351, 1, arglist);
    if (results.status != 0)
      throw results.error.getDetails();
    return results.returns.unwrap_int32("handle");
  }
  public static String[] retrieve_rows(dienv env, int handle)
                                       throws errobj_exception
  {
    // Passing -1 for both bounds means neither bound is sent.
    return retrieve_rows(env, handle, -1, -1);
  }
  public static String [] retrieve_rows(
    dienv env,
    int handle,
    int start_index,
    int end_index)
    throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_int32("handle", handle));
    // A bound is sent only when it is zero or more; for example (h, 5, -1) sends "handle" and
    // "start index" 5 but no "end index".
    if (start_index >= 0) {
      arglist.addArgument(rpc_arg.wrap_int32("start index", start_index));
    }
    if (end_index >= 0) {
      arglist.addArgument(rpc_arg.wrap_int32("end index", end_index));
    }
    rpc_result results = proxy.remote_call(8354, 1, arglist);
    if (results.status != 0)
      throw results.error.getDetails();
    return results.returns.unwrap_string_array("result");
  }
  public static void close(dienv env, int handle)
                           throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_int32("handle", handle));
    rpc_result results = proxy.remote_call(8355, 1, arglist);
    if (results.status != 0)
      throw results.error.getDetails();
  }
  public static void bulk_update(dienv env, int handle, String [] update_rows)
                                 throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_int32("handle", handle));
    // The whole array goes as one string-array argument named "rows"; nothing is returned on
    // success.
    arglist.addArgument(rpc_arg.wrap_string_array("rows", update_rows));
    rpc_result results = proxy.remote_call(8364, 1, arglist);
    if (results.status != 0)
      throw results.error.getDetails();
  }
}
