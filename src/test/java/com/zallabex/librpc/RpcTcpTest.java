/*
 * Tests the rpc layer over a real loopback TCP connection. transports() makes a connected socket
 * pair and wraps each end in a tcptransport. Two tests send raw messages on one end and receive
 * them on the other, checking every argument kind and recovery after a message that cannot be
 * decoded. The other two use connect(), which sets up full rpc objects on both ends with the
 * client handlers registered on one side, so the server side can call the client. The AfterEach
 * method tears down whatever a test created.
 */
package com.zallabex.librpc;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.libclient.client;
import com.zallabex.libclient.client_message;
import com.zallabex.libclient.file_name_info;
import com.zallabex.librpc.rpcdl.protocols.didp.didp;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.rpccommon;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.transports.tcp.rpc_dest_tcp;
import com.zallabex.librpc.transports.tcp.tcptransport;
import com.zallabex.libutil.bcol;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.TSQVType;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The DiveLine protocol over a loopback socket pair, both ends built as the client builds its end. */
class RpcTcpTest {

    /**
     * Index 0 is the connecting socket and index 1 the accepted one. Both are kept so close() can
     * shut them after each test.
     */
    private final Socket[] pair = new Socket[2];
    /**
     * These are set only by connect(), so they stay null in the raw-transport tests, which is why
     * close() checks them.
     */
    private rpc server, clientRpc;

    private tcptransport[] transports() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        // Backlog 1 and port 0 on loopback are enough for the single connection. The listening
        // socket is closed once accept returns, while the two connected sockets stay open.
        try (ServerSocket ss = new ServerSocket(0, 1, lo)) {
            pair[0] = new Socket(lo, ss.getLocalPort());
            pair[1] = ss.accept();
        }
        tcptransport[] t = { new tcptransport(), new tcptransport() };
        for (int i = 0; i < 2; i++)
            t[i].setPeer(new rpc_dest_tcp(lo.getHostAddress(), pair[i].getPort()), pair[i]);
        return t;
    }

    @AfterEach
    void close() throws Exception {
        // The rpc objects are destroyed before their sockets are closed.
        if (server != null) server.destroy();
        if (clientRpc != null) clientRpc.destroy();
        for (Socket s : pair) if (s != null) s.close();
    }

    @Test
    void argumentsOfEveryKindComeBackAsSent() throws Exception {
        rpcdl proto = new didp();
        tcptransport[] t = transports();
        file_name_info fi = new file_name_info();
        fi.str_name = "sales.mdl";
        fi.str_ftype = "f";
        fi.n_size_kb = 12;
        bcol bits = new bcol();
        bits.set(3);
        // Two bits set far apart make sure more than the low bits have to survive encoding.
        bits.set(70);

        rpc_arglist unnamed = new rpc_arglist();
        // Unnamed arguments take empty names and are read back by position.
        unnamed.addArgument(rpc_arg.wrap_int32("", -7));
        unnamed.addArgument(rpc_arg.wrap_string("", "first"));
        rpc_arglist named = new rpc_arglist();
        named.addArgument(rpc_arg.wrap_byte("byte", (byte) -2));
        named.addArgument(rpc_arg.wrap_int16("int16", (short) 300));
        named.addArgument(rpc_arg.wrap_int64("int64", 1L << 40));
        named.addArgument(rpc_arg.wrap_float("float", 1.5f));
        named.addArgument(rpc_arg.wrap_double("double", -0.25));
        named.addArgument(rpc_arg.wrap_boolean("boolean", true));
        // A null string must come back as null, not as an empty string.
        named.addArgument(rpc_arg.wrap_string("no string", null));
        named.addArgument(rpc_arg.wrap_utf8string("utf8", "Größe €"));
        named.addArgument(rpc_arg.wrap_password_string("password", "s3cret"));
        named.addArgument(rpc_arg.wrap_byte_array("bytes", new byte[] { 1, -1, 0 }));
        named.addArgument(rpc_arg.wrap_int32_array("ints", new int[] { 5, -5 }));
        named.addArgument(rpc_arg.wrap_double_array("doubles", new double[] { 2.5 }));
        // A null element inside the array must keep its place.
        named.addArgument(rpc_arg.wrap_string_array("strings", new String[] { "a", null, "c" }));
        // An empty cell in the table must stay empty rather than be dropped.
        named.addArgument(rpc_arg.wrap_utf8stringtable("table", new String[][] { { "x", "ÿ" }, { "z", "" } }));
        named.addArgument(rpc_arg.wrap_bcol("bits", bits));
        named.addArgument(rpc_arg.wrap_error("error", new rpc_error(new errobj_exception(1034), false)));
        named.addArgument(rpc_arg.wrap_file_name_info("file", fi));

        // A request message with null as its third constructor argument, which the test expects
        // is_reply() to report false for.
        rpc_message sent = new rpc_message((short) 8209, (byte) 1, null);
        // Both the request number and the rpc number are checked on the receiving side.
        sent.request_number = 42;
        sent.unnamed_args = unnamed;
        sent.named_args = named;
        // The message is sent before anything reads it; the receive on the other end then reads it
        // from the socket.
        t[0].sendMessage(proto, sent);
        // Decode errors come back through this one-slot array rather than as an exception.
        errobj_exception[] err = new errobj_exception[1];
        // The boolean[1] argument is another out slot that this test does not read.
        rpc_message got = t[1].receiveMessage(proto, new boolean[1], err);

        assertNull(err[0]);
        assertEquals(42, got.request_number);
        assertEquals(8209, got.rpc_number);
        assertFalse(got.is_reply());
        assertEquals(-7, ((Integer) got.unnamed_args.getArgument(0).getValue()).intValue());
        assertEquals("first", got.unnamed_args.getArgument(1).getValue());
        rpc_arglist a = got.named_args;
        // Equal sizes show that no named argument was dropped or added.
        assertEquals(named.size(), a.size());
        assertEquals((byte) -2, a.unwrap_byte("byte"));
        assertEquals((short) 300, a.unwrap_int16("int16"));
        assertEquals(1L << 40, a.unwrap_int64("int64"));
        assertEquals(1.5f, a.unwrap_float("float"));
        assertEquals(-0.25, a.unwrap_double("double"));
        assertTrue(a.unwrap_boolean("boolean"));
        assertNull(a.unwrap_string("no string"));
        assertEquals("Größe €", a.unwrap_utf8string("utf8"));
        assertEquals("s3cret", a.unwrap_password_string("password"));
        assertArrayEquals(new byte[] { 1, -1, 0 }, a.unwrap_byte_array("bytes"));
        assertArrayEquals(new int[] { 5, -5 }, a.unwrap_int32_array("ints"));
        assertArrayEquals(new double[] { 2.5 }, a.unwrap_double_array("doubles"));
        assertArrayEquals(new String[] { "a", null, "c" }, a.unwrap_string_array("strings"));
        assertArrayEquals(new String[][] { { "x", "ÿ" }, { "z", "" } }, a.unwrap_utf8stringtable("table"));
        assertEquals(bits, a.unwrap_bcol("bits"));
        // The error argument keeps the number given to its errobj_exception.
        assertEquals(1034, a.unwrap_error("error").getDetails().number());
        file_name_info fi2 = a.unwrap_file_name_info("file");
        assertEquals("sales.mdl", fi2.str_name);
        assertEquals(12, fi2.n_size_kb);
    }

    @Test
    void messageThatCannotBeDecodedIsSkippedAndTheNextIsRead() throws Exception {
        tcptransport[] t = transports();
        file_name_info fi = new file_name_info();
        fi.str_name = "sales.mdl";
        rpc_message first = new rpc_message((short) 8209, (byte) 1, null);
        first.request_number = 1;
        first.named_args = new rpc_arglist();
        // file_name_info is the argument that the rpccommon protocol cannot decode.
        first.named_args.addArgument(rpc_arg.wrap_file_name_info("file", fi));
        rpc_message second = new rpc_message((short) 8209, (byte) 1, null);
        second.request_number = 2;
        second.unnamed_args = new rpc_arglist();
        second.unnamed_args.addArgument(rpc_arg.wrap_int32("", 7));
        t[0].sendMessage(new didp(), first);
        // Both messages sit back to back in the same stream, so the second is only readable if the
        // first one's remaining bytes are skipped.
        t[0].sendMessage(new didp(), second);

        // the common protocol has no file_name_info type, so the first message is left half read
        rpcdl common = new rpccommon();
        errobj_exception[] err = new errobj_exception[1];
        // The failed receive reports through err[0] and does not throw, so the test can go on
        // reading.
        t[1].receiveMessage(common, new boolean[1], err);
        assertNotNull(err[0]);
        rpc_message got = t[1].receiveMessage(common, new boolean[1], err);

        // err is reused, so this check also requires receiveMessage to clear err[0] on success.
        assertNull(err[0]);
        assertEquals(2, got.request_number);
        assertEquals(7, ((Integer) got.unnamed_args.getArgument(0).getValue()).intValue());
    }

    /** The server end calls the client, as the DiveLine server does, and the client's handlers answer. */
    private dienv connect() throws Exception {
        tcptransport[] t = transports();
        dienv env = new dienv();
        clientRpc = new rpc(env, new didp(), null);
        client.init(env, clientRpc);
        server = new rpc(new dienv(), new didp(), null);
        clientRpc.set_transport(t[0]);
        server.set_transport(t[1]);
        clientRpc.enable_transport();
        server.enable_transport();
        return env;
    }

    @Test
    void serverMessageIsQueuedByTheClientHandler() throws Exception {
        dienv env = connect();
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("source", 1));
        args.addArgument(rpc_arg.wrap_int32("reason", 2));
        args.addArgument(rpc_arg.wrap_string("details", "server going down"));

        // remote_call waits for the client's reply and returns it as an rpc_result.
        rpc_result r = server.remote_call(8379, 1, args);

        assertEquals(0, r.status);
        // The handler queues the message in client_envp rather than answering with it.
        // get_and_clear_messages also empties that queue.
        List<client_message> msgs = env.client_envp.get_and_clear_messages();
        assertEquals(1, msgs.size());
        assertEquals("server going down", msgs.get(0).getDetails());
    }

    @Test
    void handlerFailureComesBackAsErrorReply() throws Exception {
        connect();
        TSQVType type = new TSQVType();
        // The type is set to CURRENT with a series name, so the call reaches the client handler
        // with full arguments.
        type.type = TSQVType.CURRENT;
        type.ts_name = "ts";
        rpc_arglist args = new rpc_arglist();
        args.addArgument(rpc_arg.wrap_int32("viewid", 99));
        args.addArgument(rpc_arg.wrap_tsqvtype("type", type));

        // the client holds no view 99
        rpc_result r = server.remote_call(8370, 1, args);

        // A handler that fails sends back an error reply with a non-zero status instead of
        // breaking the connection.
        assertNotEquals(0, r.status);
        // involves_error searches the returned error details for 1034, and the full details are
        // printed if it is missing.
        assertTrue(r.error.getDetails().involves_error(1034), r.error.getDetails().toString());
    }
}
