package com.zallabex.libclient;

import com.zallabex.om.ofile;

/** Information about the server, returned in the handshake procedure.
*/
public class client_diveline_info
{ public String product_name;
  public String version;
  /**
   * Null when the handshake fell back to version 1, and port is then 0.
   */
  public String session_id;
  public int port;
  public String node_name;
  /**
   * Null unless the handshake ran at version 3 or higher.
   */
  public ofile server_policies;
}
