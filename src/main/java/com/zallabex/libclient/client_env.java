/*
 * Holds per-connection client state: the rpc connection given at construction, server address and
 * login details, server info, license, user metadata, authentication and one-time-password setup,
 * plus a queue of pending messages. The client_* helpers reach the server through getConnection.
 * Login fields have package-private setters, so only this package changes them. The message queue
 * methods are the only synchronized ones; other fields are plain reads and writes.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.mdl.vext;

import java.util.ArrayList;
import java.util.List;

/** Subsystem for keeping track of related java environment overall, especially 
*retention of the server information, rpc connection info, and VEXT environment.
*/
public class client_env
{
  // -- data: -----------------------------------------------------------------

  private rpc connection;
  private String              server_string;
  private int                 server_port;
  private String              username;
  private String              proxied_username;
  private String              encrypt_desc;
  private long                download_rate;
   //the rate at which new data is downloaded to this client
  private client_diveline_info server_info;
  private vext vext_env = new vext();
  /**
   * Guarded by the synchronized message methods and never handed out directly; callers get copies
   * from get_and_clear_messages.
   */
  private List<client_message> messages = new ArrayList();
  private client_term_message terminated;
  private boolean password_reset_requested;
  private LicenseInfo license;
  private dlUserMetaInfo user_info;
  private String message_of_the_day;
  /**
   * Boxed, so null means no timeout has been set.
   */
  private Integer timeout_seconds;
  private OtpSetupInfo otp_setup_info;
  private auth_state auth_state = new auth_state();

  // -- ctor: -----------------------------------------------------------------

  public client_env(rpc tp)
  { connection = tp;
  }

  // -- accessors: ------------------------------------------------------------

  public rpc getConnection()
  { return connection;
  }

  public String get_username()
  { return username;
  }

  String get_proxied_username()
  { return proxied_username;
  }

  /**
   * Returns the proxied user while proxying is active, otherwise the login name.
   */
  public String get_real_username()
  { if ( null != proxied_username ) return proxied_username;
    return username;
  }

  public boolean is_proxying() 
  { return null != proxied_username;
  }
  
  void set_server_string(String ss)
  { server_string = ss;
  }

  void set_encrypt_desc(String ed)
  { encrypt_desc = ed;
  }

  void set_server_port(int sp)
  { server_port = sp;
  }

  void set_username(String un)
  { username = un;
  }

  void set_proxied_username(String pu)
  { proxied_username = pu;
  }

  public String get_server_string()
  { return server_string;
  }

  public int get_server_port()
  { return server_port;
  }

  public String get_encrypt_desc()
  { return encrypt_desc;
  }

  public client_diveline_info get_server_info()
  { return server_info;
  }

  public void set_server_info(client_diveline_info i)
  { server_info = i;
  }

  void set_download_rate(long dr)
  { download_rate = dr;
  }

  public long get_download_rate() 
  { return download_rate;
  }
 
  // -- misc: -----------------------------------------------------------------

  public vext get_vext_env()
   // Get the vext environment
  { return vext_env;
  }

  /**
   * Requires server_info to be set. After punctuation and letters are removed, the version's first
   * two space-separated tokens are read as major and minor. For a version of 7 2, (7,3) gives
   * false, (6,9) true and (7,2) true; the minor is checked only when the majors are equal.
   */
  public boolean server_version_at_least(int maj, int min)
  // quick way to check server version.
  {
    String v = server_info.version;

    v = v.replaceAll("\\p{P}", "");
    v = v.replaceAll("[A-Za-z]",""); // Strip letters from server version.
    String[] nums = v.split(" ");

    if ( Integer.parseInt(nums[0]) < maj ) return false;
    if ( Integer.parseInt(nums[0]) > maj ) return true;
    if ( Integer.parseInt(nums[1]) < min ) return false;
    return true;
  }

  public void set_password_reset_requested(boolean b)
  { password_reset_requested = b;
  }

  public boolean get_password_reset_requested() 
  { return password_reset_requested;
  }
      
  public synchronized boolean has_messages()
  { return ! messages.isEmpty();
  }
  
  /**
   * Copies and then clears under the lock. A concurrent add_message therefore lands either in the
   * returned list or in the next one, never between the copy and the clear.
   */
  public synchronized List<client_message> get_and_clear_messages() 
  { List<client_message> tmp = new ArrayList(messages);
    messages.clear();
    return tmp;
  }

  public synchronized void add_message(client_message msg) 
  { messages.add(msg);
  }

  public client_term_message get_terminated()
  { return terminated;
  }

  public void set_terminated(client_term_message msg)
  { terminated = msg;
  }

  public void setUserInfo(dlUserMetaInfo ui)
  { user_info = ui;
  }

  /**
   * Creates an empty dlUserMetaInfo on first read, so this never returns null.
   */
  public dlUserMetaInfo getUserInfo()
  { if ( user_info == null ) user_info = new dlUserMetaInfo();
    return user_info;
  }

  public LicenseInfo license()
  { return license;
  }

  public void set_license(LicenseInfo li)
  { license = li;
  }

  public void setMessageOfTheDay(String v)
  { message_of_the_day = v;
  }

  public String getMessageOfTheDay()
  { return message_of_the_day;
  }

  public Integer getTimeoutSeconds()
  { return timeout_seconds;
  }

  public void setTimeoutSeconds(int v)
  { timeout_seconds = v;
  }

  public void setOtpSetupRequired(OtpSetupInfo otp_setup_info)
  { this.otp_setup_info = otp_setup_info;
  }

  /**
   * True once setup info has been stored; storing null makes it false again.
   */
  public boolean getOtpSetupRequired()
  { return otp_setup_info != null;
  }

  public OtpSetupInfo getOtpSetupInfo()
  { return otp_setup_info;
  }

  /**
   * A null argument is replaced by a fresh auth_state, so together with the field initializer
   * getAuthState never returns null.
   */
  public void setAuthState(auth_state aus)
  { if ( aus == null ) aus = new auth_state();
    auth_state = aus;
  }

  public auth_state getAuthState()
  { return auth_state;
  }

  public static final class OtpSetupInfo
  { /** The proposed secret key.
    */
    public String proposedSecret;
     
    /** The suggested issuer string.
    */
    public String otpIssuer;
  }

}
