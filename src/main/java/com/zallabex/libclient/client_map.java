/*
 * Fetches map data from the server: get_geocode looks up a geocode object for a folder, layer and
 * column, and get_all_dbs returns map environment info. Both wrap the reply's error details in a
 * new errobj_exception when the status is nonzero.
 */
package com.zallabex.libclient;

import com.zallabex.libmap.graph_mapgeocode;
import com.zallabex.libmap.map_env_info;
import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class client_map
{
  public static graph_mapgeocode get_geocode(
    dienv env,
    String folder,
    String layer,
    String column,
    int default_srid)
    throws errobj_exception
  {
    rpc_arglist arglist = null;
    rpc proxy = env.client_envp.getConnection();
    graph_mapgeocode results = new graph_mapgeocode();
    arglist = new rpc_arglist();
    arglist.addArgument(rpc_arg.wrap_string("folder", folder));
    arglist.addArgument(rpc_arg.wrap_string("layer", layer));
    arglist.addArgument(rpc_arg.wrap_string("column name", column));
    // default_srid is sent as a 32-bit value under the argument name "colset uid".
    arglist.addArgument(rpc_arg.wrap_int32("colset uid", default_srid));
    rpc_result rpc_results = proxy.remote_call(8467, 1, arglist);
    if (rpc_results.status != 0)
    {
      throw new errobj_exception(rpc_results.error.getDetails());
    }
    return rpc_results.returns.unwrap_graph_mapgeocode("geocode");
  }
  /**
   * Takes a connection directly instead of a dienv and sends an empty argument list.
   */
  public static map_env_info get_all_dbs(
    rpc proxy)
    throws errobj_exception
  {
    rpc_arglist arglist = null;
    map_env_info results = new map_env_info();
    arglist = new rpc_arglist();
    rpc_result rpc_results = proxy.remote_call(8468, 1, arglist);
    if (rpc_results.status != 0)
    {
      throw new errobj_exception(rpc_results.error.getDetails());
    }
    return
      rpc_results.returns.unwrap_map_env_info("map envp");
  }
}
