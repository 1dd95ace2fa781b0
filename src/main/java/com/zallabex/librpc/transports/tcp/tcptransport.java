/*
 * Carries RPC messages over a TCP socket. connect opens the socket through a TimedSocket thread
 * with a timeout, lets the destination's hook replace it, and wraps its streams in the framing
 * TCPDataInputStream and TCPDataOutputStream; setPeer wraps an already open socket instead. The
 * base rpc_transport then drives commit, cancel and nextMessage around encoding and decoding.
 * Until one of these succeeds, both streams are null, which the base class reports as not
 * connected.
 */
package com.zallabex.librpc.transports.tcp;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.transports.rpc_dest;
import com.zallabex.librpc.transports.rpc_transport;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import com.zallabex.om.errdefns;

/** rpcdl over a TCP connection */
public class tcptransport extends rpc_transport {

    /** connect to a specific host specified by 'remote' */
     public void connect(rpc_dest remote)
        throws errobj_exception, java.io.IOException
    {
        rpc_dest_tcp destination;
        try { destination = (rpc_dest_tcp)remote; }
        catch (ClassCastException e) { throw new errobj_exception(e); }
        socket = connectSocket(destination.host,destination.port);
        // Recorded before the hook runs, so toString names the destination even if the hook
        // throws.
        dest = destination;
        // The hook may return a different socket, and the streams are opened afterwards so they
        // wrap the returned one.
        socket = destination.initializePostConnect(socket, destination.host);
        try{openStreams();} catch (IOException e){ throw new errobj_exception(e); }
    }

    /** use an already connected socket as the peer for 'remote' */
     public void setPeer(rpc_dest remote, Object peer)
        throws errobj_exception
    {
        try {  dest = (rpc_dest_tcp)remote; socket = (Socket) peer; }
        catch (ClassCastException e) { throw new errobj_exception(e); }
        try{openStreams();} catch (IOException e){ throw new errobj_exception(e); }
    }

    /** wrap the socket's streams */
    private void openStreams() throws IOException {
        // Each call builds fresh wrappers, so framing state starts clean for the current socket.
        input = new TCPDataInputStream(socket);
        output = new TCPDataOutputStream(socket);
    }

    protected void nextMessage()
        throws errobj_exception
    {
        // Skips whatever remains of the current incoming message so that the next read starts at a
        // new frame header.
        try{ input.nextMessage(); } catch(IOException e){ throw new errobj_exception(e); }
    }

    /** marks the start of a message.  Optional for implementations */
    protected void mark() throws errobj_exception {
        // not required, really...
        rpc.DEBUG("mark() called -- ignored on " + this);
    }

    /** clears the stream of a partial message */
    protected void cancel() throws errobj_exception {
        // Discards the buffered part; if frames already went out, a zero-length final frame ends
        // the message.
        output.cancel();
    }

    /** commits the now complete message */
    protected void commit() throws errobj_exception {
        output.commit();
    }

    /** Interrupt communications. */
    public void shutdown(int how) throws errobj_exception {
        try{
            switch(how){
            // Closing a socket's input stream also closes the socket, so this cuts writing too.
            // Values other than the three constants do nothing.
            case SHUTDOWN_READ: input.close(); break;
            case SHUTDOWN_WRITE: output.close(); break;
            case SHUTDOWN_READ_AND_WRITE: output.close(); input.close(); break;
            }
        } catch (IOException e){
            throw new errobj_exception(e);
        }
    }

    /** Interrupt communications, and close the socket */
    public void close() throws errobj_exception {
        // Closes only the socket; the stream fields are kept, so getOutputStream still returns
        // non-null afterwards.
        try{ if(socket != null){ socket.close(); } }
        catch (IOException e){ throw new errobj_exception(e); }
    }

    protected DataInputStream getInputStreamImpl(){
        return input;
    }

    /** obtain the stream for client use */
    public DataOutputStream getOutputStream(){
        return output;
    }

    public String toString(){
        return "TCP transport, connected to " + dest;
    }

    private TCPDataInputStream input;
    private TCPDataOutputStream output;
    private rpc_dest_tcp dest;
    private Socket socket;
    /**
     * Milliseconds to wait for the connect; 0 means wait without limit.
     */
    private int connectTimeout = 10000;

    /** TCP connect with a timeout */
    private Socket connectSocket(String host, int port)
        throws errobj_exception, java.io.IOException
    {
        final Object lock = new Object();
        String vendor = System.getProperty("java.vendor");
        boolean isNetscape = vendor.indexOf("Netscape") >= 0;
        boolean isMicrosoft = vendor.indexOf("Microsoft") >= 0;
        TimedSocket timeSock = new TimedSocket(host, port,lock,
                                               isNetscape,isMicrosoft);
        // The thread starts while this thread holds the lock and can notify only after wait
        // releases it, so no notify is lost.
        synchronized (lock) {
            timeSock.start();
            try {
                // A reset signalled by the connecting thread restarts the wait with the full
                // timeout.
                do {
                    if (this.connectTimeout == 0) lock.wait();
                    else {
                        lock.wait(this.connectTimeout);
                    }
                } while (timeSock.counter_needs_reset());
            } catch (InterruptedException ix) {
                throw new errobj_exception(ix);
            }
        }

        if (timeSock.connected) return timeSock.socket;

        // error handling
        if (timeSock.exception != null) {
            if (timeSock.exception instanceof IOException) {
                throw ((IOException)timeSock.exception);
            }
            else if (timeSock.exception instanceof RuntimeException) {
                throw ((RuntimeException)timeSock.exception);
            }
            else throw new RuntimeException("Odd error");
        }
        // Reached when the wait ended with neither a socket nor an exception, as on timeout or
        // after an InterruptedIOException on the retry.
        timeSock.interrupt();
        throw new errobj_exception(errdefns.DIERR_TIMED_OUT);
    }
}
