/*
 * Looks up access data on the server: the user names of a project, and the areas a user is denied
 * in a module together with a freshness string. The denied-area query tries procedure version 2
 * and steps down to 1 when the server reports a bad procedure.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

public class client_divetab
{ public static String[] get_project_users
    ( dienv env, String name ) throws errobj_exception
  { String[] no_ret = null;
    String[] ret = no_ret;

    rpc link = env.client_envp.getConnection();
    rpc_arglist args = new rpc_arglist();
    args.addArgument ( rpc_arg.wrap_string ( "project name", name ) );
    rpc_result result = link.remote_call ( 8498, 1, args );
    if ( result.status != 0 ) throw result.error.getDetails();

    ret = result.returns.unwrap_string_array ( "usernames" );

    return ret;
  }

  /**
   * Version 1 replies carry no freshness, so freshness is set to an empty string in that case. Any
   * other failure, or a bad procedure at version 1, is thrown.
   */
  public static DeniedAreaIds  
    get_denied_area_ids ( dienv env, 
                    String username,
                    String divetab_url
                  ) throws errobj_exception
  { DeniedAreaIds no_ret = null;
    DeniedAreaIds ret = no_ret;

    rpc link = env.client_envp.getConnection();

    int vers_no = 2;
    // The loop ends only by break after success or by a throw, since a retry always lowers vers_no
    // from 2 to 1 first.
    while ( vers_no > 0 )
    { rpc_arglist args = new rpc_arglist();
      args.addArgument ( rpc_arg.wrap_string ( "username",         username ) );
      args.addArgument ( rpc_arg.wrap_string ( "divetab module url", divetab_url  ) );
      rpc_result result = link.remote_call ( 8497, vers_no, args );
      if ( result.status != 0 )
      { if ( vers_no!=1 && result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC) )
        { vers_no--;
          continue;
        }
        throw result.error.getDetails();
      }

      ret = new DeniedAreaIds();
      ret.ids = result.returns.unwrap_string_array   ( "denied area ids" );
      if ( vers_no==1 )
        ret.freshness = "";
      else
        ret.freshness = result.returns.unwrap_string   ( "access freshness" );

      break;
    }

    return ret;
  }
  
  /**
   * Result of get_denied_area_ids; freshness is empty when the server answered at version 1.
   */
  static public class DeniedAreaIds
  { public String[] ids;
    public String freshness;
  }

}
