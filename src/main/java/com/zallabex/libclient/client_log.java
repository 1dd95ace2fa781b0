/*
 * Sends a table of configuration change messages, together with the scheduler client info, to the
 * server in one version 1 call. A nonzero status throws the server's error details, and success
 * returns nothing.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.SCH_clientinfo;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

public class client_log {

  public static void add_to_configuration_change_log(dienv env,
                                                     SCH_clientinfo mci,
                                                     String[][] messages) 
    throws errobj_exception
  {
    String[] retval = null;
    rpc r = null;
    
    r = env.client_envp.getConnection();
    
    rpc_arglist args = new rpc_arglist();
    
    args.addArgument(rpc_arg.wrap_scheduler_client_info("client info", mci));  
    args.addArgument(rpc_arg.wrap_utf8stringtable("events table", messages));  
    
    rpc_result res = r.remote_call(16413, 1, args);
    
    if (res.status != 0)
      throw res.error.getDetails();   
  }
}
