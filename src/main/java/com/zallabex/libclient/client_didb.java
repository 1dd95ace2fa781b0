/*
 * Stores and reads a JSON document on the server through two remote procedures, 8526 to store and
 * 8527 to read, each at version 1 over the connection held by env.client_envp. Storing sends the
 * JSONObject as a string, and reading parses the returned string back into one. Both can name a
 * user. The overloads without a user id pass null, so that argument is left out. A nonzero result
 * status is rethrown as the server's error.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import org.json.JSONObject;

public class client_didb
{ public static void set_didb_data
   ( dienv env,
     String user_id,
     JSONObject jo
   ) throws errobj_exception
  { if ( jo == null ) return;
    
    int vers = 1;
    rpc link = env.client_envp.getConnection();
    rpc_arglist args = new rpc_arglist();
    args.addArgument(rpc_arg.wrap_utf8string("json string", jo.toString()));
    // The user id argument is added only when one is given, so the server gets a shorter argument
    // list rather than a null value.
    if ( user_id != null )
      args.addArgument ( rpc_arg.wrap_utf8string ( "user id", user_id ) );
    rpc_result result = link.remote_call(8526, vers,
                                         args);

    if (result.status != 0)
      throw result.error.getDetails();
  }
 
  public static void set_didb_data
   ( dienv env,   JSONObject jo
   ) throws errobj_exception
  { set_didb_data ( env, null, jo );
  }
  
  /**
   * Returns an empty object without contacting the server when max_vers is below 100 (for example
   * 99). Otherwise it sends max_vers, the timestamp string and the optional user, and parses the
   * string returned under json string.
   */
  public static JSONObject get_didb_data
   ( dienv env,
     String user_id, 
     int max_vers,
     String timestamp
   ) throws errobj_exception
  { if ( max_vers < 100 ) return new JSONObject();
  
    int vers = 1;
    rpc link = env.client_envp.getConnection();
    rpc_arglist args = new rpc_arglist();
    args.addArgument(rpc_arg.wrap_int32("max json version", max_vers));
    args.addArgument ( rpc_arg.wrap_string  ( "since timestamp", timestamp  ) );
    if ( user_id != null )
      args.addArgument ( rpc_arg.wrap_utf8string ( "user id", user_id ) );
    
    rpc_result result = link.remote_call(8527, vers,
                                         args);

    if (result.status != 0)
      throw result.error.getDetails();
    
    String json_str = result.returns.unwrap_utf8string("json string");
    return new JSONObject ( json_str );
  }
 
  public static JSONObject get_didb_data
   ( dienv env,  int max_vers, String timestamp 
   ) throws errobj_exception
  { return get_didb_data ( env, null, max_vers, timestamp );
  }
  
}
