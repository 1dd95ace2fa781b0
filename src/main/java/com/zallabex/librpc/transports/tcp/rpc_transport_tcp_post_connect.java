package com.zallabex.librpc.transports.tcp;

import com.zallabex.om.errobj_exception;

import java.net.Socket;

/**
 *
 * Use this to implement post-connection initialization, like opening
 * secure sockets. The returned socket may be replaced with a new
 * operating socket. Parameters include a handle to the socket and the
 * address of the remote host.
 */
public interface rpc_transport_tcp_post_connect {
    /**
     * @param socket       connected socket
     * @param remoteHost   address used to connect to remote
     * @return a socket (may be the same socket)
     */
    Socket postConnectInitialization(Socket socket, String remoteHost) throws errobj_exception;
}
