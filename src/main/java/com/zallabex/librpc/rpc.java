package com.zallabex.librpc;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.transports.rpc_dest;
import com.zallabex.librpc.transports.rpc_transport;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;
import com.zallabex.spectre.DiTimer;

import java.io.IOException;

public class rpc
{
  private dienv environment;
  private rpcdl protocol;
  private rpc_transport transport;
  private ServiceThread[] serviceThreads;
  private ReadThread readThread;

  // These are used for each message
  private rpc_message_queue	messageQueue;
  
  private rpc_pending_table     pendingTable;
  private int requestCounter;
  private int asyncCallCount;
  private boolean closed;

  /**
   * Per-thread flag for detecting remote calls made from within another remote call; starts false.
   */
  private ThreadLocal<Boolean> inRemoteCall = new ThreadLocal<Boolean>() {
    protected Boolean initialFlag() {return Boolean.FALSE;}
    @Override
    protected Boolean initialValue() {return initialFlag();}
  };

  /**
   * Constructor.  Creates an rpc instance for the given environment and
   *  protocol, and starts its service thread.
   */
    public rpc(dienv owner, rpcdl protocol, rpc_arglist param)
  {
    this.environment = owner;
    this.protocol = protocol;
    
    messageQueue = new rpc_message_queue();
    pendingTable = new rpc_pending_table();
    
    // Exactly one service thread, which delivers every reply and services every request.
    serviceThreads = new ServiceThread[1];
    serviceThreads[0] = new ServiceThread(this);

    serviceThreads[0].start();
  }
    
    
    /**
     * Sets the transport and starts a new read thread for it.  A previously
     * set transport is closed and its read thread interrupted.
     *
     * @param t the transport to set on this channel
     */
    public void set_transport(rpc_transport t){
    	// The old transport is closed and its read thread interrupted before the new one starts.
    	if (transport != null) {
	    	try{
				transport.close();
			}catch(errobj_exception e){
				//ignore the error
			}
			readThread.interrupt();
    	}
		transport = t;
		readThread = new ReadThread(this);
		readThread.start();
    }

    public void open( rpc_dest dest, rpc_arglist param, rpc_transport transport)
      throws errobj_exception, IOException
    {
      // A null transport keeps the current one, which connect then uses.
      if( null != transport )
        set_transport(transport);
		try
		{
			this.transport.connect( dest );
		}
		catch (errobj_exception eobj)
		{
			StringBuffer desc = new StringBuffer();
			desc.append(dest.toString());
			throw new errobj_exception( eobj, 1, errdefns.DIERR_RPC_CANNOT_CONNECT, new String[] {desc.toString()});
		}
		enable_transport();
    }

    /**
      * Marks the transport as ready.
    */	  		
    public void enable_transport(){
	  transport.setReadiness(true);
    }

    /**
     * Flags this rpc as closed and closes the transport.
     */
    public synchronized void close(){
    	// Flag that we're dead
    	this.closed = true;

    	// Close the connection
    	if ( transport != null )
	  {
	    try
	      {
		transport.close();
	      }
	    catch (errobj_exception eobj)
	      {
	      }
	  }
    }


    
    /**
     *  Calls close(), then dumps any internal references and interrupts any hung threads.
     */
    public synchronized void destroy()
    {
        // Prod our threads awake, so they don't wait forever
		if ( readThread != null ) readThread.requestStop();
		// Stop flags are set before the interrupts, so threads woken by them find the stop already
		// requested.
		for ( int i=0; i < serviceThreads.length; i++ ) serviceThreads[i].requestStop();
        close();
        if ( readThread != null ) readThread.interrupt();
        for ( int i=0; i < serviceThreads.length; i++ ) serviceThreads[i].interrupt();

        // Wait for the threads to finish
		for ( int i=0; i < serviceThreads.length; i++ )
	    try
		{
	    	// An interrupted join is ignored and the next thread is joined.
	    	serviceThreads[i].join();
		}
	    catch (InterruptedException iex)
		{}

		if ( readThread != null )
	    try
		{
	    	readThread.join();
		}
	    catch (InterruptedException iex)
		{}

	    // Closed again once the threads have ended, then dropped, so getTransport() returns null
	    // afterwards.
	    if ( transport != null )
		{
		    try
		    {
				transport.close();
		    }
		    catch (errobj_exception eobj)
		    {
		    }
	
			// Dump our transport
		    transport = null;
		}
    }



    /**
     * This method implements the semantics of synchronous RPC calls
     *  using an asynchronous call and a registered callback object.
     *  The current thread waits for notification from the result callback
     *  object before it returns to the caller.
     */
    public rpc_result remote_call(int procnum, int version, rpc_arglist args)
    	throws errobj_exception
    {
    	return remote_call_ex( procnum, version, args, null );
    }


	// Synchronous call that also reports every reply to the given callback.
	//  Procedures that are not async safe may not be called from within
	//  another remote call or from a service thread.
    public rpc_result remote_call_ex(int procnum, int version, rpc_arglist args, rpc_callback reporter)
	throws errobj_exception
    {
    	// Check to see if something is not sync-safe
		if ( inRemoteCall.get().booleanValue() && !protocol.procedure_is_async_safe(procnum, version) )
		{
			// The service thread delivers replies, so a blocking call on it or from inside another
			// call would wait on a reply that cannot arrive; only async-safe procedures may do
			// that.
			throw new errobj_exception(errdefns.DIERR_WOULD_DEADLOCK);
		}
		if ( (Thread.currentThread()  instanceof ServiceThread) && !protocol.procedure_is_async_safe(procnum, version) )
		{
			throw new errobj_exception(errdefns.DIERR_WOULD_DEADLOCK);
		}
		
		// Time the call
		try (DiTimer timer = new DiTimer()) {

	    async_to_sync_callback cbk;
	    rpc_result result;

	    // Flag that this thread is in a remote call
	    inRemoteCall.set(true);
	    cbk= new async_to_sync_callback();
	    int requestNumber = remote_call_async( procnum, version, args, cbk);

	    // Wait for the response
	    do	    {
		// Replies are handed over one at a time: taking a result and notifying lets the callback
		// store the next streamed reply.
		synchronized( cbk )
		    {
			// Clearing the variable is the signal that the response
			//  has been accepted
			while ( cbk.getResult() == null )
			    {
				try
				{
				cbk.wait();
				}
				catch( InterruptedException exc)
				{
				Thread.currentThread().interrupt();
				throw new errobj_exception(errdefns.DIERR_RPC_CONNECTION_CLOSED);
				}
			    }

				result = cbk.getResult();

				cbk.clearResult();
				cbk.notify();

		    }

			// Issue a callback if client desires
			if (reporter != null)
				reporter.reply_received(requestNumber, result, result.is_final);

			// If the result has decoded streams at the bottom,
			//  and the reply has been claimed then we need to tell the
			//  transport that the consumer is done with them.
			if ( result.isStreaming() && result.getStreamClaimed() )
				this.transport.doneWithRawDataDecode();
	    }
		while ( result.is_final == false );


	    // On error, replace the error details with a copy.
	    if ( result.status != 0 )
		{
	        // Error details are replaced by a new errobj_exception built from them.
	        result.error.setDetails( new errobj_exception(result.error.getDetails(), false) );
		}
		// Only durations above 0.002 are reported.
		if (timer.duration() > 0.002) {
			timer.stop(this.protocol.proc_name(procnum) + " RPC");
		}
		return result;
		} finally {
			inRemoteCall.set(false);
		}
    }
        

    /**
     * Make a single request of the peer to which we are connected.  Replies are
     *  passed to the given callback; more than one may arrive if streaming is
     *  involved.  The request number is returned.
     */
    public synchronized int remote_call_async(int procnum, int version, rpc_arglist args, rpc_callback cb)
		throws errobj_exception
    {
		// No calls after close
		if ( this.closed )
	    	throw new errobj_exception(errdefns.DIERR_RPC_CONNECTION_CLOSED);

		asyncCallCount++;

		rpc_message rpcMsg = null;
	try
	{
	    // Narrowed to short and byte; a version of 300 is sent as 44.
	    rpcMsg = protocol.validate_and_package_request((short)procnum, (byte)version, args);
	}
	catch (errobj_exception eobj)
	{
	    // rpcMsg is still null here, so the annotation adds no message text.
	    throw annotateError( new errobj_exception( eobj, errdefns.DIERR_RPC_BAD_REQUEST_LOCAL), rpcMsg, this.protocol );
	}

	rpcMsg.request_number = allocateRequestNumber();
	
	// Register the callback so that replies can be matched to this request
	if ( cb != null )
	{
	    // Registered before sending, so an immediate reply finds the entry; requests without a
	    // callback get no entry and their replies fail with 100051.
	    PendingRequest pr = new PendingRequest( rpcMsg.request_number, (short) procnum, (byte) version, cb);
	    pendingTable.addEntry(pr);
	}

	transport.sendMessage(this.protocol, rpcMsg);
	return rpcMsg.request_number;
    }


    public boolean isReady()
    {
		return getTransport().isReady();
    }


    //-------------------------------------------------------------------- Misc Utility Methods

    /**
     * Annotate an exception with the unparsed form of the message, if there is one.
     */
    public static errobj_exception annotateError(errobj_exception exc, rpc_message m, rpcdl proto)
    {
	// A null message, or one that unparses to nothing, leaves the exception unchanged.
	if ( m != null )
	{
	    StringBuffer buffer = new StringBuffer();

	    m.unparse( proto, buffer );

	    if (buffer.length() > 0)
		exc.set_debug_details(buffer.toString());
	}
	return exc;
    }

    //---------------------------------------------------------------------- Interface with RPC component

    /**
     * Obtain the message queue of this RPC instance.
     */
    rpc_message_queue getMessageQueue()
    {
	return messageQueue;
    }

    /**
     * Provide access to the pending RPC request table owned by this RPC protocol
     *  instance.
     */
    rpc_pending_table getPendingTable()
    {
	return pendingTable;
    }

    /**
     * This method is used by the service thread to obtain access to the transport
     *  object by which replies are sent.
     */
    rpc_transport getTransport()
    {
	return transport;
    }

    /**
     * Provide access to the rpcdl for entities that have an rpc.
     */
    rpcdl getProtocol()
    {
	return protocol;
    }



    /**
     * returns the environment for usage by the servicethreads.
     */
    dienv getEnvironment()
    {
	return environment;
    }

    /**
     * Negotiates encoders with the peer through the protocol.
     */
    public void handshake()
      throws errobj_exception
      {
	 protocol.negotiate_encoders(this);
      }

    //----------------------------------------------------------- Statistics
	private int allocateRequestNumber()
	{
		// Numbers are 0, 2, 4, …; allocation runs inside the synchronized remote_call_async.
		int cn = requestCounter;

		// Request numbers advance in steps of 2
		requestCounter += 2;
		return cn;
	}

    /** Returns the number of remote calls made so far. */
    public int getRemoteCallCount()
    {
    	// Counter starts at 0 and rises by 2 per call: after three calls it is 6, giving 3.
    	return requestCounter / 2;
    }


    //------------------------------------------------------------------- Debugging aids

    public static void DEBUG(String msg)
    {
    }

    /**
     * Both this and DEBUG discard their text.
     */
    public static void ERROR(String msg)
    {
    }


	//-------------------------------------------------------------------- Error propagation
	ErrorCallback errorCallback;

	/**
	 * Called on the service thread with each dispatch failure.
	 */
	public interface ErrorCallback
	{
	    public void onError( Throwable t );
	}
	public void setErrorCallback( ErrorCallback callback)
	{
	    errorCallback = callback;
	}


    // Constants for use with embedded communications
    private static final short NO_FLAGS = (short) 0;

    // Procedure used to send an error; flags field indicates type of error..
    public static final short PROC_ABORT = (short)2;
    public static final short TYPE_ERROR = (short)1;
    public static final short PROC_ERROR_XFER = (short)1;

    public static final short PROC_PROGRESS_XFER = (short)3;

    // Handshaking.encoding_data.
     public static final short PROC_HANDSHAKE = 4;
     public static final short TYPE_ENCODING_DATA = 4;
}
