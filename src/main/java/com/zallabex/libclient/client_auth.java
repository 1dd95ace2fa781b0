package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.util.Date;
import java.util.Map;
import com.zallabex.om.errdefns;

public class client_auth
{
   /**
    * Log in with the username and password provided.
    * If the password has expired, this method will
    * throw an errobj_exception that specifies
    * the password-expired error, but the username
    * will nonetheless have been recorded in the
    * client environment.
    *
    * @param env          The client environment.
    * @param username     The username with which to log in.
    * @param password     The password to use.
    * @param insecure     {@code true} sends the '{@code insecure}' flag to the server.
    * @param supportsTotp {@code true} tells the DiveLine server that this client can set up
    *                     one-time passwords (OTP) for this client's user, {@code false} does not.
    * @throws errobj_exception
    */
   public static void password_login(dienv env,
                                     String username,
                                     String password,
                                     boolean insecure,
                                     boolean supportsTotp)
      throws errobj_exception
   {
      errobj_exception saved_exception = (errobj_exception) null;
      rpc RPC = (rpc) client.getConnection(env);

    // Versions run from 9 down to 1, each sending only the arguments that version accepts; only
    // error 100045 moves on to the next lower version.
    retry_loop:
      for (int vno = 9;
           vno > 0;
           vno--)
      {
         rpc_arglist al = new rpc_arglist();
         al.addArgument(rpc_arg.wrap_string("username",
                                            username));
         al.addArgument(rpc_arg.wrap_password_string("password",
                                                     password));
         // Version 1 takes no insecure flag, so it is left out there even when insecure is
         // true.
         if (insecure && vno > 1)
         {
            al.addArgument(rpc_arg.wrap_boolean("insecure",
                                                insecure));
         }
         // Only versions 8 and 9 accept the OTP capability flag.
         if (supportsTotp && vno >= 8)
         {
            al.addArgument(rpc_arg.wrap_boolean("can setup otp",
                                                true));
         }

         rpc_result rr;

         rr = RPC.remote_call(8249,
                              vno,
                              al);
         if (rr.status == 0)
         {
            // Passes the version that succeeded, because it decides which return fields exist.
            applyLoginResult(env, rr, username, vno);
            return;
         }
         saved_exception = rr.error.getDetails();
         // Error 100379 means the password expired. It ends the retries, and the username is
         // stored first so a later password change can act for this user.
         if (saved_exception.number()
             == errdefns.DIERR_MUST_CHANGE_PASSWORD)
         {
            /*
             * On password expiry, keep the username so that
             * the password can still be dealt with.
             */

            env.client_envp.set_username(username);
            throw(saved_exception);
         }
         // on error 100045, retry with the next lower RPC version
         if (!saved_exception.involves_error(100045))
         {
            throw(saved_exception);
         }
      } // retry_loop:

      // Reached only when version 1 also failed with 100045, so saved_exception holds that error
      // and is never null here.
      throw(saved_exception);
   } // method password_login(env,username,password,insecure,supportsTotp)

   /**
    * This enum identifies the kinds of tokens {@code token_login} may use.
    */
   public enum TokenType
   {
      OIDC_BEARER_TOKEN,
      USER_ACCESS_TOKEN
   }

   /**
    * Convert the specified TokenType value to a string on the wire.
    * 
    * @param tt The TokenType value to be converted.
    * 
    * @throws errobj_exception
    */
   public static String tokenTypeToString(TokenType tt)
      throws errobj_exception
   {
      // A null type maps to a null wire string instead of an exception.
      if (tt == null)
      {
         return((String) null);
      }

      switch(tt)
      {
      case OIDC_BEARER_TOKEN:
         return("oidc bearer");
      case USER_ACCESS_TOKEN:
         return("user access token");
      }

      // Reached only by a TokenType constant with no case above; each new constant needs a case
      // here and in stringToTokenType.
      throw(new errobj_exception(1,
                                 100099,
                                 new String[]{"TokenType"}));
   }

   /**
    * Convert the specified token-type-string on
    * the wire to a TokenType value.
    * 
    * @param tts The token-type-string to be converted.
    * 
    * @throws errobj_exception
    */
   public static TokenType stringToTokenType(String tts)
      throws errobj_exception
   {
      // Checked first because switching on a null String throws NullPointerException.
      if (tts == null)
      {
         return((TokenType) null);
      }
      // Matching is exact and case-sensitive; any other string throws 100099, with the string in
      // the message.
      switch(tts)
      {
      case "user access token":
         return(TokenType.USER_ACCESS_TOKEN);
      case "oidc bearer":
         return(TokenType.OIDC_BEARER_TOKEN);
      }

      throw(new errobj_exception(1,
                                 100099,
                                 new String[]{"TokenType " + tts}));
   }

   /**
    * Log in with an externally issued token. As with
    * {@code password_login}, an errobj_exception that
    * specifies the password-expired error is thrown
    * when the user's password has expired.
    * 
    * @param env          The client environment.
    * @param tt           The kind of token being presented.
    * @param id_token     The actual token body to pass.
    * @param supportsTotp {@code true} tells the DiveLine server that this client can set up
    *                     one-time passwords (OTP) for this client's user, {@code false} does not.
    * @throws errobj_exception
    */
   public static void token_login(dienv env,
                                  TokenType tt,
                                  String id_token,
                                  boolean supportsTotp)
      throws errobj_exception
   {
      rpc RPC = (rpc) client.getConnection(env);
      rpc_arglist al = new rpc_arglist();
      al.addArgument(rpc_arg.wrap_string("id token type",
                                         tokenTypeToString(tt)));

      al.addArgument(rpc_arg.wrap_password_string("id token",
                                                  id_token));

      al.addArgument(rpc_arg.wrap_boolean("can setup otp",
                                          supportsTotp));

      rpc_result rr;

      // Only version 1 of this RPC is used, with no fallback loop.
      rr = RPC.remote_call(8528,
                           1,
                           al);
      if (rr.status == 0)
      {
         // Version 9 selects the branch that reads the full result, including the server's auth
         // state; the username comes from the result, so null is passed.
         applyLoginResult(env, rr, null, 9);
         return;
      }

      throw(rr.error.getDetails());
   } // method token_login(env,token-type,id-token-string)

   /**
    * Apply the result of a {@code password_login} or {@code token_login} call
    * to the supplied client environment.
    *
    * @param env      The client environment.
    * @param rr       The result from one of the
    *                 login RPCs.
    * @param username The name of the user as
    *                 input to the RPC, if
    *                 known to the caller, or
    *                 {@code null} otherwise.
    * @param vno      The version number of the
    *                 RPC, as used on the wire.
    */
   private static void applyLoginResult(dienv env,
                                        rpc_result rr,
                                        String username,
                                        int vno)
      throws errobj_exception
   {
      boolean password_expired = false;
      boolean password_reset_requested = false;
      dlUserMetaInfo dlum = (dlUserMetaInfo) null;
      String motd = (String) null;
      auth_state auth = (auth_state) null;
      last_login_info li;

      // For versions below 9 the auth state is built here from flags; version 9 returns it
      // directly.
      if (vno < 9)
      {
         li = (last_login_info) null;
         auth = (auth_state) null;
         // Versions 1 and 2 return no fields, so the caller's username is kept and all other
         // values keep their defaults.
         if (vno >= 3)
         {
            username = rr.returns.unwrap_string("username");
            password_expired
               = rr.returns.unwrap_boolean("password expired");
            if (vno >= 4)
            {
               password_reset_requested
                  = rr.returns.unwrap_boolean("password reset requested");
            }
            if (vno >= 5)
            {
               dlum = rr.returns.unwrap_diveline_user_meta_info("info");
            }
            if (vno >= 6)
            {
               // Version 7 and later send the message of the day as UTF-8, version 6 as a plain
               // string.
               if (vno >= 7)
               {
                  motd = rr.returns.unwrap_utf8string("motd");
               }
               else
               {
                  motd = rr.returns.unwrap_string("motd");
               }
               li = rr.returns.unwrap_last_login_info("last login");
            }
         } // if vno >= 3
         if (vno >= 8)
         {
            // The OTP details are stored in the environment even when an expired password later
            // overrides the auth state.
            if (rr.returns.unwrap_boolean("otp setup required"))
            {
               client_env.OtpSetupInfo otp = (client_env.OtpSetupInfo)
                  new client_env.OtpSetupInfo();
               otp.proposedSecret = rr.returns.unwrap_password_string("proposed secret");
               otp.otpIssuer = rr.returns.unwrap_utf8string("otp issuer");
               env.client_envp.setOtpSetupRequired(otp);
               auth = new auth_state(-7,
                                     false,
                                     otp.otpIssuer,
                                     otp.proposedSecret);
            }
         }

         // Expiry (-2) takes precedence over required OTP setup (-7); with neither, the state is
         // 1.
         if (password_expired)
         {
            auth = new auth_state(-2,
                                  password_reset_requested,
                                  null, null);
         }
         if (auth == (auth_state) null)
         {
            auth = new auth_state(1);
         }
         env.client_envp.setAuthState(auth);
      } // if (vno < 9)
           // login RPC versions before 9
      else
       { // login RPC version 9, as used by token_login

            username = rr.returns.unwrap_string("username");
            dlum = rr.returns.unwrap_diveline_user_meta_info("info");
            li = rr.returns.unwrap_last_login_info("last login");
            motd = rr.returns.unwrap_utf8string("motd");
         auth = rr.returns.unwrap_auth_state("auth state");

         // The state is stored before password_expired is derived, so it is in place when 100379
         // is thrown at the end.
         env.client_envp.setAuthState(auth);
         password_expired
             = (auth.getNextAuth()
                == -2);
         // A reset request counts only together with an expired password.
         password_reset_requested
             = (password_expired
                && auth.getPasswordResetRequested());
         if (auth.getNextAuth() == -7)
         {
            client_env.OtpSetupInfo otp = (client_env.OtpSetupInfo)
                  new client_env.OtpSetupInfo();
            otp.proposedSecret = auth.getOtpProposedSecret();
            otp.otpIssuer = auth.getOtpIssuer();
            env.client_envp.setOtpSetupRequired(otp);
         }
       } // login RPC version 9

      // Username, reset flag, user info and message of the day are all stored before any expiry
      // exception is thrown.
      env.client_envp.set_username(username);
      env.client_envp.set_password_reset_requested(password_reset_requested);

      // Last-login data is merged into the user info, which is created if the server sent none.
      if (li != null)
      {
         if (dlum == null)
         {
            dlum = new dlUserMetaInfo();
         }
         // -1 marks an unknown last login and leaves last_login unset, but the failed-login count
         // is still copied.
         if (li.last_login_utc != -1)
         {
            // Seconds become milliseconds; 1000L makes the product a long, e.g. 1,700,000,000 s
            // gives 1,700,000,000,000 ms without int overflow.
            dlum.last_login = new Date(li.last_login_utc * 1000L);
         }
         dlum.num_failed_logins = li.num_failed_logins;
      }
      env.client_envp.setUserInfo(dlum);

      env.client_envp.setMessageOfTheDay(motd);

      // A successful RPC can still report an expired password, so callers see the same 100379
      // error as from a failed password_login.
      if (password_expired)
      {
         throw(new errobj_exception(errdefns.DIERR_MUST_CHANGE_PASSWORD));
      }
   } // method applyLoginResult(env,rr,user,vno)

   /**
    * Log in through the gateway as the given user.
    *
    * @param env      The client environment.
    * @param username The user with whom to log in.
    *
    * @throws errobj_exception
    */
   public static void gateway_login(dienv env,
                                    String username)
      throws errobj_exception
   {
      rpc RPC = (rpc) client.getConnection(env);
      errobj_exception saved_exception;

      saved_exception = (errobj_exception) null;

    // Versions 3 down to 1; only error 100045 causes a retry with the next lower version.
    retry_loop:
      for (int vno = 3;
           vno > 0;
           vno--)
      {
         rpc_arglist al = new rpc_arglist();
         rpc_result rr;
         dlUserMetaInfo dlum = (dlUserMetaInfo) null;

         al.addArgument(rpc_arg.wrap_string("username",
                                            username));
         rr = RPC.remote_call(8337,
                              vno,
                              al);
         if (rr.status == 0)
         {
            // Version 1 returns no username, so the caller's name is kept.
            if (vno >= 2)
            {
               username = rr.returns.unwrap_string("username");
            }
            if (vno >= 3)
            {
               dlum = rr.returns.unwrap_diveline_user_meta_info("info");
            }

            env.client_envp.set_username(username);
            // Below version 3 this stores null user info.
            env.client_envp.setUserInfo(dlum);
            return;
         }
         saved_exception = rr.error.getDetails();
         // on error 100045, retry with the next lower RPC version
         if (!saved_exception.involves_error(100045))
         {
            throw(saved_exception);
         }
      } // vno retry_loop

      throw(saved_exception);
   } // Gateway Login

   /**
    * Log in through the gateway as a guest user.
    *
    * @param env      The client environment.
    * @param username The user with whom to log in.
    *
    * @throws errobj_exception
    */
   public static void gateway_guest_login(dienv env,
                                          String username)
      throws errobj_exception
   {
      rpc RPC = (rpc) client.getConnection(env);
      errobj_exception saved_exception = (errobj_exception) null;

    // Versions 3 down to 1; only error 100045 causes a retry with the next lower version.
    retry_loop:
      for (int vno = 3;
           vno > 0;
           vno--)
      {
         rpc_arglist al = new rpc_arglist();
         rpc_result rr;

         al.addArgument(rpc_arg.wrap_string("username",
                                            username));
         rr = RPC.remote_call(8358,
                              vno,
                              al);
         if (rr.status == 0)
         {
            dlUserMetaInfo dlum = (dlUserMetaInfo) null;

            // Version 1 returns no username, so the caller's name is kept.
            if (vno >= 2)
            {
               username = rr.returns.unwrap_string("username");
            }
            if (vno >= 3)
            {
               dlum = rr.returns.unwrap_diveline_user_meta_info("info");
            }

            env.client_envp.set_username(username);
            // Below version 3 this stores null user info.
            env.client_envp.setUserInfo(dlum);
            return;
         }
         saved_exception = rr.error.getDetails();
         // on error 100045, retry with the next lower RPC version
         if (!saved_exception.involves_error(100045))
         {
            throw(saved_exception);
         }
      } // vno retry_loop

      throw(saved_exception);
   } // Gateway Guest Login

   /**
    * Get the security level reported by the server.
    *
    * @param env The client environment.
    *
    * @return    The security level.
    * 
    * @throws errobj_exception
    */
   public static int get_security_level(dienv env)
      throws errobj_exception
   {
      rpc RPC;
      rpc_result rr = (rpc_result) null;
      rpc_arglist al;

      RPC = env.client_envp.getConnection();

      al = new rpc_arglist();

      rr = RPC.remote_call(8250,
                           1 /* vno */,
                           al);
      if (rr.status != 0)
      {
         throw(rr.error.getDetails());
      }

      return(rr.returns.unwrap_int32("security level"));
   } // method get_security_level

   /*****************************************************/

   /**
    * Change the user's password. If the server
    * then requires OTP setup, the proposed OTP
    * details are stored in the client environment.
    *
    * @param env          The client environment.
    *
    * @param old_password The current password.
    *
    * @param new_password The new password.
    *
    * @throws errobj_exception
    */
   public static void password_change(dienv env,
                                      String old_password,
                                      String new_password)
      throws errobj_exception
   {
      rpc RPC;
      rpc_result rr = (rpc_result) null;
      rpc_arglist al;
      errobj_exception ee;

      RPC = env.client_envp.getConnection();

      ee = (errobj_exception) null;

    // Versions 3 down to 1; only error 100045 causes a retry with the next lower version.
    retry_loop:
      for (int vno = 3;
           vno > 0;
           vno--)
      {
         al = new rpc_arglist();
         al.addArgument(rpc_arg.wrap_password_string("old password",
                                                     old_password));
         al.addArgument(rpc_arg.wrap_password_string("new password",
                                                     new_password));

         rr = RPC.remote_call(8347,
                              vno,
                              al);
         if (rr.status == 0)
         {
            // Only version 3 reports whether OTP setup is required; the flag is read before the
            // OTP fields, which are present only when it is true.
            if (vno >= 3
                && rr.returns.unwrap_boolean("otp setup required"))
            {
               client_env.OtpSetupInfo otp = (client_env.OtpSetupInfo)
                     new client_env.OtpSetupInfo();
               otp.proposedSecret = rr.returns.unwrap_password_string("proposed secret");
               otp.otpIssuer = rr.returns.unwrap_utf8string("otp issuer");
               env.client_envp.setOtpSetupRequired(otp);
            }
            return;
         }
         ee = rr.error.getDetails();
         // on error 100045, retry with the next lower RPC version
         if (!ee.involves_error(100045))
         {
            throw(ee);
         }
      } // vno retry_loop

      throw(ee);
   } // Password Change

   /**
    * Start or end working as another user.
    *
    * @param env      The client environment.
    * @param username The user to impersonate, or
    *                 {@code null} to end the
    *                 impersonation and return to
    *                 the original user.
    *
    * @throws errobj_exception
    */
   public static void impersonate_user(dienv env,
                                       String username)
      throws errobj_exception
   {
      rpc RPC = (rpc) client.getConnection(env);
      errobj_exception ee = (errobj_exception) null;
      dlUserMetaInfo dlum = (dlUserMetaInfo) null;
      // Captured before the loop, because username is overwritten by the server's reply.
      boolean unsetting_context = (username == null);

    retry_loop:
      for (int vno = 3;
           vno > 0;
           vno--)
      {
         rpc_arglist al = new rpc_arglist();
         al.addArgument(rpc_arg.wrap_string("username",
                                            username));
         rpc_result rr;

         rr = RPC.remote_call(8336,
                              vno,
                              al);
         if (rr.status == 0)
         {
            if (vno >= 2)
            {
               username = rr.returns.unwrap_string("username");
            }
            if (vno >= 3)
            {
               dlum = rr.returns.unwrap_diveline_user_meta_info("info");
            }

            // Order matters: the current username is saved as the proxied name before it is
            // replaced.
            if (!unsetting_context)
            {
               env.client_envp.set_proxied_username(env.client_envp.get_username());
               env.client_envp.set_username(username);
            }
            else
            {
               // Ending restores the saved username, then clears the proxied name.
               env.client_envp.set_username(env.client_envp.get_proxied_username());
               env.client_envp.set_proxied_username(null);
            }

            // Below version 3 this stores null user info.
            env.client_envp.setUserInfo(dlum);
            return;
         }
         ee = rr.error.getDetails();
         // on error 100045, retry with the next lower RPC version
         if (!ee.involves_error(100045))
         {
            throw(ee);
         }
      } // vno retry_loop

      throw(ee);
   } // Impersonate

   /**
    * Get the DLCGI URL from the server.
    *
    * @param env The client environment.
    *
    * @return The identified URL.
    *
    * @throws errobj_exception
    */
   public static String dlcgi_get_url(dienv env)
      throws errobj_exception
   {
      rpc RPC;
      rpc_result rr = (rpc_result) null;
      rpc_arglist al;

      RPC = env.client_envp.getConnection();

      al = new rpc_arglist();

      rr = RPC.remote_call(8252,
                           1 /* vno */,
                           al);
      if (rr.status != 0)
      {
         throw(rr.error.getDetails());
      }

      return(rr.returns.unwrap_string("dlcgi url"));
   } // get_url

   /**
    * Get the timeout in seconds. The value is
    * fetched from the server once and then
    * cached in the client environment.
    *
    * @param env The client environment.
    *
    * @return The timeout in seconds.
    *
    * @throws errobj_exception
    */
   public static int timeout_seconds(dienv env)
      throws errobj_exception
   {
      rpc RPC;
      rpc_result rr = (rpc_result) null;
      rpc_arglist al;
      Integer v;

      // A null cached value means the server was not asked yet; after one successful fetch no
      // further RPC is made.
      if (null != (v = env.client_envp.getTimeoutSeconds()))
      {
         return ((int) v);
      }

      RPC = env.client_envp.getConnection();

      al = new rpc_arglist();

      rr = RPC.remote_call(8453,
                           1 /* vno */,
                           al);
      if (rr.status != 0)
      {
         throw(rr.error.getDetails());
      }

      int seconds = rr.returns.unwrap_int32("timeout seconds");
      env.client_envp.setTimeoutSeconds(seconds);
      return(seconds);
   } // timeout_seconds

   /**
    * Same as {@code one_time_password(env, false)}.
    *
    * @param env The client environment.
    * 
    * @return    The one-time password.
    */
   public static String one_time_password(dienv env)
      throws errobj_exception
   {
      return(one_time_password(env, false));
   } // one_time_password(env)

   /**
    * Get a one-time password from the server.
    *
    * @param env       The client environment.
    * @param forChild  {@code true} requests the password
    *                  for a child session.
    *
    * @return          The one-time password.
    *
    * @throws errobj_exception
    */
   public static String one_time_password(dienv env,
                                          boolean forChild)
      throws errobj_exception
   {
      rpc RPC;
      rpc_result rr = (rpc_result) null;
      rpc_arglist al;
      errobj_exception ee;
      int vno;

      RPC = env.client_envp.getConnection();

      // Only version 2 carries the child-session flag, so a plain request starts at version 1. A
      // child request that falls back to version 1 is sent without the flag.
      vno = (forChild) ? 2 : 1;
      ee = (errobj_exception) null;

    retry_loop:
      for (;
           vno > 0;
           vno--)
      {
         al = new rpc_arglist();
         if (vno >= 2)
         {
            al.addArgument(rpc_arg.wrap_boolean("for child session",
                                                forChild));
         }

         rr = RPC.remote_call(8477,
                              vno,
                              al);
         if (rr.status == 0)
         {
            break;
         }
         ee = rr.error.getDetails();
         // on error 100045, retry with the next lower RPC version
         if (!ee.involves_error(100045))
         {
            throw (ee);
         }
      } // vno retry_loop

      // vno is 0 only when every version failed with 100045; a success breaks out with vno at 1 or
      // more.
      if (vno == 0)
      {
         throw(ee);
      }

      return(rr.returns
             .unwrap_password_string("password"));
   } // one_time_password(env,forChild)

   /**
    * Ask the server to start a password reset for a user.
    *
    * @param env      The client environment.
    * @param username The name of the user whose
    *                 password is to be reset.
    * @param url      The URL sent to the server
    *                 with the request.
    * @throws errobj_exception
    */
   public static void request_password_reset(dienv env,
                                             String username,
                                             String url)
      throws errobj_exception
   {
      rpc RPC;
      rpc_result rr = (rpc_result) null;
      rpc_arglist al;

      RPC = env.client_envp.getConnection();

      al = new rpc_arglist();
      al.addArgument(rpc_arg.wrap_string("URL",
                                         url));
      al.addArgument(rpc_arg.wrap_string("username",
                                         username));
      // The server string is always sent as null.
      al.addArgument(rpc_arg.wrap_string("server string",
                                         null));

      rr = RPC.remote_call(8489,
                           1,
                           al);
      if (rr.status != 0)
      {
         throw(rr.error.getDetails());
      }
   } // method request_password_reset(env,username,url)

   /**
    * Complete the OTP setup for the current user.
    *
    * @param env   The client environment.
    * @param token The token from your authentication
    *              app, for the current time.
    * @throws errobj_exception
    */
   public static void setup_otp(dienv env,
                                int token)
      throws errobj_exception
   {
      rpc RPC;
      rpc_result rr = (rpc_result) null;
      rpc_arglist al;

      RPC = env.client_envp.getConnection();

      al = new rpc_arglist();
      al.addArgument(rpc_arg.wrap_int32("token",
                                        token));

      rr = RPC.remote_call(8525,
                           1,
                           al);
      if (rr.status != 0)
      {
         throw(rr.error.getDetails());
      }
   } // method setup_otp

   /**
    * Ask the server for the next authentication step
    * of a user and provider. With neither given, the
    * default auth state of the client policies is used.
    * 
    * @param env               The client environment.
    * @param username          The username with which to proceed.
    * @param provider          The particular authentication flow
    *                          upon which one is embarking.
    *
    * @return The next step, as described for the web client.
    *
    * @throws errobj_exception
    */
   public static Map<String,Object>
   preauthenticate(dienv env,
                   String username,
                   String provider)
      throws errobj_exception
   {
      rpc RPC;
      rpc_result rr = (rpc_result) null;
      rpc_arglist al;
      errobj_exception ee = (errobj_exception) null;
      auth_state astate = (auth_state) null;
      int vno;

      RPC = env.client_envp.getConnection();

      // With neither value given, no RPC is made and the default policy state is used.
      if (username == null
          && provider == null)
      {
         astate = client_policies
                     .getDefaultAuthState(env);
      }
      else
      {
       retry_loop:
         for (vno = (provider != null)
                                 ? 2
                                 : 1;
              vno > 0;
              vno--)
         {
            al = new rpc_arglist();
            al.addArgument(rpc_arg.wrap_string("username",
                                               username));
            if (vno >= 2)
            {
               al.addArgument(rpc_arg.wrap_string("provider",
                                                  provider));
            }
            else if (username == null)
            {
               // After falling back from version 2, a request without a username has nothing to
               // send at version 1, so the default policy state is used and the provider is
               // dropped.
               return(preauthenticate(env, null, null));
            }
            rr = RPC.remote_call(8529,
                                 vno,
                                 al);
            if (rr.status == 0)
            {
               astate = rr.returns.unwrap_auth_state("auth state");
               break;
            }
            ee = rr.error.getDetails();
            // Checked before the generic retry test: at version 1 error 100045 yields the fixed
            // state -3 instead of an exception.
            if (ee.involves_error(100045)
                && vno == 1)
            {
               /*
                * Not even the lowest RPC version is
                * available: fall back to a fixed
                * auth state.
                */
               astate = new auth_state(-3);
               break;
            }
            // on error 100045, retry with the next lower RPC version
            if (!ee.involves_error(100045))
            {
               throw(rr.error.getDetails());
            }
         } // retry_loop

         if (vno == 0)
         {
            throw(ee);
         }
      }

      return(astate.describeNextStepForWebClient());
   } // method preauthenticate
}
