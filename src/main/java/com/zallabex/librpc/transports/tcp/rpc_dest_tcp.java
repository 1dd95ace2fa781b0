/*
 * Holds a TCP host and port for tcptransport, plus an optional hook that may replace the socket
 * right after connecting.
 */
package com.zallabex.librpc.transports.tcp;

import com.zallabex.librpc.transports.rpc_dest;
import com.zallabex.om.errobj_exception;

import java.net.Socket;

/** represents an RPC destination for TCP. */
public class rpc_dest_tcp implements rpc_dest {

    /**
     * Stores host and port as given, with no parsing and no post-connect hook.
     */
    public rpc_dest_tcp(String _host, int _port) {
        host = _host;
        port = _port;
    }
    
    public rpc_dest_tcp(String _host, int _port, rpc_transport_tcp_post_connect _postConnect) {
        postConnect = _postConnect;
        parseAddress(_host, _port);
    }

    public String getHost() {
        return this.host;
    }
    
    public int getPort() {
        return this.port;
    }

    /**
     * Splits at the first colon when that colon is not the first character, and then the address's
     * own port overrides the argument: "h:7000" gives host h and port 7000, while "h:x" gives port
     * 0. Without such a colon the whole string is the host and the given port is used.
     */
    private void parseAddress(String address, int port) {
        // search for a ':'
        int colonIndex = address.indexOf(':');
        String tail = null;
        String head = null;
        int parsedPort = 0;
            
        if (colonIndex > 0) {
            // possible port separator
            tail = address.substring(colonIndex + 1);
            head = address.substring(0, colonIndex);
            try {
                parsedPort = Integer.valueOf(tail).intValue();
            } catch (NumberFormatException nfe) {
                // not a valid port number; port stays 0
            }
        } else {
            head = address;
            parsedPort = port;
        }
        
        this.host = head;
        this.port = parsedPort;
    }

    public String toString()  {
        return host + ":" + port;
    }

    /**
     * Called internally from 'connect' method in tcptransport
     */ 
    Socket initializePostConnect(Socket socket, String addressUsed) throws errobj_exception {
        if(postConnect != null) {
            return postConnect.postConnectInitialization(socket, addressUsed);
        } else {
            return socket;
        }
    }

    /**
     * Package-private so that tcptransport reads them directly.
     */
    String host;
    int port;
    private rpc_transport_tcp_post_connect postConnect;
}
