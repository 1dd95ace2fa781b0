/*
 * Handles session-level exchanges with the server: the handshake that settles on a procedure
 * version and reports server details, locale settings, a quit request and update lookups. version
 * and product_name read whatever client_diveline_info is stored on env.client_envp, which
 * handshake's result can supply. Each call goes through the env's rpc connection and rethrows the
 * server's error on a nonzero status. quit is the exception: it only waits up to half a second for
 * any reply.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_callback;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class client_diveline
{ public static String version(dienv env)
  { return ( env.client_envp.get_server_info().version );
  }

  public static String product_name(dienv env)
  { return ( env.client_envp.get_server_info().product_name );
  }

  /**
   * Calls procedure 8193, starting at version 6 and stepping down one version while the server
   * reports a bad procedure error, stopping at version 1. Higher versions send more arguments and
   * return more fields. For example, a server that knows only version 4 is tried at 6 and 5 first,
   * then succeeds at 4 without the client application, parent session id and current context.
   */
  public static client_diveline_info handshake
    (dienv env,
     String program,
     String version,
     String proxied_address, 
     obj fingerprint,
     String client_session_id,
     String purpose,
     String client_application,
     String parent_session_id,
     String dlobj_name )
      throws errobj_exception
  { rpc_result result;
    rpc link = env.client_envp.getConnection();
    
    String prod = null;
    String vers = null;
    String sess = null;
    String node = null;
    ofile pols = null;
    int port = 0;
    
    // Starts at 7 because the loop decrements before the first call, so the first attempt is
    // version 6.
    int vers_no = 7;
    do
    { vers_no--;
      rpc_arglist args = new rpc_arglist();
      args.addArgument (rpc_arg.wrap_string  ("program", program));
      args.addArgument (rpc_arg.wrap_string  ("version", version));
      args.addArgument (rpc_arg.wrap_string  ("client desc",     null ));
      args.addArgument (rpc_arg.wrap_string  ("client platform", null ));
      args.addArgument (rpc_arg.wrap_string  ("proxied address", proxied_address));
      args.addArgument (rpc_arg.wrap_obj     ("client id", fingerprint));

      // Each threshold adds the arguments that version accepts: session id from 2, purpose from 4,
      // application from 5, parent session and context from 6.
      if ( vers_no >= 2 )
        args.addArgument (rpc_arg.wrap_string  ("client session id", client_session_id));

      if ( vers_no >= 4 )
        args.addArgument (rpc_arg.wrap_string  ("purpose", purpose));

      if ( vers_no >= 5 )
        args.addArgument (rpc_arg.wrap_string  ( "client application", client_application ));

      if ( vers_no >= 6 )
      { args.addArgument (rpc_arg.wrap_string  ( "parent session id", parent_session_id ));
        args.addArgument (rpc_arg.wrap_string  ( "current context",   dlobj_name        ));
      }

      result = link.remote_call (8193, vers_no, args);
    } while ( vers_no > 1
              && result.status != 0 
              && result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC)
            );

    // Reached on success, on an error other than bad procedure, or when the version 1 attempt also
    // failed.
    if ( result.status!=0 ) throw result.error.getDetails();

    prod = result.returns.unwrap_string ( "product name" );
    vers = result.returns.unwrap_string ( "version" );

    // vers_no now holds the version that succeeded, which decides the reply fields: session, port
    // and node from 2 up, policies from 3 up. At version 1 these stay null and 0.
    if ( vers_no > 1 )
    { sess = result.returns.unwrap_string ( "session id" );
      port = result.returns.unwrap_int32  ( "port" );
      node = result.returns.unwrap_string ( "node name" );
      if ( vers_no > 2 )
        pols = result.returns.unwrap_ofile ( "policies" );
    }

    // Save the handshake info
    client_diveline_info ret = new client_diveline_info();
    ret.product_name = prod;
    ret.version = vers;
    ret.session_id = sess;
    ret.port = port;
    ret.node_name = node;
    ret.server_policies = pols;

    return ret;
  }

  /**
   * Sends the locale in two forms plus its separators. For example, Locale.US gives English_United
   * States, en_US, a period and a comma.
   */
  public static void set_locale_info ( dienv de, Locale localvar ) throws errobj_exception
  { String win_locale;
    String posix_locale;
    String dec_sep;
    String thousand_sep;
    
    rpc_result result;
    rpc link = de.client_envp.getConnection();

    DecimalFormatSymbols dfs = new DecimalFormatSymbols(localvar);
    win_locale    = localvar.getDisplayLanguage(Locale.ENGLISH) + "_" + localvar.getDisplayCountry(Locale.ENGLISH);
    posix_locale  = localvar.toString();
    dec_sep       = dfs.getDecimalSeparator()+"";
    thousand_sep  = dfs.getGroupingSeparator()+"";
    
    rpc_arglist args = new rpc_arglist();
    args.addArgument (rpc_arg.wrap_string  ( "win_locale", win_locale ));
    args.addArgument (rpc_arg.wrap_string  ( "posix_locale",   posix_locale   ));
    args.addArgument (rpc_arg.wrap_string  ( "decimal_sep",   dec_sep   ));
    args.addArgument (rpc_arg.wrap_string  ( "thousand_sep", thousand_sep ));
    result = link.remote_call (8315, 1, args);
    if ( result.status!=0 ) throw result.error.getDetails();
  }

  /**
   * Sends the quit request as async procedure 8361 and blocks up to 500 ms for a reply, returning
   * either way.
   */
  public static void quit ( dienv de ) throws errobj_exception 
  { rpc link = de.client_envp.getConnection();

    rpc_arglist args = new rpc_arglist();
    int vers_no = 1;

    final Object lock = new Object();
    
    // The lock is held while the call is issued, and the callback must take the same lock to
    // notify. A fast reply therefore cannot notify before wait releases the lock; otherwise that
    // notify would be lost and the caller would sleep the full timeout.
    synchronized ( lock )
    { link.remote_call_async
        (8361, vers_no, 
         args,
         new rpc_callback()
          { public void reply_received       // wakes the caller waiting below
                    ( long request_number,
                      rpc_result result, 
                      boolean complete
                    )
            { synchronized ( lock )
              { lock.notify(); }
            }
          }
        );

      try {
        // Returns after a notify, after the 500 ms timeout, or on an interrupt, which is ignored.
        lock.wait(500);
      } catch (InterruptedException ex) { }
    }
  }

  /**
   * Fetches the update information object for the named product with procedure 8377 at version 2.
   */
  public static obj get_update_info( dienv env, String product )
      throws errobj_exception
  { rpc_result result;
    rpc link = env.client_envp.getConnection();
    
    rpc_arglist args = new rpc_arglist();
    args.addArgument(rpc_arg.wrap_string("product", product));

    int version = 2;
    result = link.remote_call(8377, version, args);
    if ( result.status != 0 ) throw result.error.getDetails();

    return result.returns.unwrap_obj ( "version obj" );
  }

  /**
   * Same reply shape as get_update_info, but for the update at index major.
   */
  public static obj get_update_details( dienv env, int major, String product ) 
      throws errobj_exception
  { rpc_result result;
    rpc link = env.client_envp.getConnection();
    
    rpc_arglist args = new rpc_arglist();
    args.addArgument(rpc_arg.wrap_int32("update index", major));
    args.addArgument(rpc_arg.wrap_string("product", product));

    int version = 2;
    result = link.remote_call(8378, version, args);
    if ( result.status != 0 ) throw result.error.getDetails();

    return result.returns.unwrap_obj ( "version obj" );
  }

}
