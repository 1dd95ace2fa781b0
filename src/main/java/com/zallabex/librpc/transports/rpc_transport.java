package com.zallabex.librpc.transports;

import com.zallabex.librpc.rpc_message;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Manages transport level interactions.  Includes connecting to
 * servers (for local clients), sending and receiving messages.
 * Singular methods are generally not thread safe between sendMessage
 * and receiveMessage, so OTW-level locking will generally be
 * required.
 */

public abstract class rpc_transport {

    /** Connect to destination.  Should set the local rpc_dest
     * variable before returning.
     */
    public abstract void connect(rpc_dest d) throws errobj_exception, IOException;

    /** set the peer and destination if a full connect is not
     * required -- e.g. inserting a transport or a modified socket
     */
    public abstract void setPeer(rpc_dest d, Object peer) throws errobj_exception;

    /**
     * Skips whatever is left of the current incoming message so the next read starts at a new one.
     * It runs after every decode, and after an intermediate reply has been fully read.
     */
    protected abstract void nextMessage() throws errobj_exception;

    /** marks the start of a message.  Optional for implementations */
    protected abstract void mark() throws errobj_exception;

    /** clears the stream of a partial message */
    protected abstract void cancel() throws errobj_exception;

    /** commits the now complete message */
    protected abstract void commit() throws errobj_exception;

    /** Interrupt communications.  */
    public abstract void shutdown(int how) throws errobj_exception;

    /** Interrupt communications, and release resources held.  Marks
     * transport as dead and re-use not allowed.  The transport
     * implementation should implement whatever synchronization
     * required to block until a receive message has completed so that
     * data on the wire gets handled appropriately.
     */
    public abstract void close() throws errobj_exception;

    // returns the input stream, or null if the connection is closed
    protected abstract DataInputStream getInputStreamImpl();
    /**
     * sendMessage treats a null stream as a closed connection.
     */
    public abstract DataOutputStream getOutputStream();

    /** return a description of the transport */
    public abstract String toString();

    /** send a message.  Cannot send two messages at the same time -
     * all sends synchronized to prevent this. */
    synchronized public void sendMessage(rpcdl d, rpc_message m)
        throws errobj_exception
    {
        DataOutputStream oStream = getOutputStream();
        if(oStream == null){ throw new errobj_exception(errdefns.DIERR_RPC_NOT_CONNECTED); }
        try{ mark(); } catch (errobj_exception eo){
            throw attachDebugDetails(new errobj_exception(eo, errdefns.DIERR_RPC_TRANSPORT_SEND));
        }
        // If encoding fails part way, cancel() ends the partial message. A failure inside cancel
        // is attached to the encoding error rather than replacing it.
        try{ d.encode_msg(oStream, m); } catch (errobj_exception eo){
            try{ cancel(); } catch (errobj_exception eo1) {
                eo.set_secondary_error(eo1);
            }
            throw eo;
        }
        try{ commit(); } catch (errobj_exception eo){
            throw attachDebugDetails(new errobj_exception(eo, errdefns.DIERR_RPC_TRANSPORT_SEND));
        }
    }

    /**
     * Waits on this object's monitor until doneWithRawDataDecode() clears the flag and calls
     * notifyAll. Interrupts are swallowed, so the wait only ends when the flag drops.
     */
    private DataInputStream awaitInputStream(){
        // block until its safe to read the next complete message
        synchronized(this) {
            while (intermediateReplyPending) {
                try { wait(); } catch (InterruptedException eo) {}
            }
        }
        return getInputStreamImpl();
    }

    /** Receive a message.  Blocks while an intermediate reply is
     * still being read by its recipient.  Errors are returned in e[0].
     */
    public rpc_message receiveMessage(rpcdl dl, 
                                      boolean[] header_arrives,
                                      errobj_exception[] e) 
    { synchronized(receiveLock) {
        DataInputStream stream = awaitInputStream(); // waits till its safe to read
        if (stream == null) { e[0] = new errobj_exception(errdefns.DIERR_RPC_NOT_CONNECTED); return null; }
        // Cleared first, so a non-null value after decode can only come from this decode.
        e[0] = null;
        rpc_message m = dl.decode_msg(stream, header_arrives, e);
        if(e[0] != null){ // decode attempt failed.
            // Even on a failed decode the stream is moved to the next message to stay aligned on
            // message boundaries. The returned message may be partial or null.
            try { nextMessage(); } catch (errobj_exception nmx) {
                e[0].set_secondary_error(nmx);
            }
            return m;
        }
        // Option bit 4 marks an intermediate reply whose raw data the recipient reads straight
        // from the wire.
        if(m.options.get(4)){
            // Strategy: Set the Message's input raw-read stream to the
            // underlying one and let the recipient read directly from
            // it. Mark the intermediate reply flag to block other
            // threads. Once the last byte is read, the flag is reset.
            m.intermediateReplyStream = stream;
            // Until doneWithRawDataDecode() runs, every other receiveMessage blocks in
            // awaitInputStream.
            synchronized(this) { intermediateReplyPending = true; }
            // note that otherwise, nothing happens here. nextMessage() is
            // called later on as part of doneWithRawDataDecode()
        } else {
            try { nextMessage(); }
            catch (errobj_exception nmx) {
                e[0] = attachDebugDetails(new errobj_exception(nmx, errdefns.DIERR_RPC_TRANSPORT_RECV));
                return m; // defer throwing the exception
            }
        }
        return m;
    } }

    /**
     * called once the last byte of an intermediate reply msg has been read
     */
    public synchronized void doneWithRawDataDecode() throws errobj_exception {
        // A call with no intermediate reply pending returns without touching the stream, so
        // repeated calls are harmless.
        if(!intermediateReplyPending){ return; }
        try{
            nextMessage(); // close the incoming message on the wire
        }finally{
            // Done in finally so blocked readers are released even if skipping the rest of the
            // message throws.
            intermediateReplyPending = false; //unblock awaitInputStream()
            notifyAll();
        }
    }

    /**
     * Set to 'true' for transports that can accept work immediately
     * and 'false' for transports that require post connect
     * initialization.
     */
    public synchronized void setReadiness(boolean isReady) {
        boolean oldIsReady = this.isReady;
        this.isReady = isReady;
        // Notifies only on a false-to-true change. Waiters in awaitInputStream are woken too; they
        // recheck their own flag and wait again.
        if (oldIsReady != isReady && isReady) {
            notifyAll();
        }
    }
    
    /**
     * @see #setReadiness
     */
    public synchronized boolean isReady(){ return isReady; }

    protected boolean isReady;

    /**
     * Adds this transport's description as debug details unless it is empty.
     */
    private errobj_exception attachDebugDetails(errobj_exception e){
        String dbgDetails = toString();
        if(!dbgDetails.equals("")){
            e.set_debug_details(dbgDetails);
        }
        return e;
    }

    /**
     * Read and written under this object's monitor.
     */
    private boolean intermediateReplyPending = false;

    // serializes receiveMessage from the wait through decoding and setting the flag
    private final Object receiveLock = new Object();

    public static final int SHUTDOWN_READ = 0;
    public static final int SHUTDOWN_WRITE = 1;
    public static final int SHUTDOWN_READ_AND_WRITE = 2;
}
