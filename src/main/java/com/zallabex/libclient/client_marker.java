/*
 * Saves, opens and describes marker and report files on the server. The open calls return the
 * parsed ofile together with the filename the server reports, and the matching done_opening call
 * sends a one-way notice with no arguments. Most calls wrap the reply's error details in a new
 * errobj_exception, while get_info throws the details object itself.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;

public class client_marker
{
  /**
   * The ofile goes under "ofile" and the target name under "filename"; success returns 0, and a
   * failure surfaces only as an exception.
   */
  public static int save(dienv env, ofile ofp, String filename)
                         throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_string("filename", filename));
    arglist.addArgument(rpc_arg.wrap_ofile("ofile", ofp));
    rpc_result results = proxy.remote_call(8221, 1, arglist);
    if (results.status != 0) throw new errobj_exception(results.error.getDetails());
    return 0;
  }
  /**
   * Shared by open_marker and open_report, which differ only in the rpc id. The filters are sent
   * under the names "parent" and "log details". no_search becomes a 16-bit 1 or 0 under "no
   * search".
   */
  private static open_marker_ret openMarkerCommon(
    dienv env,
    String filename,
    String project_filter,
    String security_filter,
    boolean no_search,
    int rpc_id)
    throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    open_marker_ret ret = new open_marker_ret();
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_string("filename", filename));
    arglist.addArgument(rpc_arg.wrap_string("parent", project_filter));
    arglist.addArgument(rpc_arg.wrap_string("log details", security_filter));
    arglist.addArgument(rpc_arg.wrap_int16("no search", (short) (no_search ? 1 : 0)));
    rpc_result results = proxy.remote_call(rpc_id, 1, arglist);
    if (results.status != 0) throw new errobj_exception(results.error.getDetails());
    // Both values come from the same reply and are returned together in one open_marker_ret.
    ret.ofp = results.returns.unwrap_ofile("ofile");
    ret.actualFilename = results.returns.unwrap_string("actual filename");
    return ret;
  }
  public static open_marker_ret open_marker(
    dienv env,
    String filename,
    String project_filter,
    String security_filter,
    boolean no_search)
    throws errobj_exception
  {
    return openMarkerCommon(
      env,
      filename,
      project_filter,
      security_filter,
      no_search,
      8320);
  }
  public static open_marker_ret
    open_report(
      dienv env,
      String filename,
      String project_filter,
      String security_filter,
      boolean no_search)
      throws errobj_exception
  {
    return openMarkerCommon(
      env,
      filename,
      project_filter,
      security_filter,
      no_search,
      8458);
  }
  /**
   * Sends the call asynchronously with an empty argument list and a null final argument, then
   * returns 0 without waiting for any reply.
   */
  private static int notifyDoneOpening(
    dienv env,
    int rpc_id)
    throws errobj_exception
  {
    rpc proxy = env.client_envp.getConnection();
    proxy.remote_call_async(
      rpc_id, 1,
      new rpc_arglist(),
      null);
    return 0;
  }
  public static int done_opening_marker(dienv env)
                                        throws errobj_exception
  {
    return notifyDoneOpening(env, 8321);
  }
  public static int done_opening_report(dienv env)
                                        throws errobj_exception
  {
    return notifyDoneOpening(env, 8459);
  }
  /**
   * Returns the string under "marker info" for the named file; a nonzero status throws the reply's
   * error details directly.
   */
  public static String get_info(
    dienv env,
    String filename)
    throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    String results;
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_string("filename", filename));
    rpc_result rpc_results = proxy.remote_call(8322, 1, arglist);
    if (rpc_results.status != 0) throw rpc_results.error.getDetails();
    results = rpc_results.returns.unwrap_string("marker info");
    return results;
  }
}
