/*
 * Wraps divebook operations on the server as static calls. Each call builds an rpc_arglist,
 * invokes one numbered remote procedure over env.client_envp's connection and rethrows the server
 * error when the status is nonzero. open and new_client_divebook return a bluebook unwrapped from
 * the reply, with its header object and env attached. Most other calls name that book by its
 * integer uid and return 0 on success. open_topic and done_opening_topic send without waiting for
 * a reply, and open falls back from procedure version 2 to version 1.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.errdefns;

public class client_divebook extends client
{
  
  /**
   * Asks the server to open file fn, then copies the resulting bluebook into bb with
   * bluebook.copy_into and returns the server's bluebook itself.
   */
  public static bluebook open
    (dienv env,
     String fn,
     bluebook bb,
     boolean no_search
    ) throws errobj_exception
  { bluebook no_ret = null;
    bluebook ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_string  ("filename", fn));
    args.addArgument (rpc_arg.wrap_boolean ("no search", no_search));
    // Version 2 carries the no search flag; a server without it answers with a bad request or bad
    // procedure error.
    result = link.remote_call(8291, 2, args);
    if ( result.status != 0 )
    { int ct = result.error.getDetails().number();
      // Only these two error numbers cause a retry. The version 1 call is rebuilt with the
      // filename alone, so no_search is dropped. Any other error falls through to the throw below.
      if ( ct==errdefns.DIERR_RPC_BAD_REQUEST || ct==errdefns.DIERR_RPC_BAD_PROC )
      { args = new rpc_arglist();
        args.addArgument ( rpc_arg.wrap_string("filename", fn) );
        result = link.remote_call(8291, 1, args);
      }
    }
    // Catches both a first failure that was not retried and a failed version 1 retry.
    if ( result.status != 0 ) throw result.error.getDetails();
      
    ret = result.returns.unwrap_divebook  ("divebook"      );
    obj hobj = result.returns.unwrap_obj   ("header object" );
    
    // A successful reply that holds no divebook is turned into an error rather than returned as
    // null.
    if ( ret == null ) throw new errobj_exception(errdefns.DIERR_BAD_ARG, 3);
    
    // The header comes back as a separate return value and env is local, so both are attached to
    // ret here, before the copy into bb.
    ret.header_obj = hobj;
    ret.envp = env;

    bluebook.copy_into(ret, bb);

    return ret;
  }

  /**
   * Requests a new divebook with procedure 8292 and an empty argument list, then attaches header
   * and env as open does, with no version fallback and no copy.
   */
  public static bluebook new_client_divebook(dienv env) throws errobj_exception
  { bluebook no_ret = null;
    bluebook ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    int vers = 1;
    result = link.remote_call(8292, vers, args);
    if ( result.status != 0 ) throw result.error.getDetails();
      
    ret = result.returns.unwrap_divebook  ("divebook"      );
    obj hobj = result.returns.unwrap_obj   ("header object" );
    
    if ( ret == null ) throw new errobj_exception(errdefns.DIERR_BAD_ARG, 3);
    
    ret.header_obj = hobj;
    ret.envp = env;

    return ret;
  }

  /**
   * Writes the book with this uid to filename on the server. It returns 0 on success and otherwise
   * throws, so the caller never sees -1.
   */
  public static int save
    (dienv env,
     int    divebook_uid,
     String filename
    ) throws errobj_exception
  { int no_ret = -1;
    int ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    args.addArgument (rpc_arg.wrap_string  ("filename",     filename    ));
    result = link.remote_call(8300, 1, args);
    if ( result.status != 0 ) throw result.error.getDetails();
      
    return 0;
  }
  
  /**
   * Replaces the book's header on the server with header_obj; returns 0 or throws.
   */
  public static int set_header
    (dienv env,
     int    divebook_uid,
     obj    header_obj
    ) throws errobj_exception
  { int no_ret = -1;
    int ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    args.addArgument (rpc_arg.wrap_obj     ("header object", header_obj    ));
    result = link.remote_call(8293, 1, args);
    if ( result.status != 0 ) throw result.error.getDetails();
      
    return 0;
  }
  
  /**
   * Adds an area named area_name to the book. The reply is not read, so no area number comes back
   * to the caller.
   */
  public static int add_area
    (dienv  env,
     int    divebook_uid,
     String area_name
    ) throws errobj_exception
  { int no_ret = -1;
    int ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    args.addArgument (rpc_arg.wrap_string  ("area name",    area_name   ));
    result = link.remote_call(8294, 1, args);
    if ( result.status != 0 ) throw result.error.getDetails();
      
    return 0;
  }
  
  /**
   * Adds a named topic and its data object under area area_num of the book; returns 0 on success.
   */
  public static int add_topic
    (dienv  env,
     int    divebook_uid,
     int    area_num,
     String topic_name,
     obj    topic_data
    ) throws errobj_exception
  { int no_ret = -1;
    int ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    args.addArgument (rpc_arg.wrap_int32   ("area number",  area_num    ));
    args.addArgument (rpc_arg.wrap_string  ("topic name",   topic_name  ));
    args.addArgument (rpc_arg.wrap_obj     ("topic data",   topic_data  ));
    result = link.remote_call(8295, 1, args);
    if ( result.status != 0 ) throw result.error.getDetails();
      
    return 0;
  }
  
  /**
   * Removes the area with this number from the book; returns 0 or throws.
   */
  public static int delete_area
    (dienv  env,
     int    divebook_uid,
     int    area_number
    ) throws errobj_exception
  { int no_ret = -1;
    int ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    args.addArgument (rpc_arg.wrap_int32   ("area number",  area_number ));
    result = link.remote_call(8296, 1, args);
    if ( result.status != 0 ) throw result.error.getDetails();
      
    return 0;
  }
  
  /**
   * Sends only the book uid to procedure 8297; returns 0 or throws.
   */
  public static int free
    (dienv  env,
     int    divebook_uid
    ) throws errobj_exception
  { int no_ret = -1;
    int ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    result = link.remote_call(8297, 1, args);
    if ( result.status != 0 ) throw result.error.getDetails();
      
    return 0;
  }
  
  /**
   * Sends the book's metadata wrapped as divebook metadata; returns 0 or throws.
   */
  public static int set_metadata
    (dienv  env,
     int    divebook_uid,
     meta_bluebook metadata
    ) throws errobj_exception
  { int no_ret = -1;
    int ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    args.addArgument (rpc_arg.wrap_divebook_metadata("metadata",  metadata ));
    result = link.remote_call(8298, 1, args);
    if ( result.status != 0 ) throw result.error.getDetails();
      
    return 0;
  }

  /**
   * Fetches one topic's data object, addressed by book uid, area number and topic number, from the
   * reply value named topic data.
   */
  public static obj get_topic_data
    (dienv env,
     int divebook_uid,
     int area_num,
     int topic_num
    ) throws errobj_exception
  { obj no_ret = null;
    obj ret = no_ret;
    rpc link = env.client_envp.getConnection();
    
    rpc_result result;
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    args.addArgument (rpc_arg.wrap_int32   ("area number",  area_num    ));
    args.addArgument (rpc_arg.wrap_int32   ("topic number", topic_num   ));
    result = link.remote_call(8299, 1, args);
    if ( result.status != 0 ) throw result.error.getDetails();
      
    ret = result.returns.unwrap_obj   ("topic data");
    
    return ret;
  }
  
  /**
   * Issues procedure 8323 with a null callback, so the reply, including any server error, is never
   * seen here. The returned 0 only means the request was handed to the connection.
   */
  public static int open_topic
    (dienv env,
     int divebook_uid,
     int area_num,
     int topic_num
    ) throws errobj_exception
  { rpc link = env.client_envp.getConnection();
    
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    args.addArgument (rpc_arg.wrap_int32   ("area number",  area_num    ));
    args.addArgument (rpc_arg.wrap_int32   ("topic number", topic_num   ));
    link.remote_call_async(8323, 1, args, null);
      
    return 0;
  }
  
  /**
   * Sent the same one-way manner as open_topic, carrying only the book uid.
   */
  public static int done_opening_topic
    (dienv env,
     int divebook_uid
    ) throws errobj_exception
  { rpc link = env.client_envp.getConnection();
    
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_int32   ("divebook uid", divebook_uid));
    link.remote_call_async(8324, 1, args, null);
      
    return 0;
  }
  
}
