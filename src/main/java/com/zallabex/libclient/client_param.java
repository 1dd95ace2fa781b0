/*
 * Collects every user parameter that param reports for env and sends them to the server in one
 * call as an array of probe_param. Each entry records the name, current value, dimension,
 * all-selected flag and value list for one parameter index.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.libutil.param;
import com.zallabex.om.errobj_exception;

public class client_param
{
  public static void set_all(dienv env)
                             throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    probe_param[] probe_param_array = buildProbeParams(env);
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_probe_param_array("parameters",
                                                       probe_param_array));
    rpc_result results = proxy.remote_call(8314, 2, arglist);
    if (results.status != 0) throw results.error.getDetails();
  }
  private static probe_param[] buildProbeParams(dienv env)
  {
    int userParam;
    int num_user_params = param.num_params(env, null);
    // With zero parameters this returns null rather than an empty array, so set_all then sends a
    // null "parameters" array.
    if (num_user_params > 0)
    {
      probe_param[] probe_param_array = new probe_param[num_user_params];
      for (userParam = 0; userParam < num_user_params; userParam++)
      {
        probe_param_array[userParam] = buildProbeParam(env, userParam);
      }
      return probe_param_array;
    }
    else
    {
      return null;
    }
  }
  private static probe_param buildProbeParam(dienv env, int userParam)
  {
    probe_param current_probe_param;
    current_probe_param = new probe_param();
    current_probe_param.name = param.name(env, null, userParam);
    try
    {
      // A parameter whose value lookup fails is still sent, with value null; values below is
      // handled the same way.
      current_probe_param.value = param.value(env, null, userParam);
    }
    catch (errobj_exception e)
    {
      current_probe_param.value = null;
    }
    current_probe_param.key_name = param.dimension(
      env, null, userParam);
    // Only the exact string "TRUE" sets the flag; "true", null or any other value gives false.
    current_probe_param.allvals_selected =
      "TRUE".equals(param.allselected(env, null, userParam));
    try
    {
      current_probe_param.values = param.values(
        env, null, userParam);
    }
    catch (errobj_exception e)
    {
      current_probe_param.values = null;
    }
    return current_probe_param;
  }
}
