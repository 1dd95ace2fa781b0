/*
 * Runs a didp server in the same JVM as the client. answer reaches into the server protocol's
 * procedure table by reflection and sets a handler for one procedure number and version. connect
 * then joins a client rpc and a server rpc through a TCP socket pair on the loopback address. The
 * tests call answer for each procedure and then connect. close destroys both rpc ends and closes
 * the sockets.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.librpc.rpcdl.protocols.didp.didp;
import com.zallabex.librpc.rpcdl.rpcdl_base;
import com.zallabex.librpc.rpcdl.rpcdl_procedure;
import com.zallabex.librpc.transports.tcp.rpc_dest_tcp;
import com.zallabex.librpc.transports.tcp.tcptransport;
import com.zallabex.libutil.dienv;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A server end of the didp protocol over a loopback socket pair, answering the procedures a test gives it. */
public class Loopback implements AutoCloseable {

    private final didp serverProto = new didp();
    private final Socket[] pair = new Socket[2];
    private rpc server, clientRpc;

    /** The server end answers procedure number, version with handler. */
    public Loopback answer(int number, int version, rpc_handler handler) throws Exception {
        // getDeclaredMethod and getDeclaredField with setAccessible reach these members whatever
        // their access.
        Method find = rpcdl_base.class.getDeclaredMethod("find_procedure", int.class, int.class);
        Field field = rpcdl_procedure.class.getDeclaredField("handler");
        find.setAccessible(true);
        field.setAccessible(true);
        field.set(find.invoke(serverProto, number, version), handler);
        return this;
    }

    /** A client env whose connection is the client end. */
    public dienv connect() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port, and a backlog of 1 serves the single
        // connection; the listening socket can close once accept returns, because the accepted
        // socket goes on by itself.
        try (ServerSocket ss = new ServerSocket(0, 1, lo)) {
            pair[0] = new Socket(lo, ss.getLocalPort());
            pair[1] = ss.accept();
        }
        tcptransport[] t = { new tcptransport(), new tcptransport() };
        for (int i = 0; i < 2; i++)
            t[i].setPeer(new rpc_dest_tcp(lo.getHostAddress(), pair[i].getPort()), pair[i]);
        dienv env = new dienv();
        // The client gets a fresh protocol, while the server uses serverProto with the handlers
        // that answer installed.
        clientRpc = new rpc(env, new didp(), null);
        client.init(env, clientRpc);
        server = new rpc(new dienv(), serverProto, null);
        clientRpc.set_transport(t[0]);
        server.set_transport(t[1]);
        // Both transports are attached before either is enabled.
        clientRpc.enable_transport();
        server.enable_transport();
        return env;
    }

    @Override
    public void close() throws Exception {
        // Null checks let close run even when connect never did.
        if (server != null) server.destroy();
        if (clientRpc != null) clientRpc.destroy();
        for (Socket s : pair) if (s != null) s.close();
    }
}
