package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

/**
 * Client calls for administrative RPCs.
 *
 */
public class client_admin {

   /**
    * Obtain a one-time forwarding password for
    * {@code username}.
    * 
    * @param env The client environment.
    * 
    * @param username The username for which to obtain the password.
    * 
    * @param desktop_client Sent as the '{@code disallowAdmins}' flag
    * on RPC version 2 and later.
    * 
    * @return The forwarding password.
    * 
    * @throws errobj_exception
    */
   public static String forward(dienv env,
                                String username,
                                boolean desktop_client)
      throws errobj_exception
   {
      rpc RPC = null;

      RPC = env.client_envp.getConnection();

    retry_loop: {
         // Tries RPC version 2 first and steps down to 1 only when the server reports error
         // 100045; any other error is thrown at once.
         for (int vno = 2;
              vno > 0;
              vno--)
         {
            rpc_arglist al = new rpc_arglist();

            al.addArgument(rpc_arg.wrap_string("username",
                                               username));
            // Version 1 takes no disallowAdmins argument, so desktop_client has no effect after a
            // fallback.
            if (vno >= 2)
            {
               al.addArgument(rpc_arg.wrap_boolean("disallowAdmins",
                                                   desktop_client));
            }

            rpc_result rr;

            rr = RPC.remote_call(8319, vno, al);
            if (rr.status == 0)
            {
               return rr.returns.unwrap_password_string("password");
            }
            // on error 100045, retry with the next lower RPC version
            if (vno == 1
                || !rr.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC))
            {
               // At version 1 there is no lower version to try, so even error 100045 is thrown.
               throw rr.error.getDetails();
            }
         } // for (int vno = 2;
      }

      return null;
   }
}
